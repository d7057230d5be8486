package com.belsanix.ivory.core.utils

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.belsanix.ivory.core.util.ImageSpannedTextView

/** Info popups of the streak screens: a tap on a view shows its explanation beside it. */
object InfoPopups {
    /**
     * Gives the view the icon at its end and, on a tap, a popup under it with the title (which may
     * carry [img src=...] markup) before the message.
     */
    fun show(view: TextView, context: Context, title: String, message: String, @DrawableRes iconRes: Int) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
        view.setOnClickListener {
            val text = ImageSpannedTextView(context, null).apply {
                setText("$title $message")
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.WHITE)
                setPadding(24, 16, 24, 16)
            }
            PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(view)
        }
    }
}
