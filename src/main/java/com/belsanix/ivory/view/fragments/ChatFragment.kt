package com.belsanix.ivory.view.fragments

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ChatListAdapter
import app.base.BaseBindingFragment
import app.binding.ChatFragmentBinding
import app.callback.ChatEventListener
import app.player.PlayerSharedViewModel
import app.sticker.sheets.showInsufficientCurrencySheet
import app.sticker.sheets.showStickerErrorSheet
import app.util.isModerator
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import app.viewmodel.chat.ChatViewModel
import com.belsanix.ivory.core.model.data.chat.ChatResponseMetaData
import com.belsanix.ivory.core.model.data.chat.Cta
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.view.activities.PlayWithMeActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import kotlin.jvm.internal.Ref

/**
 * The live chat of a stream in the player: joins the stream's chat through ChatViewModel, shows
 * its history and live messages, sends typed messages and stickers, and holds the input back
 * while slow mode counts down after a message.
 */
class ChatFragment : BaseBindingFragment<ChatFragmentBinding>(InflateBindingFunction), ChatEventListener {

    private val chatViewModel: ChatViewModel by viewModels()
    private val sharedViewModel: PlayerSharedViewModel by activityViewModels()
    private val messages = arrayListOf<MessageResponse>()
    private lateinit var chatListAdapter: ChatListAdapter
    private var streamMetaData: StreamMetaData? = null
    private var slowModeSeconds = 0
    private var chatEnabled = true
    private var zenleNoActive = false
    private var pendingAutoMessage: String? = null
    private var shownHistory: List<MessageResponse>? = null
    private var shownMessage: ChatResponseMetaData? = null

    /** The player's shared view model, which holds the sticker picked for sending. */
    val rewardViewModel: PlayerSharedViewModel?
        get() = if (isAdded) sharedViewModel else null

    val playerActivity: PlayerActivity?
        get() = activity as? PlayerActivity

    val isGiftContainerShown: Boolean
        @JvmName("giftContainerShown") get() = isBindingAvailable() && binding.giftContainer.visibility == View.VISIBLE

    fun isGiftContainerShown(): Boolean = isGiftContainerShown

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        streamMetaData = arguments?.getParcelable(ARG_STREAM_META_DATA)
        slowModeSeconds = streamMetaData?.slowModeTime ?: 0
        // A view rebuilt after the quiz or the leaderboard keeps the chat's rows and the sender's own copies.
        if (!::chatListAdapter.isInitialized) chatListAdapter = ChatListAdapter(messages, this, streamMetaData?.streamerUID)
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.chatRecyclerView.adapter = chatListAdapter
        binding.sendMessageBtn.setOnClickListener { sendTypedMessage() }
        binding.stickerButton.setOnClickListener { showGifts() }
        binding.ibZenleNo.setOnClickListener { playerActivity?.renderZenleNo() }
        binding.ctaLeaderBoard.setOnClickListener { playerActivity?.renderLeaderboard() }
        binding.ctaModeratorView.setOnClickListener { openModeratorSheet(false, MessageResponse()) }
        binding.loginToChatCTA.setOnClickListener { playerActivity?.launchLoginDialog("chat") }
        binding.ctaLeaderBoard.setVisibleOrGone(streamMetaData?.showLeaderBoard == true)
        binding.slowModeLabel.setVisibleOrGone(isSlowModeActive())
        applyModerator(streamMetaData?.isModerator() == true)
        binding.ssView.setStickerClickListener(object : com.belsanix.ivory.core.ui.base.custom.views.SuggestedStickerView.OnStickerClickListener {
            override fun onStickerClick(sticker: Sticker, position: Int) {
                StickerSelectionHandler(this@ChatFragment).invoke(sticker)
                sendPendingSticker()
            }
        })
        // A streamer who plays with viewers (can_battleup) has the play-with-me button: it opens their events.
        binding.playWithMeCta.setVisibleOrGone(streamMetaData?.canBattleUp == true)
        binding.playWithMeCta.setOnClickListener { openPlayWithMe() }
        observeViewModel()
        streamMetaData?.let {
            chatViewModel.joinStream(it)
            it.streamId?.let { id -> chatViewModel.getNewQuestionsStatus(id) }
        }
        refreshChatState()
        updateInputLayout()
    }

    private fun observeViewModel() {
        // A rebuilt view gets the last history and message again: they show already.
        chatViewModel.initialChatsLiveData.observe(viewLifecycleOwner) { list ->
            if (list === shownHistory) return@observe
            shownHistory = list
            messages.clear()
            chatListAdapter.appendMessages(list)
            showNoChatIfEmpty()
            scheduleScrollToLatest()
        }
        // Sent, polled and pushed messages; the sender's own copy is matched to the polled one.
        chatViewModel.chatResponseMetaDataLiveData.observe(viewLifecycleOwner) { data ->
            if (data === shownMessage) return@observe
            shownMessage = data
            chatListAdapter.addMessage(data.message, data.isFetchChats, data.clientMsgId)
            showNoChatIfEmpty()
            scheduleScrollToLatest()
        }
        chatViewModel.slowModeLiveData.observe(viewLifecycleOwner) { (status, seconds) ->
            slowModeSeconds = if (status > 0) seconds else 0
            binding.slowModeLabel.visibility = if (slowModeSeconds > 0) View.VISIBLE else View.GONE
        }
        chatViewModel.questionsStatusLiveData.observe(viewLifecycleOwner) {
            zenleNoActive = it.live
            binding.ibZenleNo.setVisibleOrGone(it.live || it.results)
        }
        // A message deleted from the moderator sheet shows as deleted; so do those that a poll's replace_chats replaces
        // (a muted viewer's, deleted by the backend).
        sharedViewModel.deletedMessage?.observe(viewLifecycleOwner) { showReplaced(listOf(it)) }
        chatViewModel.chatsLiveData.observe(viewLifecycleOwner) { replaced: List<MessageResponse>? -> showReplaced(replaced) }
        sharedViewModel.userMetaData.observe(viewLifecycleOwner) { meta ->
            meta?.let { applyModerator(it.moderatorTypeValue.isModerator()) }
        }
        chatViewModel.stickerResponseLiveData.observe(viewLifecycleOwner) { refreshRewards() }
        chatViewModel.walletLiveData.observe(viewLifecycleOwner) { sharedViewModel.reloadWallet.value = true }
        chatViewModel.stickerSendPairLiveData.observe(viewLifecycleOwner) { (_, sticker) ->
            playerActivity?.run { showInsufficientCurrencySheet(sticker, binding.root as android.view.ViewGroup, StickerSelectionHandler(this@ChatFragment)) }
        }
        chatViewModel.stickerErrorLiveData.observe(viewLifecycleOwner) {
            playerActivity?.run { showStickerErrorSheet(it, binding.root as android.view.ViewGroup) }
        }
        chatViewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
            binding.pbSendChat.setGone()
            showToastOnActivity(it)
        }
        chatViewModel.chatErrorLiveData.observe(viewLifecycleOwner) { showToastOnActivity(it) }
        chatViewModel.messageSentLiveData.observe(viewLifecycleOwner) { sent ->
            binding.pbSendChat.setGone()
            if (sent && isSlowModeActive()) startSlowModeCountdown()
        }
        chatViewModel.sendErrorLiveData.observe(viewLifecycleOwner) { showToastOnActivity(it) }
    }

    /** Puts the content of [replaced] into the adapter's rows and redraws them (the sheet's deleted message changed in place: the list diff sees nothing). */
    private fun showReplaced(replaced: List<MessageResponse>?) {
        chatListAdapter.replaceMessages(replaced)
        replaced?.forEach { m -> chatListAdapter.currentList.indexOf(m).takeIf { it >= 0 }?.let { chatListAdapter.notifyItemChanged(it) } }
    }

    private fun openPlayWithMe() {
        val uid = streamMetaData?.streamerUID ?: return
        startActivity(PlayWithMeActivity.createIntent(requireActivity(), uid, streamMetaData?.streamerName.orEmpty()))
    }

    private fun showNoChatIfEmpty() {
        if (chatListAdapter.messages.isEmpty()) binding.noChatView.setVisible() else binding.noChatView.setGone()
    }

    /** A moderator of the stream gets the moderator button, and moderates the chat's messages. */
    private fun applyModerator(moderator: Boolean) {
        chatViewModel.setModeratorFlag(moderator)
        chatListAdapter.isMod = moderator
        binding.ctaModeratorView.setVisibleOrGone(moderator)
    }

    private fun openModeratorSheet(isChat: Boolean, message: MessageResponse) {
        playerActivity?.showModeratorSheet(isChat, sharedViewModel.modLogsEnabled?.value == true, message)
    }

    /** Opens the gift sheet over the chat; a sticker sent from it goes to the stream's chat. */
    private fun showGifts() {
        val gifts = GiftFragment.newInstance(streamMetaData, null, streamMetaData?.defaultStickerId, streamMetaData?.defaultTabKey)
        gifts.setGiftCallback(object : GiftFragment.GiftCallback {
            override fun onStickerSent(sticker: Sticker) {
                StickerSelectionHandler(this@ChatFragment).invoke(sticker)
                sendPendingSticker()
            }

            override fun onSelectionCleared() {
                binding.giftContainer.setGone()
            }
        })
        childFragmentManager.beginTransaction().replace(binding.giftContainer.id, gifts).commitAllowingStateLoss()
        binding.giftContainer.setVisible()
    }

    private fun sendTypedMessage() {
        val text = binding.chatEditText.text?.toString()?.trim().orEmpty()
        if (text.isEmpty() || !chatEnabled) return
        binding.chatEditText.setText("")
        binding.pbSendChat.setVisible()
        chatViewModel.sendMessage(text, null, 0)
    }

    /** Holds the input back for the slow-mode interval, counting down in the hint each second. */
    private fun startSlowModeCountdown() {
        val counter = Ref.IntRef().apply { element = slowModeSeconds }
        val hint = binding.chatEditText.hint
        setChatEnabledState(false)
        binding.slowModeProgress.setVisible()
        forEverySeconds(1, TAG_SLOW_MODE) {
            if (!isBindingAvailable()) return@forEverySeconds
            if (counter.element > 1) {
                ChatCountdownUpdater(this, counter).invoke()
            } else {
                cancelTagged(TAG_SLOW_MODE)
                binding.chatEditText.hint = hint
                SlowModeUpdater(this).invoke()
            }
        }
    }

    fun isSlowModeActive(): Boolean = slowModeSeconds > 0

    fun getBannerIndex(): Int = slowModeSeconds

    fun isChatEnabled(): Boolean = chatEnabled

    fun setChatEnabledState(enabled: Boolean) {
        chatEnabled = enabled && loggedIn
        updateInputLayout()
    }

    /** Chat is open to a signed-in user only. */
    fun refreshChatState() {
        chatEnabled = loggedIn
    }

    fun updateInputLayout() {
        binding.chatEditText.isEnabled = chatEnabled
        binding.sendMessageBtn.isEnabled = chatEnabled
        binding.loginToChatCTA.visibility = if (loggedIn) View.GONE else View.VISIBLE
    }

    fun setKeyboardVisible(visible: Boolean) {
        val imm = context?.getSystemService(InputMethodManager::class.java) ?: return
        if (visible) imm.showSoftInput(binding.chatEditText, 0)
        else imm.hideSoftInputFromWindow(binding.chatEditText.windowToken, 0)
    }

    fun refreshRewards() {
        chatViewModel.loadWallet()
    }

    fun scheduleScrollToLatest() {
        if (!isBindingAvailable()) return
        binding.chatRecyclerView.post {
            if (isBindingAvailable() && chatListAdapter.itemCount > 0) {
                binding.chatRecyclerView.scrollToPosition(chatListAdapter.itemCount - 1)
            }
        }
    }

    fun getMessages(): List<MessageResponse> = chatListAdapter.messages.toList()

    fun messageCountSnapshot(): Int = chatListAdapter.messages.size

    fun isZenleNoActive(): Boolean = zenleNoActive

    /** Scrolls the chat to the given row, or to the latest one when the row is not in the list. */
    fun runCountdownAnimation(index: Int) {
        if (index in messages.indices) binding.chatRecyclerView.scrollToPosition(index) else scheduleScrollToLatest()
    }

    fun onPipExited() = scheduleScrollToLatest()

    /** Sends the sticker picked in the player, once. */
    fun sendPendingSticker() {
        val sticker = sharedViewModel.selectedSticker ?: return
        val streamerUid = streamMetaData?.streamerUID ?: return
        sharedViewModel.selectedSticker = null
        chatViewModel.sendSticker(sticker, streamerUid, 0)
    }

    /** Sends the message that waited for a follow, once. */
    fun sendPendingAutoMessage() {
        val text = pendingAutoMessage ?: return
        pendingAutoMessage = null
        chatViewModel.sendMessage(text, null, 0)
    }

    fun reloadChat() {
        chatViewModel.fetchChatHistoryWithTimeout()
    }

    fun clearChatState() {
        cancelTagged(TAG_SLOW_MODE)
        chatViewModel.leaveStream()
        messages.clear()
    }

    /** Back closes an open gift container; true when it did. */
    fun handleBackPressed(): Boolean {
        if (!isGiftContainerShown) return false
        binding.giftContainer.setGone()
        return true
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {
        if (!isBindingAvailable()) return
        refreshChatState()
        updateInputLayout()
    }

    override fun onStickerSelected(sticker: Sticker) {
        StickerSelectionHandler(this).invoke(sticker)
    }

    override fun onMessageResponseReceived(messageResponse: MessageResponse) {
        if (chatListAdapter.isMod) openModeratorSheet(true, messageResponse)
    }

    override fun onMessageSent(message: Message) {}

    override fun onMessageDeleted(message: Message) {}

    override fun onChatCleared() {
        chatListAdapter.clearMessages()
        showNoChatIfEmpty()
    }

    override fun onCtaClicked(cta: Cta?) {}

    override fun onMessageReported(message: Message) {}

    override fun onChatRefreshed() = scheduleScrollToLatest()

    companion object {
        private const val ARG_STREAM_META_DATA = "stream_meta_data"
        private const val TAG_SLOW_MODE = "slow_mode_countdown"

        fun newInstance(streamMetaData: StreamMetaData): ChatFragment = ChatFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_STREAM_META_DATA, streamMetaData) }
        }
    }
}
