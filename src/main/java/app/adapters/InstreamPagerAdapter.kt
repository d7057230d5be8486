/*
 * Builds a question page or a results page for each InstreamFragType in items, passing every page
 * the same stream uid and metadata. Created fragments are remembered so that callers can reach
 * them later through getFragmentAt.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home2.InStreamQuestionFragment
import app.home2.InstreamResultsFragment
import com.belsanix.ivory.core.model.data.zenleNo.InstreamFragType

class InstreamPagerAdapter(
    private val fragment: Fragment,
    private val streamUid: String?,
    private val inStreamMetaData: String?,
    private val items: List<InstreamFragType>
): FragmentStateAdapter(fragment) {

    /**
     * Keyed by fragment kind, not by adapter position: the question page is always stored under 0
     * and the results page under 1, and each new createFragment call replaces the stored entry.
     */
    private val fragmentsByPosition: HashMap<Int, Fragment> = HashMap()

    fun getFragmentAt(position: Int): Fragment? {
        // Returns null until createFragment has run for that key.
        return if (fragmentsByPosition.containsKey(position)) {
            fragmentsByPosition[position]
        }
        else {
            null
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        return when(item) {
            InstreamFragType.ACTIVE_QUESTION_TYPE -> {
                val fragment = InStreamQuestionFragment.newInstance(streamUid, InstreamFragType.ACTIVE_QUESTION_TYPE.value, inStreamMetaData)
                fragmentsByPosition[0] = fragment
                fragment
            }
            InstreamFragType.RESULTS_TYPE -> {
                val fragment = InstreamResultsFragment.newInstance(streamUid, InstreamFragType.RESULTS_TYPE.value, inStreamMetaData)
                fragmentsByPosition[1] = fragment
                fragment
            }
            else -> {
                // Any other type in items makes page creation throw.
                throw IllegalStateException("Fragment type not defined")
            }
        }
    }
}
