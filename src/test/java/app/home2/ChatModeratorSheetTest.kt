package app.home2

import android.os.Looper
import android.view.View
import app.repository.BackendStandIn
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorMetaData
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The moderator sheet as the player opens it in moderator view: a moderator of the stream types a
 * viewer's username, the sheet checks it through its view model, and muting sends the block to the
 * backend. In moderator view the sheet closes only when the backend took the mute (an error stays
 * inline, with the sheet open for a retry).
 */
@RunWith(RobolectricTestRunner::class)
class ChatModeratorSheetTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun aModeratorMutesAViewerByUsername() {
        // dev_watcher (u-dev) moderates asha_plays' streams in the stand-in's data set.
        runBlocking { server.signIn(server.client(), "9000000004") }
        // A stream's card on the home feed opens the player, the card's context being that activity.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        PlayerActivity.startWithStreamUid(home, "s-asha-live")
        Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().use { controller ->
            val sheet = ChatModeratorSheet.newInstance(
                false, false, null,
                ChatModeratorMetaData("u-asha", "asha_plays", "u-dev", "dev_watcher", "s-asha-live", null, "", 1)
            )
            sheet.show(controller.get().supportFragmentManager, "moderator")
            idle()

            sheet.binding.moderatorMain.muteUserLayout.performClick()
            sheet.binding.viewLayoutBlockUser.etBlockUserName.setText("bilal_speedruns")
            // The tick shows once the backend has found the username.
            waitFor { sheet.binding.viewLayoutBlockUser.ivTick.visibility == View.VISIBLE }
            sheet.binding.viewLayoutBlockUser.btnBlockUserName.performClick()
            waitFor { !sheet.isAdded }

            assertFalse(sheet.isAdded)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }
}
