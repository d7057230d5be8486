/*
 * Pages fragments that are given as title–fragment pairs and tracks which page the pager shows as
 * primary. setPrimaryItem stores that page as a BaseBindingFragment, and getCurrentFragment
 * returns it; it is null before the first call. getPositionByTitle maps a title to a position, and
 * isValidPosition checks an index against the list.
 */
package app.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.base.BaseBindingFragment

class TabPagerAdapter(private val fragments: ArrayList<Pair<String, Fragment>>,fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    private var currentFragment: BaseBindingFragment<*>? = null
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments[position].second
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (currentFragment != `object`) {
            // The cast throws a ClassCastException if a page is not a BaseBindingFragment, so
            // every fragment given here must extend it.
            currentFragment = `object` as BaseBindingFragment<*>
        }
    }

    fun getCurrentFragment(): BaseBindingFragment<*>? {
        return currentFragment
    }

    override fun getPageTitle(position: Int) = fragments[position].first

    // returns the last position whose title matches, or -1
    fun getPositionByTitle(title: String): Int {
        // With titles A, B, A, looking up "A" gives 2 and looking up "C" gives -1.
        var position = -1
        fragments.forEachIndexed { index, pair ->
            if (pair.first == title) position = index
        }
        return position
    }

    /**
     * Valid indices run from 0 to size - 1, and a -1 from getPositionByTitle fails this check.
     */
    fun isValidPosition(index: Int): Boolean  = index >= 0 && index < fragments.size
}
