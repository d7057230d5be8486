package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import app.repository.BackendStandIn
import app.util.getUser
import app.util.saveUser
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The phone-number screen, opened as the profile editor opens it: it refuses an empty or short number and sends a valid
 * one; a number of another account is refused with the account-exists sheet, a new one is linked and the screen closes.
 */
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

    /** Sends the number and enters the code that the stand-in's SMS carries, digit by digit as a user types it. */
    private fun link(activity: PhoneVerificationActivity, phone: String) {
        activity.findViewById<EditText>(R.id.phoneNumberEt).setText(phone)
        activity.findViewById<Button>(R.id.getOtpBtn).performClick()
        server.waitFor { runCatching { server.otp(phone) }.getOrNull() != null }
        val container = activity.findViewById<View>(R.id.phone_verification_container)
        val digits = listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).map { container.findViewById<EditText>(it) }
        server.waitFor { digits[0].isShown }
        server.otp(phone).forEachIndexed { i, digit -> digits[i].setText(digit.toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anotherAccountsNumberIsRefusedAndANewNumberIsLinked() {
        runBlocking { server.signIn(server.client(), "9000000002") }
        saveUser(User(uid = "u-bilal")) // the signed-in user, as the sign-in flow stores it
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity::class.java)
            .putExtra("phone_code", "+91")
        val activity = Robolectric.buildActivity(PhoneVerificationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        link(activity, "9000000001")
        server.waitFor { activity.findViewById<View>(R.id.cancel_action)?.isShown == true }
        assertEquals("This phone number is already linked to another account",
            activity.findViewById<TextView>(R.id.cardDialogDesc).text.toString())
        activity.findViewById<View>(R.id.cancel_action).performClick()
        activity.findViewById<View>(R.id.otpNumber).performClick()

        link(activity, "9555512345")
        server.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the number typed and verified is the one saved for the user
        assertEquals("9555512345", getUser()?.phone)
    }
}
