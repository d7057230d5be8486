/*
 * Drives one direct-message conversation screen: loading the conversation, paging its message
 * history, polling for new messages, sending messages, acting on diamond gifts and accepting or
 * blocking a request, with every result posted to LiveData from IO coroutines. conversationId and
 * currentUserId must be set before fetchConversation; a successful fetch records the status and,
 * unless the conversation is NOT_EXISTED, loads history. The first non-empty history page (or the
 * first invite message sent) starts a two-second poller that calls fetchLiveDM, and a status
 * change seen by the poller triggers syncConversationStatus. Shared state is pageKey, the current
 * and previous status, the poller job stored under "live_dm_fetch", and the set of gift messages
 * in flight.
 */
package app.dm

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.enums.ConversationStatus
import chat.DiamondGiftType
import app.enums.DiamondRequestAction
import app.enums.DmType
import transaction.TransactionStatus
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.AcceptDMRequest
import com.belsanix.ivory.core.model.data.dm.AcceptReceivedDiamondModel
import com.belsanix.ivory.core.model.data.dm.ConversationLiveDataModel
import com.belsanix.ivory.core.model.data.dm.DMChatRequest
import com.belsanix.ivory.core.model.data.dm.DMModel
import com.belsanix.ivory.core.model.data.dm.DiamondGiftActionData
import com.belsanix.ivory.core.model.data.dm.DiamondGiftRequest
import com.belsanix.ivory.core.model.data.dm.SendDMModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.error.ApiException2

/**
 * chatRepo serves every conversation, message and gift call; ivoryRepo is used here only to
 * refresh the wallet after an accepted transaction.
 */
class DMViewModel(
    private val chatRepo: StreamChatService,
    private val ivoryRepo: IvoryApi
) : ObservableStringViewModel() {
    /**
     * Null means no history page has been loaded yet, which is how "first page" is detected for
     * loading, NO_DATA and error states; otherwise it carries the limit and offset for the next
     * request.
     */
    private var pageKey: PageKey? = null

    /**
     * Set under a lock on the view model and cleared on both response branches, so at most one
     * history request runs at a time and overlapping calls are dropped rather than queued.
     */
    @Volatile
    private var fetchingHistory = false
    /**
     * Keyed by tag; the only tag used is "live_dm_fetch". Every access is synchronized on the map
     * itself.
     */
    private val fetchJobs = HashMap<String, CompletableJob>()
    /**
     * Last status seen from fetchConversation or syncConversationStatus; null until the first
     * successful fetch.
     */
    private var conversationStatus: Int? = null
    /**
     * Starts null because conversationStatus is still null when this initializer runs.
     */
    private var previousStatus: Int? = conversationStatus
    var conversationId: String? = null
    var currentUserId: String? = null

    val errorMessage = MutableLiveData<String>()
    val conversationLiveData = MutableLiveData<ConversationLiveDataModel>()
    val dmList = MutableLiveData<List<DMModel>>()
    val firstPageLoaded = MutableLiveData<Boolean>()
    val pageState = MutableLiveData<PageState>()
    val sendDMResult = MutableLiveData<SendDMModel>()
    /**
     * First is the model with its new transaction status, second is true only for
     * ACCEPT_REQUESTED_DIAMONDS; a non-blocked failure posts (null, false).
     */
    val acceptRequestResult = MutableLiveData<Pair<DMModel?, Boolean?>>()
    /**
     * The model with the attempted status applied, plus the API error code and message.
     */
    val diamondGiftErrors = MutableLiveData<Triple<DMModel, String?, String?>>()
    val acceptReceivedDiamond = MutableLiveData<AcceptReceivedDiamondModel>()
    /**
     * Receives the requested action type on success and null on failure.
     */
    val acceptActionStatus = MutableLiveData<Int?>()
    /**
     * First holds new messages and second holds replacements for existing ones, both from a single
     * poll.
     */
    val dmListsPair = MutableLiveData<Pair<List<DMModel>, List<DMModel>>>()
    // Posted when a request fails with error code YN0049 (conversation blocked).
    val blockedSignal = MutableLiveData<Boolean>()
    /**
     * IDs of messages whose gift action is in flight, guarded by synchronizing on the set; used to
     * ignore repeated taps.
     */
    private var processingMessageIds = HashSet<String>()
    private fun cancelJob(tag: String){
        synchronized(fetchJobs) {
            val job = fetchJobs.get(tag)
            job?.cancel()
            fetchJobs.remove(tag)
        }
    }
    /**
     * Returns immediately, posting nothing, when conversationId has not been set.
     */
    fun fetchConversation() = viewModelScope.launch(Dispatchers.IO) {
        if (conversationId == null) return@launch
        pageState.postValue(PageState.FIRST_PAGE_LOADING)
        when (val currentConversation = chatRepo.fetchConversation(conversationId!!, currentUserId)) {
            is Success -> {
                val conversation = currentConversation.data
                // The old status is shifted into previousStatus before being overwritten so
                // observers receive the transition, not just the new value.
                previousStatus = conversationStatus
                conversationStatus = conversation.status
                conversationLiveData.postValue(
                    ConversationLiveDataModel(
                        currentConversation = conversation,
                        previousConversationState = previousStatus //WILL CONTAIN NULL ONLY FIRST TIME
                    )
                )
                pageState.postValue(PageState.FIRST_PAGE_LOADED)
                // Only fetch DM history once the conversation has actually been initiated.
                if (conversation.status != ConversationStatus.NOT_EXISTED.value) {
                    // Uses the ID returned by the server, not the conversationId field.
                    conversation.conversationId?.let { fetchDMHistoryData(it) }
                }
            }

            is ApiError -> {
                // Errors here go to the inherited stringLiveData, unlike the other paths, which
                // use errorMessage.
                stringLiveData.postValue(currentConversation.exception.message)
                pageState.postValue(PageState.FIRST_PAGE_ERROR)
            }
        }
    }

    private fun fetchDMHistoryData(conversationId: String) = viewModelScope.launch(Dispatchers.IO) {
        // Check and set happen inside one lock so two callers can't both see false and start
        // parallel requests.
        synchronized(this@DMViewModel) {
            if (fetchingHistory)
                return@launch
            fetchingHistory = true
        }

        // Loading state is shown only for the first page; further pages load without it.
        if (pageKey == null) {
            pageState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // With no key, the first request asks for 15 messages from an empty offset.
        val limit = pageKey?.limit ?: "15"
        val offset = pageKey?.offset ?: ""

        when (val response = chatRepo.fetchDmMessages(
            conversationId = conversationId,
            offset=offset,
            limit=limit,
            currentUserId
        )) {
            is Success -> {
                fetchingHistory = false
                val data = response.data
                // Captured before pageKey is replaced below, since afterwards it would no longer
                // reveal that this was the first page.
                val firstPageLoad = pageKey == null
                // Only displayable types are kept; a null results list yields null and falls
                // through to the empty branch.
                val filteredList = data.results
                    ?.filter { DmType.isDisplayable(it?.type) }
                if (filteredList?.isNotEmpty() == true) {
                    pageKey = data.next?.toPageKey()
                    if (firstPageLoad) {
                        firstPageLoaded.postValue(true)
                    }
                    // Posts only this page's messages, not an accumulated list; the observer has
                    // to merge pages.
                    dmList.postValue(filteredList?.toList())

                    if (firstPageLoad) {
                        pageState.postValue(PageState.FIRST_PAGE_LOADED)
                        // The poller starts only after a first page that has at least one
                        // displayable message.
                        startFetchingLiveMessages(conversationId)
                    }
                } else {
                    // A page that is empty after filtering still advances the cursor. Example: a
                    // first page of 15 non-displayable entries posts NO_DATA, stores the next key
                    // and does not start the poller.
                    if (pageKey == null)
                        pageState.postValue(PageState.NO_DATA)
                    pageKey = data.next?.toPageKey()
                }

            }

            is ApiError -> {
                fetchingHistory = false
                // A non-null key means at least one page succeeded, so the failure belongs to a
                // later page.
                if (pageKey != null) {
                    pageState.postValue(PageState.FURTHER_PAGES_ERROR)
                } else {
                    pageState.postValue(PageState.FIRST_PAGE_ERROR)
                }
                val error = response.exception as? ApiException2
                errorMessage.postValue(error?.errorMessage ?: "Something went wrong")
            }
        }
    }

    /**
     * One-shot poll for the latest DM payload; also picks up conversation status changes.
     * See [startFetchingLiveMessages] for the polling loop itself.
     */
    private fun fetchLiveDM(conversationId: String) = viewModelScope.launch(Dispatchers.IO) {
        when (val response = chatRepo.fetchLatestDmMessages(conversationId, currentUserId)) {
            is Success -> {
                val data = response.data

                // Missing lists become empty lists so observers always receive both parts.
                val filteredAdditions = data.chats
                    ?.filter { DmType.isDisplayable(it?.type) }
                    ?.toList()
                    ?: emptyList()

                val filteredReplacements = data.replaceChats
                    ?.filter { DmType.isDisplayable(it?.type) }
                    ?.toList()
                    ?: emptyList()

                dmListsPair.postValue(Pair(filteredAdditions, filteredReplacements))
                val statusFromPayload = data.conversationStatus?.toInt()
                // conversationStatus is not updated here; it changes only when
                // syncConversationStatus finishes, so polls made before then can trigger it again.
                if (statusFromPayload != null && conversationStatus != statusFromPayload) {
                    // Status changed — refresh the conversation status.
                    syncConversationStatus()
                }
            }

            is ApiError -> {
                // Silent — polling errors are not shown to the user.
            }
        }
    }

    /**
     * Applies a diamond-gift status transition (ACCEPTED / REJECTED / CANCELLED)
     * to the DMModel represented by [diamondGiftActionData] and returns the new DMModel.
     */
    private fun applyDiamondGiftAction(diamondGiftActionData: DiamondGiftActionData): DMModel {
        val transactionDetails: DMModel.TransactionDetails? =
            diamondGiftActionData.dmModel.transactionDetails

        // Used as an expression with no else, so the compiler requires a branch for every
        // DiamondGiftType value, and a new type cannot be added without mapping it here.
        val transactionStatus = when (diamondGiftActionData.diamondGiftActionType) {
            DiamondGiftType.ACCEPT_RECEIVED_DIAMONDS,
            DiamondGiftType.ACCEPT_REQUESTED_DIAMONDS ->
                TransactionStatus.ACCEPTED.value

            DiamondGiftType.REJECT_RECEIVED_DIAMONDS,
            DiamondGiftType.REJECT_REQUESTED_DIAMONDS ->
                TransactionStatus.REJECTED.value

            DiamondGiftType.CANCEL_SENT_DIAMONDS,
            DiamondGiftType.CANCEL_MY_DIAMOND_REQUEST ->
                TransactionStatus.CANCELLED.value
        }

        // Returns a copy and leaves the input model as it was; a model with no transaction details
        // comes back still without them.
        return diamondGiftActionData.dmModel.copy(
            transactionDetails = transactionDetails?.copy(status = transactionStatus)
        )
    }

    /**
     * True only when the last response gave a next offset. True means a fetch was requested, but
     * it is dropped if a history fetch is already running; false is returned before any page has
     * loaded, too.
     */
    fun fetchMoreHistory(conversationId: String): Boolean {
        if (pageKey?.offset != null) {
            fetchDMHistoryData(conversationId)
            return true
        }
        return false
    }

    /**
     * Clearing the key makes the next response act as a first page again: loading state, NO_DATA
     * handling and a fresh poller, which replaces the old one.
     */
    fun resetAndFetchHistory(conversationId: String) {
        pageKey = null
        fetchDMHistoryData(conversationId)
    }

    /**
     * Stops the poller; it starts again only when the refetched conversation yields a non-empty
     * first history page.
     */
    private fun refreshConversation() {
        pageKey = null
        cancelJob("live_dm_fetch")
        fetchConversation()
    }

    fun sendDM(
        conversationId: String,
        dmChatRequest: DMChatRequest,
        isRetry: Boolean = false
    ) = viewModelScope.launch(Dispatchers.IO) {
        when (val result = chatRepo.sendDm(conversationId, dmChatRequest, currentUserId)) {
            is Success -> {
                val dmModel = result.data
                // True when this message was sent while the conversation was still `NOT_EXISTED`,
                // i.e. it is the first message of an invitation.
                val wasInviteSend =
                    conversationStatus == ConversationStatus.NOT_EXISTED.value
                sendDMResult.postValue(SendDMModel(dmModel, wasInviteSend, isRetry))
                if (wasInviteSend) {
                    // Start the live poller once the first message of the invite is sent.
                    startFetchingLiveMessages(conversationId)
                }
            }
            is ApiError -> {
                val error = result.exception as? ApiException2
                // The blocked code goes only to blockedSignal; all other failures post an error
                // message, with a generic fallback.
                if (error?.errorCode == "YN0049") {
                    // YN0049: the conversation is blocked; signal the view.
                    blockedSignal.postValue(true)
                } else {
                    errorMessage.postValue(error?.errorMessage ?: "Something went wrong")
                }
            }
        }
    }

    private fun startFetchingLiveMessages(conversationId: String) = viewModelScope.launch(Dispatchers.IO) {
        // A separate Job, not a child of viewModelScope, so clearing the scope does not stop the
        // loop; only cancelJob does, which is why onCleared calls it.
        val job: CompletableJob = Job()
        synchronized(fetchJobs) {
            // Cancelling the previous job before storing the new one keeps at most one poller per
            // view model.
            fetchJobs["live_dm_fetch"]?.cancel()
            fetchJobs["live_dm_fetch"] = job
        }
        CoroutineScope(job + Dispatchers.IO).launch {
            while (true) {
                // The delay comes first, so the first poll runs two seconds after start. Each
                // fetchLiveDM is a separate coroutine that is not awaited, so slow responses can
                // overlap.
                delay(2000)
                fetchLiveDM(conversationId)
            }
        }
    }


    /**
     * Lightweight one-shot sync of just the conversation status, without
     * re-fetching the DM history.
     */
    private fun syncConversationStatus() = viewModelScope.launch(Dispatchers.IO) {
        // Reads the conversationId field, not any caller's argument, and does nothing while it is
        // unset.
        val id = conversationId ?: return@launch
        when (val response = chatRepo.fetchConversation(id, currentUserId)) {
            is Success -> {
                previousStatus = conversationStatus
                val conversation = response.data
                conversationStatus = conversation.status
                conversationLiveData.postValue(
                    ConversationLiveDataModel(
                        currentConversation = conversation,
                        previousConversationState = previousStatus
                    )
                )
            }
            is ApiError -> {
                // Silent — status sync errors are not shown to the user.
            }
        }
    }


    fun updateDiamondGiftRequest(
        diamondGiftActionData: DiamondGiftActionData
    ) = viewModelScope.launch(Dispatchers.IO) {

        // Skip messages that are already being processed.
        synchronized(processingMessageIds) {
            // A second action on the same message while the first is in flight is ignored; the ID
            // is released on both the success and the error branch.
            if (processingMessageIds.contains(diamondGiftActionData.messageID)) return@launch
            processingMessageIds.add(diamondGiftActionData.messageID)
        }

        // Parallel to the mapping in applyDiamondGiftAction: accept, reject and cancel pairs map
        // to the matching request action sent to the server.
        val status = when (diamondGiftActionData.diamondGiftActionType) {
            DiamondGiftType.ACCEPT_RECEIVED_DIAMONDS,
            DiamondGiftType.ACCEPT_REQUESTED_DIAMONDS
            -> DiamondRequestAction.DIAMOND_REQUEST_ACCEPT.value

            DiamondGiftType.REJECT_RECEIVED_DIAMONDS,
            DiamondGiftType.REJECT_REQUESTED_DIAMONDS
            -> DiamondRequestAction.DIAMOND_REQUEST_REJECT.value

            DiamondGiftType.CANCEL_SENT_DIAMONDS,
            DiamondGiftType.CANCEL_MY_DIAMOND_REQUEST
            -> DiamondRequestAction.DIAMOND_REQUEST_CANCEL.value
        }

        val diamondGiftRequest = DiamondGiftRequest(
            requestID = diamondGiftActionData.requestID,
            messageID = diamondGiftActionData.messageID,
            actionType = status
        )
        // The conversation ID comes from the action data, not from the view model's field.
        when (val result = chatRepo.sendDiamondGift(diamondGiftActionData.conversationId, diamondGiftRequest, currentUserId)) {
            is Success -> {
                val updatedDMModel = applyDiamondGiftAction(
                    diamondGiftActionData = diamondGiftActionData
                )

                // The wallet is refreshed only when the applied status is ACCEPTED, i.e. after
                // either accept action.
                if (updatedDMModel.transactionDetails?.status == TransactionStatus.ACCEPTED.value) {
                    ivoryRepo.fetchWallet()
                }

                acceptRequestResult.postValue(
                    Pair(
                        updatedDMModel,
                        diamondGiftActionData.diamondGiftActionType == DiamondGiftType.ACCEPT_REQUESTED_DIAMONDS
                    )
                )

                // Posted after every successful action; the flag is true only for
                // ACCEPT_RECEIVED_DIAMONDS. The amount comes from the original model, and the
                // message is the response's "message" entry when present, otherwise null.
                acceptReceivedDiamond.postValue(
                    AcceptReceivedDiamondModel(
                        isAcceptReceivedDiamond = diamondGiftActionData.diamondGiftActionType == DiamondGiftType.ACCEPT_RECEIVED_DIAMONDS,
                        amount = diamondGiftActionData.dmModel.transactionDetails?.amount,
                        message = result.data.let { if (it.has("message")) it.get("message").asString else null }
                    )
                )

                synchronized(processingMessageIds) { processingMessageIds.remove(diamondGiftActionData.messageID) }
                return@launch
            }

            is ApiError -> {
                val error = result.exception as? ApiException2
                // Report the failed action together with the affected message.
                val rejectedModel = applyDiamondGiftAction(
                    diamondGiftActionData = diamondGiftActionData
                )
                diamondGiftErrors.postValue(
                    Triple(rejectedModel, error?.errorCode, error?.errorMessage)
                )
                // When blocked, only blockedSignal follows the error triple; acceptRequestResult
                // and errorMessage are not posted.
                if (error?.errorCode == "YN0049") {
                    blockedSignal.postValue(true)
                } else {
                    acceptRequestResult.postValue(Pair(null, false))
                    errorMessage.postValue(error?.errorMessage ?: "Something went wrong")
                }
                synchronized(processingMessageIds) { processingMessageIds.remove(diamondGiftActionData.messageID) }
                return@launch
            }
        }
    }

    override fun onCleared() {
        // Required because the poller's scope is independent of viewModelScope and would otherwise
        // keep polling.
        cancelJob("live_dm_fetch")
        super.onCleared()
    }

    fun acceptOrBlockDMRequest(
        conversationId: String,
        acceptDMRequest: AcceptDMRequest
    ) = viewModelScope.launch(Dispatchers.IO) {
        when (val result = chatRepo.acceptDm(conversationId, acceptDMRequest, currentUserId)) {
            is Success -> {
                // Posts the requested action type, whatever it is; only ACCEPTED and BLOCKED
                // trigger further work.
                acceptActionStatus.postValue(acceptDMRequest.actionType)
                if (acceptDMRequest.actionType == ConversationStatus.ACCEPTED.value) {
                    // Accepting needs a full reload, with history reset and the poller restarted
                    // through the first page; blocking only resyncs the status.
                    refreshConversation()
                } else if (acceptDMRequest.actionType == ConversationStatus.BLOCKED.value) {
                    // Block confirmed — sync the conversation status.
                    syncConversationStatus()
                }
            }

            is ApiError -> {
                acceptActionStatus.postValue(null)
                val error = result.exception as? ApiException2
                errorMessage.postValue(error?.errorMessage ?: "Something went wrong")
            }
        }
    }

    companion object
}
