/*
 * Backs the player screen: each public method launches a coroutine in viewModelScope, calls
 * IvoryApi and posts the outcome into one of the MutableLiveData fields the screen observes.
 * Callers get back a Job and read the results asynchronously. Video loaders fetch the video first,
 * then look up its streamer through fetchUser, and publish the streamer and the video only once a
 * streamer is found. Trick-play thumbnails are fetched once, and for live streams refreshed every
 * 30 seconds by a loop tracked in jobsByKey; playback positions are matched against them, with a
 * debounce before posting. Device presence goes over MQTT on the topic set by connectDeviceStatus,
 * and disconnectDeviceStatus, also run from onCleared, publishes the leaving status and stops the
 * refresh loop.
 */
package app.player

import analytics.ApiEndpoint
import analytics.MqttConnectionMode
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.listeners.MqttListenerAdapter
import app.repository.IvoryApi
import app.util.AppLogger
import app.util.RemoteConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getUser
import app.util.getWallet
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.stream.Contents
import com.belsanix.ivory.core.model.data.stream.StreamPlayBack
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.core.model.data.stream.StreamReward
import com.belsanix.ivory.core.model.data.stream.TrickPlayData
import com.belsanix.ivory.core.model.data.stream.Video
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import mqtt.client.MqttClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Takes the repository and the MQTT client through the constructor and creates neither; the client
 * is disconnected here only under the manual connection strategy.
 */
class PlayerViewModel(
	private val ivoryRepo: IvoryApi,
	private val mqttClient: MqttClient
) : ObservableStringViewModel() {
    /**
     * Written only by verifyLiveEnd: true when the refetched video no longer reports itself live.
     */
    val liveEndedState = MutableLiveData<Boolean>()
    /**
     * Written by several loaders, so whichever posts last wins; likeVideo also edits its likeCount
     * in place without reposting it.
     */
    val streamVideo = MutableLiveData<Video>()
    val suggestedVideo = MutableLiveData<Video>()
    val streamer = MutableLiveData<Streamer>()
    /**
     * Per-user flags for the stream such as isLiked and isFollowing; likeVideo and followStreamer
     * read it to choose their API call, so it should be loaded before either is used.
     */
    val streamRelatedUserData = MutableLiveData<StreamRelatedUserData>()
    /**
     * Posted by followStreamer with the streamer at that moment and the caller's isFollow
     * argument, not the toggled value.
     */
    val streamerFollowState = MutableLiveData<Pair<Streamer?, Boolean>>()

    val toastMessage = MutableLiveData<String>()
    val rewardSent = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val likeErrorMessage = MutableLiveData<String>()
    /**
     * Receives the new liked value after a successful likeVideo.
     */
    val likedState = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val followSucceeded = MutableLiveData<Boolean>()
    /**
     * Posted only by fetchTrickPlayData; the live refresh loop updates the private trickPlayData
     * without posting here.
     */
    val trickPlayDataLiveData = MutableLiveData<TrickPlayData?>()
    val contentsLiveData = MutableLiveData<Contents?>()
    /**
     * likeVideo posts the updated like count here.
     */
    val currentPositionLiveData = MutableLiveData<Long?>()
    /**
     * A plain list rather than LiveData, filled by fetchReportReason, so readers should wait for
     * that Job before reading it.
     */
    val reportReasons = ArrayList<ReportReasonModel>()
    /**
     * The first value is the success flag; on failure the second is an empty ReportResponseModel.
     */
    val reportResult = MutableLiveData<Pair<Boolean, ReportResponseModel>>()
    val playBackInfo = MutableLiveData<StreamPlayBack?>()
    /**
     * The first value is the caller's forNextAction on success and false on error; the second is
     * the playback, or null on error.
     */
    val playBackResult = MutableLiveData<Pair<Boolean, StreamPlayBack?>>()

    /**
     * Null until connectDeviceStatus runs; disconnectDeviceStatus returns early while it is still
     * null.
     */
    private var deviceStatusTopic: String? = null

    /**
     * Registered by connectDeviceStatus. On each connection it subscribes to the topic and
     * publishes status 10 with the device id and user uid, sending an empty uid when no user is
     * available.
     */
    private val mqttCallback = object : MqttListenerAdapter() {
        override fun onConnected() {
            deviceStatusTopic?.let { mqttClient.subscribe(arrayOf(it)) }
            mqttClient.publish(deviceStatusTopic, JSONObject().apply {
                put("device_id", getAppId())
                put("user_uid", getUser()?.uid ?: "")
                put("status", 10)
            }.toString())

            AppLogger.logWithDetails("MqttDeviceStatus", "Live -> connected")
            super.onConnected()
        }
    }
    /**
     * True only while updateStreamPlayBackInfo is waiting on fetchPlayback.
     */
    var isLoadingPlayBack = false
    /**
     * Set just before the playback request and used to compute playbackApiTimeMs.
     */
    var startTime: Long? = null
    // How long the last playback request took.
    var playbackApiTimeMs: Long = 0L

    /**
     * Requests the reasons of type "stream". Success replaces the list; an error leaves the
     * existing entries as they were.
     */
    fun fetchReportReason(): Job {
        return viewModelScope.launch {
            when (val response = ivoryRepo.fetchReportReasons("stream")) {
                is Success -> {
                    reportReasons.clear()
                    reportReasons.addAll(response.data.results?.toList() ?: ArrayList())
                }
                is ApiError -> reportReasons.addAll(ArrayList())
            }

        }
    }
    /**
     * Calls updateStream when the user data says liked and deleteStream otherwise. On success it
     * flips isLiked and moves likeCount one step the same way, e.g. liked with count 5 becomes
     * unliked with count 4. Without loaded user data the call still goes out, but nothing is
     * updated.
     */
    fun likeVideo(streamUID: String): Job {
        return viewModelScope.launch {
            val result = if (streamRelatedUserData.value?.isLiked == true)
                ivoryRepo.updateStream(streamUID)
            else ivoryRepo.deleteStream(streamUID)

            if (result is Success) {
                // Mutates the objects inside the LiveData in place; only likedState and
                // currentPositionLiveData are posted, so observers of streamVideo and
                // streamRelatedUserData are not notified.
                streamRelatedUserData.value?.let { data ->
                    data.isLiked = !data.isLiked

                    val isLiked = data.isLiked
                    streamVideo.value?.apply {
                        // A null likeCount stays null in either direction.
                        likeCount = if (isLiked) likeCount?.plus(1) else likeCount?.minus(1)
                        likedState.postValue(isLiked)
                        currentPositionLiveData.postValue(likeCount)
                    }
                }
            } else if (result is ApiError) {
                likeErrorMessage.postValue(result.exception.message)
            }
        }
    }


    /**
     * Starts both requests on a new IO scope outside viewModelScope and returns without waiting.
     * The awaits resolve as soon as each call has returned its Job, because both helpers launch
     * their own work in viewModelScope.
     */
    private suspend fun fetchStreamAndUserData(streamUid: String?) {
        CoroutineScope(Dispatchers.IO).launch {

            val streamRequest = async(Dispatchers.IO) { fetchStreamData(streamUid) }

            val userRequest = async(Dispatchers.IO) { fetchStreamUserData(streamUid) }

            streamRequest.await()
            userRequest.await()
        }
    }

    /**
     * Set during the search in updateCurrentPosition to the 1-based index of each entry whose
     * start time passed the check.
     */
    private var trickPlayPosition = 0
    /**
     * Keeps the parent Job of the live trick-play loop under trickPlayJobKey, so rescheduling
     * cancels the previous loop and disconnectDeviceStatus can stop it.
     */
    private val jobsByKey = HashMap<String, CompletableJob>()
    private val trickPlayJobKey = "fetch_trick_play"
    /**
     * Pause between live trick-play refreshes: 30 000 ms, that is 30 s.
     */
    private val trickPlayTimeoutMillis = 30000L
    /**
     * Pending debounced thumbnail post; each new request cancels the previous one.
     */
    private var trickPlayJob: Job? = null
    private var trickPlayData: TrickPlayData? = null
    /**
     * Start time of the last posted thumbnail; the debounce measures the distance to the next one
     * from here.
     */
    private var currentPosition: Long? = 0
    /**
     * The returned Job completes as soon as the loop is launched. The loop runs under its own Job
     * outside viewModelScope and stops only when that Job is cancelled through jobsByKey.
     */
    private fun scheduleLiveTrickPlayData(streamUid: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val job = Job()
            jobsByKey[trickPlayJobKey]?.cancel()
            jobsByKey[trickPlayJobKey] = job
            CoroutineScope(job + Dispatchers.IO).launch {
                // Fetches, then waits 30 s, and repeats until cancelled; each fetch is launched in
                // viewModelScope and not awaited.
                while (true) {
                    fetchLiveTrickPlayData(streamUid)
                    delay(trickPlayTimeoutMillis)
                }
            }
        }
    }


    /**
     * Loads the video, then its streamer through fetchStreamer. The suspended continuation resumes
     * with null when the video has no streamer uid or the lookup fails.
     */
    private fun fetchStreamData(streamUID: String?): Job {
        return viewModelScope.launch {
            val streamRequest = async { ivoryRepo.fetchVideo(streamUID.orEmpty()) }
            val streamResponse = streamRequest.await()

            if (streamResponse is Success) {
                val video = streamResponse.data

                val streamerRequest = suspendCancellableCoroutine<Streamer?> { continuation ->
                    video.streamer?.uid?.let { uid ->
                        CoroutineScope(Dispatchers.IO).async {
                            when (val response = fetchStreamer(uid)) {
                                is Success -> continuation.resume(response.data) {}
                                is ApiError -> continuation.resume(null) {}
                            }
                        }
                    } ?: continuation.resume(null) {}
                }

                // With no streamer found, neither the streamer nor the video is posted; a found
                // streamer gets isFollowing forced to false, so follow state comes only from
                // streamRelatedUserData.
                streamerRequest?.let {
                    // The user data is requested for the stream itself, by its stream uid.
                    launch(Dispatchers.IO) { fetchStreamUserData(streamUID) }

                    (streamerRequest).isFollowing = false
                    streamer.postValue(streamerRequest)
                    streamVideo.postValue(video)
                }
            }
        }
    }

    /**
     * Completes almost at once because fetchStreamAndUserData only launches work in other scopes,
     * so the Job can't be used to wait for the data.
     */
    fun loadStreamMeta(streamUid: String?): Job {
        return viewModelScope.launch {
            fetchStreamAndUserData(streamUid)
        }
    }

    /**
     * Follows the same video-then-streamer sequence as fetchStreamData, but does not request the
     * stream user data.
     */
    fun loadStreamState(streamUid: String?): Job {
        return viewModelScope.launch {
            val streamRequest = async { ivoryRepo.fetchVideo(streamUid.orEmpty()) }
            val streamResponse = streamRequest.await()

            if (streamResponse is Success) {
                val video = streamResponse.data

                val streamerRequest = suspendCancellableCoroutine<Streamer?> { continuation ->
                    video.streamer?.uid?.let { uid ->
                        CoroutineScope(Dispatchers.IO).async {
                            when (val response = fetchStreamer(uid)) {
                                is Success -> continuation.resume(response.data) {}
                                is ApiError -> continuation.resume(null) {}
                            }
                        }
                    } ?: continuation.resume(null) {}
                }

                if (streamerRequest != null) {
                    streamerRequest.isFollowing = false
                    streamer.postValue(streamerRequest)
                    streamVideo.postValue(video)
                }
            }
        }
    }


    /**
     * Launches fetchStreamData on a detached IO scope and returns without waiting for it.
     */
    private suspend fun makeStreamApi(streamUid: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            val streamAsync = async(Dispatchers.IO) { fetchStreamData(streamUid) }
            streamAsync.await()
        }
    }

    /**
     * Sends the stream cookie from the app store, defaulting to an empty string. Success stores
     * the data for position lookups and posts it, and for live streams starts the refresh loop; an
     * error is ignored and starts no loop.
     */
    fun fetchTrickPlayData(streamUid: String, isLive: Boolean): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            when (val response = ivoryRepo.fetchTrickPlay(
                streamUid,
                getAppStore().streamCookie.get("")
            )) {
                is Success -> {
                    trickPlayData = response.data
                    trickPlayDataLiveData.postValue(response.data)

                    if (isLive) {
                        scheduleLiveTrickPlayData(streamUid)
                    }
                }

                is ApiError -> {}
            }
        }
    }

    /**
     * Refresh step of the live loop: it replaces only trickPlayData, so updateCurrentPosition sees
     * new thumbnails while observers of trickPlayDataLiveData do not.
     */
    private fun fetchLiveTrickPlayData(streamUid: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            when (val response = ivoryRepo.fetchTrickPlay(
                streamUid,
                getAppStore().streamCookie.get("")
            )) {
                is Success -> {
                    trickPlayData = response.data
                }

                is ApiError -> {}
            }
        }
    }

    /** Records the live view once the watch-time threshold is reached. */
    fun reportLiveWatchTime(streamUid: String): Job = viewModelScope.launch { ivoryRepo.fetchLiveStream(streamUid) }

    /** Records the VOD view once the watch-time threshold is reached. */
    fun reportVodWatchTime(vodId: String): Job = viewModelScope.launch { ivoryRepo.fetchVod(vodId) }

    /**
     * Claims the reward with the fourth StreamReward argument fixed to false. Success flags
     * rewardSent and hands the response to the wallet if one exists; an error posts nothing.
     */
    fun sendLiveReward(streamUId: String, streamerUID: String, isStream: Boolean): Job {
        return viewModelScope.launch {
            val reward = StreamReward(streamUId, streamerUID, isStream, false)
            when (val response = ivoryRepo.claimStreamReward(reward)) {
                is Success -> {
                    rewardSent.postValue(true)
                    getWallet()?.performTransaction(response.data)
                }

                is ApiError -> {}
            }
        }
    }

    /**
     * Takes the first thumbnail whose window covers the position. startTime is compared as stored,
     * endTime only after multiplying by 1000, and a missing time counts as 0. Example: position
     * 12000 with startTime 10000 and endTime 15 matches, because 10000 ≤ 12000 ≤ 15000.
     */
    fun updateCurrentPosition(currentPosition: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Does thumbnail exist?
            var thumbnail = trickPlayData?.contents?.find { thumbnail ->
                val startTime = thumbnail.startTime ?: 0L
                val endTime = thumbnail.endTime ?: 0L

                // The also block runs only when the start check has passed, because &&
                // short-circuits.
                startTime <= currentPosition && currentPosition <= (endTime * 1000).also {
                    trickPlayPosition = trickPlayData?.contents!!.indexOf(thumbnail) + 1
                }
            }

            // The matching cell of the sprite sheet is the preview for this position.
            thumbnail?.let {
                startLoadingTrickPlayImageWithDebounce(it)
            }
        }
    }

    /**
     * Cancels any pending post and waits before posting: 150 ms when the new thumbnail starts more
     * than 60 s after the last posted one, 20 ms otherwise. The job runs on a detached IO scope,
     * so it is not cancelled with the ViewModel.
     */
    private fun startLoadingTrickPlayImageWithDebounce(contents: Contents) {
        trickPlayJob?.cancel()
        trickPlayJob = CoroutineScope(Dispatchers.IO).launch {
            val currentPositionValue = currentPosition ?: 0L
            // toSeconds truncates, so a gap of 60 999 ms counts as 60 s and gets 20 ms, while 90
            // 000 ms counts as 90 s and gets 150 ms. A backward jump gives a negative gap and the
            // short delay.
            val delayTime = if (TimeUnit.MILLISECONDS.toSeconds((contents.startTime ?: 0L) - currentPositionValue) > 60) 150L else 20L
            delay(delayTime)
            contentsLiveData.postValue(contents)
            // Updated only after the post, so a cancelled wait keeps the old reference.
            currentPosition = contents.startTime
        }
    }

    /**
     * Fetches the video, looks up its streamer, then fetches the same video again and copies its
     * description and tags onto the first copy. If that second fetch fails the first copy keeps
     * its own values, and nothing is posted without a streamer.
     */
    fun loadVodData(vodId: String?): Job {
        return viewModelScope.launch {
            val response = ivoryRepo.fetchVideo(vodId.orEmpty())

            if (response is Success) {
                val video = response.data

                val streamerRequest = suspendCancellableCoroutine<Streamer?> { continuation ->
                    video.streamer?.uid?.let { uid ->
                        CoroutineScope(Dispatchers.IO).async {
                            when (val response = fetchStreamer(uid)) {
                                is Success -> continuation.resume(response.data) {}
                                is ApiError -> continuation.resume(null) {}
                            }
                        }
                    } ?: continuation.resume(null) {}
                }
                val videoDetails = ivoryRepo.fetchVideo(streamUID = vodId.orEmpty())
                streamerRequest?.let {
                    streamer.postValue(streamerRequest)
                    streamVideo.postValue(video.apply {
                        if (videoDetails is Success) {
                            this.description = videoDetails.data.description
                            this.tags = videoDetails.data.tags
                        }
                    })
                }
            }
        }
    }

    /**
     * Posts the fetched video directly, without a streamer lookup; errors are ignored.
     */
    fun loadVodDetails(vodId: String?): Job {
        return viewModelScope.launch {
            val videoResponse = ivoryRepo.fetchVideo(streamUID = vodId.orEmpty())
            videoResponse.let { streamReponse->
                if (streamReponse is Success) {
                    streamReponse.data.apply {
                        streamVideo.postValue(this)
                    }
                }
            }
        }
    }

    /**
     * Publishes the leaving status and stops the refresh loop when connectDeviceStatus was called
     * during this ViewModel's life.
     */
    override fun onCleared() {
        super.onCleared()
        disconnectDeviceStatus()
    }

    /**
     * Builds the topic from the id, e.g. streamId abc gives stream_stats/abc/device. It registers
     * mqttCallback through addMessageHandler under the manual strategy and through
     * addHandlerIfConnected for the session strategy or any other value.
     */
    fun connectDeviceStatus(streamId: String) {
        deviceStatusTopic = "stream_stats/$streamId/device"
        if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.SESSION_PERSISTENT.code()) {
            mqttClient.addHandlerIfConnected(mqttCallback)
        } else if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.MANUAL_CONNECTION_ON_STREAM_START.code()) {
            mqttClient.addMessageHandler(mqttCallback)
        } else {
            mqttClient.addHandlerIfConnected(mqttCallback)
        }
    }

    /**
     * Does nothing until a topic is set. Otherwise it resets the user flags to false defaults,
     * publishes status 20, unregisters the callback, disconnects the client only under the manual
     * strategy and cancels the live loop. The topic is not cleared, so calling it again publishes
     * again.
     */
    fun disconnectDeviceStatus() {
        deviceStatusTopic ?: return

        streamRelatedUserData.postValue(StreamRelatedUserData(false, false, false, false, 0, StreamRelatedUserData.TimedOut(false, 0)))

        mqttClient.publish(deviceStatusTopic, JSONObject().apply {
            put("device_id", getAppId())
            put("user_uid", getUser()?.uid ?: "")
            put("status", 20)
        }.toString())

        AppLogger.logWithDetails("MqttDeviceStatus", "Live -> disconnected")

        mqttClient.removeMessageHandler(mqttCallback)
        if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.SESSION_PERSISTENT.code()) {

        } else if (RemoteConfig.mqttConnectionStrategy == MqttConnectionMode.MANUAL_CONNECTION_ON_STREAM_START.code()) {
            mqttClient.disconnect()
        } else {

        }
        jobsByKey[trickPlayJobKey]?.cancel()
        jobsByKey.remove(trickPlayJobKey)
    }

    /**
     * Same request as fetchStreamUserData but on the IO dispatcher. A null uid is sent as an empty
     * string, and an error keeps the previous data.
     */
    fun fetchUserData(uid: String?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            when (val response = ivoryRepo.fetchStreamRelatedUsers(uid.orEmpty())) {
                is Success -> {
                    streamRelatedUserData.postValue(response.data)
                }

                is ApiError -> {}
            }
        }
    }

    private fun fetchStreamUserData(streamUID: String?): Job {
        return viewModelScope.launch {
            when (val response = ivoryRepo.fetchStreamRelatedUsers(streamUID.orEmpty())) {
                is Success -> {
                    streamRelatedUserData.postValue(response.data)
                }

                is ApiError -> {}
            }
        }
    }

    /**
     * Sends the same status-10 payload as mqttCallback, without subscribing, to whatever topic is
     * currently set.
     */
    fun publishConnectedStatus() {
        mqttClient.publish(deviceStatusTopic, JSONObject().apply {
            put("device_id", getAppId())
            put("user_uid", getUser()?.uid ?: "")
            put("status", 10)
        }.toString())
    }

    /**
     * Sends the status-20 payload used by disconnectDeviceStatus, without resetting data or
     * unregistering the callback.
     */
    fun publishDisconnectedStatus() {
        mqttClient.publish(deviceStatusTopic, JSONObject().apply {
            put("device_id", getAppId())
            put("user_uid", getUser()?.uid ?: "")
            put("status", 20)
        }.toString())
    }
    /**
     * Calls hideStreamer when the user data says following and unblockStreamer otherwise. On
     * success it flips isFollowing, clears fetchFromUserInfoApi and reposts the same object;
     * errors go to errorMessage.
     */
    fun followStreamer(streamerUID: String, isFromHeaderInfo:Boolean = false, isFollow: Boolean = false): Job {
        return viewModelScope.launch {
            val response = if (streamRelatedUserData.value?.isFollowing == true) ivoryRepo.hideStreamer(streamerUID) else ivoryRepo.unblockStreamer(
                streamerUID)

            if (response is Success) {
                val data = streamRelatedUserData.value?.apply { isFollowing = !isFollowing
                fetchFromUserInfoApi = false
                }
                val currentStreamer = streamer.value
                // Without loaded user data the request still runs, and only streamerFollowState,
                // plus followSucceeded for header callers, is posted.
                if (streamRelatedUserData.value != null) {
                    streamRelatedUserData.postValue(data)
                }
                streamerFollowState.postValue(Pair(currentStreamer, isFollow))
                if (isFromHeaderInfo){
                    followSucceeded.postValue(true)
                }

            } else if (response is ApiError) {
                errorMessage.postValue(response.exception.message)
            }
        }
    }


    /**
     * Asks the suggested-videos endpoint for this uid with "1" as the count argument. It posts the
     * first result, or null when the list is empty or the request fails.
     */
    fun nextLiveSuggestedVideo(videoUID: String): Job {
        return viewModelScope.launch {
            when (val response = ivoryRepo.fetchVideos(ApiEndpoint.LIVE_SUGGESTED_VIDEOS.pathFor(videoUID), "", "1", null)) {
                is Success -> suggestedVideo.postValue(
                    if (!response.data.results.isNullOrEmpty()) response.data.results?.first() else null
                )
                is ApiError -> suggestedVideo.postValue(null)
            }
        }
    }

    /**
     * On success it adds the reason, the streamer id and name, and the stream id and live flag to
     * the response, then posts (true, data). The video must have a streamer with a uid and a name,
     * or the !! operators throw.
     */
    fun reportStream(report: Report, video: Video, reportReason: ReportReasonModel): Job {
        return viewModelScope.launch {
            when (val response = ivoryRepo.submitReport(report)) {
                is Success -> {
                    val data = response.data
                    data.apply {
                        this.reportReason = reportReason
                        this.streamerId = video.streamer?.uid!!
                        this.streamerName = video.streamer?.name!!
                        this.streamId = video.uid
                        this.isLive = video.isLive()
                    }
                    reportResult.postValue(Pair(true, data))
                }

                is ApiError -> {
                    reportResult.postValue(Pair(false, ReportResponseModel()))
                }
            }
        }
    }

    /**
     * Posts the video's embedded streamer, which may be null, without going through fetchStreamer.
     */
    fun fetchVideoStream(videoUID: String?): Job {
        return viewModelScope.launch {
            when (val response = ivoryRepo.fetchVideo(videoUID.orEmpty())) {
                is Success -> {
                    val video = response.data

                    streamer.postValue(video.streamer)
                    streamVideo.postValue(video)
                }

                is ApiError -> { }
            }
        }
    }

    /**
     * Times the request in wall-clock milliseconds, e.g. a start of 1000 and an end of 1350 give
     * playbackApiTimeMs 350, then posts the result and clears the loading flag.
     */
    fun updateStreamPlayBackInfo(videoUID: String, forNextAction: Boolean = false): Job {
        return viewModelScope.launch {
            isLoadingPlayBack = true
            startTime = System.currentTimeMillis()
            val response = ivoryRepo.fetchPlayback(videoUID)
            playbackApiTimeMs = System.currentTimeMillis() - startTime!!
            when (response) {
                is Success -> {
                    playBackResult.postValue(Pair(forNextAction, response.data))
                }

                is ApiError -> {
                    playBackResult.postValue(Pair(false, null))
                }
            }
            isLoadingPlayBack = false
        }
    }

    /**
     * The streamer lookup: fetchUser takes the streamer's uid, and its user is read as a Streamer.
     */
    private suspend fun fetchStreamer(uid: String): ApiResult<Streamer> =
        when (val response = ivoryRepo.fetchUser(uid)) {
            is Success -> Success(response.data.run {
                // Fills the Streamer from the user's name, type, avatar, uid, follower and view
                // counts and isFollowing; the fourth argument is null, the sixth is 0 and both
                // category fields are null.
                Streamer(username, userType, avatar, null, this.uid, 0, stats.followersCount,
                    stats.totalViewCount, isFollowing, categories = null, categoriesName = null)
            })
            is ApiError -> response
        }

    /**
     * First refreshes suggestedVideo exactly as nextLiveSuggestedVideo does, then refetches the
     * video and posts whether it has ended; a failed refetch posts nothing to liveEndedState.
     */
    fun verifyLiveEnd(id: String): Job {
        return viewModelScope.launch {
            when (val response =
                ivoryRepo.fetchVideos(ApiEndpoint.LIVE_SUGGESTED_VIDEOS.pathFor(id), "", "1", null)) {
                is Success -> {
                    suggestedVideo.postValue(
                        if (!response.data.results.isNullOrEmpty()) response.data.results?.first() else null
                    )
                }

                is ApiError -> {
                    suggestedVideo.postValue(null)
                }
            }

            val video = ivoryRepo.fetchVideo(streamUID = id)
            if (video is Success) {
                liveEndedState.postValue(!video.data.isLive())
            }
        }
    }
}
