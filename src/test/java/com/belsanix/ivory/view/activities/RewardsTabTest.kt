package com.belsanix.ivory.view.activities

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.formatLong
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.redemption.RedeemRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.NetworkModule

/**
 * Home's Rewards tab: the user's gold and the sections' rewards; a tile the gold covers doesn't ask for more, one
 * it doesn't tells how much is missing; the rules open their page and the history lists a redeemed reward.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsTabTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun toast(tile: View): String {
        ShadowToast.reset()
        tile.performClick()
        backend.waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage).text.toString()
    }

    @Test
    fun showsTheGoldAndRewardsTellsWhatATileNeedsAndOpensRulesAndHistory() {
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500035") }
        val yen = NetworkModule.provideYenApi(client)
        // a reward redeemed as the reward web page redeems it, for the history
        runBlocking { yen.redeem(RedeemRequest("b-diamonds")) }
        val gold = runBlocking { yen.getWallet().body()!!.selfWallet!!.gold }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.getBinding().navigationView
        backend.waitFor { tabs.menu.size() > 0 }
        tabs.selectedItemId = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == "Rewards" }.itemId
        val list = { home.findViewById<RecyclerView>(R.id.rvRewardsSection) }
        backend.waitFor { list()?.let { shown(it).findViewById<TextView>(R.id.goldValue)?.text?.toString() } == gold.formatLong() }

        val row = { text: String ->
            lateinit var found: View
            backend.waitFor { list().findViewWithText(text)?.also { found = it } != null }
            found
        }
        assertEquals(home.getString(R.string.reward_will_be_launched_soon), toast(row("Arena skin")))
        assertEquals(home.getString(R.string.toast_redeem_text).format((2000 - gold).formatLong()), toast(row("Season pass")))

        list().scrollToPosition(list().adapter!!.itemCount - 1)
        row("Reward rules").performClick()
        val rules = shadowOf(home).nextStartedActivity
        assertEquals(ScopedWebViewActivity::class.java.name, rules.component!!.className)
        assertEquals(FirebaseRemoteConfig.getInstance().getString("reward_rules"), rules.getStringExtra("web_url"))
        row("Reward history").performClick()
        val history = backend.follow(home, RewardsHistoryActivity::class.java)
        backend.waitFor { history.findViewById<RecyclerView>(R.id.rvRewardsHistory).findViewWithText("5 diamonds") != null }
    }

    /** The view laid out on a 1080x1920 screen. */
    private fun shown(view: View) = view.apply {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** The clickable view that holds the first view under this one (laid out) showing [text]. */
    private fun View.findViewWithText(text: String): View? {
        val found = ArrayList<View>()
        shown(this).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull()?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }
    }
}
