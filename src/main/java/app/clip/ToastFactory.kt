/*
 * Builds a small popup message aligned to an anchor. Its colors, text size, padding, elevation and
 * shake animation are fixed, while callers choose its size, corner radius and auto-dismissal.
 */
package app.clip

import android.content.Context

import com.showtimeapp.R

import app.popup.Popup
import app.popup.PopupAlignment
import app.popup.PopupAnimation
import app.popup.PopupArrow

object ToastFactory {
    fun buildMessage(
        context: Context,
        message: String,
        height: Int = 34,
        width: Int = 112,
        isAutoDismiss: Boolean = true,
        autoDismissDuration: Long = 4_000L,
        cornerRadius: Float = 8f,
    ): Popup {
        val builder = Popup.PopupBuilder(context)
            .setWidth(width)
            .setHeight(height)
            .setBackgroundColorResource(com.otpless.R.color.white)
            .setText(message)
            .setTextColorResource(R.color.watch_clip_text)
            .setTextSize(12f)
            .setAlignment(PopupAlignment.ALIGN_ANCHOR)
            .setArrowSize(10)
            .setArrowPosition(0.5f)
            .setPadding(8)
            .setMargin(4)
            .setCornerRadius(cornerRadius)
            .setElevation(1)
            .setArrow(PopupArrow.NONE)
            .setAnimation(PopupAnimation.SHAKE)

        // The duration is passed only when auto-dismissal is on. When it is off,
        // autoDismissDuration is ignored and the popup keeps the builder's own dismissal behavior.
        if (isAutoDismiss) {
            builder.setAutoDismissDuration(autoDismissDuration)
        }
        return builder.build()
    }
}
