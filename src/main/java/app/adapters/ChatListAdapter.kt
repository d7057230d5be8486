/*
 * Keeps a mutable master list of chat messages and shows a filtered copy of it through a
 * ListAdapter diffed with MessageDiffCallback. Each mutator edits `messages` first and then
 * submits a fresh list, mostly through filterVisibleMessages, and most of them call the listener's
 * onChatRefreshed once that list is committed. The role flags and showModLogs decide which bot
 * message types pass the filter and which holder a bot type gets, so they should be set before
 * messages arrive. setShowModLogs only takes effect after isMod is true. The message's type
 * integer is the view type: onCreateViewHolder maps it to a holder, and onBindViewHolder
 * dispatches by holder class.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder
import app.binding.ChatMessageItemBinding
import app.binding.ChatPromptBinding
import app.binding.DeletedChatMessageBinding
import app.binding.DiamondStickerItemBinding
import app.binding.LayoutMessageBotChatBinding
import app.binding.NoMessageDisplayBinding
import app.binding.StickerChatBinding
import app.binding.UnsupportedChatBinding
import app.binding.VipBotChatBinding
import app.callback.ChatEventListener
import app.util.TimeUtils
import app.diff.MessageDiffCallback
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.getUser
import chat.holder.ChatMessageViewHolder
import chat.holder.ChatMessageViewHolder2
import chat.holder.DeletedMessageViewHolder
import chat.holder.DiamondStickerViewHolder
import chat.holder.MessageActionViewHolder
import chat.holder.ModBotViewHolder
import chat.holder.PlaceholderViewHolder
import chat.holder.PromptMessageViewHolder
import chat.holder.StickerMessageViewHolder
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chat.MessageType

/**
 * The constructor list becomes `messages` without being copied, so these methods edit the caller's
 * list until addMessage's purge replaces `messages` with a new list.
 */
class ChatListAdapter(
    masterMsgList: ArrayList<MessageResponse>,
    private val messageInteractionListener: ChatEventListener?,
    private val streamerUID: String?,
    private val streamStartedAtTime: Long? = null,
    private val isReplayChat: Boolean = false,
) : ListAdapter<MessageResponse, RecyclerView.ViewHolder>(MessageDiffCallback) {

    /**
     * These public role flags are read when filtering and when creating holders. Setting them
     * submits nothing, so a change shows only on the next submission.
     */
    var isMod = false
    var isStreamer = false
    var isViewer = false
    private var showModLogs = false
    var messages: ArrayList<MessageResponse> = masterMsgList

    /**
     * Read once at construction. updateMessages always trims to this limit, while addMessage does
     * so only when purging is enabled in chatConfig.
     */
    private val maxMessages = RemoteConfig.chatPurgeThreshold
    private val chatConfig = RemoteConfig.liveChatConfig
    /**
     * Keyed by the string of an own message's clientMsgTime. It holds the same object that sits in
     * `messages`, so addMessage can update that row in place when the server copy arrives.
     */
    private val messageCache = HashMap<String, MessageResponse>()

    /**
     * The first submission is an unfiltered copy, so role filtering applies only from the next
     * submit. The showModLogs value logged here is still false.
     */
    init {
        submitList(ArrayList(messages))
        AlitaLogger.log("ModLogOP ChatListAdapter init", "showLogsForMods -> $showModLogs")
    }
    /**
     * Removes every PROMPT message whose promptKey equals key, then submits. Any exception is
     * swallowed, and the submit is then skipped.
     */
    fun removePromptMessages(key : String) {
        try {
            messages
                .filter { it.message?.type == MessageType.PROMPT.value && it.message?.promptKey==key }
                .run {
                    // The matches are copied before removeAll, which drops every element equal to
                    // one of them.
                    val removedList: ArrayList<MessageResponse> = ArrayList(this)
                    messages.removeAll(removedList)
                }
            submitList(filterVisibleMessages(messages)) { notifyAfterRemoval() }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Resubmits even when the value is unchanged or ignored. For example, with isMod false,
     * setShowModLogs(true) leaves showModLogs false and the list filtered as before.
     */
    fun setShowModLogs(isShow: Boolean) {
        if (isMod) {
            showModLogs = isShow
        }
        AlitaLogger.log("ModLogOP ChatListAdapter showModLogs","showLogsForMods -> $showModLogs instance -> ${this.hashCode()}")
        submitList(filterVisibleMessages(messages))
    }

    /**
     * Null or empty input does nothing. For replay chat, the incoming list itself is sorted and
     * pruned in place before its messages are appended.
     */
    fun updateMessages(messageList: ArrayList<MessageResponse>?) {
        AlitaLogger.log("REplayChatLogs", "reached updateMessages")
        if (messageList.isNullOrEmpty()) return
        if (isReplayChat) {
            if (messageList.size > 1)
                // Sorts ascending by msgTime with null times first; equal times keep their
                // incoming order.
                messageList.sortWith(MessageTimeComparator())
            if (messages.isNotEmpty()) {
                // Drop replayed messages that are not newer than the last one shown
                val lastElementTimeStamp = messages[messages.size - 1].message?.msgTime ?: 0
                // A null msgTime counts as 0. For example, if the last shown message is at 1000
                // and incoming times are 900, 1000 and 1200, only 1200 is kept, because the equal
                // 1000 is also dropped.
                messageList
                    .filter { (it.message?.msgTime ?: 0) <= lastElementTimeStamp }
                    .run {
                        val removedList: ArrayList<MessageResponse> = ArrayList(this)
                        messageList.removeAll(removedList)
                    }
            }
        }
        messages.addAll(messageList)
        // The oldest messages are removed down to the limit. With a limit of 200 and 205 messages
        // after adding, 200 remain.
        while (messages.size > maxMessages) {
            messages.removeAt(0)
        }
        submitList(filterVisibleMessages(messages)) { notifyAfterReplay() }
    }

    /**
     * Rewrites the content of existing rows instead of adding new ones. Incoming messages with no
     * equal element in `messages` are ignored.
     */
    fun replaceMessages(messageList: List<MessageResponse>?) {
        if (messageList.isNullOrEmpty()) return
        replaceMessageContent(messages, messageList)
        submitList(filterVisibleMessages(messages)) { notifyAfterReplace() }
    }

    /**
     * An item without an inner message is typed as CHAT. Integers that no branch matches get the
     * unsupported-message holder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.message?.type ?: MessageType.CHAT.value
    }

    /**
     * Items without an inner message return without binding. Placeholder holders match no branch
     * and are never bound. If one holder class extends another, the listed order decides which
     * branch runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = getItem(position)
        val messageResponse = element?.message ?: return
        when (holder) {
            is ChatMessageViewHolder2 -> holder.bind(element)
            is DeletedMessageViewHolder -> holder.bindDeletedMessage(element,getUser())
            is StickerMessageViewHolder -> holder.bindMessage(messageResponse)
            is DiamondStickerViewHolder -> holder.bindMessage(messageResponse)
            is PromptMessageViewHolder -> holder.bindPrompt(messageResponse)
            is ChatMessageViewHolder -> holder.bindMessage(messageResponse)
            is MessageActionViewHolder -> holder.bind()
            is ModBotViewHolder -> {
                holder.bind(messageResponse)
            }
        }
    }

    /**
     * All five notify helpers only call onChatRefreshed. Each one is the commit callback of one
     * mutator, so the listener runs after the submitted list is applied, and not at all when the
     * listener is null.
     */
    private fun notifyAfterAppend() {
        messageInteractionListener?.apply {
            onChatRefreshed()
        }
    }

    private fun notifyAfterAdd() {
        messageInteractionListener?.apply {
            onChatRefreshed()
        }
    }

    private fun notifyAfterReplace() {
        messageInteractionListener?.apply {
            onChatRefreshed()
        }
    }

    private fun notifyAfterReplay() {
        messageInteractionListener?.apply {
            onChatRefreshed()
        }
    }

    private fun notifyAfterRemoval() {
        messageInteractionListener?.apply {
            onChatRefreshed()
        }
    }

    /**
     * Messages from other devices are appended. A null message never equals clientMsgId and fails
     * at the non-null assertion. For this device's own messages, a fetch that finds a cached entry
     * under the same client timestamp updates that entry instead of appending a second row.
     */
    fun addMessage(message: MessageResponse?, isFetchChats: Boolean = false, clientMsgId: String) {

        if (clientMsgId != message?.message?.deviceId) {
            messages.add(message!!)
        } else {
            // Own message: match the locally sent copy by its client timestamp
            val clientTimeStamp = message.message?.clientMsgTime.toString()
            if (isFetchChats && messageCache[clientTimeStamp] != null) {
                messageCache[clientTimeStamp]?.apply {
                    // The cached object is the element already in `messages`, so changing its id
                    // and message edits that row. The cache entry is then removed.
                    this.id = message.id
                    this.message = message.message
                    messageCache.remove(clientTimeStamp)
                }
            } else {
                messages.add(message)
                // Ids containing "-0" are appended but never cached, so no later call can update
                // them in place.
                if (message.id?.contains("-0") != true) {
                    messageCache[clientTimeStamp] = message
                }
            }
        }
        if (chatConfig.chatPurgeEnabled == true && messages.size > maxMessages) {
            // Drops the oldest third of the limit. For example, with a limit of 300 and 301
            // messages, subList(100, 301) leaves 201. Cache entries for dropped messages stay.
            messages = ArrayList(messages.subList((maxMessages / 3), messages.size))
        }
        submitList(filterVisibleMessages(messages)) { notifyAfterAdd() }
    }

    /**
     * A null list adds nothing but still resubmits. Nothing is trimmed here.
     */
    fun appendMessages(messageList: List<MessageResponse>?) {
        messageList?.let { messages.addAll(it) }
        submitList(filterVisibleMessages(messages)) { notifyAfterAppend() }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearMessages() {
        // Also clears the caller's list while it is still shared, but not messageCache. No
        // listener call follows.
        messages.clear()
        // A copy is submitted because ListAdapter ignores a submit of the list instance it already
        // holds.
        submitList(ArrayList(messages))
    }

    /**
     * Always returns a new list. Outside replay, a mod with showModLogs on or a streamer sees
     * everything. Otherwise a viewer loses only join/unjoin and block/unblock bot messages and
     * keeps MOD_BOT, and anyone else loses all three bot types. Because && binds tighter than ||,
     * a streamer sees everything regardless of showModLogs, and replay chat is always filtered.
     */
    fun filterVisibleMessages(messageList: List<MessageResponse>): List<MessageResponse> {
        return if ((isMod && showModLogs || isStreamer) && !isReplayChat) {
            ArrayList(messageList)
        } else {
            if (isViewer) {
                messageList.filter {
                    it.message?.type != MessageType.MOD_BOT_JOIN_UNJOIN.value
                            && it.message?.type != MessageType.MOD_BOT_BLOCK_UNBLOCK.value
                }
            } else {
                messageList.filter {
                    it.message?.type != MessageType.MOD_BOT.value
                            && it.message?.type != MessageType.MOD_BOT_JOIN_UNJOIN.value
                            && it.message?.type != MessageType.MOD_BOT_BLOCK_UNBLOCK.value
                }
            }
        }
    }

    private class MessageTimeComparator : Comparator<MessageResponse?> {
        override fun compare(o1: MessageResponse?, o2: MessageResponse?): Int {
            return compareValues(o1?.message?.msgTime, o2?.message?.msgTime)
        }
    }

    /**
     * Matches by MessageResponse equality and puts a copy with the new message field in its place,
     * so the order stays and the list shown before keeps the old content for the diff to compare.
     */
    fun replaceMessageContent(
        target: MutableList<MessageResponse>,
        replaceChats: List<MessageResponse>?
    ) {
        // indexOf finds only the first equal element, so any later duplicates keep their old
        // content.
        replaceChats?.forEach { newMsg ->
            val idx = target.indexOf(newMsg)
            if (idx != -1) {
                target[idx] = target[idx].copy(message = newMsg.message)
            }
        }
    }

    /**
     * Holder choice for bot types mirrors filterVisibleMessages, using the flags at creation time.
     * A bot message that reaches a role not allowed to see it, such as one from init's unfiltered
     * list, gets an empty placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        return when {
            viewType == MessageType.GOLD_STICKER.value -> {
                return StickerMessageViewHolder(
                    StickerChatBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener,
                    streamStartedAtTime,
                    isReplayChat
                )

            }

            viewType == MessageType.DIAMOND_STICKER.value -> {
                return DiamondStickerViewHolder(
                    DiamondStickerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener,
                    streamStartedAtTime,
                    isReplayChat
                )

            }

            viewType == MessageType.CHAT.value -> {
                return ChatMessageViewHolder2(
                    ChatMessageItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener,
                    streamStartedAtTime,
                    isReplayChat
                )

            }

            viewType == MessageType.PROMPT.value -> {
                return PromptMessageViewHolder(
                    ChatPromptBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener
                )

            }

            viewType == MessageType.MOD_BOT.value -> {
                // Unlike the join and block types, MOD_BOT also gets a real row for viewers, which
                // matches the viewer branch of the filter. The last argument is false, which
                // equals isReplayChat because this branch requires non-replay.
                return if ((isMod && showModLogs || isStreamer || isViewer) && !isReplayChat) {
                    ChatMessageViewHolder(
                        LayoutMessageBotChatBinding.inflate(
                            LayoutInflater.from(
                                parent.context
                            ), parent, false
                        ), streamStartedAtTime, false
                    )
                } else {
                    PlaceholderViewHolder(
                        NoMessageDisplayBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
            }

            viewType == MessageType.MOD_BOT_JOIN_UNJOIN.value || viewType == MessageType.MOD_BOT_BLOCK_UNBLOCK.value -> {
                return if ((isMod && showModLogs || isStreamer) && !isReplayChat) {
                    ChatMessageViewHolder(
                        LayoutMessageBotChatBinding.inflate(
                            LayoutInflater.from(
                                parent.context
                            ), parent, false
                        ), streamStartedAtTime, false
                    )
                } else {
                    PlaceholderViewHolder(
                        NoMessageDisplayBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
            }

            viewType == MessageType.DELETED_CHAT.value -> {
                return DeletedMessageViewHolder(
                    DeletedChatMessageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    streamerUID,
                    streamStartedAtTime,
                    isReplayChat
                )

            }

            // VIP_BOT messages use ModBotViewHolder, which is bound with the inner message.
            viewType == MessageType.VIP_BOT.value -> {
                return ModBotViewHolder(
                    VipBotChatBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener
                )

            }

            else -> {
                // Any other type, including unknown integers, gets the unsupported layout and is
                // bound with no data.
                MessageActionViewHolder(
                    UnsupportedChatBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    messageInteractionListener
                )
            }
        }

    }
}
