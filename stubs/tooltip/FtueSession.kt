/*
 * Stand-in for the tooltip library's Tooltip, under the name the app uses (the library is not
 * served): a text bubble in a PopupWindow next to an anchor view, closed after its duration, by
 * a touch outside, or by dismiss()/end().
 */
package tooltip

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class FtueSession private constructor(private val builder: Builder) {

    enum class Position { TOP, BOTTOM }

    /** Whether touches outside the bubble pass through to the screen. */
    enum class Touch(private val blocksOutside: Boolean) {
        BLOCK(true),
        PASS(false);

        fun create(): Boolean = blocksOutside
    }

    class Builder(internal val context: Context) {
        internal var anchor: View? = null
        internal var text: CharSequence = ""
        internal var style: Int = 0
        internal var dismissOnTouchOutside = false
        internal var maxWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var blocksOutside = false
        internal var cornerRadiusDp = 0f
        internal var duration = 0L
        internal var showArrow = true

        fun anchor(view: View, xoff: Int, yoff: Int, follow: Boolean) = apply { anchor = view }
        fun text(text: CharSequence) = apply { this.text = text }
        fun style(style: Int) = apply { this.style = style }
        fun dismissOnTouchOutside(value: Boolean) = apply { dismissOnTouchOutside = value }
        fun maxWidth(width: Int) = apply { maxWidth = width }
        fun touch(blocksOutside: Boolean) = apply { this.blocksOutside = blocksOutside }
        fun shape(cornerRadiusDp: Float) = apply { this.cornerRadiusDp = cornerRadiusDp }
        fun duration(millis: Long) = apply { duration = millis }
        fun showArrow(value: Boolean) = apply { showArrow = value }
        fun build() = FtueSession(this)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var popup: PopupWindow? = null
    private var onDismissRemove: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    private var onShown: (() -> Unit)? = null
    private var removedByUser = false

    /** Called when the user closes the bubble (a touch outside it or on it). */
    fun onDismissRemove(func: () -> Unit) = apply { onDismissRemove = func }

    /** Called when the bubble closes by itself (duration over, dismiss() or end()). */
    fun onDismiss(func: () -> Unit) = apply { onDismiss = func }

    fun onShown(func: () -> Unit) = apply { onShown = func }

    fun show(parent: View, position: Position, fit: Boolean) {
        val context = builder.context
        val density = context.resources.displayMetrics.density
        val textView = TextView(context).apply {
            if (builder.style != 0) setTextAppearance(builder.style)
            text = builder.text
            maxWidth = builder.maxWidth
            val padding = (8 * density).toInt()
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xEE202020.toInt())
                cornerRadius = builder.cornerRadiusDp * density
            }
            setOnClickListener { closeByUser() }
        }
        val window = PopupWindow(
            textView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        )
        window.isOutsideTouchable = builder.dismissOnTouchOutside
        window.setTouchInterceptor { _, event ->
            if (event.action == android.view.MotionEvent.ACTION_OUTSIDE && builder.dismissOnTouchOutside) {
                closeByUser()
                builder.blocksOutside
            } else false
        }
        window.setOnDismissListener {
            handler.removeCallbacksAndMessages(null)
            if (removedByUser) onDismissRemove?.invoke() else onDismiss?.invoke()
        }
        popup = window
        val anchor = builder.anchor ?: parent
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yoff = if (position == Position.TOP) -(anchor.height + textView.measuredHeight) else 0
        window.showAsDropDown(anchor, 0, yoff)
        onShown?.invoke()
        if (builder.duration > 0) handler.postDelayed({ dismiss() }, builder.duration)
    }

    private fun closeByUser() {
        removedByUser = true
        popup?.dismiss()
    }

    fun dismiss() {
        popup?.takeIf { it.isShowing }?.dismiss()
    }

    fun end() = dismiss()
}
