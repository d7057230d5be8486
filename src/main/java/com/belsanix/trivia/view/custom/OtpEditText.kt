/*
 * Reports a delete key pressed while the field is empty to a registered EmptyDeleteListener. All
 * other keys, and deletes on non-empty text, go to the normal EditText handling.
 */
package com.belsanix.trivia.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

class OtpEditText : AppCompatEditText{
    private var listener: EmptyDeleteListener? = null
    interface EmptyDeleteListener {
        fun onDeleteOnEmpty(editText: EditText)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // With a listener set, a delete on an empty field returns false and skips the default
            // handling; without a listener it falls through to super.
            if (text!!.toString().length== 0) {
                if(listener!=null) {
                    listener!!.onDeleteOnEmpty(this)
                    return false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setListener(listener: EmptyDeleteListener) {
        this.listener = listener
    }

}
