package com.belsanix.ivory.view.activities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.repository.StreamChatService
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.dm.DMChatRequest
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.NetworkModule
import ui.RepositoryModule
import java.time.Duration

/**
 * Direct messages from home's DM button: a message request is answered in its thread, and what is
 * sent there reaches the other side's inbox.
 */
@RunWith(RobolectricTestRunner::class)
class DMInteractionsActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private val chat: StreamChatService by lazy {
        RepositoryModule.createChatRepository(NetworkModule.provideChatApi(server.client()))
    }

    /** The signed-in user writes to [to] through the app's chat repository. */
    private fun write(phone: String, to: String, text: String) = runBlocking {
        server.signIn(server.client(), phone)
        val id = (chat.fetchConversation(to, null) as Success<Conversation>).data.conversationId!!
        chat.sendDm(id, DMChatRequest(1, text), null)
    }

    /** The last DM screen opened, to stop and start it as Android does. */
    private lateinit var screen: ActivityController<DMInteractionsActivity>

    /** The DM screen as home's DM button opens it. */
    private fun openFromHome(phone: String): Activity {
        runBlocking { server.signIn(server.client(), phone) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.dmCTA).performClick()
        screen = Robolectric.buildActivity(DMInteractionsActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        return screen.get()
    }

    /** Runs the main looper, its clock going with the wall clock (the menus act after a delay), until [condition] holds. */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!runCatching(condition).getOrDefault(false)) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun Activity.list(id: Int): RecyclerView {
        until { findViewById<RecyclerView>(id)?.let { it.adapter != null && it.isShown } == true }
        return findViewById(id)
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.showRequests() = findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()

    /** Taps the item of the thread's answer sheet that reads [label]. */
    private fun Activity.answer(label: String) {
        var item: View = findViewById<View>(R.id.bottomSheetContainer).findTextView(label)!!
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
    }

    private fun View.findTextView(text: String): TextView? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).findTextView(text)?.let { return it }
        return null
    }

    @Test
    fun anAcceptedRequestIsAnsweredAndTheAnswerReachesTheSendersInbox() {
        write("9000000003", "u-dev", "Want to duo tonight?")
        val dm = openFromHome("9000000004")
        dm.showRequests()
        val requests = dm.list(R.id.requestsRV)
        until { requests.adapter!!.itemCount == 1 }
        requests.row(0).performClick()

        // A request can't be answered before it is accepted.
        until { dm.findViewById<View>(R.id.bottomLayout).isShown }
        assertEquals(View.GONE, dm.findViewById<View>(R.id.chatETLayout).visibility)
        dm.findViewById<View>(R.id.bottomLayout).performClick()
        dm.answer("Accept")
        until { dm.findViewById<View>(R.id.chatETLayout).isShown }

        val thread = dm.findViewById<RecyclerView>(R.id.chatRV)
        until { thread.adapter!!.itemCount == 1 }
        dm.findViewById<View>(R.id.sendBtn).performClick()
        dm.findViewById<EditText>(R.id.chatET).setText("Sure, 9 pm!")
        dm.findViewById<View>(R.id.sendBtn).performClick()
        until { thread.adapter!!.itemCount == 2 }
        // A second answer, sent after the app was left and came back, joins the first: every sent message stays in the thread.
        screen.pause().stop().restart().start().resume()
        dm.findViewById<EditText>(R.id.chatET).setText("Bring snacks")
        dm.findViewById<View>(R.id.sendBtn).performClick()
        until { thread.adapter!!.itemCount == 3 }

        // The sender finds the last answer in the inbox, the conversation no longer a request.
        val other = openFromHome("9000000003")
        val inbox = other.list(R.id.inboxRV)
        until { inbox.adapter!!.itemCount == 1 }
        assertEquals("Bring snacks", inbox.row(0).findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun aDeclinedRequestLeavesTheListAndABlockedSenderIsListedAsBlocked() {
        write("9000000001", "u-dev", "Hi Dev, thanks for watching!")
        write("9000000003", "u-dev", "Want to duo tonight?")
        val dm = openFromHome("9000000004")
        dm.showRequests()
        val requests = dm.list(R.id.requestsRV)
        until { requests.adapter!!.itemCount == 2 }

        requests.row(0).performClick()
        until { dm.findViewById<View>(R.id.dmContainer).findViewById<TextView>(R.id.title).text == "chen_strategy" && dm.findViewById<View>(R.id.bottomLayout).isShown }
        dm.findViewById<View>(R.id.bottomLayout).performClick()
        dm.answer("Decline")
        until { !dm.findViewById<View>(R.id.dmContainer).isShown && requests.adapter!!.itemCount == 1 }

        requests.row(0).performClick()
        until { dm.findViewById<View>(R.id.dmContainer).findViewById<TextView>(R.id.title).text == "asha_plays" && dm.findViewById<View>(R.id.bottomLayout).isShown }
        dm.findViewById<View>(R.id.bottomLayout).performClick()
        dm.answer("Block")
        until { dm.findViewById<TextView>(R.id.bottomText).text.startsWith("You can't") }
        assertEquals(View.GONE, dm.findViewById<View>(R.id.chatETLayout).visibility)

        dm.onBackPressed()
        until { !dm.findViewById<View>(R.id.dmContainer).isShown && requests.adapter!!.itemCount == 0 }
        dm.findViewById<View>(R.id.moreBtn).performClick()
        dm.answer("Blocked users")
        val blocked = dm.list(R.id.usersRV)
        until { blocked.adapter!!.itemCount == 1 }
        assertTrue(blocked.row(0).findViewById<TextView>(R.id.username).text == "asha_plays")
    }
}
