/*
 * Pages transaction fragments with a FragmentPagerAdapter in which only the visible page is
 * resumed.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.home2.IapTransactionFragment

class FlowPagerAdapter(private val fragments: ArrayList<IapTransactionFragment>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        // Titles depend only on the index: 0 is OUTFLOW, 1 is INFLOW, and any further page falls
        // back to OUTFLOW, whatever fragment sits there.
        return if (position == 0) {
            "OUTFLOW"
        } else if (position == 1) {
            "INFLOW"
        }
        else {
            "OUTFLOW"
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
