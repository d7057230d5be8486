package com.belsanix.ivory.view.activities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.NetworkModule

/**
 * An event's page, opened with its Intent: it shows the event from the backend stand-in, and a
 * buy-in's register button opens the registration screen for that buy-in when the wallet covers it,
 * or offers a way to earn the currency when it doesn't.
 */
@RunWith(RobolectricTestRunner::class)
class EventDetailsActivityTest {
    @get:Rule
    val server = BackendStandIn()

    /** Signs the phone in (keeping the wallet as the app does, or none) and opens the page of the gold-and-diamond event. */
    private fun open(keepWallet: Boolean, phone: String = "9876500043"): EventDetailsActivity {
        runBlocking {
            server.signIn(server.client(), phone)
            getUserStore().selfWallet.set(if (keepWallet) NetworkModule.provideYenApi(server.client()).getWallet().body() else null)
        }
        val host = Robolectric.buildActivity(Activity::class.java).get()
        val activity = Robolectric.buildActivity(EventDetailsActivity::class.java, EventDetailsActivity.createIntent("ev-arena-cup", host)).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.findViewById<View>(R.id.event_content).visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Arena Cup with Asha", activity.findViewById<TextView>(R.id.event_name).text.toString())
        return activity
    }

    private fun registerWithGold(activity: EventDetailsActivity) =
        activity.findViewById<LinearLayout>(R.id.currency_register).getChildAt(0).findViewById<TextView>(R.id.register_cta).performClick()

    @Test
    fun goldBuyInOpensTheRegistrationForIt() {
        val activity = open(keepWallet = true)
        registerWithGold(activity)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EventRegisterActivity::class.java.name, next.component?.className)
        assertEquals("ev-arena-cup", next.getStringExtra("event_id"))
        assertEquals(10, next.getIntExtra("currency_type", 0))
        assertEquals(20, next.getIntExtra("currency_value", 0))
        assertEquals("g-arena", next.getStringExtra("game_id"))
        assertEquals("Arena Royale", next.getStringExtra("game_name"))
        assertEquals(4, next.getIntExtra("total_gold_spots_available", 0))
        assertEquals(2, next.getIntExtra("total_diamond_spots_available", 0))
        assertEquals(6, next.getIntExtra("total_spots", 0))
    }

    @Test
    fun aRegistrationShowsItsIdAndParticipantToTheRegisteredUserAlone() {
        val activity = open(keepWallet = true)
        registerWithGold(activity)
        val registration = shadowOf(activity).nextStartedActivity
        // the registration screen books the spot; its result reloads the page, now with a participant
        assertEquals(200, server.post("v1/pwm/register/", """{"event_uid":"ev-arena-cup","game_user_uid":"AshaFan#7","transaction_type":10}"""))
        shadowOf(activity).receiveResult(registration, Activity.RESULT_OK, null)
        server.waitFor { activity.findViewById<View>(R.id.participant_details).isShown }
        assertTrue(activity.findViewById<View>(R.id.user_game_id_info_layout).isShown)
        val other = open(keepWallet = true, phone = "9876500044")
        assertEquals(View.GONE, other.findViewById<View>(R.id.user_game_id_info_layout).visibility)
    }

    @Test
    fun withoutTheGoldThePageOffersToEarnIt() {
        val activity = open(keepWallet = false)
        registerWithGold(activity)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals("Refer and earn gold", sheet.findViewById<Button>(R.id.insufficient_balance_cta).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
