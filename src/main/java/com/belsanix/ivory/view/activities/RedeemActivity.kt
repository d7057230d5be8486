/*
 * Shows a two-tab pager with a redeem page and a rewards page, or the rewards page alone when the
 * launching intent sets "canRedeem" to false. onCreate must read that extra before setupPager,
 * because setupPager builds the page list, header and title from it. The gold balance is re-read
 * from the stored wallet on every resume. The pager adapter is shared by setupPager,
 * selectRedeemPage and the start/stop hooks, which forward focus gained or lost to the fragment on
 * screen.
 */
package com.belsanix.ivory.view.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R

import app.util.formatLong
import app.util.getAppConfig
import app.util.getStringRes
import app.util.getWallet
import app.injection.startWebActivity
import app.util.setVisibleOrGone
import app.shared.main.common.view.base.BaseActivity
import app.base.BaseBindingFragment
import app.base.PageChangeListener
import app.shared.main.feature.adapter.RedeemPagerAdapter
import app.shared.main.feature.fragment.RedeemFragment
import app.home2.RewardsFragment

class RedeemActivity : BaseActivity() {

    /**
     * Lazy, so remote config is first read when the info button is tapped, and that value is
     * reused on later taps.
     */
    private val howToRedeemUrl: String by lazy {
        FirebaseRemoteConfig.getInstance().getString("how_to_redeem_bundle_url")
    }

    override fun getLayoutId() = R.layout.activity_redeem

    var isRedeemSelected: Boolean = false

    /**
     * Null until setupPager runs, so every use goes through a safe call and does nothing before
     * then.
     */
    private var pagerAdapter: RedeemPagerAdapter? = null

    /**
     * Starts as true, and onCreate replaces it with the intent extra, which also falls back to
     * true when absent.
     */
    private var canRedeem = true

    /**
     * Assigned in setupPager, and the callback posted there relies on that assignment being done
     * first.
     */
    private lateinit var pageChangeListener: PageChangeListener

    override fun setDrawerEnabled(enabled: Boolean) {}

    /**
     * Index 0 holds the redeem page only when canRedeem added it ahead of RewardsFragment. With one page the
     * pager stays put. The flag is set even then, and before setupPager the adapter is null, so
     * nothing moves.
     */
    fun selectRedeemPage() {
        isRedeemSelected = true
        pagerAdapter?.let {
            if (it.count == 2) {
                findViewById<ViewPager>(R.id.redeemPager).setCurrentItem(0)
            }
        }
    }

    fun bindClickListeners() {
        findViewById<ImageView>(R.id.redeemBackButton).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.redeemHelp).setOnClickListener {
            startWebActivity(
                title = "Wallet",
                url = getAppConfig().url.walletFaq
            )
        }
        findViewById<ImageView>(R.id.redeemInfo).setOnClickListener {
            startWebActivity(
                title = "How to Redeem Rewards",
                url = howToRedeemUrl
            )
        }
    }

    fun setupPager() {
        val fragments = arrayListOf<BaseBindingFragment<*>>()

        // Example: with canRedeem false the list is [RewardsFragment], so size is 1, the tab and
        // gold wrapper is hidden and the title reads "Rewards"; with true the size is 2 and the
        // redeem page sits at index 0.
        if (canRedeem) {
            fragments.add(RedeemFragment())
        }
        fragments.add(RewardsFragment())

        findViewById<RelativeLayout>(R.id.tabAndGoldWrapper).setVisibleOrGone(
            fragments.size > 1
        )
        findViewById<TextView>(R.id.redeemMainTitle).text =
            if (fragments.size > 1) getStringRes(R.string.redemption) else "Rewards"

        pagerAdapter = RedeemPagerAdapter(
            fragments,
            supportFragmentManager
        )
        findViewById<ViewPager>(R.id.redeemPager).apply {
            adapter = pagerAdapter
            // The !! cannot fail here because pagerAdapter was assigned just above.
            pageChangeListener = PageChangeListener(pagerAdapter!!)
            addOnPageChangeListener(pageChangeListener)
            // A limit of 2 keeps both pages alive while switching tabs.
            offscreenPageLimit = 2
        }

        findViewById<TabLayout>(R.id.redeemTabLayout).setupWithViewPager(
            findViewById(
                R.id.redeemPager
            )
        )

        // Index 0 is the redeem page when canRedeem added one, otherwise the rewards page.
        findViewById<ViewPager>(R.id.redeemPager).currentItem = 0
        // Report the first page as selected once the pager has been laid out.
        findViewById<ViewPager>(R.id.redeemPager).post {
            pageChangeListener.onPageSelected(0)
        }
    }

    override fun onBackPressed() {
        // When hasBackStack reports entries, popBackStack runs instead of the default back
        // handling that closes the activity.
        if (hasBackStack()) popBackStack()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setupPager, which reads canRedeem.
        canRedeem = intent.getBooleanExtra("canRedeem", true)
        setupPager()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        refreshBalance()
    }

    /** Shows the stored gold: on every resume, and after the redeem page spends some. */
    fun refreshBalance() {
        // With no wallet or no selfWallet the balance reads "0".
        findViewById<TextView>(R.id.redeemGoldValue).text =
            getWallet()?.selfWallet?.let {
                // The string from formatLong becomes the label text.
                it.gold.formatLong()
            }?.toString() ?: 0.toString()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onFocusLost in onStop, so only the fragment on screen is told.
        pagerAdapter?.getCurrentFragment()?.onFocusGained()
    }

    override fun onStop() {
        super.onStop()
        pagerAdapter?.getCurrentFragment()?.onFocusLost()
    }
}
