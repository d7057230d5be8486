/*
 * Pages through a prebuilt list of fragments in ViewPager2. createFragment returns the stored
 * instance at each position instead of building a new one.
 */
package app.adapters

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseBindingFragment

class FragmentListAdapter(
    fragmentActivity: FragmentActivity,
    private val fragments: ArrayList<BaseBindingFragment<*>>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): BaseBindingFragment<*> = fragments[position]
}
