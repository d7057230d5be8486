/*
 * Backs a profile screen with LiveData: each public method launches a coroutine in viewModelScope,
 * calls the IvoryApi repository and posts the outcome (data or an error state) to a field the UI
 * observes. Achievements, moderated clips and user clips are paged separately. Each kind keeps its
 * own page key or next id plus a loading flag, so a fetch is dropped while one of the same kind
 * runs, and a null key marks the first page. Reset and refresh methods clear that paging state
 * before fetching again, and the load-more methods fetch only when a next page is known.
 */
package app.profile

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import analytics.PageState
import app.base.ObservableStringViewModel
import network.error.ApiException2
import app.model.ErrorEvent
import app.network.ApiClient2
import app.repository.IvoryApi
import app.analytics.ErrorPage

import com.belsanix.ivory.core.model.data.clips.ClipDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipDeleteResponse
import com.belsanix.ivory.core.model.data.clips.ClipFlagChange
import com.belsanix.ivory.core.model.data.clips.ClipModerationDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipUploadRetryRequest
import com.belsanix.ivory.core.model.data.clips.ClipsUploadData
import com.belsanix.ivory.core.model.data.clips.ModeratedClips
import com.belsanix.ivory.core.model.data.clips.UserProfilerClips
import com.belsanix.ivory.core.model.data.clips.WatchClip
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.PageUI
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.user.Achievement
import com.belsanix.ivory.core.model.data.user.Profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.util.getProfile
import app.util.logMessage
import app.util.toPageKey

/**
 * Takes the repository as its only dependency, and every network call goes through it.
 */
class ProfileViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    private val repository = ivoryRepo

    /**
     * Page size, kept as a string, for moderated and user clips; it is also the fallback limit in
     * parseNextPageParams.
     */
    private val defaultLimit = "10"

    /**
     * A null key means the next achievements fetch is a first page; after each success it is
     * replaced by the key built from the response's next link.
     */
    var achievementsPageKey: PageKey? = null
    var moderatedPageKey: PageKey? = null
    /**
     * Only read to choose between first-page and further-page states for user clips; it is set
     * after each successful user-clips fetch.
     */
    private var userClipsPageKey: PageKey? = null

    /**
     * Drops calls to fetchAchievements while one runs; that coroutine uses viewModelScope's main
     * dispatcher, so a plain flag is enough there.
     */
    var achievementsLoading = false
    /**
     * Volatile so the IO threads running fetchUserProfileClips see each other's writes; the
     * check-and-set itself happens inside synchronized.
     */
    @Volatile
    private var userClipsLoading = false
    @Volatile
    private var moderatedLoading = false
    /**
     * Counts moderated fetch attempts, failed ones included, and is only logged.
     */
    var moderatedPage = 0

    /**
     * Cursor for the next user-clips page, taken from the response's next field; while it is null,
     * loadMoreUserClips does nothing and the next fetch counts as a first page.
     */
    var userNextId: String? = null

    /**
     * Holds the profile on screen; followStreamer reads this object and changes it in place.
     */
    val profile = MutableLiveData<Profile?>()
    /**
     * Receives the same Profile object after a follow toggle, so observers can redraw counts
     * without a new fetch.
     */
    val profileUpdate = MutableLiveData<Profile?>()
    val errorMessage = MutableLiveData<String?>()
    val reportReasons = MutableLiveData<List<ReportReasonModel?>>()
    val achievementsPageState = MutableLiveData<PageState>()
    val reportResult = MutableLiveData<Pair<Boolean, ReportResponseModel?>>()
    val achievements = MutableLiveData<List<Achievement?>>()
    val blockState = MutableLiveData<Boolean>()
    val unblockState = MutableLiveData<Boolean>()
    /**
     * Carries the response, the list position (0 on failure) and the kind of delete, so one
     * observer handles both delete methods.
     */
    val deleteClipResult = MutableLiveData<Triple<ClipDeleteResponse?, Int?, ClipDeleteStatus?>>()
    private val moderationFlagChanges = MutableLiveData<Pair<Boolean, ClipFlagChange?>>()
    val moderatedClips = MutableLiveData<ModeratedClips?>()

    val userProfileClips = MutableLiveData<UserProfilerClips?>()
    val clipsPageState = MutableLiveData<PageUI>()
    val moderatedPageState = MutableLiveData<PageUI>()
    val clipUploadData = MutableLiveData<Pair<ClipsUploadData?, String?>>()
    private val flagChanges = MutableLiveData<Pair<Boolean, ClipFlagChange?>>()
    private val watchClipResult = MutableLiveData<Pair<Long?, WatchClip?>>()
    private val lastError = MutableLiveData<String?>()
    val clipRequestSent = MutableLiveData<Boolean?>()
    val clipRequestError = MutableLiveData<String?>()
    /**
     * Starts at 0, so an observer gets the first tab before setTabPosition is ever called.
     */
    val tabPosition = MutableLiveData<Int?>(0)

    private val subTabPosition = MutableLiveData<Int?>(0)


    /**
     * Posts up to two values to profile: the cached copy from getProfile when one exists, then the
     * server copy. On failure only the cached copy remains, and the message goes to errorMessage.
     */
    fun fetchMyProfile() = viewModelScope.launch {

        // Show the locally stored profile first, then refresh it from the server
        val profilefromPerf = getProfile()

        profilefromPerf?.let { profile.postValue(it) }

        val r = repository.fetchProfile()
        when (r) {
            is ApiError -> errorMessage.postValue(r.exception.message)
            is Success -> {
                profile.postValue(r.data.data)
            }
        }
    }


    /**
     * The report type is fixed to user. A failure or a null result list posts an empty list, so
     * the observer always receives a list.
     */
    fun fetchReportReasons() = viewModelScope.launch {
        when (val r = repository.fetchReportReasons(reportType = "user")) {
            is ApiError -> reportReasons.postValue(arrayListOf())
            is Success -> reportReasons.postValue(r.data.results?.toList() ?: arrayListOf())
        }
    }

    fun fetchUser(userId: String) = viewModelScope.launch {

        when (val r = repository.fetchUserProfile(userId = userId)) {
            is Success -> {
                profile.postValue(r.data.data)
            }
            is ApiError -> {
                errorMessage.postValue(r.exception.message)
            }
        }
    }

    /**
     * Picks the repository call from the current follow state: hideStreamer when the profile says
     * following, unblockStreamer otherwise. A missing profile counts as not following.
     */
    fun followStreamer(streamerUID: String): Job = viewModelScope.launch {


        // Read before the request, so the local toggle below is based on the same state the
        // request was chosen from.
        val userProfile = profile.value

        val isFollowing = userProfile?.isFollowing ?: false

        val either = when (isFollowing) {
            true -> repository.hideStreamer(streamerUID)
            else -> repository.unblockStreamer(streamerUID)
        }

        when (either) {
            is ApiError -> {

                logMessage("followStreamer", "failue , streamer id -  " + streamerUID)
                errorMessage.postValue(either.exception.message)
            }
            is Success -> {

                logMessage("followStreamer", "success , streamer id -  " + streamerUID)

                // Read again because the profile may have been replaced while the request ran; the
                // change is applied to that object in place.
                val currentProfile = profile.value

                currentProfile?.let {

                    it.isFollowing = !it.isFollowing

                    // Example: following with 120 followers becomes not following with 119, and
                    // not following with 120 becomes following with 121.
                    val count = if (isFollowing) -1 else 1

                    it.followersCount += count

                }

                profileUpdate.postValue(currentProfile)


            }
        }


    }

    /**
     * The flag is checked and set on the main thread, so a second call made before the first one
     * finishes returns at once.
     */
    fun fetchAchievements() = viewModelScope.launch {

        if (achievementsLoading) return@launch
        achievementsLoading = true

        if (achievementsPageKey == null) {
            achievementsPageState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // With no key the offset is empty and the limit 5; later pages use the key built from the
        // previous next link.
        val r = repository.fetchAchievements(
            offset = achievementsPageKey?.offset ?: "",
            limit = achievementsPageKey?.limit ?: "5"
        )

        when (r) {
            is ApiError -> {
                // A non-null key means an earlier page already loaded, so the error concerns a
                // further page.
                if (achievementsPageKey != null) {
                    achievementsPageState.postValue(PageState.FURTHER_PAGES_ERROR)
                } else {
                    achievementsPageState.postValue(PageState.FIRST_PAGE_ERROR)
                }

                achievementsLoading = false
            }

            is Success -> {

                // Taken before the key is overwritten by the response's next link.
                val firstPage = achievementsPageKey == null

                // A null next link sets the key back to null. reloadAchievements then does
                // nothing, and a later fetchAchievements starts as a first page again.
                achievementsPageKey = r.data.next?.toPageKey()
                val results = r.data.results
                if (results != null && results.size > 0) {
                    // Only the new page is posted, not a merged list, and only a first page
                    // changes the page state here.
                    achievements.postValue(results.toList())

                    if (firstPage) achievementsPageState.postValue(PageState.FIRST_PAGE_LOADED)

                } else {

                    if (firstPage) achievementsPageState.postValue(PageState.NO_DATA)
                }
                achievementsLoading = false
            }
        }
    }


    /**
     * Fetches the next page only when the key holds an offset.
     */
    fun reloadAchievements() {

        if (achievementsPageKey?.offset == null) return
        fetchAchievements()
    }

    /**
     * Clearing the key makes the fetch a first page with FIRST_PAGE_LOADING. If a fetch is already
     * running, the loading flag drops this call.
     */
    fun resetAchievements() {
        achievementsPageKey = null
        fetchAchievements()
    }

    /**
     * On success the response is given the chosen reason and the reported user's id and name, then
     * posted with true. On failure an empty response is posted with false.
     */
    fun reportUser(report: Report, profile: Profile, reportReason: ReportReasonModel) =
        viewModelScope.launch {
            when (val r = repository.reportContent(report)) {
                is ApiError -> {

                    reportResult.postValue(Pair(false, ReportResponseModel()))
                }
                is Success -> {
                    r.data.reportReason = reportReason
                    // A null userUid or username is stored as an empty string.
                    r.data.streamerId = profile.userUid ?: ""
                    r.data.streamerName = profile.username ?: ""
                    reportResult.postValue(Pair(true, r.data))
                }
            }
        }


    /**
     * The request goes through repository.muteStreamer. Success posts true to clipRequestSent;
     * failure posts the ApiException2 message when there is one, and the fixed text otherwise.
     */
    fun sendClipRequestForUpload(userId: String?) = viewModelScope.launch {
        if (userId == null) return@launch
        when (val r = repository.muteStreamer(userId)) {
            is Success -> {
                clipRequestSent.postValue(true)
            }
            is ApiError -> {

                val errorDes = (r.exception as? ApiException2)?.message
                    ?: "something went wrong, please try again later"
                clipRequestError.postValue(errorDes)
            }
        }
    }


    /**
     * Runs on Dispatchers.IO and reports only true or false through blockState; a null id posts
     * nothing.
     */
    fun blockUser(userId: String?) = viewModelScope.launch(Dispatchers.IO) {

        if (userId == null) return@launch

        when (val r = repository.unfollowStreamer(userId)) {
            is Success -> {
                blockState.postValue(true)
            }
            is ApiError -> {

                blockState.postValue(false)
            }
        }
    }

    /**
     * Mirrors blockUser, reporting through unblockState; a null id posts nothing.
     */
    fun unBlockUser(userId: String?) = viewModelScope.launch(Dispatchers.IO) {

        if (userId == null) return@launch

        when (val r = repository.followStreamer(userId)) {
            is Success -> {
                unblockState.postValue(true)
            }
            is ApiError -> {

                unblockState.postValue(false)
            }
        }
    }

    /**
     * Runs on IO threads, so moderatedLoading is checked and set under a lock on this view model.
     * A concurrent second call leaves at return@launch without fetching.
     */
    fun fetchModeratedClips() = viewModelScope.launch(Dispatchers.IO) {

        synchronized(this@ProfileViewModel) {
            if (moderatedLoading) return@launch
            moderatedLoading = true
        }
        moderatedPage += 1

        logMessage(
            "fetchModeratedClipscounbt",
            "$moderatedPage limit ${moderatedPageKey?.limit} offset ${moderatedPageKey?.offset}"
        )

        // A null key means a first page or a reset, which shows the full-page loading state.
        if (moderatedPageKey == null) {
            moderatedPageState.postValue(PageUI(PageState.FIRST_PAGE_LOADING))
        }

        // Always requests defaultLimit items; the limit stored in the key is only logged.
        when (val r = repository.fetchModeratedClips(
            offset = moderatedPageKey?.offset ?: "",
            limit = defaultLimit
        )) {
            is ApiError -> {

                val event = ErrorEvent(
                    apiErrorPage = ErrorPage.PROFILE,
                    ivoryApiError = r.exception as? ApiException2,
                    errorName = "profile_clips"
                )

                if (moderatedPageKey != null) {
                    moderatedPageState.postValue(PageUI(PageState.FURTHER_PAGES_ERROR, event))
                } else {
                    moderatedPageState.postValue(PageUI(PageState.FIRST_PAGE_ERROR, event))
                }
                // Null is posted both on error and on an empty page, so observers must accept a
                // null value.
                moderatedClips.postValue(null)
                moderatedLoading = false
            }
            is Success -> {
                val firstPage = moderatedPageKey == null

                val list = r.data
                val result = list.result

                // A null next link is parsed as an empty path, so the key falls back to whatever
                // the parser returns for a url without those parameters.
                val parse = parseNextPageParams(list.next ?: "")
                moderatedPageKey = PageKey(parse.first, parse.second)

                // Only the new page is posted; user clips, by contrast, are merged with the
                // earlier ones.
                if (result.size > 0) {


                    moderatedClips.postValue(list)

                    if (firstPage) moderatedPageState.postValue(PageUI(PageState.FIRST_PAGE_LOADED))
                    else moderatedPageState.postValue(PageUI(PageState.FURTHER_PAGES_LOADED))
                } else {
                    moderatedClips.postValue(null)
                    if (firstPage) moderatedPageState.postValue(PageUI(PageState.NO_DATA))
                }
                moderatedLoading = false
            }
        }


    }

    /** Returns the offset and limit query parameters of the next page url. */
    fun parseNextPageParams(nextUrl: String): Pair<String, String> {

        // The relative next link is appended to ApiClient2.ivoryUrl so Uri.parse sees a full url;
        // missing parameters fall back to offset 0 and defaultLimit. Example: a next of
        // clips/?offset=20&limit=10 gives (20, 10).
        val url = ApiClient2.ivoryUrl + nextUrl


        return try {
            val uri = Uri.parse(url)
            val limit = uri.getQueryParameter("limit") ?: defaultLimit
            val offset = uri.getQueryParameter("offset") ?: "0"
            Pair(offset, limit)
        } catch (e: Exception) {
            Pair(defaultLimit, "0")
        }
    }

    /**
     * Returns without fetching when there is no key yet, or when the key's offset is the literal 0
     * compared by reference.
     */
    fun loadMoreModeratedClips() {
        if (moderatedPageKey?.offset == null || moderatedPageKey?.offset === "0") return
        fetchModeratedClips()
    }

    /**
     * Clearing the key makes the next fetch start from the beginning with first-page states.
     */
    fun resetModeratedClips() {
        moderatedPageKey = null
        fetchModeratedClips()
    }

    /**
     * Clearing userNextId makes the fetch a first page. An empty id loads the current user's
     * clips; any other id loads that streamer's clips.
     */
    fun refreshUserProfileClips(publicProfileId: String) {

        userNextId = null
        if (publicProfileId.isEmpty()) {
            fetchUserProfileClips()
        } else {
            fetchUserProfileClips(null, publicProfileId)
        }

    }


    /**
     * Without a cursor from an earlier page there is nothing further to load.
     */
    fun loadMoreUserClips(streamerId: String? = null) {

        if (userNextId == null) return
        logMessage("locall", "next id   - $userNextId")
        fetchUserProfileClips(userNextId, streamerId)
    }

    fun fetchUserProfileClips(nextId: String? = null, streamerId: String? = null) = viewModelScope.launch(Dispatchers.IO) {
        // Same locked check-and-set as fetchModeratedClips, so only one user-clips fetch runs at a
        // time.
        synchronized(this@ProfileViewModel) {
            if (userClipsLoading) return@launch
            userClipsLoading = true
        }

        if (userClipsPageKey == null) {
            clipsPageState.postValue(PageUI(PageState.FIRST_PAGE_LOADING))
        }

        logMessage("locallll", "datanext = $nextId -- ${nextId == null}")

        // A passed cursor replaces the stored one, while a null one keeps it; a refresh therefore
        // depends on userNextId being cleared first.
        if (nextId != null) userNextId = nextId

        // Without a streamer id the clips of the current user are loaded
        val r = when (streamerId == null || streamerId == "") {

            true -> {

                // Both branches page by userNextId, which is null on a first page.
                repository.fetchUserClips(
                    offset = userNextId,
                    limit = defaultLimit
                )
            }

            false -> {

                repository.fetchStreamerClips(
                    streamerID = streamerId,
                    offset = userNextId,
                    limit = defaultLimit
                )
            }

        }

        when (r) {

            is ApiError -> {

                logMessage("errorrr", r.exception.localizedMessage)
                // The list is set to null on error, whatever was shown before.
                userProfileClips.postValue(null)

                val event = ErrorEvent(
                    apiErrorPage = ErrorPage.PROFILE,
                    ivoryApiError = r.exception as? ApiException2,
                    errorName = "profile_clips"
                )

                if (userClipsPageKey != null) {
                    clipsPageState.postValue(PageUI(PageState.FURTHER_PAGES_ERROR, event))
                } else {
                    clipsPageState.postValue(PageUI(PageState.FIRST_PAGE_ERROR, event))
                }

                userClipsLoading = false
            }

            is Success -> {
                // Decided after the cursor update above, so any call that passed a cursor counts
                // as a further page.
                val firstPage = userNextId == null
                val clips = r.data
                val user = clips.result

                // A null next clears the cursor, which stops loadMoreUserClips.
                userNextId = clips.next
                userClipsPageKey = PageKey(userNextId.orEmpty(), defaultLimit)

                if (user.size > 0) {

                    if (firstPage.not()) {

                        // Prepend the clips already loaded so the list keeps growing
                        val localclips = userProfileClips.value

                        // userProfileClips.value holds only what has already reached the main
                        // thread, so a page posted but not yet dispatched is left out. Example: 10
                        // clips shown plus a new page of 10 posts a list of 20.
                        localclips?.result?.let {

                            clips.result.addAll(0, it)

                        }

                    }

                    userProfileClips.postValue(clips)
                    if (firstPage) clipsPageState.postValue(PageUI(PageState.FIRST_PAGE_LOADED))
                    else clipsPageState.postValue(PageUI(PageState.FURTHER_PAGES_LOADED))
                } else {
                    // An empty page posts null, and only a first page sets NO_DATA.
                    userProfileClips.postValue(null)
                    if (firstPage) clipsPageState.postValue(PageUI(PageState.NO_DATA))
                }

                userClipsLoading = false
            }
        }
    }

    /**
     * Success returns the caller's position with LIVE. Failure posts a fixed message, position 0
     * and LIVE_FAILED.
     */
    fun deleteClip(clipDeleteRequest: ClipDeleteRequest, position: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            when (val r = repository.deleteClip(clipDeleteRequest)) {
                is ApiError -> {
                    deleteClipResult.postValue(
                        Triple(
                            ClipDeleteResponse("Unable to delete clip"),
                            0,
                            ClipDeleteStatus.LIVE_FAILED
                        )
                    )
                }
                is Success -> {

                    deleteClipResult.postValue(Triple(r.data, position, ClipDeleteStatus.LIVE))


                }
            }
        }

    /**
     * Same result shape as deleteClip, marked PENDING or PENDING_FAILED so the observer can tell
     * the moderated list apart.
     */
    fun deleteModeratedClip(clipDeleteRequest: ClipModerationDeleteRequest, position: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            when (val r = repository.moderateDeleteClip(clipDeleteRequest)) {
                is ApiError -> {
                    deleteClipResult.postValue(
                        Triple(
                            ClipDeleteResponse("Unable to delete clip"),
                            0,
                            ClipDeleteStatus.PENDING_FAILED
                        )
                    )
                }
                is Success -> {

                    deleteClipResult.postValue(
                        Triple(r.data, position, ClipDeleteStatus.PENDING)
                    )
                }
            }
        }

    /**
     * The clip id is paired with the upload data so the observer knows which clip it belongs to; a
     * null id becomes an empty string.
     */
    fun fetchClipUploadData(clipRetryRequest: ClipUploadRetryRequest) =
        viewModelScope.launch(Dispatchers.IO) {
            when (val r = repository.retryClipUpload(clipRetryRequest)) {
                is ApiError -> {
                    errorMessage.postValue(r.exception.message)
                }
                is Success -> {

                    clipUploadData.postValue(Pair(r.data, clipRetryRequest.clipId ?: ""))
                }
            }
        }

    /**
     * postValue accepts calls from any thread and delivers the value to observers on the main
     * thread.
     */
    fun setTabPosition(position: Int) {
        tabPosition.postValue(position)
    }

    /**
     * Stored in a private field, so only this view model can read the sub tab position.
     */
    fun setSubTabPosition(position: Int) {
        subTabPosition.postValue(position)
    }
}
