package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.clip.OnboardingNavigator
import app.repository.BackendStandIn
import app.util.ClientUrls
import app.util.RemoteConfig
import app.util.getAppStore
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.user.User
import deeplink.DeepLinkHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import com.facebook.internal.FacebookInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vending.AppUpdateStandIn

/**
 * The app as it starts: the manifest's application (LocoAppV3), then the launcher, against the
 * backend stand-in; each case follows the activity that the app itself starts next.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val server = BackendStandIn()

    /** Android creates the manifest's providers at start, Robolectric doesn't: the sign-in SDK's init provider is made here. */
    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
        // the stores outlive a case, the backend stand-in (and the tokens that it gave) doesn't
        getAppStore().deviceToken.set(null)
        getAppStore().deviceRefreshToken.set(null)
        getAppStore().referralCode.set(null)
        getAppStore().showSignUpFirstTime.set(true)
        OnboardingNavigator.reset()
    }

    /** Idles the main looper until the activity starts another one, which it returns. */
    private fun nextStarted(activity: Activity): Intent {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    @Test
    fun splashRoutesANewUserToSignIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With the app's remote-config defaults a new user first picks an intent, the sign-in flow's first step.
        assertEquals(UserIntentActivity::class.java.name, nextStarted(splash).component?.className)
    }

    @Test
    fun signedInUserWhoIsNotOnboardedGoesToProfileSetup() {
        runBlocking { server.signIn(server.client(), "9876500010") }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(ProfileSetupActivity::class.java.name, nextStarted(splash).component?.className)
    }

    @Test
    fun aUserWhoIsNotOnboardedAndLeftTheSplashGoesToProfileSetupOnReturn() {
        runBlocking { server.signIn(server.client(), "9876500010") }
        // the user leaves before the backend answers (nothing idles the main looper in between)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().pause().stop()
        val splash = controller.get()
        server.waitFor { splash.viewModel.tokenLiveData.value != null }
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        controller.restart().resume()
        assertEquals(ProfileSetupActivity::class.java.name, nextStarted(splash).component?.className)
    }

    @Test
    fun signedInUserReachesHomeWithTheTabsOfRemoteConfig() {
        // the splash asks the backend whether the signed-in user is onboarded (the seeded users are)
        runBlocking { server.signIn(server.client(), "9000000001") }
        getUserStore().user.set(User(uid = "u-asha"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next.component?.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val menu = home.getBinding().navigationView.menu
        val end = System.currentTimeMillis() + 15_000
        while (menu.size() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val expected = RemoteConfig.tabConfig?.tabs?.take(5)?.filter { !it.tabId.isNullOrEmpty() }?.map { it.label }
        assertEquals(expected, (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun aStreamOpensInThePlayerFromAFeedItem() {
        getUserStore().authToken.set("session-of-u-asha")
        getUserStore().user.set(User(uid = "u-asha"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A feed item's click hands its link to the deep-link router, as the home feed does.
        assertTrue(DeepLinkHandler(home).handleUri(Uri.parse(ClientUrls.playerUrl("s-asha-live"))))
        val next = nextStarted(home)
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("s-asha-live", next.getParcelableExtra<StreamExtraInfo>("stream_info")?.streamUID)
    }

    @Test
    fun theUpdateRequiredScreenShowsTheVersionAndOpensTheStore() {
        val screen = Robolectric.buildActivity(AppUpdateRequiredActivity::class.java).setup().get()
        assertEquals("5.6.5", screen.getBinding().versionText.text.toString())
        assertEquals("(10905)", screen.getBinding().buildText.text.toString())
        screen.getBinding().updateButton.performClick()
        assertEquals("market://details?id=com.showtimeapp", shadowOf(screen).nextStartedActivity.data.toString())
        // on a device with neither a store nor a browser, UPDATE opens nothing and the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        screen.getBinding().updateButton.performClick()
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aReferredInstallOpensSignUpOnItsTutorialPages() {
        // the referrer's id as the attribution callback stores it; the splash loads that user for the sign-up
        getAppStore().referralCode.set("u-asha")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextStarted(splash)
        assertEquals(SignUpActivity::class.java.name, next.component?.className)
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the first page earns gold: its title shows the coin that it names, and the referrer is on the page
        val title = signUp.findViewById<TextView>(R.id.rewardsTitleText)
        val coin = (title.text as Spanned).getSpans(0, title.text.length, ImageSpan::class.java).single()
        assertTrue(title.text.startsWith("LOGIn to get 5") && coin.drawable.intrinsicWidth > 0)
        val page = (signUp.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(0)!!
        assertEquals("asha_plays", page.findViewById<TextView>(R.id.streamerName).text.toString())
    }

    @Test
    fun homeOffersTheUpdateThatTheStoreServesAndRestartsIntoIt() {
        // the store app is on this device: it offers the newer version that the served config names
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = AppUpdateStandIn.STORE_PACKAGE })
        getUserStore().authToken.set("session-of-u-asha")
        getUserStore().user.set(User(uid = "u-asha"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val store = AppUpdateStandIn.of(home)
        server.waitFor { store.isConfirmationDialogVisible }
        // the user takes it in the store; once it is downloaded the app asks for the restart that installs it
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        server.waitFor { server.viewWithText(home.window.decorView, "RESTART") != null }
        server.viewWithText(home.window.decorView, "RESTART")!!.performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }
}
