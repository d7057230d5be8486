package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream

object ViewUtils {
    /** The view's top-left corner in window coordinates, as [x, y]. */
    fun locationInWindow(view: View): IntArray = IntArray(2).also { view.getLocationInWindow(it) }

    /** Width of the screen in pixels. */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun show(view: View) = view.setVisible()

    fun hide(view: View) = view.setGone()

    fun makeInvisible(view: View) = view.setInvisible()

    fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Puts text on the clipboard; the caller shows its own message. */
    fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text, showToast = false)

    fun dpToPx(dp: Int): Int = app.util.dpToPx(dp)

    /** The bitmap as a JPEG in Base64, the form that [decodeBase64Bitmap] reads back. */
    fun toBase64(bitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }
}
