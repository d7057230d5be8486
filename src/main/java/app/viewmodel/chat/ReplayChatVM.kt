/*
 * Replays a recorded chat in step with video playback. startReplay resets the state and starts two
 * looping coroutines. One checks the playback position every 900 ms and calls fetchReplayChatInVod
 * when playback nears nextOffset. The other runs every millisecond, drains buffered messages that
 * are due for the current position, and posts them. Fetched history goes straight to historyData,
 * fetched chats are added to the messages buffer, and both loops and the fetch touch that buffer
 * on Dispatchers.IO under synchronized(messages). startReplay must run first, because a fetch
 * without videoUid returns at once.
 */
package app.viewmodel.chat

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.StreamChatService
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReplayChatVM(private val chatRepositoryContract: StreamChatService) : ObservableStringViewModel() {
    var positionMillis: Long? = null
    private var videoUid: String? = null
    private var nextOffset: Long? = null
    private val pageSize: Int = 20
    private var cursorIndex: Int = 0

    /**
     * positionMillis is relative to the replay start, so adding startedAtMillis gives an absolute
     * time comparable to msgTime and nextOffset. For example, a start of 1,000,000 and a position
     * of 5,000 give 1,005,000. A null position yields 0.
     */
    private val playbackPosition get() = positionMillis?.plus(startedAtMillis) ?: 0L

    private var startedAtMillis = 0L

    private val messages: MutableList<MessageResponse> = mutableListOf()
    private var fetching = false
    private var fetchJob: Job? = null
    private var firstPage = false
    private var chatEnded = false

    /**
     * Holds the emit loop under emitDataKey and the polling loop under chatKey, so starting a loop
     * again can cancel the earlier one. Both keys are null until startReplay runs.
     */
    private val jobsByKey: HashMap<String?, Job?> = hashMapOf()
    val historyData = MutableLiveData<List<MessageResponse>>()
    val messageData = MutableLiveData<MessageResponse>()
    val pageState = MutableLiveData<PageState>()

    companion object {
        private const val DELAY: Long = 1L
    }

    var emitDataKey: String? = null
        private set
    var chatKey: String? = null
        private set

    fun cancelJob(tag: String?) {
        jobsByKey[tag]?.cancel()
    }

    /**
     * A reset cancels any running fetch, skips the fetching and chatEnded guards, sends 1 instead
     * of 0 as the last request argument, and replaces the buffered messages if the response has
     * chats.
     */
    fun fetchReplayChatInVod(startOffset: Long? = null, reset: Boolean = false) {
        if (reset) {
            cancelFetchJob()
        }

        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            val videoUid = videoUid
            if (videoUid.isNullOrEmpty()) return@launch
            // The start point is chosen in order: the explicit offset, then the saved nextOffset,
            // then the replay start time.
            val startAt = startOffset ?: nextOffset ?: startedAtMillis
            // Once the chat has ended, only an explicit offset or a reset fetches again.
            if (startOffset == null && nextOffset == null && chatEnded && !reset) return@launch
            if (fetching && !reset) return@launch
            fetching = true
            // With no saved offset, this request is treated as the first page, which drives the
            // FIRST_PAGE_* states.
            firstPage = hasNoNextOffset()

            if (firstPage) pageState.postValue(PageState.FIRST_PAGE_LOADING)
            when (val apiResult = chatRepositoryContract.fetchReplayChat(
                videoUid, startAt, pageSize, if (reset) 1 else 0
            )) {
                is Success -> {
                    fetching = false
                    apiResult.data.history?.let {
                        if (it.isNotEmpty()) {
                            val historicalMessages = it.map { msg ->
                                with(MessageResponse) { msg.toMessageResponse(isReplayChat = true) }
                            }
                            historyData.postValue(historicalMessages)
                            // History and chats can both report a page load. Clearing firstPage
                            // here makes the chats block report FURTHER_PAGES_LOADED when history
                            // was non-empty.
                            if (firstPage) {
                                pageState.postValue(PageState.FIRST_PAGE_LOADED)
                                firstPage = false
                            } else {
                                pageState.postValue(PageState.FURTHER_PAGES_LOADED)
                            }
                        }
                    }
                    apiResult.data.chats.orEmpty().let {
                        if (it.isNotEmpty()) {
                            if (firstPage) {
                                pageState.postValue(PageState.FIRST_PAGE_LOADED)
                                firstPage = false
                            } else pageState.postValue(PageState.FURTHER_PAGES_LOADED)

                            synchronized(messages) {
                                // The buffer is cleared only inside a reset whose response carries
                                // chats. The cursor goes back to 0 so it points at the new first
                                // message.
                                if (reset && messages.size > 0) {
                                    messages.clear()
                                    cursorIndex = 0 //reset the loop cursor
                                }
                                try {
                                    messages.addAll(it.map { msg ->
                                        with(MessageResponse) { msg.toMessageResponse(isReplayChat = true) }
                                    })
                                } catch (e: ArrayIndexOutOfBoundsException) {
                                }
                            }

                            // Restarts the emit loop only when no job is recorded under
                            // emitDataKey.
                            if (jobsByKey[emitDataKey] == null) {
                                initialiseTimerAndEmitData()
                            }
                        } else {
                            if (firstPage) {
                                pageState.postValue(PageState.NO_DATA)
                            }
                        }
                    }
                    nextOffset = apiResult.data.next_offset
                    // A null next_offset marks the end. After that the polling loop still calls
                    // fetch on every tick, but the guard above returns early.
                    chatEnded = nextOffset == null
                }

                is ApiError -> {
                    fetching = false
                    if (firstPage) {
                        pageState.postValue(PageState.FIRST_PAGE_ERROR)
                    } else pageState.postValue(PageState.FURTHER_PAGES_ERROR)
                    // continue 20 seconds past the failed start offset
                    startAt.plus(20000L).let {
                        // For example, a failed start of 60,000 sets nextOffset to 80,000, so the
                        // next poll tries from there.
                        nextOffset = it
                    }
                }
            }
        }
    }

    private fun hasNoNextOffset(): Boolean = nextOffset == null

    fun startReplay(videoUid: String, startedAtTimeInMillis: Long) {
        this.videoUid = videoUid
        this.startedAtMillis = startedAtTimeInMillis
        nextOffset = null
        chatEnded = false
        // The buffer is cleared under its lock because the old emit loop may still be reading it
        // until cancelAllJobs runs.
        synchronized(messages) { if (messages.size > 0) messages.clear() }
        cancelAllJobs()
        cancelFetchJob()
        cursorIndex = 0
        firstPage = false
        // Both job keys depend on videoUid, so each video gets its own entries in jobsByKey.
        emitDataKey = "replay_chat_emit_data_$videoUid"
        chatKey = "replay_chat_$videoUid"
        initialiseTimerAndEmitData()
        initialiseForEverySecToCheckNextOffsetTime()
    }

    fun updatePosition(posInMillis: Long) {
        positionMillis = posInMillis
    }

    /**
     * Times are compared in whole seconds. A nextOffset of 120,000 gives a required value of 116,
     * so a fetch starts once the absolute playback time reaches 116 s. A null nextOffset gives 0,
     * so a fetch is attempted on every tick.
     */
    private fun initialiseForEverySecToCheckNextOffsetTime(): Job = viewModelScope.launch(Dispatchers.IO) {
        cancelJob(chatKey)
        // The loop cancels whatever was under chatKey and then records itself, so only the newest
        // polling loop stays registered.
        jobsByKey[chatKey] = this.coroutineContext[Job]
        delay(DELAY * 900)
        while (true) {
            val current = playbackPosition / 1000
            // fetch the next page once playback is within 4 seconds of the next offset
            val required = nextOffset?.div(1000)?.minus(4) ?: 0L
            if (current >= required) {
                fetchReplayChatInVod()
            }
            delay(DELAY * 900)
        }
    }

    private fun initialiseTimerAndEmitData(): Job = viewModelScope.launch(Dispatchers.IO) {
        cancelJob(emitDataKey)
        jobsByKey[emitDataKey] = this.coroutineContext[Job]
        delay(DELAY)
        while (true) {
            synchronized(messages) {
            try {
                val interval = 15L
                // If the message at the cursor falls before the position plus 15 ms, every
                // buffered message before that threshold is posted and removed. At position
                // 10,000, messages at 9,990 and 10,014 go out and one at 10,020 stays.
                if (cursorIndex < messages.size && (messages[cursorIndex].message?.msgTime ?: 0L) < playbackPosition + interval) {
                    val messagesPile = messages.filter { message ->
                        message.message?.msgTime?.let { it < playbackPosition + interval } ?: false
                    }
                    // emit complete set of messages for current second
                    historyData.postValue(messagesPile)

                    // Supported diamond stickers are also posted one by one to messageData, in
                    // addition to the full pile posted to historyData.
                    messagesPile.filter { message ->
                        message.message?.run {
                            isSupported() && sticker?.isDiamond() == true
                        } ?: false
                    }.forEach { messageData.postValue(it) }

                    // no need to keep those messages which surpassed the current time
                    messages.removeAll(messagesPile)
                }
                // Catches messages exactly at the threshold, such as 10,015 at position 10,000,
                // which the strict comparison above leaves behind.
                if (cursorIndex < messages.size && (messages[cursorIndex].message?.msgTime ?: 0L) == playbackPosition + interval) {
                    val messagesPile = messages.filter { message ->
                        message.message?.msgTime?.let { it == playbackPosition + interval } ?: false
                    }
                    historyData.postValue(messagesPile)

                    messagesPile.filter { message ->
                        message.message?.run {
                            isSupported() && sticker?.isDiamond() == true
                        } ?: false
                    }.forEach { messageData.postValue(it) }

                    messages.removeAll(messagesPile)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: ConcurrentModificationException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            }
            // The delay runs outside the lock, so a fetch can take it between passes.
            delay(DELAY)
        }
    }

    private fun cancelFetchJob() {
        fetchJob?.let {
            if (it.isActive) {
                // Only a fetch that is still active is cancelled. A finished job is left as it is.
                it.cancel(CancellationException("making a new api call hence canceling the previous call"))
            }
        }
    }

    private fun cancelAllJobs() {
        // Cancels both loops, but their entries stay in the map.
        jobsByKey.values.forEach { it?.cancel() }
    }
}
