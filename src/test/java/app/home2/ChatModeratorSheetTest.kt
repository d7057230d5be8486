package app.home2

import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModeratorsAdapter
import app.repository.BackendStandIn
import app.util.ClientUrls
import app.util.saveUser
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chatModerator.Moderators
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import deeplink.DeepLinkHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.NetworkModule
import ui.RepositoryModule

/**
 * A message that a moderator deletes turns deleted in another viewer's chat. A moderator of the stream
 * deletes a viewer's message from the sheet that a tap on it opens; opens the
 * moderator sheet from the chat's moderator button, types a viewer's username (the sheet checks it
 * through its view model) and mutes them, which deletes their other message; then blocks a word.
 * In moderator view the sheet closes only when the backend took the action (an error stays inline,
 * with the sheet open for a retry).
 */
@RunWith(RobolectricTestRunner::class)
class ChatModeratorSheetTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun aModeratorDeletesAMessageMutesAViewerAndBlocksAWordFromTheChat() {
        // bilal_speedruns says one more thing in the stream first.
        runBlocking {
            server.signIn(server.client(), "9000000002")
            RepositoryModule.createChatRepository(NetworkModule.provideChatApi(server.client())).sendChatMessage("s-asha-live", Message(1, "see you all"))
        }
        // bilal_speedruns watches too: a message that a moderator (dev_watcher, on another phone) deletes turns to its
        // deleted form in his chat at its next poll.
        saveUser(User(uid = "u-bilal", username = "bilal_speedruns"))
        val viewer = openPlayer()
        server.waitFor { rows(viewer.get()).contains("dev_watcher  gg") }
        val gg = viewer.get().chatFragment!!.getMessages().first { it.message?.message == "gg" }
        runBlocking {
            server.signIn(server.client(), "9000000004")
            RepositoryModule.createChatRepository(NetworkModule.provideChatApi(server.client())).deleteChatMessage("s-asha-live", DeleteChat(gg.id!!, "s-asha-live"))
            server.signIn(server.client(), "9000000002")
        }
        server.waitFor(15_000) { rows(viewer.get()).contains("dev_watcher This message is deleted by the moderator") }
        viewer.pause().stop().destroy()

        // dev_watcher (u-dev) moderates asha_plays' streams in the stand-in's data set.
        runBlocking { server.signIn(server.client(), "9000000004") }
        saveUser(User(uid = "u-dev", username = "dev_watcher"))
        val player = openPlayer().get()
        val button = { player.findViewById<View>(com.showtimeapp.R.id.cta_moderator_view) }
        server.waitFor { button()?.visibility == View.VISIBLE }

        // A tap on a viewer's message opens the sheet for it; the message deleted there shows as deleted in the chat.
        val chat = player.findViewById<RecyclerView>(com.showtimeapp.R.id.chatRV)
        val bilals = {
            (0 until chat.childCount).mapNotNull { chat.getChildAt(it).findViewById<TextView>(com.showtimeapp.R.id.chatContent) }
                .filter { it.text.startsWith("bilal_speedruns") }
        }
        val deleted = "bilal_speedruns This message is deleted by the moderator"
        server.waitFor { bilals().map { it.text.toString() } == listOf("bilal_speedruns  nice rotate", "bilal_speedruns  see you all") }
        val text = bilals()[0].text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).last().onClick(bilals()[0])
        var sheet = openSheet(player)
        sheet.binding.moderatorMain.deleteChatLayout.performClick()
        sheet.binding.viewDeleteChat.delete.performClick()
        server.waitFor { !sheet.isAdded && bilals().firstOrNull()?.text?.toString() == deleted }

        button().performClick()
        sheet = openSheet(player)
        sheet.binding.moderatorMain.muteUserLayout.performClick()
        sheet.binding.viewLayoutBlockUser.etBlockUserName.setText("bilal_speedruns")
        // The tick shows once the backend has found the username.
        server.waitFor { sheet.binding.viewLayoutBlockUser.ivTick.visibility == View.VISIBLE }
        sheet.binding.viewLayoutBlockUser.btnBlockUserName.performClick()
        // The mute deletes the viewer's messages: the chat's next poll replaces those still shown.
        server.waitFor { !sheet.isAdded && bilals().map { it.text.toString() } == listOf(deleted, deleted) }

        button().performClick()
        sheet = openSheet(player)
        sheet.binding.moderatorMain.blockWordLayout.performClick()
        sheet.binding.blockWordLayout.etBlockWord.setText("spoiler")
        sheet.binding.blockWordLayout.btnBlockword.performClick()
        server.waitFor { !sheet.isAdded }
    }

    @Test
    fun aPageOfModeratorsAppendedToTheShownListComesInAsNewRows() {
        val shown = arrayListOf(Moderators("u-dev", "dev_watcher", "mod", null))
        val adapter = ModeratorsAdapter(shown)
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { if (itemCount > 0) events += "changed $positionStart+$itemCount" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart+$itemCount" }
        })
        adapter.appendModerators(listOf(Moderators("u-bilal", "bilal_speedruns", "mod", null), Moderators("u-asha", "asha_plays", "mod", null)), HashMap())
        // The row already shown is bound again for the new live map; the page's rows are inserted after it.
        assertEquals(listOf("changed 0+1", "inserted 1+2"), events)
        assertEquals(3, adapter.itemCount)
    }

    /** The player opens as a stream card's click on the home feed opens it: its link goes to the deep-link handler. */
    private fun openPlayer(): ActivityController<PlayerActivity> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        DeepLinkHandler(home).handleUri(Uri.parse(ClientUrls.playerUrl("s-asha-live")))
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /** The texts of the chat's rows. */
    private fun rows(player: PlayerActivity): List<String> {
        val chat = player.findViewById<RecyclerView>(com.showtimeapp.R.id.chatRV) ?: return emptyList()
        return (0 until chat.childCount).mapNotNull { chat.getChildAt(it).findViewById<TextView>(com.showtimeapp.R.id.chatContent)?.text?.toString() }
    }

    private fun openSheet(player: PlayerActivity): ChatModeratorSheet {
        server.waitFor { player.supportFragmentManager.findFragmentByTag("moderator sheet")?.isAdded == true }
        return player.supportFragmentManager.findFragmentByTag("moderator sheet") as ChatModeratorSheet
    }
}
