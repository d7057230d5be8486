package com.belsanix.ivory.core.callbacks

/** Answers the buttons of the alert that BaseActivity.showAlertDialog shows. */
interface DialogClickListener {
    fun onPositiveClick()

    fun onNegativeClick()

    fun onDismiss()
}
