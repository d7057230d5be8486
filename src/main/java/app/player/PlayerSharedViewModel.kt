/*
 * Holds the player screen's shared LiveData state and runs a stream notification poll that feeds
 * some of it. fetchNotification starts a loop on its own job, kept in jobs under a tag, that waits
 * pollDelay and then calls checkForNotification. Each check posts at most one unseen notification,
 * adopts the server's poll time, posts per-type counts and may trigger a wallet fetch. release and
 * onCleared cancel that loop by its tag.
 */
package app.player

import analytics.StreamNotificationType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.model.QuestScreenType
import app.repository.IvoryApi
import app.repository.NotificationDataSource
import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chat.UserMetaData
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StickerMetaData
import com.belsanix.ivory.core.model.data.stream.StreamNotificationData
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerSharedViewModel(
    private val notificationServiceRepo: NotificationDataSource,
    private val ivoryRepo: IvoryApi
) : ObservableStringViewModel() {
    val playerPosition = MutableLiveData<Long>()
    val playerVisible = MutableLiveData<Boolean>()
    val notificationsLoading = MutableLiveData<Boolean>()
    val viewerCount = MutableLiveData<Int>()
    val chatRestricted = MutableLiveData<Boolean>()
    val unreadCount = MutableLiveData<Int>()
    var stickerTabKey = MutableLiveData<Int>()
    val lastMessage = MutableLiveData<MessageResponse>()
    val reloadWallet = MutableLiveData<Boolean>()
    val reloading = MutableLiveData<Boolean>()
    /**
     * Configured seconds become milliseconds, so a delay of 20 gives 20000; with no config it is
     * 30000 ms.
     */
    private var pollDelay = (RemoteConfig.walletTaskCenterConfigs.streamPageConfig?.notificationAPIDelay?.times(
        1000) ?: 30000).toLong()
    private val jobs = HashMap<String, CompletableJob>()
    /**
     * Ids already posted to pendingNotification, so a later poll does not repost them. Guarded by
     * synchronized because checks run on IO threads.
     */
    private val notificationIds= HashSet<String>()
    val pendingNotification = MutableLiveData<StreamNotificationData>()
    val notificationEvent = MutableLiveData<StreamNotificationData.StreamNotificationEventData>()
    /**
     * Calls onCleared directly, so the polling stops and base cleanup runs even before the
     * framework clears this model.
     */
    fun release() {
        onCleared()
    }

    override fun onCleared() {
        // The poll runs in its own CoroutineScope, not viewModelScope, so it has to be cancelled
        // here by its tag.
        cancelJob("fetch_notification")
        super.onCleared()
    }

    fun postStickerTab(stickerId: String?, stickerTabKey: Int?) {
        stickerTab.postValue(Pair(stickerId, stickerTabKey))
    }

    fun setUserMetaData(userMetaData: UserMetaData?) {
        this.userMetaData.postValue(userMetaData)
    }

    /**
     * Does nothing if no job is stored under the tag.
     */
    private fun cancelJob(tag: String) {
        jobs[tag]?.cancel()
        jobs.remove(tag)
    }

    val stickerSent = MutableLiveData<Boolean>()
    val stickerTab = MutableLiveData<Pair<String?, Int?>>()
    val userMetaData = MutableLiveData<UserMetaData>()

    val walletLoading = MutableLiveData<Boolean>()

    val stickerPurchase = MutableLiveData<Pair<Boolean,StickerMetaData>>()
    var selectedSticker: Sticker? = null
    // Set by the chat moderator sheet: the mod-logs switch, a user whose chats were deleted, a deleted message.
    val modLogsEnabled: MutableLiveData<Boolean>? = MutableLiveData()
    val userChatsDeleted: MutableLiveData<Boolean>? = MutableLiveData()
    val deletedMessage: MutableLiveData<MessageResponse>? = MutableLiveData()
    val walletLiveData = MutableLiveData<Wallet>()

    /**
     * Brackets the wallet fetch with walletLoading true and then false.
     */
    private fun updateWallet() = viewModelScope.launch {
        walletLoading.postValue(true)
        ivoryRepo.fetchWallet().also {
            walletLoading.postValue(false)
        }
    }

    fun checkForNotification(streamId: String?, channelId: String?) = viewModelScope.launch(Dispatchers.IO){
        when (val response = notificationServiceRepo.fetchStreamNotification(
            streamId,
            channelId,
            QuestScreenType.STREAM.value
        )) {
            is Success -> {
                synchronized(notificationIds) {
                // Only the first notification whose id is not yet in the set is posted per
                // response. One with a null id is never recorded, so it can match again on the
                // next poll.
                response.data.notifications?.find { !notificationIds.contains(it.notificationId)}?.let {
                    it.notificationId?.let { it1 ->
                        notificationIds.add(it1)
                    }
                    pendingNotification.postValue(it)
                }
                }
                // The server's pollTime is in seconds: 15 makes the next wait 15000 ms.
                response.data.pollTime?.toLong()?.let {
                    pollDelay = it * 1000
                }
                // Counts are total, non-congratulatory and congratulatory. For example, 3
                // notifications with one congratulatory give (3, 2, 1), and a null list gives (0,
                // 0, 0).
                notificationEvent.postValue(
                    StreamNotificationData.StreamNotificationEventData(
                        response.data.notifications?.size ?: 0,
                        response.data.notifications?.count { it.getType() != StreamNotificationType.CONGRATULATORY } ?: 0,
                        response.data.notifications?.count { it.getType() == StreamNotificationType.CONGRATULATORY } ?: 0
                    )
                )
                if (response.data.walletReload == true){
                    updateWallet()
                }
            }
             is ApiError -> {}
            else -> {}
        }
    }


    // Starts polling for stream notifications, replacing any earlier polling job
    fun fetchNotification(streamId: String, channelId: String?) = viewModelScope.launch {
        // The previous job is cancelled before the new one is stored, so only one loop polls at a
        // time.
        CoroutineScope(Job().also {
            jobs["fetch_notification"]?.cancel()
            jobs["fetch_notification"] = it
        } + Dispatchers.IO).launch{
            while (true){
                // The delay comes first, so the first check happens one full pollDelay after
                // start. Because pollDelay is read on every pass, a new server pollTime applies
                // from the next wait.
                delay(pollDelay)
                checkForNotification(streamId, channelId)
            }
        }
    }

    companion object {
        /**
         * POLL_DELAY_IN_MILLIS equals the fallback delay, and FETCH_NOTIFICATION equals the tag
         * string written out in onCleared and fetchNotification.
         */
        const val POLL_DELAY_IN_MILLIS = 30000L
        const val FETCH_NOTIFICATION = "fetch_notification"

    }

    val latestNotification = MutableLiveData<StreamNotificationData>()


}
