/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter and resumes only
 * the page on screen. It also remembers which fragment is primary so callers can reach it.
 */
package app.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseBindingFragment

open class TabPagerAdapter2(
    private val fragments: List<Fragment>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    private var currentFragment: BaseBindingFragment<*>? = null

    /**
     * Returns null until the pager has called setPrimaryItem at least once.
     */
    fun getCurrentFragment(): BaseBindingFragment<*>? {
        return currentFragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        if (currentFragment != item) {
            // Every fragment in the list must be a BaseBindingFragment, or this cast throws.
            currentFragment = item as BaseBindingFragment<*>
        }
    }
}
