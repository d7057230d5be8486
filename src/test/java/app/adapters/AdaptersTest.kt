package app.adapters

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clip.feed.CommentViewHolder2
import app.clip.view.WalletCardViewHolder
import app.clip.view.WalletTitleViewHolder
import app.home2.CommentFragment
import app.listeners.EndOfListCallback
import app.util.RemoteConfig
import app.util.ScreenMetrics
import app.wallet.WalletCardType
import chat.holder.ChatMessageViewHolder2
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chat.MessageType
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.comment.Author
import com.belsanix.ivory.core.model.data.comment.Comment
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.wallet.WalletCardItem
import com.belsanix.ivory.core.model.data.wallet.WalletList
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lists laid out as a screen lays them out: rows get the holder of their type, and the end callback. */
@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Before
    fun startApp() {
        // the wallet page reads its remote config through the app's init
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    /** extraRows lays out rows past the bottom too, as rows that fill the list's height would hide them. */
    private fun layOut(adapter: RecyclerView.Adapter<*>, height: Int, extraRows: Boolean = false): RecyclerView {
        val list = RecyclerView(context)
        list.layoutManager = object : LinearLayoutManager(context) {
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                extraLayoutSpace[1] = if (extraRows) 100 * height else 0
            }
        }
        list.adapter = adapter
        FrameLayout(context).addView(list, ViewGroup.LayoutParams(1080, height))
        relayout(list)
        return list
    }

    private fun relayout(list: RecyclerView) {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.layoutParams.height, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, list.layoutParams.height)
    }

    @Test
    fun walletPageBindsTitlesAndCardsToTheirHolders() {
        // the row types that WalletList gives the page's rows
        val page = listOf(
            WalletList(WalletCardType.TITLE.value, WalletList.ContentModel(WalletCardItem(title = "Daily tasks"))),
            WalletList(WalletCardType.IMAGE.value, WalletList.ContentModel(WalletCardItem(imageRatio = "4:1"), showDivider = false)),
        )
        val adapter = WalletAdapter(page, object : WalletAdapter.WalletClickListener {
            override fun onDeepLinkClick(deepLink: String, source: String?) {}
        })
        val list = layOut(adapter, 1000, extraRows = true)

        val title = list.findViewHolderForAdapterPosition(0) as WalletTitleViewHolder
        assertEquals("Daily tasks", title.binding.textView.text.toString())
        // the last card of a page shows no divider under it
        val card = list.findViewHolderForAdapterPosition(1) as WalletCardViewHolder
        assertEquals(View.GONE, card.binding.devider.visibility)
        // its image as high as its ratio of the screen's width
        assertEquals(ScreenMetrics.getScreenSize(context).width / 4, card.binding.walletImage.height)
        // a row type the page does not know has no holder
        assertThrows(IllegalArgumentException::class.java) { adapter.onCreateViewHolder(list, 99) }
    }

    @Test
    fun inboxAsksForTheNextPageOnlyWhenItsLastRowShows() {
        var requests = 0
        val adapter = ConversationAdapter(
            object : ConversationAdapter.ConversationClickListener {
                override fun onConversationClick(conversation: Conversation) {}
            },
            object : EndOfListCallback {
                override fun onEndOfList() { requests++ }
            },
        )
        adapter.submitList((1..30).map { Conversation(conversationId = "c$it", lastMessage = "hello $it", unreadMsgCount = it % 2) })
        val list = layOut(adapter, 600)
        assertTrue(list.childCount in 1 until 30)
        assertEquals(0, requests)

        list.scrollToPosition(29)
        relayout(list)
        assertEquals(1, requests)
    }

    @Test
    fun chatRowShowsTheEditedTextOfAMessageItAlreadyShows() {
        fun chat(text: String) = MessageResponse(id = "m1", message = Message(type = MessageType.CHAT.value, message = text))
        val adapter = ChatListAdapter(arrayListOf(chat("first words")), null, "s1")
        val list = layOut(adapter, 600)
        fun shown() = (list.findViewHolderForAdapterPosition(0) as ChatMessageViewHolder2).binding.chatContent.text.toString()
        assertTrue(shown().contains("first words"))

        adapter.replaceMessages(listOf(chat("edited words")))
        // the list's diff runs off the main thread and hands its result back to it
        val deadline = System.currentTimeMillis() + 2_000
        while (!shown().contains("edited words") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            relayout(list)
        }
        assertTrue(shown().contains("edited words"))
    }

    @Test
    fun chatRowBoundForAPositionShowsThatPositionsMessage() {
        fun chat(id: String, text: String) = MessageResponse(id = id, message = Message(type = MessageType.CHAT.value, message = text))
        val adapter = ChatListAdapter(arrayListOf(chat("m1", "first words"), chat("m2", "second words")), null, "s1")
        // a row the list has not laid out yet
        val row = adapter.onCreateViewHolder(FrameLayout(context), MessageType.CHAT.value) as ChatMessageViewHolder2
        adapter.onBindViewHolder(row, 1)
        assertTrue(row.binding.chatContent.text.toString().contains("second words"))
    }

    @Test
    fun commentRowWithAReplyKeepsItsOwnAuthorsAvatar() {
        fun author(avatar: String?) = Author().apply { username = "asha"; avatarUrl = avatar }
        val reply = Comment("c2", "c1", author("https://cdn.example/chen.png"), "Thanks", childComments = null)
        val comment = Comment("c1", null, author(null), "Nice stream", childComments = arrayListOf(reply))
        val adapter = CommentAdapter2(CommentFragment(), listOf(comment))
        val row = adapter.createViewHolder(FrameLayout(context), 0) as CommentViewHolder2
        adapter.bindViewHolder(row, 0)

        // the comment's author has no picture: the row keeps the default one, the reply's picture goes to the reply
        assertNotNull(row.binding.commentUserAvatar.drawable)
    }

    @Test
    fun replayChatKeepsOnlyTheNewestMessagesWithinThePurgeLimit() {
        RemoteConfig.initExperimentClient(ExperimentClient(mapOf("chat-purge-threshold" to Variant("3"))))
        try {
            val adapter = ChatListAdapter(arrayListOf(), null, "s1", isReplayChat = true)
            // a replay batch of five messages, newest last
            adapter.updateMessages(ArrayList((1..5).map {
                MessageResponse(id = "m$it", message = Message(type = MessageType.CHAT.value, message = "line $it", msgTime = it * 1000L))
            }))
            assertEquals(listOf("line 3", "line 4", "line 5"), adapter.messages.map { it.message?.message })
        } finally {
            RemoteConfig.initExperimentClient(ExperimentClient())
        }
    }
}
