/*
 * Acts as a view model shared by the direct-message screens: other screens push conversation and
 * blocked-user events through it, and it relays the results of chat-service calls as LiveData.
 * updateSyncState starts or stops a loop that calls the sync endpoint every two seconds and
 * publishes whether conversations or requests should be refreshed. Assigning streamMetaData also
 * sets streamId, which every service call sends along. The public diamond request result is posted
 * as an event, and on success it triggers a new check of whether a public request is still
 * available.
 */
package app.dm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.StreamChatService
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.dm.PublicDiamondRequest
import com.belsanix.ivory.core.model.data.dm.PublicRequestedDiamondModel
import com.belsanix.ivory.core.model.data.dm.SyncConversationRequest
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.error.ApiException2

class DmSharedViewModel(private val chatRepo: StreamChatService) : ObservableStringViewModel() {

    companion object {
        /**
         * Key in activeFetches for the polling job, so that starting, stopping and clearing all
         * act on the same entry.
         */
        const val TAG_SYNC_FETCH = "sync_conversation_fetch"
    }

    /**
     * The Int in the pair is the callerType given to postConversation, passed through unchanged.
     */
    val conversationEvent =
        MutableLiveData<Pair<Conversation, Int>>()

    val blockedUserEvent =
        MutableLiveData<BlockedUserModel>()

    val publicRequestedDiamondEvent =
        MutableLiveData<PublicRequestedDiamondModel>() // Triggers when a public user request for diamond is sent

    val publicRequestAvailable =
        MutableLiveData<Boolean>()

    val conversationCount =
        MutableLiveData<Int>()

    val pendingCount =
        MutableLiveData<Int>()

    val shouldSyncRequests =
        MutableLiveData<Boolean>()

    val shouldSyncConversations =
        MutableLiveData<Boolean>()

    val publicRequestSent =
        MutableLiveData<Boolean>()

    /**
     * The setter copies the stream id out of the metadata, so streamId is null whenever the
     * metadata is null.
     */
    var streamMetaData: StreamMetaData? = null
        set(value) {
            field = value
            streamId = value?.streamId
        }
    var streamId: String? = null
        private set

    /**
     * Holds parent jobs by tag, so a new fetch under the same tag can cancel the previous one.
     */
    private val activeFetches = HashMap<String, CompletableJob>()

    init {
        resetLiveData()
    }

    /**
     * Uses setValue rather than postValue, so it must run on the main thread; here it runs from
     * init.
     */
    private fun resetLiveData() {
        conversationEvent.value = null
        blockedUserEvent.value = null
        pendingCount.value = null
        conversationCount.value = null
        publicRequestedDiamondEvent.value = null
    }

    /**
     * The polling loop runs in its own scope built on a separate Job, so cancelling viewModelScope
     * does not stop it; it has to be cancelled by tag here.
     */
    override fun onCleared() {
        cancelFetch(TAG_SYNC_FETCH)
        super.onCleared()
    }

    fun updateSyncState(shouldSync: Boolean) {
        if (shouldSync)
            startSyncingConversations()
        else
            stopSyncingConversations()
    }

    /**
     * Cancels any earlier loop before storing the new parent job, so at most one polling loop is
     * tracked at a time.
     */
    private fun startSyncingConversations() = viewModelScope.launch {
        val parentJob = Job()
        activeFetches[TAG_SYNC_FETCH]?.cancel()
        activeFetches[TAG_SYNC_FETCH] = parentJob
        // Polls the sync state every two seconds until the job is cancelled
        CoroutineScope(parentJob + Dispatchers.Default).launch {

            while (true) {
                delay(2000)
                // Each tick starts its own coroutine, so the loop does not wait for the previous
                // sync response.
                syncConversations()
            }
        }
    }

    private fun stopSyncingConversations() {
        cancelFetch(TAG_SYNC_FETCH)
    }

    private fun syncConversations() =
        viewModelScope.launch(Dispatchers.Default) {
            val response = chatRepo.syncConversation(SyncConversationRequest(0L), streamId)
            if (response is Success) {
                // Comparing with true turns a missing (null) flag into false.
                shouldSyncConversations.postValue(response.data.shouldSyncConversations == true)
                shouldSyncRequests.postValue(response.data.shouldSyncRequests == true)
            } else if (response is ApiError) {

            }
        }

    /**
     * Cancelling and removing an absent key does nothing, so stopping twice is harmless.
     */
    private fun cancelFetch(key: String) {
        activeFetches[key]?.cancel()
        activeFetches.remove(key)
    }

    fun fetchPublicDiamondRequestInfo() = viewModelScope.launch(Dispatchers.Default) {
        val response = chatRepo.clearChat(streamMetaData?.streamId)
        if (response is Success) {
            val jsonObject = response.data
            // If the response has no "is_public_request_available" field, get returns null and
            // null is posted; an ApiError posts false.
            publicRequestAvailable.postValue(
                jsonObject
                    .get("is_public_request_available")
                    ?.asBoolean
            )
        } else if (response is ApiError) {
            publicRequestAvailable.postValue(false)
        }
    }

    fun postBlockedUser(blockedUserModel: BlockedUserModel) {
        blockedUserEvent.postValue(blockedUserModel)
    }

    fun postConversation(conversation: Conversation, callerType: Int) {
        conversationEvent.postValue(Pair(conversation, callerType))
    }

    fun requestPublicDiamonds(publicDiamondRequest: PublicDiamondRequest) =
        viewModelScope.launch(Dispatchers.Default) {
            val response = chatRepo.sendPublicDiamond(publicDiamondRequest, streamMetaData?.streamId)
            if (response is Success) {
                val amount = publicDiamondRequest.amount

                val jsonObject = response.data
                // A missing "message" key gives an empty message instead of an exception.
                val message = if (jsonObject.has("message")) jsonObject.get("message").asString else ""

                publicRequestedDiamondEvent.postValue(
                    PublicRequestedDiamondModel(
                        true,
                        amount,
                        message
                    )
                )

                // Checks availability again after a successful request, so observers of
                // publicRequestAvailable see the new state.
                fetchPublicDiamondRequestInfo()

            } else if (response is ApiError) {
                val amount = publicDiamondRequest.amount

                publicRequestedDiamondEvent.postValue(
                    PublicRequestedDiamondModel(
                        false,
                        amount,
                        (response.exception as? ApiException2)?.message ?: "Something went wrong!"
                    )
                )

            }
        }

}
