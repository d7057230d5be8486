/*
 * Hosts a single RewardsViewAllFragment for one rewards section, built from a section id, title
 * and type passed as intent extras. Login state changes reach only the visible fragments that are
 * BaseBindingFragment instances. Results from the login request are either forwarded to the hosted
 * fragment or turned into a back press. A back press reports RESULT_OK to the caller, and opening
 * the screen logs an analytics event whose fallback tab name comes from the title.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import analytics.AnalyticsScreen
import analytics.TabEventData
import app.base.BaseBindingFragment
import com.belsanix.ivory.databinding.ActivityRewardsViewAllBinding
import dagger.hilt.android.AndroidEntryPoint
import app.home2.RewardsViewAllFragment
import app.home2.RewardBaseFragment
import app.injection.HiltRewardsViewAllActivity
import section.SectionType
import app.util.AlitaLogger
import app.util.EventHelper
import com.belsanix.ivory.R
import java.util.Locale

@AndroidEntryPoint
class RewardsViewAllActivity : HiltRewardsViewAllActivity<ActivityRewardsViewAllBinding>(ActivityRewardsViewAllBinding::bind) {

    private lateinit var sectionId: String
    private lateinit var title: String
    /**
     * The initial 10 is replaced in readIntentExtras, where a missing extra falls back to
     * SECTION_TYPE_1's value.
     */
    private var sectionType: Int = 10

    var fragment: RewardsViewAllFragment? = null

    /**
     * Pulls intent extras.
     */
    private fun readIntentExtras() {
        // orEmpty turns a missing extra into an empty string, so both lateinit fields are set
        // before they are used.
        sectionId = intent.getStringExtra("rewards_section_id").orEmpty()
        title = intent.getStringExtra("rewards_view_all_title").orEmpty()
        sectionType = intent.getIntExtra(
            "rewards_section_type", SectionType.SECTION_TYPE_1.value
        )
    }

    /**
     * Notifies only the visible Base fragments of login state change.
     */
    private fun notifyFragments(isLoggedIn: Boolean) {
        supportFragmentManager.fragments
            .filter { it.isVisible }
            .mapNotNull { it as? BaseBindingFragment<*> }
            .forEach {
                AlitaLogger.logDebug("Fragment", it.javaClass.simpleName)
                it.onLoginChanged(isLoggedIn)
            }
    }

    override fun getLayoutResId() = R.layout.activity_rewards_view_all

    override fun onBindingCreated() {
        readIntentExtras()
        fragment = RewardsViewAllFragment.newInstance(
            sectionType = sectionType,
            sectionId = sectionId,
            title = title
        )
        // The fragment is non-null here because it was assigned just above. The field is kept so
        // that onActivityResult can forward results to it.
        openFragment(fragment!!, R.id.containerRewardsViewAll)
        trackViewAll()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        notifyFragments(isLoggedIn)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        AlitaLogger.logDebug("Reward Viewall activity", "requestCode -> $requestCode ")
        AlitaLogger.logDebug("Reward Viewall activity", "resultCode -> $resultCode ")
        // Only the login request code is handled. RESULT_OK or 50 is passed to the fragment, 30
        // closes this screen through onBackPressed, and any other result is ignored.
        if (requestCode == RewardBaseFragment.REQ_CODE_LOGIN) {
            when (resultCode) {
                RESULT_OK, 50 -> {
                    fragment?.onActivityResult(requestCode, resultCode, data)
                }
                30 -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        AlitaLogger.logDebug("Reward Viewall activity", "sent result after finishing")
        setResult(RESULT_OK)
        super.onBackPressed()
    }
    fun trackViewAll() {
        val tabEvent = TabEventData(AnalyticsScreen.REWARDS_VIEW_ALL)
        // Spaces become underscores and letters are lowercased, so a title "Top Deals" yields
        // "top_deals". An empty title gives an empty name.
        val fallbackName = title.replace(" ", "_").lowercase(Locale.getDefault())
        tabEvent.fallbackTabName = fallbackName
        EventHelper.logTabEvent(this, tabEvent)
    }

}
