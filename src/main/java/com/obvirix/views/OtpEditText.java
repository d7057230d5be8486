/*
 * An edit text that notifies a registered listener when the delete key is pressed while the field
 * is empty.
 */
package com.obvirix.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class OtpEditText extends AppCompatEditText {

    /**
     * Null until setListener is called; with no listener, delete keys get the default handling.
     */
    private OnEmptyBackClickListener listener;

    public void setListener(OnEmptyBackClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmptyBackClickListener {
        void OnEmptyBackClick(EditText view);
    }

    public OtpEditText(Context context) {
        super(context);
    }


    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //If the key pressed was delete (backspace), and the EditText is empty
        if (keyCode == KeyEvent.KEYCODE_DEL && this.getText().toString().isEmpty()) {
            // With a listener, an empty-field delete skips the superclass and returns false.
            // Non-empty fields and all other keys take the usual path.
            if (listener != null) {
                listener.OnEmptyBackClick(this);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
