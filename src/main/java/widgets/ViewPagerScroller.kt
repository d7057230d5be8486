package widgets

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A pager scroller that runs every scroll for a fixed duration with the given interpolator. */
class ViewPagerScroller(context: Context, interpolator: Interpolator, private val durationMs: Int) :
    Scroller(context, interpolator) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, durationMs)
    }
}
