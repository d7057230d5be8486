/*
 * Runs chat moderation for a stream: it loads the moderator and live-moderator lists, validates
 * user names, adds blocked words, blocks users for a chosen timeout and deletes chat messages.
 * Each action launches a coroutine in viewModelScope, calls a repository, branches on Success or
 * ApiError, and posts the outcome to its own LiveData for results and another for errors, so views
 * observe outcomes rather than receive return values. The two moderator loads share busy flags
 * that drop overlapping calls. pageKey decides whether load states are reported as first-page or
 * further-page states.
 */
package app.viewmodel.chat

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.util.AlitaLogger
import com.belsanix.ivory.core.model.data.chat.BlockUser
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chat.MessageType
import com.belsanix.ivory.core.model.data.chatModerator.AddBlockWordRequest
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorResponse
import com.belsanix.ivory.core.model.data.chatModerator.LiveModerators
import com.belsanix.ivory.core.model.data.chatModerator.Moderators
import com.belsanix.ivory.core.model.data.chatModerator.TimeoutTimings
import com.belsanix.ivory.core.model.data.chatModerator.ValidateUserName
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import network.error.ApiException2

class ChatModeratorVM(private val ivoryRepo: IvoryApi, private val chatRepo: StreamChatService) : ObservableStringViewModel() {

    /**
     * Each flag is set at the start of its fetch and cleared on either outcome. A call made while
     * its flag is set returns without calling the API.
     */
    private var isModeratorsLoading = false
    private var isLiveModeratorsLoading = false
    /**
     * Null stands for the first page. init and resetPageKey set it to null, and fetchModerators
     * reads it to choose between FIRST_PAGE_* and FURTHER_PAGES_* states.
     */
    var pageKey: PageKey? = null
        private set
    val moderatorsLoadState = MutableLiveData<PageState>()
    val deleteChatResult = MutableLiveData<Pair<MessageResponse, String>?>()
    /**
     * Holds the username, the timeout in minutes and the server response, so an observer can
     * report who was blocked and for how long.
     */
    val blockUserResult = MutableLiveData<Triple<String, Int, ChatModeratorResponse>?>()
    val addBlockWordResult = MutableLiveData<Pair<String, ChatModeratorResponse>?>()
    val validateUserNameResult = MutableLiveData<ValidateUserName?>()

    val validateUserNameError = MutableLiveData<String?>()
    val addBlockWordError = MutableLiveData<String?>()
    val blockUserError = MutableLiveData<String?>()
    /**
     * Keyed by each live moderator's user_uid, so a later entry with the same user_uid replaces an
     * earlier one.
     */
    val liveModerators = MutableLiveData<Map<String, LiveModerators>>()
    val moderators = MutableLiveData<List<Moderators>>()
    val timeoutTimings = MutableLiveData<List<TimeoutTimings>>()
    val deleteChatError = MutableLiveData<String?>()

    init {
        resetPageKey()
    }

    /**
     * The choices are fixed and given in minutes, for example the entry labelled "30 mins" carries
     * 30. postValue lets this run from any thread.
     */
    fun loadTimeoutTimings() {
        val timeouts = listOf(
            TimeoutTimings("5 mins", 5),
            TimeoutTimings("10 mins", 10),
            TimeoutTimings("15 mins", 15),
            TimeoutTimings("30 mins", 30),
            TimeoutTimings("60 mins", 60),
            TimeoutTimings("120 mins", 120)

        )
        timeoutTimings.postValue(timeouts)
    }

    fun resetPageKey() {
        pageKey = null
    }

    /**
     * Starts both fetches at the same time. Each async only launches a coroutine in viewModelScope
     * and returns its Job, so the awaits finish once the launches are made, not when the network
     * calls complete.
     */
    fun fetchModeratorsAndLiveModerators(streamerId: String, streamID: String) = viewModelScope.launch {
        CoroutineScope(Dispatchers.IO).launch {
            // Call two APIs in parallel
            val deferredLiveModeratorsTask = async(Dispatchers.IO) {
                fetchLiveModerators(streamID)
            }
            val deferredModeratorsTask = async(Dispatchers.IO) {
                fetchModerators(streamerId)
            }
            // collect the results
            deferredLiveModeratorsTask.await()
            deferredModeratorsTask.await()
        }
    }

    private fun fetchLiveModerators(streamUID: String) = viewModelScope.launch {
        if (isLiveModeratorsLoading) return@launch
        isLiveModeratorsLoading = true

        when (val response = ivoryRepo.fetchLiveModerators(streamUID)) {
            is Success -> {
                isLiveModeratorsLoading = false
                val data = response.data
                // An empty list posts nothing, so observers keep whatever map they last received.
                if (data.isNotEmpty()) {
                    liveModerators.postValue(data.associateBy { it.user_uid })
                }
            }

            is ApiError -> {
                isLiveModeratorsLoading = false
            }
        }
    }

    private fun fetchModerators(streamerUid: String) = viewModelScope.launch {
        if (isModeratorsLoading) return@launch
        isModeratorsLoading = true

        // The loading state is posted only when no page key is held, that is, for a first-page
        // load.
        if (pageKey == null) {
            moderatorsLoadState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        when (val response = ivoryRepo.fetchModerators(streamerUid)) {
            is Success -> {
                isModeratorsLoading = false
                val isFirstPage = pageKey == null

                val data = response.data

                // A non-empty list is posted as a whole. An empty first page reports NO_DATA, and
                // an empty further page posts no state at all.
                if (data.size > 0) {
                    moderators.postValue(data)
                    if (isFirstPage) moderatorsLoadState.postValue(PageState.FIRST_PAGE_LOADED)
                    else moderatorsLoadState.postValue(PageState.FURTHER_PAGES_LOADED)

                } else {
                    if (isFirstPage) {
                        moderatorsLoadState.postValue(PageState.NO_DATA)
                    }
                }
            }

            is ApiError -> {
                isModeratorsLoading = false

                // The error state follows the same page rule: a null pageKey gives
                // FIRST_PAGE_ERROR, and any other value gives FURTHER_PAGES_ERROR.
                if (pageKey != null)
                    moderatorsLoadState.postValue(PageState.FURTHER_PAGES_ERROR)
                else
                    moderatorsLoadState.postValue(PageState.FIRST_PAGE_ERROR)
            }
        }
    }

    fun validateUserName(userName: String) = viewModelScope.launch {

        when (val response = ivoryRepo.validateUserName(userName)) {
            is Success -> {
                validateUserNameResult.postValue(response.data)
            }

            is ApiError -> {

                // Only an ApiException2's message is shown. Any other exception, or a null
                // message, gives the generic text.
                val e = response.exception as? ApiException2
                val msg = e?.message ?: "something went wrong"
                validateUserNameError.postValue(msg)

            }
        }

    }

    fun addBlockWord(addBlockWordRequest: AddBlockWordRequest, word: String) =
        viewModelScope.launch {

            when (val response = ivoryRepo.addBlockedWord(addBlockWordRequest)) {
                is Success -> {
                    // The requested word is paired with the response, so the view knows which
                    // entry was added even if the response does not echo it.
                    addBlockWordResult.postValue(Pair(word, response.data))
                }

                is ApiError -> {
                    val e = response.exception as? ApiException2
                    val msg = e?.message ?: "something went wrong"
                    addBlockWordError.postValue(msg)
                }
            }

        }

    fun blockUser(blockUser: BlockUser, username: String, timeoutTime: Int) =
        viewModelScope.launch {
            when (val response = ivoryRepo.blockChatUser(blockUser)) {
                is Success -> {
                    blockUserResult.postValue(Triple(username, timeoutTime, response.data))
                }

                is ApiError -> {
                    val e = response.exception as? ApiException2
                    val msg = e?.message ?: "something went wrong"
                    blockUserError.postValue(msg)
                }
            }
        }

    fun deleteChat(messageResponse: MessageResponse, streamUID: String, deleteChat: DeleteChat) = viewModelScope.launch {
        when (val response = chatRepo.deleteChatMessage(streamUID, deleteChat)) {
            is Success -> {
                AlitaLogger.logDebug("deleteChat", " success -> ${response.data}")
                // The same message object is changed in place. Its text moves to originalMsg, a
                // placeholder replaces it, its type becomes DELETED_CHAT, and then that object is
                // posted with the server's message. If message is null, nothing is changed but the
                // pair is still posted.
                messageResponse.message?.originalMsg = messageResponse.message?.message
                messageResponse.message?.message = "This message is deleted by the moderator"
                messageResponse.message?.type = MessageType.DELETED_CHAT.value
                deleteChatResult.postValue(Pair(messageResponse, response.data.message))
                AlitaLogger.logDebug("deleteChat after messageResponse changed ", " success -> ${messageResponse.toString()}")
            }

            is ApiError -> {
                val e = response.exception as? ApiException2
                val msg = e?.message ?: "something went wrong"
                deleteChatError.postValue(msg)
            }
        }
    }

}
