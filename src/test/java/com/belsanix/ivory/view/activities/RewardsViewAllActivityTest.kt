package com.belsanix.ivory.view.activities

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.getAuthToken
import app.util.getSessionToken
import app.util.windowBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A rewards section's "view all", opened as the rewards screen opens it: it lists the section's bundles from the backend;
 * a banner section's row keeps its count clear of the button that shows, and its REDEEM opens the reward's web page
 * with the user's rewards token.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsViewAllActivityTest {
    /** The stand-in serves a banner section (type 4) too: a 100-gold voucher and a 5000-gold crate. */
    @get:Rule
    val backend = BackendStandIn { store ->
        val bundle = { id: String, title: String, price: Int -> """{"id": "$id", "reward_title": "$title", "description": "$title",
            "cta_string": "Redeem", "reward_amount": 1, "reward_currency": "item", "reward_currency_type": "item", "redeem_price": $price,
            "redeem_currency_type": 10, "click_type": 2, "type": "voucher", "stock": 5}""" }
        store.getAsJsonArray("reward_sections").add(JsonParser.parseString("""{"section_id": 4, "section_type": 4, "title": "Top picks",
            "bundles": [${bundle("b-voucher", "Shop voucher", 100)}, ${bundle("b-crate", "Gold crate", 5000)}]}"""))
    }

    @Test
    fun listsTheSectionsBundles() {
        runBlocking { backend.signIn(backend.client(), "9876500041") }
        val intent = Intent(RuntimeEnvironment.getApplication(), RewardsViewAllActivity::class.java).apply {
            putExtra("rewards_section_id", "1")
            putExtra("rewards_view_all_title", "Game vouchers")
            putExtra("rewards_section_type", 1)
        }
        val screen = Robolectric.buildActivity(RewardsViewAllActivity::class.java, intent).setup().get()
        val list = { screen.findViewById<RecyclerView>(R.id.rvRewardsViewAll) }
        val deadline = System.currentTimeMillis() + 10_000
        while ((list()?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the stand-in's section 1 holds two bundles
        assertEquals(2, list().adapter!!.itemCount)
        assertTrue(list().childCount > 0)
        assertEquals("Game vouchers", screen.findViewById<TextView>(R.id.toolbarHeading).text.toString())

        // a banner section: the voucher's count beside REDEEM, the locked crate's beside LOCKED FOR YOU, each with a
        // width and clear of its button; REDEEM on the voucher: the page gets a token for the rewards scope (not the
        // session's), the refresh token and the reward
        val banner = Robolectric.buildActivity(RewardsViewAllActivity::class.java, Intent(intent).putExtra("rewards_section_id", "4")
            .putExtra("rewards_view_all_title", "Top picks").putExtra("rewards_section_type", 4)).setup().get()
        val rows = banner.findViewById<RecyclerView>(R.id.rvRewardsViewAll)
        backend.waitFor { rows.childCount == 2 && rows.getChildAt(1).isLaidOut }
        listOf(R.id.clRedeemCta, R.id.clRedeemLockedCta).forEachIndexed { row, shown ->
            val count = rows.getChildAt(row).findViewById<View>(R.id.availableCount)
            val button = rows.getChildAt(row).findViewById<View>(shown)
            assertTrue(button.isShown && count.width > 0)
            assertFalse(Rect.intersects(count.windowBox(), button.windowBox()))
        }
        rows.getChildAt(0).findViewById<View>(R.id.clRedeemCta).performClick()
        val web = backend.follow(banner, RewardsWebViewActivity::class.java)
        assertNotEquals(getSessionToken(), web.intent.getStringExtra("rewards_access_token")!!)
        assertEquals(getAuthToken(), web.intent.getStringExtra("rewards_refresh_access_token"))
        assertEquals("b-voucher", web.intent.getParcelableExtra<RewardSection>("reward_data")!!.id)
    }
}
