package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.repository.IvoryApi
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.streak.ScratchClaimRequest
import com.belsanix.ivory.core.ui.base.custom.views.AlitaScratchCard
import com.belsanix.ivory.core.util.StreakManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * The daily streak's screens, started as the wallet starts them, on the app's graph and the backend
 * stand-in: scratching today's card claims its gold; the streak history lists the claimed cards.
 */
@RunWith(RobolectricTestRunner::class)
class StreakScreensTest {
    @get:Rule
    val backend = BackendStandIn()

    private lateinit var repo: IvoryApi

    @Before
    fun signInWithStreaksOn() {
        // the streak feature is on as remote config serves it, once the app's start has fetched it
        backend.waitFor { FirebaseRemoteConfig.getInstance().getBoolean("is_streak_enabled") }
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500011") }
        repo = RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client))
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun gold() = runBlocking { (repo.fetchWallet() as Success).data.selfWallet!!.gold }

    private fun swipe(view: View, x: Float, y: Float, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun scratchingTodaysCardClaimsItsGoldIntoTheWallet() {
        runBlocking {
            getUserStore().selfWallet.set((repo.fetchWallet() as Success).data)
            StreakManager.getInstance().getStreakCache().set((repo.fetchStreak() as Success).data)
        }
        val card = StreakManager.getInstance().getStreakCache().get()!!.scratchCard!!
        val goldBefore = gold()
        val intent = Intent(RuntimeEnvironment.getApplication(), ScratchCardActivity::class.java).putExtra("can_show_extra_gold", false)
        val activity = Robolectric.buildActivity(ScratchCardActivity::class.java, intent).setup().get()
        assertEquals(card.rewardTitle, activity.findViewById<TextView>(R.id.scratchRewardTitle).text.toString())
        // opened as the wallet opens it, with no extra gold to offer, the earn-more text doesn't show
        assertEquals(View.GONE, activity.findViewById<View>(R.id.moreGoldText).visibility)

        val cover = activity.findViewById<AlitaScratchCard>(R.id.scratchCardView)
        assertTrue(cover.width > 0)
        swipe(cover, 0f, 0f, MotionEvent.ACTION_DOWN)
        var y = 0f
        while (y <= cover.height && !cover.isRevealed()) {
            var x = 0f
            while (x <= cover.width) { swipe(cover, x, y, MotionEvent.ACTION_MOVE); x += 10f }
            y += 10f
        }
        assertTrue(cover.isRevealed())
        val amount = activity.findViewById<TextView>(R.id.scratchAmount)
        idleUntil { amount.text.isNotEmpty() }

        assertEquals(card.amount.toString(), amount.text.toString())
        assertEquals(goldBefore + card.amount, gold())
        assertEquals(goldBefore + card.amount, getUserStore().selfWallet.get()!!.selfWallet!!.gold)
        val streak = StreakManager.getInstance().getStreakCache().get()!!
        assertEquals(1, streak.currentStreakCount)
        assertNull(streak.scratchCard)
        // the week's day is the card just claimed; tomorrow's card is day 2's
        assertEquals("Day 1 of the week: <coin>${card.amount}", streak.streakDetail!!.currentWeekInfo)
        assertEquals("Next card tomorrow: <coin>15", streak.streakDetail!!.nextScratchCardInfo)
        // the same card can't be claimed twice
        assertTrue(runBlocking { repo.claimScratchCard(ScratchClaimRequest(card.id)) } !is Success)
    }

    @Test
    fun theStreakHistoryListsTheClaimedCards() {
        val empty = Robolectric.buildActivity(StreakTransactionsActivity::class.java).setup().get()
        idleUntil { empty.findViewById<View>(R.id.tvNoData).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvNoData).visibility)

        val card = runBlocking { (repo.fetchStreak() as Success).data.scratchCard!! }
        runBlocking { repo.claimScratchCard(ScratchClaimRequest(card.id)) }
        val activity = Robolectric.buildActivity(StreakTransactionsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvTransaction)
        idleUntil { list.adapter?.itemCount == 3 }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // the claimed card sits between the two empty slots of the first row
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(card.amount.toString(), row.findViewById<TextView>(R.id.tvStreakAmount).text.toString())
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
    }
}
