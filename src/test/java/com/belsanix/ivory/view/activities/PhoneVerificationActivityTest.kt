package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone-number screen, opened as the profile page opens it: it refuses an empty or short number and sends a valid one. */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationActivityTest {
    @get:Rule
    val server = BackendStandIn()


    @Test
    fun refusesAnEmptyOrShortNumberAndSendsAValidOne() {
        runBlocking { server.signIn(server.client(), "9000000002") }
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity::class.java)
            .putExtra("phone_code", "+91")
        val activity = Robolectric.buildActivity(PhoneVerificationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val number = activity.findViewById<EditText>(R.id.phoneNumberEt)
        val send = activity.findViewById<Button>(R.id.getOtpBtn)
        val error = activity.findViewById<TextView>(R.id.phone_number_error)
        val flipper = activity.findViewById<ViewFlipper>(R.id.phoneVerificationFlipper)
        val phonePage = flipper.displayedChild

        for (refused in listOf("", "123")) {
            number.setText(refused)
            send.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(phonePage, flipper.displayedChild)
        }

        number.setText("9555512345")
        send.performClick()
        server.waitFor { flipper.displayedChild == phonePage + 1 }
        assertEquals(View.GONE, error.visibility)
        server.waitFor { runCatching { server.otp("9555512345") }.getOrNull() != null }
    }
}
