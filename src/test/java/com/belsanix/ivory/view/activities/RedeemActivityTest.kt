package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.home2.RewardsFragment
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule

/** The redeem screen, opened by its Intent: the redeem page spends gold on a bundle; without redeeming only the rewards page shows. */
@RunWith(RobolectricTestRunner::class)
class RedeemActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private fun start(canRedeem: Boolean?): RedeemActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RedeemActivity::class.java)
        canRedeem?.let { intent.putExtra("canRedeem", it) }
        return Robolectric.buildActivity(RedeemActivity::class.java, intent).setup().get()
    }


    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.redeemableTitle).text == title }

    @Test
    fun redeemingABundleTakesItsPriceFromTheWallet() {
        val client = server.client()
        runBlocking { server.signIn(client, "9876543210") }
        val activity = start(null)
        assertEquals("Redemption", activity.findViewById<TextView>(R.id.redeemMainTitle).text)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.redeemPager).adapter!!.count)
        val tabs = activity.findViewById<TabLayout>(R.id.redeemTabLayout)
        assertEquals(listOf("Redeem", "Rewards"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = activity.findViewById<RecyclerView>(R.id.redeemList)
        server.waitFor { list.childCount > 0 }
        val yen = NetworkModule.provideYenApi(client)
        val gold = { runBlocking { yen.getWallet().body()!!.selfWallet!!.gold } }
        val before = gold()
        // the new user's gold buys the 300 skin, not the 2000 pass
        assertFalse(row(list, "Season pass").findViewById<Button>(R.id.redeemableButton).isEnabled)
        row(list, "Arena skin").findViewById<Button>(R.id.redeemableButton).performClick()

        server.waitFor { gold() == before - 300 }
        server.waitFor { !row(list, "Arena skin").findViewById<Button>(R.id.redeemableButton).isEnabled }
    }

    @Test
    fun withoutRedeemingOnlyTheRewardsPageShows() {
        val activity = start(false)
        val pager = activity.findViewById<ViewPager>(R.id.redeemPager)
        assertEquals(1, pager.adapter!!.count)
        assertTrue((pager.adapter as app.adapters.TabPagerAdapter2).getItem(0) is RewardsFragment)
        assertEquals("Rewards", activity.findViewById<TextView>(R.id.redeemMainTitle).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabAndGoldWrapper).visibility)
    }
}
