package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.dm.DMChatRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/** The gift history lists a diamond gift, its row opens the DM with the giver, and the gift accepted there shows as received. */
@RunWith(RobolectricTestRunner::class)
class GiftTransactionsActivityTest {
    @get:Rule
    val server = BackendStandIn()

    /** The history as GiftTransactionsActivity.start opens it. */
    private fun openHistory(): GiftTransactionsActivity =
        Robolectric.buildActivity(
            GiftTransactionsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GiftTransactionsActivity::class.java)
        ).setup().get()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aGiftInTheHistoryOpensItsDmWhereItIsAccepted() {
        val chat = RepositoryModule.createChatRepository(NetworkModule.provideChatApi(server.client()))
        runBlocking {
            server.signIn(server.client(), "9000000003")
            val id = (chat.fetchConversation("u-dev", null) as Success<Conversation>).data.conversationId!!
            chat.sendDm(id, DMChatRequest(2, null, DMChatRequest.TransactionDetails(5, 1)), null)
            server.signIn(server.client(), "9000000004")
        }

        val history = openHistory()
        val list = history.findViewById<RecyclerView>(R.id.transactionsRV)
        server.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("chen_strategy", list.row(0).findViewById<TextView>(R.id.username).text.toString())
        assertEquals("PENDING", list.row(0).findViewById<TextView>(R.id.transactionStatus).text.toString())
        assertEquals("1", history.findViewById<TextView>(R.id.not_accepted_amount).text.toString())

        list.row(0).performClick()
        val next = shadowOf(history).nextStartedActivity
        assertEquals("u-chen", next.getStringExtra("user_id"))
        val dm = Robolectric.buildActivity(DMActivity::class.java, next).setup().get()
        val thread = dm.findViewById<RecyclerView>(R.id.chatRV)
        server.waitFor { thread.adapter?.itemCount == 1 }
        val accept = thread.row(0).findViewById<View>(R.id.acceptGift)
        assertEquals(View.VISIBLE, accept.visibility)
        accept.performClick()
        server.waitFor { thread.row(0).findViewById<View>(R.id.acceptGift).visibility == View.GONE }

        val again = openHistory().findViewById<RecyclerView>(R.id.transactionsRV)
        server.waitFor { again.adapter!!.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.row(0).findViewById<TextView>(R.id.transactionStatus).text.startsWith("+"))
    }
}
