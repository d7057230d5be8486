package app.profile

import android.app.Application
import android.os.Looper
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import app.repository.BackendStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * Linking a phone number to the signed-in account: the view model sends the code, then verifies
 * it, through the app's own repositories against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationViewModelTest {
    @get:Rule
    val server = BackendStandIn()

    /** Runs the main looper until the view model's job is done (its calls resume on main). */
    private fun Job.finish() {
        val end = System.currentTimeMillis() + 15_000
        while (!isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, isCompleted)
    }

    @Test
    fun wrongCodeIsReportedThenTheRightCodeLinksThePhone() {
        val app: Application = RuntimeEnvironment.getApplication()
        val client = NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
        // sign in first: linking needs a user
        val login = RepositoryModule.createLocoLoginRepository(
            NetworkModule.provideLocoApi(client), NetworkModule.provideLoginApi(client)
        )
        runBlocking {
            login.sendSMS(SMSRequest("9000000001", "+91"))
            val tokens = (login.verifyOtp(VerifyOtpRequest("9000000001", server.otp("9000000001"))) as Success).data
            getUserStore().authToken.set(tokens.token)
        }
        val viewModel = PhoneVerificationViewModel(RepositoryModule.createLocoRepository(NetworkModule.provideLocoApi(client)))
        val phone = "9555512345"

        viewModel.sendSms(phone, "+91").finish()
        assertEquals(true, viewModel.smsSent.value)

        val wrong = if (server.otp(phone) == "000000") "111111" else "000000"
        viewModel.verifyOtp(wrong).finish()
        assertEquals("invalid_otp", viewModel.otpError.value?.first)
        assertNull(viewModel.phoneLinked.value)

        viewModel.verifyOtp(server.otp(phone)).finish()
        assertEquals(true, viewModel.phoneLinked.value)
    }
}
