/*
 * Backs a clip profile screen by paging either the user's own clips or a given streamer's clips
 * from the repository, and by handling reports, likes and follows on single clips. Every
 * repository call runs on the IO dispatcher inside viewModelScope and hands its outcome to a
 * LiveData field through postValue, which the screen observes. Fetches share paging state:
 * isLoading blocks overlapping fetches, nextCursor carries the server's cursor into the next
 * request, and a null pageKey means no page has arrived yet. Report reasons are requested once, at
 * construction.
 */
package app.clips.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.logMessage
import analytics.PageState
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipDeleteResponse
import com.belsanix.ivory.core.model.data.clips.ClipFlagChange
import com.belsanix.ivory.core.model.data.clips.StreamerClipRequest
import com.belsanix.ivory.core.model.data.clips.UserProfilerClips
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.user.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileClipsViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    val reportReasons = MutableLiveData<List<ReportReasonModel>>()
    /**
     * The first element is true on success; on error it is false and the second is an empty
     * ReportResponseModel.
     */
    val reportResult = MutableLiveData<Pair<Boolean, ReportResponseModel>>()
    /**
     * Holds a success flag plus the flag value and list position for one row; on failure the value
     * is the unchanged one, so the row can revert.
     */
    val likeChange = MutableLiveData<Pair<Boolean, ClipFlagChange>>()
    val followChange = MutableLiveData<Pair<Boolean, ClipFlagChange>>()

    val profile = MutableLiveData<Profile>()
    val streamerIdLive = MutableLiveData<String>()
    val profileClips = MutableLiveData<UserProfilerClips>()

    /**
     * The check and set happen under a lock in fetchUserProfileClips, while the reset to false
     * happens outside it, so Volatile makes that reset visible to the next caller.
     */
    @Volatile
    private var isLoading = false
    /**
     * This is the cursor sent with each page request, where null asks for the first page; it is
     * replaced by the server's next value after each success.
     */
    var nextCursor: String? = null
    /**
     * This is null until the first successful page and decides between the first-page and
     * further-page loading and error states.
     */
    private var pageKey: PageKey? = null

    var deleteResult: MutableLiveData<Pair<ClipDeleteResponse, Int>> = MutableLiveData()

    /**
     * Both clip endpoints receive this as a string page size.
     */
    private val pageSize = "10"

    val loadState = MutableLiveData<PageState>()

    init {
        // fetch report reasons up front
        fetchReportReason()
    }

    /**
     * nextId is not passed on, so the request uses whatever nextCursor already holds.
     */
    fun loadProfile(streamerId: String? = null, nextId: String? = null, isSelfProfile: Boolean) {
        fetchUserProfileClips(streamerId = streamerId,isSelfProfile = isSelfProfile)
    }

    /**
     * Clearing both fields first makes the fetch post FIRST_PAGE_LOADING and start from the first
     * page.
     */
    fun refreshProfile(streamerId: String?, isSelfProfile: Boolean) {
        pageKey = null
        nextCursor = null
        fetchUserProfileClips(null, streamerId, isSelfProfile)
    }

    private fun fetchReportReason() = viewModelScope.launch(Dispatchers.IO) {
        when(val result = ivoryRepo.fetchReportReasons("stream")) {
            is Success -> {
                val response = result.data
                // A null results list is posted as an empty list, so observers always receive a
                // list.
                reportReasons.postValue(response.results?.toMutableList() ?: arrayListOf())
            }

            is ApiError -> {
                reportReasons.postValue(arrayListOf())
            }
        }
    }

    fun reportStream(report: Report, clip: Clip, reportReason: ReportReasonModel) = viewModelScope.launch(Dispatchers.IO) {
        when(val result = ivoryRepo.submitReport(report)) {
            is Success -> {
                // The server response is filled in with the clip, streamer and game details before
                // posting, and isLive is fixed to false.
                result.data.apply {
                    this.reportReason = reportReason
                    this.streamerId = clip.streamer?.uid
                    this.streamerName = clip.streamer?.name
                    this.streamerType = clip.streamer?.streamerType
                    this.streamerCategory = clip.streamer?.getStreamerCategory()
                    this.gameName = clip.gameName
                    this.gameUid = clip.gameUid
                    this.streamId = clip.uid
                    this.isLive = false
                    this.unicornAnalytics = clip.unicornAnalytics
                }
                reportResult.postValue(Pair(true, result.data))
            }

            is ApiError -> {
                reportResult.postValue(Pair(false, ReportResponseModel()))
            }
        }
    }

    /**
     * The result of fetchVod is discarded.
     */
    fun sendCLipView(clipId: String?) = viewModelScope.launch(Dispatchers.IO) {
        if (clipId == null) return@launch
        ivoryRepo.fetchVod(clipId)
    }


    fun fetchUserProfileClips(nextId: String? = null, streamerId: String? = null, isSelfProfile: Boolean = true) = viewModelScope.launch(Dispatchers.IO) {

        // Holding the view model's lock for the check and set stops two concurrent launches from
        // both passing the isLoading check.
        synchronized(this@ProfileClipsViewModel) {
            // if isloading true or streamerId is empty then stop
            if (isLoading) return@launch

            // An empty, non-null id is rejected only for another user's profile; a null id falls
            // through to the self clips endpoint.
            if(streamerId != null && streamerId.isEmpty() && !isSelfProfile) return@launch

            // setting loading to true
            isLoading = true
        }

        if (pageKey == null) {
            // first page loading scenario
            loadState.postValue(PageState.FIRST_PAGE_LOADING)
        }

        // set cursor to fetch near records following this cursor
        if (nextId != null) {
            nextCursor = nextId
        }

        if(!isSelfProfile && !streamerId.isNullOrEmpty()) {
            logMessage("testt", "streamer profile")
        }else{
            logMessage("testt","self profile")
        }

        // For example, isSelfProfile false with a null streamerId still calls fetchUserClips.
        val result  = if (!isSelfProfile && !streamerId.isNullOrEmpty()) ivoryRepo.fetchStreamerClips(streamerId,nextCursor,pageSize) else ivoryRepo.fetchUserClips(nextCursor,pageSize)
        when(result) {
            is Success -> {
                // A page counts as first when nextId is null, not when pageKey is null, so a
                // refresh counts as a first page.
                val isFirstPage = nextId == null
                val data = result.data
                val clips = data.result
                nextCursor = data.next

                // new page key built from the next cursor
                pageKey = PageKey(nextCursor ?: "", pageSize)

                if (clips.size > 0) {

                    profileClips.postValue(data)

                    if (isFirstPage) {
                        loadState.postValue(PageState.FIRST_PAGE_LOADED)
                    } else {
                        loadState.postValue(PageState.FURTHER_PAGES_LOADED)
                    }
                } else {
                    // Only an empty first page posts NO_DATA; an empty later page posts null clips
                    // and no load state.
                    profileClips.postValue(null)

                    if (isFirstPage) {
                        loadState.postValue(PageState.NO_DATA)
                    }
                }

                // now completed, setting loading to false so next calls can happen
                isLoading = false
            }

            is ApiError -> {
                logMessage("errorrr",result.exception.localizedMessage)
                profileClips.postValue(null)

                // If there is an error while tapping to retry
                // then its further pages loading
                // if there is an error while preparing empty view, then
                // its first page loading
                if (pageKey != null) {
                    loadState.postValue(PageState.FURTHER_PAGES_ERROR)
                } else {
                    loadState.postValue(PageState.FIRST_PAGE_ERROR)
                }

                // now completed, setting loading to false so next calls can happen
                isLoading = false
            }

        }
    }

    fun followStreamer(clip: Clip, position: Int, userId: String?) = viewModelScope.launch(Dispatchers.IO) {
        val request = StreamerClipRequest(userId, clip.uid)
        // requestStreamerClip is called when isFollowing is false or null, and createStreamerClip
        // when it is true.
        val result = if (clip.isFollowing != true) ivoryRepo.requestStreamerClip(request) else ivoryRepo.createStreamerClip(request)
        when(result) {
            is Success -> {
                // The flag is inverted on success; a null isFollowing stays null.
                followChange.postValue(Pair(true, ClipFlagChange(clip.isFollowing?.not(), position)))
            }

            is ApiError -> {
                followChange.postValue(Pair(false, ClipFlagChange(clip.isFollowing, position)))
            }
        }
    }

    fun likeClip(clip: Clip, position: Int) = viewModelScope.launch(Dispatchers.IO) {
        if (clip.uid == null) return@launch
        // A null isLiked is treated as not liked.
        val isLike = clip.isLiked == true
        // deleteStream is called when the clip is not liked, and updateStream when it is.
        val result = if (!isLike) ivoryRepo.deleteStream(clip.uid!!) else ivoryRepo.updateStream(clip.uid!!)
        when(result) {
            is Success -> {
                val response = result.data.get("success")
                // The JSON "success" field must be present and true for the flag to flip; for
                // example, isLike false with success false posts (true, false), a completed call
                // with the unchanged flag.
                if (response != null && response.asBoolean) {
                    likeChange.postValue(Pair(true, ClipFlagChange(!isLike, position)))
                } else {
                    likeChange.postValue(Pair(true, ClipFlagChange(isLike, position)))
                }
            }

            is ApiError -> {
                likeChange.postValue(Pair(false, ClipFlagChange(isLike, position)))
            }
        }
    }

}
