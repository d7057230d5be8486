package app.repository

import android.app.Application
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import kotlinx.coroutines.runBlocking
import network.error.ApiException2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.NetworkModule
import ui.RepositoryModule

/**
 * Phone sign-in through the app's own OkHttp client and Retrofit services, as NetworkModule and
 * RepositoryModule build them, against the backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class LoginRepositoryTest {
    @get:Rule
    val server = BackendStandIn()
    private val phone = "9876543210"

    private fun repository(): LoginDataSource {
        val app: Application = RuntimeEnvironment.getApplication()
        val client = NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
        return RepositoryModule.createLocoLoginRepository(
            NetworkModule.provideLocoApi(client), NetworkModule.provideLoginApi(client)
        )
    }

    @Test
    fun otpSentThenVerifiedSignsInWithParsedTokens() = runBlocking {
        val repository = repository()
        assertTrue(repository.sendSMS(SMSRequest(phone, "+91")) is Success)

        val result = repository.verifyOtp(VerifyOtpRequest(phone, server.otp(phone)))

        val tokens = (result as Success).data
        assertTrue(tokens.token!!.isNotEmpty())
        assertTrue(tokens.refreshToken!!.isNotEmpty())
        assertEquals(true, tokens.isSignup)
    }

    @Test
    fun wrongOtpReachesTheErrorPathWithTheServersError() = runBlocking {
        val repository = repository()
        repository.sendSMS(SMSRequest(phone, "+91"))
        val wrong = if (server.otp(phone) == "000000") "111111" else "000000"

        val result = repository.verifyOtp(VerifyOtpRequest(phone, wrong))

        val error = (result as ApiError).exception as ApiException2
        assertEquals("invalid_otp", error.errorCode)
        assertEquals(400, error.statusCode)
        assertEquals("The code is wrong", error.message)
    }
}
