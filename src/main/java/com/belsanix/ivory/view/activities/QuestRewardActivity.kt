/*
 * Shows two reward pages, my rewards and upcoming, in a pager with tabs and swiping turned off.
 * The intent's sub_type picks the page that opens first and the page that receives the reward id.
 * A page-change listener keeps currentPosition in step, and onStart and onStop act on the fragment
 * at that position.
 */
package com.belsanix.ivory.view.activities

import app.adapters.FragmentListAdapter
import app.base.BaseBindingFragment
import app.home2.QuestRewardFragment
import app.injection.Hilt_QuestRewardActivity
import app.util.TaskCenterTab
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belsanix.ivory.R
import app.binding.TabLayoutPagerBinding

@Suppress("unused")
class QuestRewardActivity : Hilt_QuestRewardActivity<TabLayoutPagerBinding>(QuestRewardBindingFactory) {
    companion object : QuestRewardLauncher()

    override fun getLayoutResId(): Int = R.layout.activity_quest_reward

    /**
     * Order matters: index 0 is my rewards and index 1 is upcoming, matching the tab names and the
     * positions in applyInitialPage.
     */
    val fragments = arrayListOf<BaseBindingFragment<*>>()

    /**
     * Starts at 0 and is updated only by QuestRewardPageChangeListener.
     */
    var currentPosition = 0

    override fun onBindingCreated() {
        // A missing or non-numeric extra gives null, so no page gets the reward id and the pager
        // stays on the first page.
        val type = intent.getStringExtra("sub_type")?.toIntOrNull()
        val rewardId = intent.getStringExtra("reward_id")
        setupPages(type, rewardId)
    }

    private fun setupPages(type: Int?, rewardId: String?) {
        val factory = QuestRewardFragment.Companion

        // Only the page whose tab value equals type receives rewardId. For example, when type is
        // UPCOMING_REWARDS.value, the first page gets null and the second gets the id.
        fragments.add(
            factory.newInstance(TaskCenterTab.MY_REWARDS, if (type == TaskCenterTab.MY_REWARDS.value) rewardId else null)
        )
        fragments.add(
            factory.newInstance(TaskCenterTab.UPCOMING_REWARDS, if (type == TaskCenterTab.UPCOMING_REWARDS.value) rewardId else null)
        )
        binding.viewPager.adapter = FragmentListAdapter(this, fragments)
        // Pages then change only through tab taps or setCurrentItem.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::configureTab).attach()
        // The listener registration and the initial selection are queued on the pager's message
        // queue, so they run after the current setup pass.
        binding.viewPager.post { applyInitialPage(type) }
    }

    private fun applyInitialPage(type: Int?) {
        binding.viewPager.registerOnPageChangeCallback(QuestRewardPageChangeListener(this))

        // These positions must match the order in which pages were added to fragments.
        val initialTab = when (type) {
            TaskCenterTab.MY_REWARDS.value -> 0
            TaskCenterTab.UPCOMING_REWARDS.value -> 1
            else -> null
        }

        if (initialTab != null) {
            binding.viewPager.setCurrentItem(initialTab)
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val names = arrayOf("My Rewards", "Upcoming")
        // An index outside 0..1 would throw, so the name list must stay as long as fragments.
        tab.setText(names.toList()[position])
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onStart() {
        super.onStart()
        // setupPages must already have filled fragments, otherwise this index lookup throws.
        fragments[currentPosition].refreshLoginState()
    }

    override fun onStop() {
        super.onStop()
        fragments[currentPosition].onVisible()
    }
}
