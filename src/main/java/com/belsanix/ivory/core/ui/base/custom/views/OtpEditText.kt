/*
 * Edit text that hands a delete key press made while its text is empty to an optional listener
 * instead of the default key handling.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

class OtpEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var deleteListener: OnDeleteListener? = null

    fun interface OnDeleteListener {
        fun onDelete(editText: EditText?)
    }

    fun setDeleteListener(listener: OnDeleteListener?) {
        this.deleteListener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Delete on an empty field is handed to the listener, if one is set
        if (keyCode == KeyEvent.KEYCODE_DEL && text.toString()
                .isEmpty()
        ) {
            deleteListener?.let {
                it.onDelete(this)
                // With a listener set, the event goes to the listener and the method returns false
                // without calling super. With no listener, or with text present, the key falls
                // through to normal handling.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
