package com.belsanix.ivory.view.activities

import androidx.viewpager2.widget.ViewPager2

class QuestRewardPageChangeListener(
    private val activity: QuestRewardActivity
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Refreshes the newly selected fragment and marks it visible. It then records the position so
     * that onStart and onStop reach the same fragment.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        activity.fragments[position].refreshLoginState()
        activity.fragments[position].onVisible()
        activity.currentPosition = position
    }
}
