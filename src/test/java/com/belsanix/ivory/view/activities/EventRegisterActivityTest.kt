package com.belsanix.ivory.view.activities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.playwithme.BuyIn
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import ui.NetworkModule

/**
 * Registering for a play-with-me event, opened as the event page opens it: the confirmed in-game id
 * goes to the backend stand-in, the buy-in leaves the wallet and the screen closes with RESULT_OK;
 * a refusal shows the backend's reason and takes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class EventRegisterActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private fun gold() = runBlocking { NetworkModule.provideYenApi(server.client()).getWallet().body()!!.selfWallet!!.gold }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Opens the screen for the gold buy-in of price, types the id, accepts the terms and confirms it. */
    private fun register(price: Int): EventRegisterActivity {
        runBlocking { server.signIn(server.client(), "9876500042") }
        val host = Robolectric.buildActivity(Activity::class.java).get()
        val intent = EventRegisterActivity.createIntent(host, "ev-arena-cup", BuyIn(10, price), "Arena Royale", "g-arena", "asha_plays", 2, 4, 6)
        val activity = Robolectric.buildActivity(EventRegisterActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.user_game_id).setText("AshaFan#7")
        activity.findViewById<MaterialCheckBox>(R.id.tncCheckBox).isChecked = true
        activity.findViewById<Button>(R.id.submit_button).performClick()
        val confirmation = ShadowDialog.getLatestDialog()
        confirmation.findViewById<TextView>(R.id.confirm_button).performClick()
        waitFor { ShadowDialog.getLatestDialog() !== confirmation }
        return activity
    }

    @Test
    fun confirmedIdRegistersAndPaysTheBuyIn() {
        val activity = register(20)
        assertEquals(550L - 20, gold())   // the stand-in's starting gold and sign-up bonus, less the buy-in
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogCta).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedRegistrationShowsTheReasonAndTakesNothing() {
        val activity = register(20)
        activity.finish()
        val again = register(20)
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertEquals("You have already registered for this event", message)
        assertEquals(530L, gold())
        assertEquals(View.VISIBLE, again.findViewById<Button>(R.id.submit_button).visibility)
    }
}
