package app.shared.main.feature.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.adapters.TabPagerAdapter2
import app.shared.main.feature.fragment.RedeemFragment

/** The redeem screen's pages, each tab titled by its page: the redeem page, then the rewards page. */
class RedeemPagerAdapter(
    private val fragments: List<Fragment>,
    fragmentManager: FragmentManager
) : TabPagerAdapter2(fragments, fragmentManager) {

    override fun getPageTitle(position: Int): CharSequence =
        if (fragments[position] is RedeemFragment) "Redeem" else "Rewards"
}
