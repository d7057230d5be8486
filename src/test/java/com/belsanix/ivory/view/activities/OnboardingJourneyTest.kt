package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.clip.OnboardingNavigator
import app.repository.BackendStandIn
import app.util.getAppStore
import app.util.getUser
import app.util.getUserStore
import com.belsanix.ivory.R
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A new user's way in, through the screens as the app starts and chains them, against the backend
 * stand-in: the phone and the code the stand-in sends sign in, and the onboarding steps of the
 * chosen intent lead home.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingJourneyTest {
    @get:Rule
    val server = BackendStandIn()

    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        signOut()
    }

    /** The stores and the navigator outlive a case (and other tests), the backend stand-in doesn't: each case starts as a new user. */
    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
        getAppStore().deviceToken.set(null)
        getAppStore().deviceRefreshToken.set(null)
        getAppStore().showSignUpFirstTime.set(true)
        OnboardingNavigator.reset()
    }

    /** Runs the main looper, its clock moving on, until [done] holds (at most 15 s). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The activity that [activity] starts next, opened as Android would open it. */
    private fun next(activity: Activity): Activity {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the first row of a list once it shows (a list that ends in a search row shows that row before its data). */
    private fun Activity.pickFirst(id: Int) {
        val list = findViewById<RecyclerView>(id)
        waitFor { list.childCount > 0 && list.getChildAt(0).hasOnClickListeners() }
        assertTrue(list.getChildAt(0).performClick())
    }

    private fun typeCode(codeScreen: Activity, code: String) =
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).zip(code.toList()).forEach { (field, digit) -> codeScreen.type(field, digit.toString()) }

    /** Enters the number on the phone screen and, on the code screen, the code that the stand-in's SMS carries (or another). */
    private fun enterCode(phoneScreen: Activity, phone: String, wrong: Boolean = false): Activity {
        phoneScreen.type(R.id.phoneNumberET, phone)
        phoneScreen.click(R.id.get_otp_button)
        val codeScreen = next(phoneScreen)
        val code = server.otp(phone)
        typeCode(codeScreen, if (wrong) code.map { '0' + (it - '0' + 1) % 10 }.joinToString("") else code)
        return codeScreen
    }

    /** From the start, as a new user: the intent screen, sign-up's phone button, the number and the code. */
    private fun signUpByPhone(intent: Int, phone: String): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intents = next(splash) as UserIntentActivity
        intents.click(intent)
        intents.click(R.id.continueBtn)
        val signUp = next(intents) as SignUpActivity
        signUp.click(R.id.signUpWithPhoneNo)
        return next(enterCode(next(signUp), phone))
    }

    /** Saves the profile as filled in, then gives the birthday and goes on. */
    private fun saveProfile(profile: Activity) {
        waitFor { profile.findViewById<View>(R.id.createProfileBtn).isEnabled }
        profile.click(R.id.createProfileBtn)
        waitFor { profile.findViewById<ViewPager>(R.id.viewPager).currentItem == 1 }
        profile.click(R.id.dobET)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<DatePicker>(R.id.date_picker).updateDate(2000, 4, 17)
        assertTrue(picker.findViewById<View>(R.id.ok_button).performClick())
        profile.click(R.id.proceedBtn)
    }

    @Test
    fun thePhoneAndTheSentCodeSignInANewUser() {
        val profile = signUpByPhone(R.id.watchStreamIntent, "9876500020")
        assertEquals(ProfileSetupActivity::class.java, profile.javaClass)
        assertEquals("9876500020", getUser()?.phone)
        // A viewer's next steps: the games, then the streamers, whose names end in an ellipsis where they don't fit
        // their cell (they were cut mid-name; the test's text measures are not a device's, so the rule is read).
        profile.type(R.id.userNameET, "new_viewer_20")
        saveProfile(profile)
        val games = next(profile) as GameSelectionActivity
        games.pickFirst(R.id.games_list)
        games.click(R.id.continue_button)
        val streamers = next(games) as StreamerSelectionActivity
        streamers.pickFirst(R.id.streamersRV)
        val name = streamers.findViewById<RecyclerView>(R.id.streamersRV).getChildAt(0).findViewById<TextView>(R.id.streamerName)
        assertEquals(TextUtils.TruncateAt.END, name.ellipsize)
    }

    @Test
    fun aWrongCodeIsRefusedAndASuspendedAccountGetsTheSuspendedScreen() {
        val phoneScreen = Robolectric.buildActivity(EnterPhoneNoActivity::class.java).setup().get()
        // its back button shows the theme's back arrow
        val backArrow = TypedValue().also { phoneScreen.theme.resolveAttribute(androidx.appcompat.R.attr.homeAsUpIndicator, it, true) }
        assertEquals(backArrow.resourceId, shadowOf(phoneScreen.findViewById<ImageView>(R.id.back_button).drawable).createdFromResId)
        val codeScreen = enterCode(phoneScreen, "9000000005", wrong = true)
        val error = codeScreen.findViewById<View>(R.id.errorTV)
        waitFor { error.isShown }
        assertEquals(null, shadowOf(codeScreen).nextStartedActivity)
        listOf(R.id.otp4, R.id.otp3, R.id.otp2, R.id.otp1).forEach { codeScreen.type(it, "") }
        typeCode(codeScreen, server.otp("9000000005"))
        val suspended = next(codeScreen)
        assertEquals(SuspendedUserActivity::class.java, suspended.javaClass)
        assertTrue("Your account is suspended" in server.shownTexts(suspended.window.decorView))
        assertEquals(null, getUserStore().authToken.get())
    }

    @Test
    fun aNewStreamerIsOnboardedToHome() {
        val profile = signUpByPhone(R.id.startStreamingIntent, "9876500030") as ProfileSetupActivity
        profile.type(R.id.userNameET, "new_streamer_30")
        profile.click(R.id.updateAvatarImage)
        val avatars = next(profile)
        avatars.pickFirst(R.id.avatar_rv)
        avatars.click(R.id.save_button)
        waitFor { avatars.isFinishing }
        shadowOf(profile).receiveResult(Intent(profile, avatars.javaClass), shadowOf(avatars).resultCode, shadowOf(avatars).resultIntent)
        saveProfile(profile)

        val prompt = next(profile) as LinkProfilePromptActivity
        prompt.click(R.id.continueBtn)
        val link = next(prompt) as SocialLinkActivity
        waitFor { link.findViewById<View>(R.id.skipBtn).isShown }
        link.click(R.id.skipBtn)
        val studio = next(link) as DownloadStudioActivity
        studio.click(R.id.not_now)
        // home is opened told that onboarding is done, which it reports to the backend; its feed shows
        var started: Intent? = null
        waitFor { shadowOf(studio).nextStartedActivity?.also { started = it } != null }
        assertTrue(started!!.getBooleanExtra("on_boarded", false))
        val home = Robolectric.buildActivity(HomeActivity::class.java, started).setup().get()
        val feed = home.findViewById<RecyclerView>(R.id.homeRV)
        waitFor { feed.isShown && feed.childCount > 0 }

        val user = getUser()!!
        assertEquals(listOf("new_streamer_30", "17/05/2000", "9876500030"), listOf(user.username, user.dateOfBirth, user.phone))
        assertTrue(user.avatar!!.endsWith("pick1.png"))
    }
}
