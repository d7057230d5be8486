package com.belsanix.ivory.core.manager

import android.app.Dialog
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.repository.BackendStandIn
import app.util.AppServices
import app.util.getAppStore
import app.util.getUserStore
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import io.zenvivel.sdk.ui.ZenvivelActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Push messages as the messaging service that the manifest declares gets them. */
@RunWith(RobolectricTestRunner::class)
class IvoryMessageListenerServiceTest {
    private val notifications by lazy {
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    }

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(IvoryMessageListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(mapOf(*data)).build())
    }

    /** Idles the main looper until [condition] holds, for 10 s at the most. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @get:Rule
    val server = BackendStandIn()

    @Before
    fun startTheAppsInit() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
    }

    @Test
    fun aCampaignMessageShowsItsNotification() {
        receive("wzrk_pn" to "true", "wzrk_id" to "c-1", "nt" to "Asha is live", "nm" to "Join the stream")
        waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Join the stream", shown.extras.getCharSequence("android.text").toString())
        // Android drops a notification that has no small icon
        assertNotNull(shown.smallIcon)
    }

    @Test
    fun aSupportChatMessageOpensTheChatWhenTapped() {
        receive("zenvivel" to """{"title":"","message":"An agent replied"}""")
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("An agent replied", shown.extras.getCharSequence("android.text").toString())
        assertEquals(ZenvivelActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun aSilentRatingMessageBringsTheRatingPromptOnHomeWithTheWordsOfEachStar() {
        AppServices.appStore.lastRatingShownTime.set(null)
        receive("wzrk_pn" to "true", "content-available" to "1", "silent_notification_type" to "rating", "page" to "feed_home")
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // the user opens the app: its start takes the served config, then Home's feed asks for its prompt
        runBlocking { server.signIn(server.client(), "9000000001") }
        getUserStore().user.set(User(uid = "u-asha"))
        getAppStore().appConfig.set(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        server.waitFor { getAppStore().appConfig.get() != null }
        server.follow(splash, HomeActivity::class.java)
        server.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt: Dialog = ShadowDialog.getLatestDialog()
        val title = prompt.findViewById<TextView>(R.id.rating_title)
        val button = prompt.findViewById<TextView>(R.id.rating_button)
        // it asks before a star is picked; its button comes with the pick
        assertTrue(title.text.isNotBlank() && button.visibility == View.GONE)
        val ratings = AppServices.appConfig.ratingList!!
        listOf(R.id.rate1, R.id.rate2, R.id.rate3, R.id.rate4, R.id.rate5).forEachIndexed { i, star ->
            prompt.findViewById<View>(star).performClick()
            assertEquals(ratings.single { it.value == i + 1 }.title, title.text.toString())
        }
        assertEquals(prompt.context.getString(R.string.rate_on_play_store), button.text.toString())
        prompt.dismiss()
    }
}
