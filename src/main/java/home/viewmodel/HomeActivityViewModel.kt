/*
 * Home-screen view model that refreshes user, wallet, referral and unread-DM state through its
 * repositories, loads bottom-tab icons with Glide, and polls for stream notifications. Polling
 * starts in fetchNotification, which stores a parent Job in jobs under FETCH_NOTIFICATION and
 * loops forever: it waits notificationPollDelay, then calls checkForNotification. That check can
 * change the delay for later rounds and can trigger updateWallet. syncNotifications,
 * cancelNotificationFetch and onCleared stop the loop through cancelJob. Results reach observers
 * through LiveData postValue, because most of the work runs off the main thread.
 */
package home.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import analytics.OnBoardingType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import com.bumptech.glide.Glide
import app.repository.AccountApi
import app.repository.IvoryApi
import app.repository.LoginDataSource
import app.repository.NotificationDataSource
import app.repository.StreamChatService
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.getAppStore
import app.util.getWallet
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.core.TabConfig
import com.belsanix.ivory.core.model.data.home.DMNotification
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import com.belsanix.ivory.core.model.data.stream.StreamNotificationData
import com.belsanix.ivory.core.model.data.stream.StreamNotificationResponse
import com.belsanix.ivory.core.model.data.wallet.Wallet
import app.model.QuestScreenType
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivityViewModel(
    private val locoRepo: AccountApi,
    private val loginRepo: LoginDataSource,
    private val ivoryRepo: IvoryApi,
    private val chatRepo: StreamChatService,
    private val notificationServiceRepo: NotificationDataSource,
) : ObservableStringViewModel() {

    companion object {
        /**
         * Key in jobs for the notification poller's parent Job.
         */
        const val FETCH_NOTIFICATION = "fetch_notification"
    }

    /**
     * Set to true only by preloadActiveTabImage, once a bitmap is ready; nothing in this class
     * resets it.
     */
    var tabImageLoaded = false

    val wallet = MutableLiveData<Wallet>()

    /**
     * Maps a tag to the parent Job of a running loop. Every read and write holds a lock on this
     * map, so fetchNotification and cancelJob can run on different threads.
     */
    private val jobs = hashMapOf<String, CompletableJob>()

    var dmNotification = MutableLiveData<DMNotification>()
        private set
    /**
     * Remote config gives seconds, stored here as milliseconds: 15 becomes 15_000. The value falls
     * back to 30_000 when the config or field is null, and pollTime in checkForNotification
     * overwrites it.
     */
    private var notificationPollDelay: Long =
        RemoteConfig.walletTaskCenterConfigs.streamPageConfig?.notificationAPIDelay?.times(1000) ?: 30_000

    /**
     * Ids of notifications already posted, so each one is shown once for the life of this view
     * model. A notification with a null id is never recorded and can be posted again.
     */
    private val processedNotificationIds = hashSetOf<String>()

    val streamNotification = MutableLiveData<StreamNotificationData>()

    /**
     * Launches four independent refreshes with no ordering between them.
     */
    fun refreshHomeData() {
        updateUser()
        updateWallet()
        checkReferralCode()
        checkHasUnReadDM()
    }

    fun loadInactiveTabImageAsync(
        tab: TabConfig.BottomTab,
        context: Context
    ): Observable<TabConfig.BottomTab> {
        // Each Glide callback stores a drawable on the same tab object and emits that tab: the
        // bitmap on success, the error drawable on failure, the placeholder on clear. The
        // Observable never completes.
        return Observable.create<TabConfig.BottomTab> { emitter ->
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(tab.tabInActiveImage)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        tab.tabInActiveImageDrawable = placeholder
                        emitter.onNext(tab)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        tab.tabInActiveImageDrawable = errorDrawable
                        emitter.onNext(tab)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        tab.tabInActiveImageDrawable = BitmapDrawable(context.resources, resource)
                        emitter.onNext(tab)
                    }
                })
        }
    }

    /**
     * Same as loadInactiveTabImageAsync, but fills the active-state drawable from tabActiveImage.
     */
    fun loadActiveTabImageAsync(
        tab: TabConfig.BottomTab,
        context: Context
    ): Observable<TabConfig.BottomTab> {
        return Observable.create<TabConfig.BottomTab> { emitter ->
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(tab.tabActiveImage)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        tab.tabActiveImageDrawable = placeholder
                        emitter.onNext(tab)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        tab.tabActiveImageDrawable = errorDrawable
                        emitter.onNext(tab)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        tab.tabActiveImageDrawable = BitmapDrawable(context.resources, resource)
                        emitter.onNext(tab)
                    }
                })
        }
    }

    fun setOnBoardingFlag() {
        // Runs in a standalone scope, so the request outlives the view model; its result is
        // ignored.
        CoroutineScope(Dispatchers.IO).launch {
            val body = OnBoardBody(OnBoardingType.ON_BOARDED.value)
            locoRepo.submitAccountOnboarding(body)
        }
    }

    fun syncNotifications(shouldSync: Boolean) {
        if (shouldSync) {
            fetchNotification()
        } else {
            cancelNotificationFetch()
        }
    }

    fun cancelNotificationFetch() {
        cancelJob(FETCH_NOTIFICATION)
    }

    /**
     * A null referral code is sent as an empty string.
     */
    fun updateDevice(referralCode: String?) = viewModelScope.launch {
        val result = loginRepo.updateDevice(referralCode.orEmpty())
        if (result is Success) {
            // clear referral code once the device update succeeded
            getAppStore().referralCode.set(null)
        } else if (result is ApiError) {

        }
    }

    fun updateUser(): Job {
        return viewModelScope.launch {
            locoRepo.fetchUserDetails()
        }
    }

    fun updateWallet(): Job {
        return viewModelScope.launch {
            // Posts the stored wallet first so observers get data at once. The post after
            // fetchWallet shows new data only if that fetch updated what getWallet returns.
            wallet.postValue(getWallet())
            ivoryRepo.fetchWallet()
            wallet.postValue(getWallet())
        }
    }

    fun checkReferralCode() {
        // send the stored referral code, if any
        getAppStore().referralCode.get()?.let {
            AlitaLogger.log("Referral", "Home | Referral Code | code -> $it")
            updateDevice(it)
        }
    }

    override fun onCleared() {
        // The poller runs in its own scope, outside viewModelScope, so it must be cancelled here
        // or it keeps running.
        cancelJob(FETCH_NOTIFICATION)
        super.onCleared()
    }

    fun checkForNotification(): Job = viewModelScope.launch(Dispatchers.IO) {
        val result = notificationServiceRepo.fetchStreamNotification(
            screenType = QuestScreenType.HOME_FEED.value
        )
        if (result is Success) {
            synchronized(processedNotificationIds) {
                // Takes the first notification not yet processed. With ids [a, b] and a already
                // processed, b is recorded and posted.
                result.data.notifications?.firstOrNull {
                    !processedNotificationIds.contains(it.notificationId)
                }?.let {
                    it.notificationId?.let { notificationId->
                        processedNotificationIds.add(notificationId)
                    }
                    streamNotification.postValue(it)
                }
            }
            result.data.pollTime?.let {
                // pollTime is in seconds; 20 becomes 20_000 ms. The poll loop reads the field each
                // round, so this takes effect from the next wait.
                notificationPollDelay = it * 1000L
            }

            // Only an explicit true reloads the wallet; null or false does nothing.
            if (result.data.walletReload == true) {
                updateWallet()
            }

        } else if (result is ApiError) {
        }
    }


    fun checkHasUnReadDM(): Job = viewModelScope.launch(Dispatchers.IO) {
        val result = chatRepo.fetchDmNotification(
            QuestScreenType.HOME_FEED.value
        )
        if (result is Success) {
            // Posts the DM notification only on success; an ApiError leaves the previous value in
            // place.
            dmNotification.postValue(result.data)
        } else if (result is ApiError) {
        }
    }

    fun preloadActiveTabImage(tabActiveImage: String?, context: Context) {
        Glide.with(context.applicationContext)
            .asBitmap()
            .apply(
                RequestOptions().skipMemoryCache(true)
            )
            .load(tabActiveImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    tabImageLoaded = true
                }
            })
    }

    /**
     * UNDISPATCHED runs this body at once on the caller's thread, so the old poller is cancelled
     * and the new one registered before the call returns.
     */
    fun fetchNotification() = viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
        // restart the poller, cancelling any running one
        val job = Job()
        synchronized(jobs) {
            // Cancelling inside the lock means two quick calls can never leave two loops running.
            jobs[FETCH_NOTIFICATION]?.cancel()
            jobs[FETCH_NOTIFICATION] = job
        }

        // The first check happens only after one full delay, not right away. Each
        // checkForNotification launches in viewModelScope, not under job, so cancelling the poller
        // does not stop a check already in flight.
        CoroutineScope(job + Dispatchers.IO).launch {
            while (true) {
                delay(notificationPollDelay)
                checkForNotification()
            }
        }
    }

    /**
     * Cancels and forgets the job for tag; does nothing if none is stored.
     */
    private fun cancelJob(tag: String) {
        synchronized(jobs) {
            jobs[tag]?.cancel()
            jobs.remove(tag)
        }
    }
}
