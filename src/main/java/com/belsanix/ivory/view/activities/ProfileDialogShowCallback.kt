package com.belsanix.ivory.view.activities

import android.app.Dialog
import app.clip.feed.InputFieldView

/**
 * Shows the held dialog when an input field's value is clicked, and ignores status clicks.
 */
class ProfileDialogShowCallback(
    private val dialog: Dialog
) : InputFieldView.ValueClickListener {

    override fun onValueClick() {
        dialog.show()
    }

    override fun onStatusClick() = Unit
}
