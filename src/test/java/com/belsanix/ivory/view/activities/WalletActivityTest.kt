package com.belsanix.ivory.view.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.util.Destination
import com.belsanix.ivory.core.util.Navigation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * The older wallet, opened as the arena opens it (Navigation's WALLET destination): it shows the
 * balances and today's streak from the backend stand-in, and opens the scratch card and the streak history; its
 * diamond store closes by its arrow and by Back, and the next Back leaves.
 */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    /** The streak feature is on as remote config serves it, once the app's start has fetched it. */
    @Before
    fun streaksServed() = backend.waitFor { FirebaseRemoteConfig.getInstance().getBoolean("is_streak_enabled") }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsTheBalancesAndTodaysStreakAndOpensItsCard() {
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500021") }
        val repo = RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client))
        val serverWallet = runBlocking { (repo.fetchWallet() as Success).data.selfWallet!! }
        val todaysStreak = runBlocking { (repo.fetchStreak() as Success).data.streakDetail!!.currentStreakInfo }
        val activity = Robolectric.buildActivity(WalletActivity::class.java, Navigation.intentFor(Destination.WALLET)).setup().get()

        val gold = activity.findViewById<TextView>(R.id.walletGoldValue)
        val scratch = activity.findViewById<View>(R.id.ivScratch)
        val streakInfo = activity.findViewById<TextView>(R.id.tvCurrentStreakInfo)
        idleUntil { gold.text.toString() == serverWallet.gold.toString() && streakInfo.text.toString() == todaysStreak }
        assertEquals(serverWallet.gold.toString(), gold.text.toString())
        assertEquals(serverWallet.diamond.toString(), activity.findViewById<TextView>(R.id.walletDiamondValue).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.streakLayout).visibility)
        assertEquals(todaysStreak, streakInfo.text.toString())
        assertEquals(View.VISIBLE, scratch.visibility)

        scratch.performClick()
        val card = shadowOf(activity).nextStartedActivity
        assertEquals(ScratchCardActivity::class.java.name, card.component!!.className)
        assertFalse(card.getBooleanExtra("can_show_extra_gold", true))

        activity.findViewById<View>(R.id.btnStreakTranscn).performClick()
        assertEquals(StreakTransactionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val store = activity.findViewById<View>(R.id.iapContainer)
        // Back first closes a pack's buy sheet, which the store opens when the store's packs came in (billing served)
        val back = { if (activity.isBottomSheetVisible()) activity.onBackPressed(); activity.onBackPressed() }
        for (close in listOf({ activity.findViewById<View>(R.id.iapBackButton).performClick() }, back)) {
            activity.findViewById<View>(R.id.buyDiamondCta).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, store.visibility)
            close()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, store.visibility)
        }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
