package com.belsanix.ivory.view.activities

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.formatLong
import app.util.getAuthToken
import app.util.getSessionToken
import app.util.windowBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.redemption.RedeemRequest
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.NetworkModule
import java.time.Duration

/**
 * Home's Rewards tab: the user's gold and the sections' rewards; a tile the gold covers doesn't ask for more, one
 * it doesn't tells how much is missing; the rules open their page and the history lists a redeemed reward. A banner
 * section's REDEEM fetches the user's rewards token and opens the reward's web page with it, which closes; a failed
 * fetch tells so.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsTabTest {
    /** The stand-in serves banner sections (type 4) first, one with a crate, one empty, which its own data doesn't have. */
    @get:Rule
    val backend = BackendStandIn { store ->
        val banner = JsonParser.parseString("""{"section_id": 4, "section_type": 4, "title": "Crates", "description": "Open a crate",
            "bg_image": "https://cdn.example/rewards/bg4.png", "bundles": [{"id": "b-crate", "reward_title": "Gold crate",
            "description": "A crate full of gold", "cta_string": "Redeem", "reward_bg_img_url": "https://cdn.example/rewards/crate.png",
            "reward_amount": 1, "reward_currency": "item", "reward_currency_type": "item", "redeem_price": 100,
            "redeem_currency_type": 10, "click_type": 2, "type": "voucher", "category_id": "g-crate", "stock": 5}]}""")
        val empty = JsonParser.parseString("""{"section_id": 6, "section_type": 4, "title": "More crates", "bundles": []}""")
        val sections = store.getAsJsonArray("reward_sections")
        store.add("reward_sections", JsonArray().apply { add(banner); add(empty); addAll(sections) })
    }

    private fun toast(tile: View, click: (View) -> Unit = { it.performClick() }): String {
        ShadowToast.reset()
        click(tile)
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

        val home = openRewardsTab()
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

    @Test
    fun aBannerSectionsRedeemOpensTheRewardsWebPageWhichCloses() {
        runBlocking { backend.signIn(backend.client(), "9876500036") }
        val home = openRewardsTab()
        lateinit var title: View
        backend.waitWhileTimePasses { (backend.viewWithText(home.window.decorView, "Gold crate")?.also { title = it }?.height ?: 0) > 0 }
        // the banner's title, description and count one under the other, its REDEEM beside them, each with a size
        val page = title.parent as View
        val texts = listOf(title, page.findViewById(R.id.rewardDesc), page.findViewById<View>(R.id.availableCount))
        val redeem = page.findViewById<View>(R.id.clRedeemCta)
        texts.zipWithNext { a, b -> assertTrue(a.bottom <= b.top) }
        (texts + redeem).forEach { assertTrue(it.width > 0 && it.height > 0) }
        texts.forEach { assertFalse(Rect.intersects(it.windowBox(), redeem.windowBox())) }

        tap(home, redeem)
        val web = backend.follow(home, RewardsWebViewActivity::class.java)
        // the page knows the user: a token the stand-in issued for the rewards scope (not the session's), and the reward
        val scoped = web.intent.getStringExtra("rewards_access_token")!!
        assertNotEquals(getSessionToken(), scoped)
        assertEquals(profileAs(getSessionToken()!!), profileAs(scoped))
        assertEquals(getAuthToken(), web.intent.getStringExtra("rewards_refresh_access_token"))
        assertEquals("b-crate", web.intent.getParcelableExtra<RewardSection>("reward_data")!!.id)
        // the page takes the screen below its close
        val close = web.findViewById<View>(R.id.ivClose)
        val webPage = web.findViewById<View>(R.id.webFragmentSwipeRefreshView)
        backend.waitWhileTimePasses { close.isLaidOut }
        assertTrue(close.width > 0 && webPage.height > web.window.decorView.height / 2)
        assertFalse(Rect.intersects(close.windowBox(), webPage.windowBox()))
        tap(web, close)
        assertTrue(web.isFinishing)

        // with the session's refresh token revoked on the stand-in, the token fetch fails and REDEEM says so
        backend.post("api/v3/user/signout/", """{"refresh_token": "${getAuthToken()}"}""")
        assertEquals(home.getString(R.string.failed_to_open), toast(redeem) { tap(home, it) })

        // the empty banner section's row as high as its art, not as the list
        val list = home.findViewById<RecyclerView>(R.id.rvRewardsSection)
        list.scrollToPosition(2)
        backend.waitWhileTimePasses { list.findViewById<View>(R.id.ivNoRewards) != null }
        assertTrue((list.findViewById<View>(R.id.ivNoRewards).parent as View).height < list.height / 2)

        // away on another tab and back, twice, the rewards page doesn't open again by itself (nor did it after the failed
        // fetch), and the list is built anew: the gold card, each section and the footer once
        val tabs = home.getBinding().navigationView
        val rewardsTab = tabs.selectedItemId
        val rows = list.adapter!!.itemCount
        repeat(2) {
            tabs.selectedItemId = tabs.menu.getItem(0).itemId
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            tabs.selectedItemId = rewardsTab
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == RewardsWebViewActivity::class.java.name })
        val shown = home.findViewById<RecyclerView>(R.id.rvRewardsSection)
        backend.waitWhileTimePasses { shown.adapter!!.itemCount > 0 }
        assertEquals(rows, shown.adapter!!.itemCount)
    }

    @Test
    fun aRewardRedeemedOnItsWebPageCountsOnTheTabWhenThePageCloses() {
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500037") }
        val home = openRewardsTab()
        val left = { n: Int -> backend.viewWithText(home.window.decorView, home.getString(R.string.rewards_available, "$n")) }
        backend.waitWhileTimePasses { (left(5)?.height ?: 0) > 0 }
        tap(home, (left(5)!!.parent as View).findViewById(R.id.clRedeemCta))
        val web = backend.follow(home, RewardsWebViewActivity::class.java)
        // the page redeems the crate, then the user closes it
        runBlocking { NetworkModule.provideYenApi(client).redeem(RedeemRequest("b-crate")) }
        tap(web, web.findViewById(R.id.ivClose))
        shadowOf(home).receiveResult(web.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        backend.waitWhileTimePasses { (left(4)?.height ?: 0) > 0 }
    }

    private fun openRewardsTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.getBinding().navigationView
        backend.waitFor { tabs.menu.size() > 0 }
        tabs.selectedItemId = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == "Rewards" }.itemId
        return home
    }

    /** The signed-in user's profile as the stand-in answers it to a call that carries [token]. */
    private fun profileAs(token: String) = OkHttpClient().newCall(
        Request.Builder().url(System.getProperty("ivory.backend") + "api/v3/user/me-profile/").header("Authorization", token).build()
    ).execute().use { it.body!!.string() }

    /** A finger's tap on the middle of where [view] shows, as the screen dispatches it. */
    private fun tap(activity: Activity, view: View) {
        val at = view.windowBox()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.exactCenterX(), at.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idle()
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
