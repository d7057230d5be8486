package app.base

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val adapter: FragmentPagerAdapter, private val listener: PageSelectionListener? = null) : ViewPager.OnPageChangeListener {
    private var currentPosition = 0

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * currentPosition starts at 0, so the first selection also calls onVisible on page 0.
     */
    override fun onPageSelected(position: Int) {
        (adapter.getItem(position) as? BaseBindingFragment<*>)?.refreshLoginState()

        (adapter.getItem(currentPosition) as? BaseBindingFragment<*>)?.onVisible()

        // Updated only after the earlier page is handled, because that call needs the old
        // position.
        currentPosition = position

        listener?.onPageSelected(position)
    }
}
