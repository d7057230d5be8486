/*
 * Feeds ViewPager2 from a fixed list of fragments hosted by a parent fragment, returns the stored
 * instances, and exposes that list to callers.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentTabStateAdapter(
    fragment: Fragment,
    private val fragments: List<Fragment>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun getFragments(): List<Fragment> = fragments
}
