package app.viewmodels

import android.app.Application
import android.os.Looper
import app.repository.BackendStandIn
import app.util.getSessionToken
import app.util.getUserStore
import backend.MqttBroker
import kotlinx.coroutines.Job
import mqtt.client.MqttClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * Signing in by phone: the code is sent, a wrong code is reported and signs no one in, the right
 * code signs the user in and stores the session, through the app's repositories against the
 * backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @get:Rule
    val server = BackendStandIn()

    private lateinit var broker: MqttBroker.Handle

    @Before
    fun startBroker() {
        signOut()
        broker = MqttBroker.start(0)
        System.setProperty("ivory.mqtt", "tcp://127.0.0.1:${broker.port()}")
    }

    @After
    fun stopBroker() {
        signOut()
        broker.stop()
        System.clearProperty("ivory.mqtt")
    }

    /** The preference stores outlive a test in the same process: each test starts and ends signed out. */
    private fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().authRefreshToken.set(null)
    }

    private fun Job.finish() {
        val end = System.currentTimeMillis() + 15_000
        while (!isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, isCompleted)
    }

    @Test
    fun wrongCodeIsRefusedThenTheRightCodeSignsIn() {
        val app: Application = RuntimeEnvironment.getApplication()
        val client = NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
        val mqtt = MqttClient()
        val viewModel = LoginViewModel(
            RepositoryModule.createLocoLoginRepository(NetworkModule.provideLocoApi(client), NetworkModule.provideLoginApi(client)),
            RepositoryModule.createLocoRepository(NetworkModule.provideLocoApi(client)),
            mqtt,
            RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)),
            RepositoryModule.createLocoStoreRepository(NetworkModule.provideLocoStoreApi(client))
        )
        val phone = "9000000002"

        viewModel.sendSms(phone, "+91").finish()
        assertEquals(true, viewModel.sendSmsResult.value?.isSuccess)

        val wrong = if (server.otp(phone) == "000000") "111111" else "000000"
        viewModel.verifyOtp(wrong).finish()
        assertEquals("invalid_otp", viewModel.otpResult.value?.errorCode)
        assertNull(viewModel.loginResult.value)
        assertNull(getSessionToken())

        viewModel.verifyOtp(server.otp(phone)).finish()
        assertEquals(true, viewModel.loginResult.value?.isSuccess)
        assertNotNull(getSessionToken())
        mqtt.disconnect()
    }
}
