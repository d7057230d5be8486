/*
 * Supplies a fixed list of fragments to a ViewPager through a FragmentPagerAdapter that resumes
 * only the current page. It also records whichever page becomes primary, so callers can read it as
 * currentFragment.
 */
package app.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseBindingFragment
import app.util.LocalizedStrings

class TabsPagerAdapter(
    val fragments: ArrayList<Fragment>,
    val fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentFragment: BaseBindingFragment<*>? = null
        private set


    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence {

        return when (position) {
            // Titles are fixed by index: index 0 and any index above 2 read Live.
            1 -> LocalizedStrings.translate("Videos")
            2 -> LocalizedStrings.translate("Streamer")
            else -> LocalizedStrings.translate("Live")
        }
    }

    // Tracks the page currently shown by the pager
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        if (currentFragment != item)
            // Every page must be a BaseBindingFragment, or this cast throws ClassCastException
            // when that page becomes primary.
            currentFragment = item as BaseBindingFragment<*>
    }
}
