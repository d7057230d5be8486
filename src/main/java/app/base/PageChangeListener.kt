/*
 * Listens to ViewPager page changes and notifies the newly selected page and an optional listener.
 */
package app.base

import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val adapter: PagerAdapter, private val listener: PageSelectionListener? = null) : ViewPager.OnPageChangeListener {
    private var currentPosition = 0

    /**
     * Only fragment pager adapters yield an item; for any other adapter this returns null and no
     * fragment is notified.
     */
    private fun getItem(position: Int) = when (adapter) {
        is FragmentPagerAdapter -> adapter.getItem(position)
        is FragmentStatePagerAdapter -> adapter.getItem(position)
        else -> null
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * currentPosition starts at 0 and holds the most recently selected page.
     */
    override fun onPageSelected(position: Int) {
        (getItem(position) as? BaseBindingFragment<*>)?.refreshLoginState()

        (getItem(position) as? BaseBindingFragment<*>)?.onVisible()

        // Remember the newly selected page.
        currentPosition = position

        // Called after the page's fragment has refreshed its login state and been told it is
        // visible.
        listener?.onPageSelected(position)
    }
}
