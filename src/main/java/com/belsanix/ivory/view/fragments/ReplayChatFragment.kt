/*
 * Shows the chat of a recorded stream, replayed in step with the video player. The video id,
 * streamer id and start time come from the arguments or from loadVideo. The fragment asks
 * ReplayChatVM for history starting at that start time plus the player offset, and a repeating job
 * keeps the view model's positionMillis equal to the player's current position. Observers on
 * historyData and pageState switch between the list, a loader and an empty-message view, while
 * messageData feeds a separate horizontal queue. Seeks, network reconnects and notification
 * loading all restart the replay, and isRefreshing makes the next page clear the old list first.
 */
package com.belsanix.ivory.view.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.PageState
import app.adapters.ChatListAdapter
import app.adapters.MessageQueueAdapter
import app.binding.ReplayChatBinding
import app.callback.ChatEventListener
import app.base.BaseBindingFragment
import app.player.PlayerSharedViewModel
import app.util.AlitaLogger
import app.util.NetworkUtils
import app.util.isVisible
import app.util.logMessage
import app.util.setGone
import app.util.setVisible
import app.viewmodel.chat.ReplayChatVM
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.chat.Cta
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.activities.PlayerActivity

/**
 * Of the overridden callbacks, only onChatRefreshed and onNetworkConnected do anything; the other
 * chat events are ignored in replay mode.
 */
class ReplayChatFragment :
    BaseBindingFragment<ReplayChatBinding>(ReplayChatBinding::inflate),
    ChatEventListener {

    private val chatViewModel: ReplayChatVM by viewModels()
    /**
     * Shared with the activity, so seeks and notification-loading events come from the player
     * screen rather than from this fragment.
     */
    private val replayViewModel: PlayerSharedViewModel by activityViewModels()
    /**
     * Created in onViewCreated from the current binding, so it must not be touched before the view exists.
     */
    private lateinit var diamondQueueAdapterLazy: MessageQueueAdapter
    /**
     * Handed to ChatListAdapter as its initial list when initRecyclerView builds the adapter.
     */
    private val messages = arrayListOf<MessageResponse>()
    private lateinit var videoUid: String
    private var streamerUid: String? = null
    private var startedAt: Long? = null
    /**
     * True while the user is following the newest messages, so new pages auto-scroll; false once
     * they scroll away, which shows the load-more button instead.
     */
    private var shouldLoadMore: Boolean = true
    private lateinit var chatListAdapter: ChatListAdapter
    /**
     * Set by seekChat and by an offline first-page error; while true, FIRST_PAGE_LOADING does not
     * show the loader, and onNetworkConnected re-seeks to the player position.
     */
    private var didSeek = false
    /**
     * While true, the next history delivery or page-state change clears the chat first;
     * clearChatOnRefresh resets it.
     */
    private var isRefreshing = false

    /**
     * Read values passed via arguments (video_uid, streamer_uid, started_at).
     */
    private fun readArguments() {
        // An empty string is used when no id was passed.
        videoUid = arguments?.getString("video_uid") ?: ""
        streamerUid = arguments?.getString("streamer_uid")
        // Bundle.getLong returns 0 for a missing key, so startedAt is null only when there are no
        // arguments at all.
        startedAt = arguments?.getLong("started_at")
    }

    /**
     * Observe LiveData streams and react to loading, seek events and paging states.
     */
    private fun observeLiveData() {
        replayViewModel.notificationsLoading.observe(viewLifecycleOwner) {
            if (it)
                // A true value restarts the replay from position zero.
                refreshChat()
        }

        replayViewModel.playerPosition.observe(viewLifecycleOwner) {
            logMessage("ReplayChat", "inside scrubPlayerPosition")
            seekChat(it)
        }

        chatViewModel.historyData.observe(viewLifecycleOwner) { data ->
            if(isRefreshing)
            {
                logMessage("ReplayChat","replayChatLiveData observer, clearing messages")
                clearChatOnRefresh()
            }
            logMessage("ReplayChat","replayChatLiveData observer")
            // With isRefreshing set, the list was just cleared above, so this page replaces the
            // old messages instead of joining them.
            chatListAdapter.updateMessages(data as ArrayList<MessageResponse>)
            scrollToBottomIfNeeded()
            showNoViewIfNoMessage(" replayChatLiveData observer ")
        }

        chatViewModel.messageData.observe(viewLifecycleOwner) { message ->
            diamondQueueAdapterLazy.addMessage(message)
        }


        chatViewModel.pageState.observe(viewLifecycleOwner) {
            when (it) {
                PageState.FIRST_PAGE_LOADED -> {
                    logMessage("ReplayChat","FIRST_PAGE_LOADED")
                    binding.loadingProgress.setGone()
                    // Clears only if a refresh is still pending, i.e. the history observer has not
                    // already done it.
                    clearChatOnRefresh()
                    showNoViewIfNoMessage("FIRST_PAGE_LOADED")
                }
                PageState.FURTHER_PAGES_LOADED -> {
                    binding.loadingProgress.setGone()
                    showNoViewIfNoMessage("FURTHER_PAGES_LOADED")
                }
                PageState.FIRST_PAGE_ERROR -> {
                     // no internet + server error
                    if (NetworkUtils.isEnabled()) {
                        logMessage("ReplayChat","inside FIRST_PAGE_ERROR isConnectedToNetwork")
                        binding.rlNoMsgView.setVisible()
                        setNoMessageText()
                        binding.loadingProgress.setGone()
                        binding.rvReplayChat.setGone()
                    }
                    else{
                        logMessage("ReplayChat","inside FIRST_PAGE_ERROR not isConnectedToNetwork")
                        binding.rlNoMsgView.setVisible()
                        setNoMessageText(R.string.replay_chat_no_message_present_no_internet_connection)
                        binding.loadingProgress.setGone()
                        binding.rvReplayChat.setGone()
                        clearChatOnRefresh()
                        // Set after clearChatOnRefresh, which would otherwise reset it, so a later
                        // reconnect re-seeks to the player position.
                        didSeek = true
                    }

                }
                PageState.NO_DATA-> {
                    logMessage("ReplayChat","NoData called")
                    logMessage("ReplayChat","NoData loadingProgress ${binding.loadingProgress}")
                    binding.rlNoMsgView.setVisible()
                    setNoMessageText()
                    binding.loadingProgress.setGone()
                    binding.rvReplayChat.setGone()
                    clearChatOnRefresh()
                }

                PageState.FIRST_PAGE_LOADING -> {
                    logMessage("ReplayChat","FIRST_PAGE_LOADING")
                    // After a seek, the caller handles the loader itself; this branch only marks a
                    // plain first load as a refresh.
                    if(!didSeek) {
                        isRefreshing = true
                        logMessage("ReplayChat","FIRST_PAGE_LOADING inside !didSeek, showing loader ")
                        binding.loadingProgress.setVisible()
                        binding.rvReplayChat.setGone()
                        binding.rlNoMsgView.setGone()
                    }
                }
                else -> {}
            }
        }
    }

    /** Prepare RecyclerView, adapters and scroll listener. */
    private fun initRecyclerView() {
        chatListAdapter = ChatListAdapter(messages, this, streamerUid, startedAt, isReplayChat = true)
        binding.rvReplayChat.adapter = chatListAdapter
        binding.rvReplayChat.itemAnimator = null
        binding.rvReplayChat.clearOnScrollListeners()
        binding.rvReplayChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical scroll first stops auto-follow; the check below turns it back on
                // when the last item is visible.
                if (dy != 0) shouldLoadMore = false
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                val itemCount = layoutManager?.itemCount ?: 0
                val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: 0
                // For example, with 10 items and last visible position 9, 9 + 1 >= 10 counts as at
                // the bottom.
                val isBottomVisible = lastVisible + 1 >= itemCount
                if (itemCount > 0 && isBottomVisible) {
                    shouldLoadMore = true
                    binding.replayChatLoadMore.setGone()
                }
            }
        })

        // Both scroll directions are disabled, so the queue lays items out horizontally but cannot
        // be scrolled by the user.
        binding.rvDiamondQueueRC.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvDiamondQueueRC.adapter = diamondQueueAdapterLazy
    }

    /** Clear chat items and reset refresh flags. */
    private fun clearChatOnRefresh()
    {
        // Does nothing unless a refresh was requested, so repeated page events do not wipe a list
        // that was already replaced.
        if(!isRefreshing)
            return
        chatListAdapter.clearMessages()
        diamondQueueAdapterLazy.clearMessages()
        if (binding.replayChatLoadMore.isVisible)
            binding.replayChatLoadMore.setGone()
        isRefreshing = false
        didSeek = false
        shouldLoadMore = true
        logMessage("ReplayChat","inside isRefreshing cleared messages")
    }

    private fun hideLoadMoreButton() {
        if (binding.replayChatLoadMore.isVisible)
            binding.replayChatLoadMore.setGone()
    }

    /**
     * Trigger first page fetch.
     */
    private fun fetchInitialChat() {
        // Fetches only when a start time is known.
        startedAt?.let {
            chatViewModel.fetchReplayChatInVod()
        }
    }

    /**
     * Scroll RecyclerView to bottom if sticky autoscroll desired.
     */

    private fun scrollToBottomIfNeeded() {
        // Captured before the post, so the scroll target is the count at the time of this call.
        val totalItems = chatListAdapter.itemCount
        if (shouldLoadMore) {
            binding.replayChatLoadMore.setGone()
            binding.rvReplayChat.post {
                // Scrolls only when there are at least three items; with 3 items, 2 > 1 and it
                // scrolls to position 2, with 2 items nothing happens.
                if (totalItems - 1 > 1) binding.rvReplayChat.smoothScrollToPosition(totalItems - 1)
            }
        } else {
            binding.replayChatLoadMore.setVisible()
        }
    }

    private fun setLoadMoreClickListener() {
        binding.replayChatLoadMore.setOnClickListener {
            binding.replayChatLoadMore.setGone()
            // Tapping the button resumes auto-follow and jumps to the newest message.
            shouldLoadMore = true
            scrollToBottomIfNeeded()
        }
    }

    fun setNoMessageText(stringResId: Int = R.string.replay_chat_no_message_present) {
        binding.noMessage.text = getString(stringResId)
    }

   /**
    * Chooses between list and empty view solely by the adapter's item count; fromFun only labels
    * the log line.
    */
   fun showNoViewIfNoMessage(fromFun: String) {
       val adapterSize = chatListAdapter.itemCount
       if (adapterSize == 0) {
           binding.rvReplayChat.setGone()
           AlitaLogger.logDebug(
               "REplayChatLogs",
               "reached showNoViewIfNoMsgIsPresentYet $fromFun"
           )
           binding.rlNoMsgView.setVisible()
           setNoMessageText()
       } else {
           binding.rvReplayChat.setVisible()
           AlitaLogger.logDebug(
               "REplayChatLogs",
               "reached showNoViewIfNoMsgIsPresentYet $fromFun"
           )
           AlitaLogger.logDebug("REplayChatLogs", "adapter size $adapterSize")
           binding.rlNoMsgView.setGone()
       }
   }

    override fun onMessageSent(message: Message) {
    }

    override fun onMessageDeleted(message: Message) {
    }

    override fun onMessageReported(message: Message) {
    }

    override fun onMessageResponseReceived(messageResponse: MessageResponse) {
    }

    override fun onChatCleared() {
    }

    /**
     * Posts a job, keyed by the video, that passes the player's current position to the view model.
     */
    fun startReplayChat() {
        if (startedAt != null) {
        // The job is keyed by the video id, so onStart can tell whether one is already running for
        // this video.
        forEveryMilliSeconds(1L, "replay chat $videoUid") {
            val playerPs =
                (hostActivity as? PlayerActivity)?.currentPosition?.toLong()
            // If the host is not a PlayerActivity or has no position, positionMillis keeps its
            // previous value.
            if (playerPs != null) {
                chatViewModel.positionMillis = playerPs
            }
        }
        }
    }

    /**
     * Restart the replay chat from the given player position.
     */
    fun seekChat(seekPlayerPositionMs: Long) {
        startedAt?.let { startedAt ->
            chatViewModel.startReplay(videoUid, startedAt)
            isRefreshing = true
            logMessage("ReplayChat","makeSeekBarChangedApiCall isRefreshing = true")
            didSeek = true
            chatViewModel.positionMillis = seekPlayerPositionMs
            // The fetch point is an absolute time: with startedAt 1,000,000 and a seek of 30,000,
            // history is requested from 1,030,000.
            chatViewModel.fetchReplayChatInVod(
                startedAt + seekPlayerPositionMs,
                reset = true
            )
        }

    }

    fun loadVideo(video: Video) {
        // Both jobs for the old video are cancelled before the fields change, so they stop
        // updating this fragment's chat.
        chatViewModel.cancelJob(chatViewModel.chatKey)
        chatViewModel.cancelJob(chatViewModel.emitDataKey)
        this.videoUid = video.uid
        this.streamerUid = video.streamer?.uid
        this.startedAt = video.startedAt
        // Rebuilt so the chat adapter receives the new streamer id and start time.
        initRecyclerView()
        refreshChat()
    }

    fun refreshChat() {
        chatListAdapter.clearMessages()
        diamondQueueAdapterLazy.clearMessages()
        if (binding.replayChatLoadMore.isVisible)
            binding.replayChatLoadMore.setGone()
        isRefreshing = true
        chatViewModel.startReplay(videoUid, startedAt!!)
        // Starts the replay clock from the beginning of the video.
        chatViewModel.positionMillis = 0L
        startReplayChat()
        fetchInitialChat()
    }

    //onConnectionavailable
    override fun onNetworkConnected() {
        // Only re-seeks when the last load was interrupted offline or by a seek.
        if (didSeek) {
            val playerPs =
                (hostActivity as? PlayerActivity)?.currentPosition?.toLong()
            if (playerPs != null) {
                logMessage("ReplayChat","playerPs -> inside onNetworkAvailable -> $playerPs")
                binding.loadingProgress.setVisible()
                binding.rvReplayChat.setGone()
                binding.rlNoMsgView.setGone()
                seekChat(playerPs)
            }
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    override fun onChatRefreshed() {
        showNoViewIfNoMessage("itemNotified")
    }

    override fun onCtaClicked(cta: Cta?) {
    }

    override fun onStickerSelected(sticker: Sticker) {
    }

    override fun onStart() {
        super.onStart()
        diamondQueueAdapterLazy.setActive(true)
        // Avoids starting a second position job for the same video when returning from the
        // background.
        if (tagJobs["replay chat $videoUid"] == null) {
            startReplayChat()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses the message queue while the fragment is not visible.
        diamondQueueAdapterLazy.setActive(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        hideLoadMoreButton()
        // Must be created before initRecyclerView, which attaches it to the queue list.
        diamondQueueAdapterLazy = MessageQueueAdapter(binding.rvDiamondQueueRC,null)
        initRecyclerView()
        setLoadMoreClickListener()
        chatViewModel.startReplay(videoUid, startedAt!!)
        // Observers are registered after both adapters exist, since every observer uses them.
        observeLiveData()
        startReplayChat()
        // Makes the first delivered page clear any prior state instead of merging with it.
        isRefreshing = true
        fetchInitialChat()
    }

    companion object {

        fun newInstance(video: Video): ReplayChatFragment {
            return ReplayChatFragment().apply {
                // Keys match the ones readArguments reads back.
                arguments = Bundle().apply {
                    putString("video_uid", video.uid)
                    putLong("started_at", video.startedAt)
                    putString("streamer_uid", video.streamer?.uid)
                }
            }
        }
    }
}
