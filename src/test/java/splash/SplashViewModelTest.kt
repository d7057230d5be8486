package splash

import android.app.Application
import android.os.Looper
import app.repository.BackendStandIn
import app.util.getAppStore
import app.util.getSessionToken
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.login.TokenResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * The splash's routing decision, through the app's repositories against the backend stand-in: a
 * signed-out device is registered and handed on with a guest token that is not onboarded; a
 * signed-in user is handed on with the backend's answer, which says whether it is onboarded,
 * keeping the stored session.
 */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    @get:Rule
    val server = BackendStandIn()

    @After
    fun signOut() {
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

    private fun viewModel(app: Application): SplashViewModel {
        val client = NetworkModule.createOkHttpClient(
            NetworkModule.createLoggingInterceptor(),
            NetworkModule.createContextInterceptor(app),
            NetworkModule.createCommonHeaderInterceptor(),
            NetworkModule.createBackendLogInterceptor(),
            NetworkModule.createCronetInterceptor(app)
        )
        return SplashViewModel(
            RepositoryModule.createLocoLoginRepository(NetworkModule.provideLocoApi(client), NetworkModule.provideLoginApi(client)),
            RepositoryModule.createLocoRepository(NetworkModule.provideLocoApi(client)),
            RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client)),
            RepositoryModule.createLocoStoreRepository(NetworkModule.provideLocoStoreApi(client))
        )
    }

    @Test
    fun signedOutDeviceGetsAGuestTokenAndSignedInUserKeepsItsSession() {
        val app: Application = RuntimeEnvironment.getApplication()
        signOut()
        getAppStore().referralCode.set(null)

        val signedOut = viewModel(app)
        signedOut.startDeepLinkHandling(null, app).finish()
        val guest = signedOut.tokenLiveData.value
        assertNotNull(guest)
        assertEquals(false, guest!!.onBoarded)
        assertEquals(guest.token, getAppStore().deviceToken.get())
        assertNull(getSessionToken())

        runBlocking { server.signIn(server.client(), "9876500040") }
        val session = getSessionToken()
        val signedIn = viewModel(app)
        val handedOn = ArrayList<TokenResponse?>()
        signedIn.tokenLiveData.observeForever { handedOn.add(it) }
        signedIn.startDeepLinkHandling(null, app).finish()
        assertEquals(listOf(false), handedOn.map { it?.onBoarded })
        assertEquals(session, getSessionToken())
    }

    @Test
    fun linkWhoseDeepLinkValueIsAPlainWordStillRegistersTheDevice() {
        val app: Application = RuntimeEnvironment.getApplication()
        signOut()
        getAppStore().referralCode.set(null)

        val viewModel = viewModel(app)
        viewModel.startDeepLinkHandling("https://app.onelink.me/abc?deep_link_value=rewards", app).finish()
        assertNotNull(viewModel.tokenLiveData.value)
    }
}
