package com.belsanix.ivory.core.manager

import android.app.Dialog
import android.app.NotificationManager
import android.os.Looper
import app.util.AppServices
import app.util.RatingDialog
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.view.activities.SettingsActivity
import com.google.firebase.messaging.RemoteMessage
import io.zenvivel.sdk.ui.ZenvivelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

    @Before
    fun startTheAppsInit() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    @Test
    fun aCampaignMessageShowsItsNotification() {
        receive("wzrk_pn" to "true", "wzrk_id" to "c-1", "nt" to "Asha is live", "nm" to "Join the stream")
        waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Join the stream", shown.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun aSupportChatMessageOpensTheChatWhenTapped() {
        receive("zenvivel" to """{"title":"","message":"An agent replied"}""")
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("An agent replied", shown.extras.getCharSequence("android.text").toString())
        assertEquals(ZenvivelActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun aSilentRatingMessageBringsTheRatingPromptOnThePage() {
        AppServices.appStore.lastRatingShownTime.set(null)
        receive("wzrk_pn" to "true", "content-available" to "1", "silent_notification_type" to "rating", "page" to "feed_home")
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // the home feed asks for its prompt when it shows, as HomeFeedFragment does
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        RatingDialog(screen, "feed_home").showRatingIfDue()
        val prompt: Dialog? = ShadowDialog.getLatestDialog()
        assertTrue(prompt != null && prompt.isShowing)
    }
}
