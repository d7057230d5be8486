/*
 * An image view that shows an OverlayDrawable built from a style resource and takes its
 * layoutMargin from that same style.
 */
package tooltip

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import it.sephiroth.android.library.xtooltip.R

class TooltipOverlayView : AppCompatImageView {

    var layoutMargin: Int = 0

    /**
     * Passes null attributes, so only defStyleAttr and the style resource shape the view.
     */
    constructor(context: Context, defStyleAttr: Int, defStyleResId: Int) : super(context, null, defStyleAttr) {
        this.applyStyle(context, defStyleResId)
    }

    private fun applyStyle(context: Context, defStyleResId: Int) {
        this.setImageDrawable(OverlayDrawable(context, defStyleResId))
        val typedArray = context.getTheme().obtainStyledAttributes(defStyleResId, R.styleable.TooltipOverlay)
        // Falls back to 0 when the style sets no android:layout_margin.
        this.layoutMargin = typedArray.getDimensionPixelSize(R.styleable.TooltipOverlay_android_layout_margin, 0)
        typedArray.recycle()
    }
}
