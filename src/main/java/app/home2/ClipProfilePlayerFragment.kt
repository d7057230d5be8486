/*
 * A full-screen vertical clip player for one profile's clips. ClipsAdapter3 in a ViewPager2 is
 * backed by the same clips list, seeded from a LiveClipInfo argument or intent extra and extended
 * by ProfileClipsViewModel when the adapter reports the end of the list. Players live in
 * clipAdapter.players keyed by clip uid, and lifecycle and visibility callbacks pause, resume or
 * release the one at currentPosition. A tagged one-second timer counts watch time and logs
 * cumulative milestones. Page changes, stops and hides report per-clip watch events. Follow state
 * is kept the same across clips and open screens through view-model results, an in-app broadcast
 * and an EventBus event. hasError marks that the next result replaces the list.
 */
package app.home2

import app.adapters.ClipsAdapter3
import app.ads.banner.BannerAdHelper
import analytics.PageState
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ReportReasonListener
import app.listeners.RetryListener
import app.listeners.ScreenActionListener
import com.facebook.appevents.AppEventsLogger
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.LiveClipInfo
import com.belsanix.ivory.core.model.data.clips.UserProfilerClips
import com.belsanix.ivory.core.model.data.comment.CommentBundle
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.view.activities.ProfileActivity
import com.showtimeapp.R
import ads.AdSource
import app.binding.ClipsProfilePlayerBinding
import app.model.ProfileFollowingStatus
import feed.refreshVisibleHolders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.callback.ClipInteractionListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.core.shared.common.util.appPrefs
import app.util.getFragmentColor
import app.util.getRecyclerView
import app.util.screenHeight
import app.util.getStringFromFragment
import app.util.NetworkUtils
import app.util.isVisible
import app.util.logAppsFlyerEvent
import app.util.logFirebaseEvent
import app.util.logFragmentFollowEvent
import app.util.logMessage
import app.util.now
import app.util.runOnMain
import app.util.setGone
import app.util.isRefreshed
import app.util.onMute
import app.util.pageName
import app.util.setVisible
import app.util.shareClip
import app.util.toClipEvent
import app.util.trackClipLike
import app.util.trackClipPerformance
import app.util.trackFollowStreamer
import app.util.trackReportClip
import app.util.trackWatchClip
import app.util.getUserStore
import app.util.vibrate
import app.clip.view.ClipViewHolder
import app.clips.viewmodel.ProfileClipsViewModel
import kotlin.math.abs
import kotlin.math.roundToInt

class ClipProfilePlayerFragment : BaseClipsFragment<ClipsProfilePlayerBinding>(
    ClipsProfilePlayerBinding::inflate
),
    ClipInteractionListener, EndOfListCallback, RetryListener {

    /**
     * Read in onViewCreated; its profile params decide self versus other profile, paging ids and
     * follow state.
     */
    private var liveClipInfo: LiveClipInfo? = null
    val viewModel by viewModels<ProfileClipsViewModel>()
    private var isScrolling = false
    /**
     * Index into clips; most methods check it against clips.size and -1 before use, because the
     * list can be emptied by a refresh.
     */
    private var currentPosition = 0
    /**
     * Set by pull-to-refresh and by onFocusGained with an empty list. While true, the next
     * profileClips result or FIRST_PAGE_ERROR clears the list first, and onEndOfList does not
     * page.
     */
    private var hasError: Boolean = false
    /**
     * The same instance is given to clipAdapter, so every change here must be followed by a notify
     * call on the adapter.
     */
    var clips: ArrayList<Clip> = arrayListOf()
        private set
    private val clipAdapter = ClipsAdapter3(clips, this)
    private val reportReasons = arrayListOf<ReportReasonModel>()
    /**
     * Reset in onCreateView; viewLoadTime and firstPageLoadTime are measured from it.
     */
    private var startTime: Long = now()
    private var loadingFirstPage = false

    private var viewLoadTime: Long? = null
    private var firstPageLoadTime: Long? = null

    /**
     * Playback position saved in onStop.
     */
    private var playerDuration: Long = 0

    /**
     * True when a page was selected while hidden; onBecameVisible then sends the view record.
     */
    private var pendingScroll = false
    /**
     * After the first end-of-list load, nextId from LiveClipInfo is no longer passed.
     */
    private var searchSent = false

    /**
     * -1 means no earlier page, so no previous-clip view is logged; pull-to-refresh resets it.
     */
    private var previousPosition = -1

    /**
     * Persisted totals read once when the fragment is created and written back by the watch timer.
     */
    private var allTimeClipWatchTime: Long? = appPrefs().allTimeClipWatchTime.get(0L)
    private var attributionDurationSent = appPrefs().attributionDurationSent.get(0)

    private val facebookLogger by lazy { AppEventsLogger.newLogger(requireContext()) }

    private var audioManager: AudioManager? = null
    /**
     * Last music-stream volume seen by the volume poll; starting at 0 means the first nonzero
     * reading counts as a change.
     */
    private var streamVolume = 0
    private var clipUploadEnabled: Boolean = false
    /**
     * True from onPause until onResume or onStop; onClipSelected then resumes the clip instead of
     * restarting it from 0.
     */
    private var paused = false
    private var watchJob: Job? = null
    private var pageIndex = 0
    var initialClipCount = 0
        private set
    /**
     * When set, the next player attach does not start playback and onClipsRefreshed does not
     * reselect; each attach clears it.
     */
    private var playbackSuppressed = false
    private var suspended = false

    /**
     * Acts only on a follow change of this profile's streamer, and applies the follow flag to
     * every clip in the list.
     */
    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("isFollowing") && intent.getStringExtra("streamerID") == liveClipInfo?.clipProfileParams?.publicUserId) {
                updateFollowingForAll(intent.getBooleanExtra("isFollowing", false))
            }
        }
    }

    companion object {
        /**
         * The key must match the one read in onViewCreated.
         */
        fun newInstance(liveClipInfo: LiveClipInfo?): ClipProfilePlayerFragment {
            return ClipProfilePlayerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("LiveClipInfo", liveClipInfo)
                }
            }
        }
    }

    /**
     * Reattaches the current clip's player to its holder. An out-of-range position looks up the ""
     * key, so no player is handed over. Playback is paused again if the fragment is hidden or
     * suspended.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        getViewHolderAt(currentPosition)?.onPlayerAttached(
            clipAdapter.players[if (clips.size > currentPosition && currentPosition > -1) clips[currentPosition].uid ?: "" else ""]
        )
        if (!isVisible || suspended) {
            clipAdapter.pauseCurrentPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        // The current clip's uid, or "" when the position is outside the list.
        val uid = if (clips.size > currentPosition && currentPosition > -1) {
            clips[currentPosition].uid!!
        } else {
            ""
        }
        // Only a visible, not suspended screen starts playing again.
        if (isVisible && !suspended) {
            val player = clipAdapter.players[uid]
            getViewHolderAt(currentPosition)?.onPlayerDetached(player)
            clipAdapter.playClip(uid)
        }
        if (!isVisible || suspended) {
            clipAdapter.pauseCurrentPlayer()
        }
        // Safe to call repeatedly; the timer returns early if its tagged job is still active.
        startWatchTimer()
    }

    /**
     * The playback position is read from the holder's player before stopPlayback runs. onClipCommentClicked
     * later restarts from this value and then resets it to 0.
     */
    override fun onStop() {
        super.onStop()
        paused = false
        watchJob?.cancel()
        val holder = getViewHolderAt(currentPosition)
        val holderPlayer = (holder?.binding)?.playerView?.player
        if (holderPlayer != null) {
            playerDuration = holderPlayer.currentPosition
        }
        getViewHolderAt(currentPosition)?.pausePlayer()
        // Only the current clip keeps its player; the others are released while stopped.
        clipAdapter.releaseOtherPlayers()
        // Logs the current clip's watch event and zeroes its counted seconds, so the next session
        // counts from 0.
        reportClipWatched(currentPosition, true)
    }

    override fun onPause() {
        super.onPause()
        watchJob?.cancel()
        // Read by onClipSelected to decide whether to restart the clip.
        paused = true
        getViewHolderAt(currentPosition)?.pauseLegacyPlayer()
        clipAdapter.pauseCurrentPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the current clip's player, then the resources of every bound holder.
        clipAdapter.releasePlayer(
            if (clips.size > currentPosition && currentPosition > -1) {
                clips[currentPosition].uid!!
            } else {
                ""
            }
        )
        refreshAllHolders()
        // Pairs with the registration in onCreate.
        requireContext().unregisterReceiver(
            followReceiver
        )
        requireContext().trackClipPerformance(viewLoadTime, firstPageLoadTime)
        // Preloads the banner page for the CLIPS source as this screen goes away.
        BannerAdHelper.preloadPage(AdSource.CLIPS.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStatusUpdated(followingStatus: ProfileFollowingStatus) {
        clips.forEach {
            it.isFollowing = followingStatus.isFollowing
        }
        if (isVisible) refreshVisibleHolders(binding.viewPager.getRecyclerView())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Not exported, so only broadcasts sent with this app's package, as the followChange
        // observer does, reach it.
        ContextCompat.registerReceiver(
            requireContext(),
            followReceiver,
            IntentFilter("update_following"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        startTime = now()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // post runs the block later from the main queue, so viewLoadTime covers view creation up
        // to when that queued work runs.
        binding.refreshClips.post {
            viewLoadTime = now() - startTime
        }

        // The adapter is attached while the list is still empty; the seeded clips arrive through
        // the profileClips observer.
        setupViewPager()
        // The fragment argument wins; the hosting activity's intent extra is the fallback, read
        // with the typed API on API 33 and above.
        liveClipInfo = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("LiveClipInfo", LiveClipInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<LiveClipInfo>("LiveClipInfo")
            }
        } ?: requireActivity().intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("LiveClipInfo", LiveClipInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("LiveClipInfo") as? LiveClipInfo
            }
        }
        initialClipCount = liveClipInfo?.clips?.size ?: 0
        viewModel.nextCursor = liveClipInfo?.clipProfileParams?.nextId
        currentPosition = liveClipInfo?.currentPosition ?: 0
        // Autoplay is on only for the signed-in user's own profile; null counts as false.
        clipAdapter.autoPlayEnabled = liveClipInfo?.clipProfileParams?.isSelfProfile ?: false
        clipAdapter.setLiveClipInfo(liveClipInfo)

        // The passed clips are put into profileClips before observing. hasError is still false, so
        // the observer appends them as a later page and jumps to liveClipInfo's currentPosition
        // instead of selecting index 0.
        liveClipInfo?.clips?.let { clips ->
            with(viewModel.profileClips) {
                UserProfilerClips(clips).apply {
                    value = this
                }
            }
        }
        observeViewModel()
        bindListeners()
        setupVolumeListener()
        clipAdapter.setEndCallback(this@ClipProfilePlayerFragment)
    }

    /**
     * The block compares the music-stream volume with the last value seen. When it changed and
     * clips are muted, it unmutes through onClipMuteToggled; for example 0 followed by 7 counts as
     * a change.
     */
    private fun setupVolumeListener() {
        getBaseActivity()?.postTimedTaskSeconds(1, "Audio_Volume") {
            val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
            if (streamVolume != volume && clips.size > currentPosition && currentPosition > -1) {
                if (clipAdapter.isMuted())
                    onClipMuteToggled(
                        position = currentPosition,
                        clipUid = clips[currentPosition].uid!!
                    )
            }
            streamVolume = volume
        }
    }

    /**
     * Metadata duration is rounded (12.6 gives 13). When metadata is missing or getDurationInt
     * returns -1, the duration measured by the client player is used instead.
     */
    private fun getClipDuration(position: Int): Int {
        val duration = (clips[position].clipVideoMetaData?.duration?.toDouble() ?: 0.0).roundToInt()
        val metaSecond = if (clips[position].clipVideoMetaData?.getDurationInt() == -1 ||
            clips[position].clipVideoMetaData == null
        ) clips[position].clipClientDuration
        else duration
        return metaSecond
    }

    private fun renderPageState(pageState: PageState) {
        when (pageState) {
            PageState.FIRST_PAGE_ERROR -> {
                // A refresh was in flight, so the old list is removed and players other than the
                // current one are released.
                if (hasError) {
                    val localCount = clips.size
                    clips.clear()
                    clipAdapter.notifyItemRangeRemoved(0, localCount)
                    hasError = false
                    loadingFirstPage = false
                    clipAdapter.releaseOtherPlayers()
                }
                // The error view shows only with nothing left to play. The text depends on
                // connectivity, and the main info line is hidden when the network is off.
                if (clips.isEmpty()) {
                    binding.feedErrorView.setVisible()
                    binding.infoText.setVisible()
                    binding.infoTextSmall.text = if (NetworkUtils.isEnabled()) {
                        getStringFromFragment(R.string.technical_issue_retry)
                    } else {
                        binding.infoText.setGone()
                        getStringFromFragment(R.string.check_your_internet_connection)
                    }
                }

                binding.progressBar.setGone()
                binding.refreshClips.isEnabled = true
                binding.refreshClips.isRefreshing = false
                binding.viewPager.setGone()
            }

            PageState.NO_DATA -> {
                binding.feedErrorView.setVisible()
                binding.progressBar.setGone()
                binding.refreshClips.isEnabled = true
                binding.refreshClips.isRefreshing = false
                binding.viewPager.setGone()
            }

            PageState.FIRST_PAGE_LOADING -> {
                binding.feedErrorView.setGone()
                // Later page loads return here when clips exist, so the shimmer does not cover a
                // list that is already playing.
                if (clips.isNotEmpty() && !loadingFirstPage) return
                binding.progressBar.showShimmer(true)
                binding.viewPager.setGone()
            }

            PageState.FIRST_PAGE_LOADED -> {
                binding.feedErrorView.setGone()
                binding.refreshClips.isEnabled = true
                clipAdapter.setEndCallback(this)
                binding.refreshClips.isRefreshing = false
                binding.viewPager.setVisible()
                binding.progressBar.setGone()
                // Recorded once; later loads do not overwrite it.
                if (firstPageLoadTime == null) {
                    firstPageLoadTime = now() - startTime
                }
            }

            else -> {
                binding.refreshClips.isRefreshing = false
            }
        }
    }

    private fun bindListeners() {
        // Pull-to-refresh empties the list and its paging state before asking for the profile
        // again.
        binding.refreshClips.setOnRefreshListener {
            previousPosition = -1
            val clearedCount = clips.size
            clips.clear()
            clipAdapter.notifyItemRangeRemoved(0, clearedCount)
            pageIndex = 0
            // A null or true isSelfProfile loads the signed-in user's clips; otherwise the public
            // profile's.
            val userId = if (liveClipInfo?.clipProfileParams?.isSelfProfile === null ||
                liveClipInfo?.clipProfileParams?.isSelfProfile == true
            ) {
                (getUserStore().user.get() as User).uid
            } else {
                liveClipInfo?.clipProfileParams?.publicUserId
            }
            viewModel.refreshProfile(
                userId,
                liveClipInfo?.clipProfileParams?.isSelfProfile ?: true
            )
            // Makes the next profileClips result replace the list and start at index 0.
            hasError = true
        }

        binding.backButton.setOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun observeViewModel() {
        viewModel.loadState.observe(viewLifecycleOwner) { pageState ->
            renderPageState(pageState!!)
        }

        viewModel.profileClips.observe(viewLifecycleOwner) { clipsResult ->
            clipsResult ?: return@observe
            // Captured before hasError is cleared. After a refresh that held 10 clips and returned
            // 8, all 10 are removed, 8 are inserted at 0 and clip 0 is selected. Without the flag,
            // 8 more are inserted at 10 to 17 and the pager stays on currentPosition.
            val isFirstPage = hasError
            if (hasError) {
                val previousSize = clips.size
                clips.clear()
                clipAdapter.notifyItemRangeRemoved(0, previousSize)
                clipAdapter.pauseCurrentPlayer()
                clipAdapter.releaseOtherPlayers()
                hasError = false
                loadingFirstPage = false
                currentPosition = 0
                // Shared refreshed flag from the util package, set after a refresh result.
                isRefreshed = true
            }

            binding.refreshClips.isRefreshing = false
            binding.progressBar.setGone()
            val startIndex = clips.size

            clips.addAll(clipsResult.result)
            // New clips take the profile's follow flag along with the old ones.
            applyFollowingToAll()

            if (clips.size > 0) {
                if (isFirstPage) {
                    clipAdapter.notifyItemRangeInserted(startIndex, clipsResult.result.size)
                    onClipSelected(0)
                } else {
                    clipAdapter.notifyItemRangeInserted(
                        startIndex,
                        clipsResult.result.size
                    )
                    binding.viewPager.setCurrentItem(currentPosition, false)
                }
            }
        }

        // Cached for showReportDialog.
        viewModel.reportReasons.observe(viewLifecycleOwner) { reasonList ->
            reasonList?.let {
                reportReasons.clear()
                reportReasons.addAll(it)
            }
        }

        viewModel.reportResult.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess.first) {
                getBaseActivity()?.run {
                    trackReportClip(isSuccess.second)
                    showDialog(
                        isSuccess.second.data?.title.orEmpty(),
                        isSuccess.second.data?.message.orEmpty(),
                        "okay",
                        R.drawable.ic_thumb
                    )
                }
            }
        }

        viewModel.likeChange.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess.first) {
                // Flips the like and moves the count by one from 0 when null; for example 4 likes
                // and flag true gives 5. Analytics uses the 1-based currentPosition.
                clips[isSuccess.second.position].apply {
                    this.isLiked = isSuccess.second.flag
                    this.likeCount = (this.likeCount ?: 0L) +
                            if (isSuccess.second.flag == true) 1L else -1L
                    clips[isSuccess.second.position] = this
                    getViewHolderAt(isSuccess.second.position).also {
                        it?.updateLikeState(this, true)
                    }
                    requireContext().trackClipLike(
                        this.toClipEvent(
                            clipPosition = currentPosition + 1
                        )
                    )
                    context?.vibrate(5L)
                }
            }
        }

        viewModel.followChange.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess.first) {
                // Applies the flag to every clip, since all clips here belong to one streamer, and
                // redraws bound holders.
                clips[isSuccess.second.position].also { clip ->
                    clip.isFollowing = isSuccess.second.flag
                    clips.forEach { it.isFollowing = isSuccess.second.flag }
                    updateFollowingForAll(clip.isFollowing)

                    getBaseActivity()?.let {
                        // The broadcast is limited to this app's package, which matches the
                        // not-exported receiver registered in onCreate. That receiver, in this and
                        // other open screens, gets it and applies the flag to all its clips.
                        Intent("update_following").apply {
                            putExtra(
                                "isFollowing",
                                clip.isFollowing
                            )
                            putExtra(
                                "streamerID",
                                liveClipInfo?.clipProfileParams?.publicUserId
                            )
                            setPackage(requireContext().packageName)
                        }.also { broadcastIntent ->
                            it.sendBroadcast(broadcastIntent)
                        }
                    }

                    // Follow analytics use the clip that was followed.
                    requireContext().trackFollowStreamer(clip.toClipEvent())
                }
            }
        }

        viewModel.profile.observe(viewLifecycleOwner) {
            clipUploadEnabled = it?.isClipUploadEnabled ?: false
        }
    }

    private fun setupViewPager() {
        with(binding.viewPager) {
            // Keeps one page bound on each side of the current one.
            offscreenPageLimit = 1
            adapter = clipAdapter

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // True while a drag or settle is in progress.
                    isScrolling = state != ViewPager2.SCROLL_STATE_IDLE
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onClipSelected(position)
                }
            })
        }
    }

    /**
     * Single path for a page becoming current, used by the pager callback, by first-page loads and
     * by onClipsRefreshed.
     */
    private fun onClipSelected(c: Int) {
        currentPosition = c
        val uid = if (clips.size > c && c > -1) clips[c].uid!! else ""
        val player = clipAdapter.players[uid]
        // A missing or idle player is prepared through its holder. The launch runs the lookup
        // later on the main thread rather than inline, once the pager has had a chance to bind the
        // page.
        if (player == null || player.playbackState == Player.STATE_IDLE) {
            CoroutineScope(Dispatchers.Main).launch {
                val holder = getViewHolderAt(c)
                holder?.preparePlayer()
            }
        }
        // After a pause the clip resumes where it was; otherwise it restarts from 0.
        if (paused)
            clipAdapter.playClip(uid)
        else
            clipAdapter.playClip(uid, 0L)
        if (isVisible && clips.size > c && c > -1) {
            viewModel.sendCLipView(clips[c].uid)
        } else if (!isVisible) {
            // Sent once the fragment becomes visible again
            pendingScroll = true
        }

        if (previousPosition != -1 && clips.size > previousPosition && previousPosition > -1) {
            val isFromFirstToSecond =
                previousPosition == 0 && currentPosition == 1
            // Direction label for watch analytics: null for the first move from 0 to 1, "prev"
            // backward (3 to 2) and "next" forward. The previous clip's view is logged only on
            // other users' profiles.
            pageName = (
                if (isFromFirstToSecond) null
                else if (previousPosition > currentPosition) "prev"
                else "next"
            )
            if (liveClipInfo?.clipProfileParams != null &&
                liveClipInfo?.clipProfileParams?.isSelfProfile == false
            )
                logPreviousClipView(clip = clips[previousPosition])
        }
        getViewHolderAt(c)?.resetProgress()
        previousPosition = c
        // If the activity is not in the foreground, the clip that was just started is paused
        // again.
        if (getBaseActivity()?.isInForeground() == false) clipAdapter.pauseCurrentPlayer()
        getViewHolderAt(c)?.let { holder ->
            if (clips.size > c) holder.bindClipData(clips[c])
            holder.resetProgress()
        }
        // The shared mute flag follows the adapter's state.
        onMute = clipAdapter.isMuted()
    }

    private fun showReportDialog(clip: Clip) {
        // Clears earlier selections so the sheet opens with no reason marked; choosing one reports
        // the clip uid with that reason.
        reportReasons.forEach { it.isActive = false }
        getBaseActivity()?.showReportSheet(
            reportReasons,
            object : ReportReasonListener {
                override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                    viewModel.reportStream(
                        report = Report(
                            streamId = clip.uid,
                            flagUID = reportReason.uID
                        ),
                        clip = clip,
                        reportReason = reportReason
                    )
                }
            },
            true,
            getStringFromFragment(R.string.report_content)
        )
    }

    /**
     * Going hidden pauses and frees players and asks the app's audio stream to play again. The
     * watch report runs for other users' profiles only.
     */
    override fun onHidden() {
        super.onHidden()
        clipAdapter.pauseCurrentPlayer()
        clipAdapter.releaseOtherPlayers()
        getBaseActivity()?.let {
            Intent("play_audio_stream").apply {
                setPackage(requireContext().packageName)
            }.also { broadcastIntent ->
                it.sendBroadcast(broadcastIntent)
            }
        }
        watchJob?.cancel()
        // Stops the one-second timer so hidden time is not counted; onBecameVisible starts it
        // again.
        cancelTagged("clipWatchDuration")
        if (liveClipInfo?.clipProfileParams?.isSelfProfile == false) {
            reportClipWatched(currentPosition, false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        // Volume up while muted unmutes the current clip.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val uid = if (clips.size > currentPosition && currentPosition > -1) {
                clips[currentPosition].uid!!
            } else {
                ""
            }
            if (clipAdapter.isMuted()) {
                onClipMuteToggled(currentPosition, uid)
            }
        }
        super.onKeyDown(keyCode, event)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    override fun onFocusGained() {

        if (isVisible) {
            val position: Int = currentPosition

            // With nothing loaded, the next result is marked to replace the list. Otherwise an
            // existing idle player is prepared and the current clip plays.
            if (clips.isEmpty()) {
                hasError = true
            } else if (clips.size > position && position > -1) {
                val clip = clips[position]
                val clipUid = clip.uid!!
                val player = clipAdapter.players[clipUid]
                if (player != null && player.playbackState == Player.STATE_IDLE
                ) {
                    val holder = getViewHolderAt(position)
                    holder?.preparePlayer()
                }
                clipAdapter.playClip(clipUid)
            }
            clips.size
        }
    }

    override fun onEndOfList() {
        // Pages only when no refresh is pending and the view model holds a non-empty cursor. An
        // empty publicUserId means the signed-in user's own profile.
        if (!hasError && viewModel.nextCursor?.isNotEmpty() == true) {
            // Loads the next page once the end of the list is reached
            val streamerId = liveClipInfo?.clipProfileParams?.publicUserId
            val nextId = if (!searchSent) {
                liveClipInfo?.clipProfileParams?.nextId
            } else {
                null
            }

            if (streamerId.isNullOrEmpty()) {
                viewModel.loadProfile(
                    nextId = nextId,
                    isSelfProfile = true
                )
            } else {
                viewModel.loadProfile(
                    streamerId = streamerId,
                    nextId = nextId,
                    isSelfProfile = false
                )
            }
            searchSent = true
        }
    }

    fun onFollowClicked(position: Int) {
        if (clips.size > position) {
            // Unfollowing asks for confirmation first; following is sent at once.
            if (clips[position].isFollowing == true) {
                showUnfollowDialog(position)
            } else {
                viewModel.followStreamer(
                    clips[position],
                    position,
                    liveClipInfo?.clipProfileParams?.publicUserId
                )
            }
        }
    }

    override fun onClipPrepared(position: Int) {
        if (clips.size > position && position > -1) {
            // Sends likeClip only when isLiked is explicitly false; null does nothing.
            if (clips[position].isLiked == false) viewModel.likeClip(clips[position], position)
        }
    }

    override fun onClipFinished(position: Int) {
        if (clips.size > position && position > -1) {
            // Sends likeClip whatever the clip's current like state.
            viewModel.likeClip(clips[position], position)
        }
    }

    override fun onClipCommentClicked(position: Int, clipUid: String) {
        // The saved position is applied only when the screen is visible, not suspended and the
        // position is valid; otherwise it is kept.
        if (isVisible && !suspended && clips.size > position && position > -1) {
            clipAdapter.playClip(clipUid, playerDuration)
            playerDuration = 0
        }
    }

    override fun onClipPlayerAttached(position: Int, clipUid: String, player: ExoPlayer) {
        // The map always holds the newest player for a uid.
        if (clipAdapter.players.containsKey(clipUid))
            clipAdapter.players.remove(clipUid)
        clipAdapter.players[clipUid] = player
        val holder = getViewHolderAt(position)
        val isContainerVisible = (holder?.binding)?.rowConstraintLayout?.isVisible ?: false
        // Playback starts only when not suppressed, the fragment is visible and the holder's row
        // is visible; the suppression applies to a single attach.
        if (!playbackSuppressed && isVisible && isContainerVisible) clipAdapter.playClip(clipUid)
        playbackSuppressed = false
    }

    override fun onClipBound(position: Int, clip: Clip) {
        // Guests get the login dialog and nothing else.
        if (getBaseActivity()?.isUserLoggedIn() != true) return getBaseActivity()?.launchLoginDialog() ?: Unit
        requireContext().vibrate()
        if (clip.uid != null) {
            // The comments sheet is sized to 70% of screen height, for example 1400 px on a 2000
            // px screen.
            val commentBundle = CommentBundle(
                clip.uid!!,
                null,
                null,
                false,
                requireActivity().screenHeight * 70 / 100,
                false,
                false,
                CommentBundle.AnalyticsMetaData(
                    clip.uid,
                    clip.streamer?.name,
                    clip.streamer?.uid,
                    "clips",
                    clip.streamer?.getStreamerCategory(),
                    clip.streamer?.streamerType,
                    clip.gameName,
                    clip.gameUid
                ),
                true
            )
            with(CommentsBottomSheetFragment.newInstance(commentBundle)) {
                setHostListener(this@ClipProfilePlayerFragment)
                show(this@ClipProfilePlayerFragment.childFragmentManager, "CommentsBottomSheetFragment")
            }
        }
    }

    override fun onClipReported(position: Int, clipUid: String) {
        if (clips.size > position && position > -1) {
            // Pauses without releasing and locks swiping; onClipExpanded undoes both. Nothing
            // happens when the clip has no player.
            val player = clipAdapter.players[clipUid] ?: return
            player.playWhenReady = false
            with(binding.viewPager) {
                isUserInputEnabled = false
            }
        }
    }

    override fun onClipMuteToggled(position: Int, clipUid: String) {
        if (clips.size > position && position > -1) {
            // Muting silences every stored player. Unmuting restores volume only on the current
            // clip's player, so the others stay at 0 until toggled for their own position.
            clipAdapter.setMuted(!clipAdapter.isMuted())
            clipAdapter.players[clipUid]?.volume = if (clipAdapter.isMuted()) 0f else 1f
            clipAdapter.players.entries.forEach {
                if (clipAdapter.isMuted()) it.value?.volume = 0f
            }
            val holder = getViewHolderAt(position)
            holder?.let {
                it.binding.muteClip.alpha = 1f
                it.updateMuteState(clipAdapter.isMuted())
            }
        }
    }

    override fun onClipCollapsed(position: Int) {
        if (clips.size > position && position > -1) {
            // Opens the streamer's profile, passing the follow flag from clip.user.
            val uid =
                clips[position].streamer?.uid
            startActivity(
                ProfileActivity.createIntent(
                    requireContext(),
                    uid,
                    isFromClips = true,
                    isFollowing = clips[position].user?.isFollowing
                )
            )
        }
    }

    override fun onClipExpanded(position: Int, clipUid: String) {
        if (clips.size > position && position > -1) {
            val player = clipAdapter.players[clipUid] ?: return
            player.playWhenReady = true
            with(binding.viewPager) {
                isUserInputEnabled = true
            }
        }
    }

    override fun onClipSwiped(position: Int) {
        if (clips.size > position && position > -1) {
            // Both replay counters start again for this clip.
            clips[position].clipReplayCount = 0
            clips[position].clipActualReplayCount = 0
        }
    }

    override fun onClipBuffering(position: Int) {
        if (clips.size > position && position > -1) {
            // Each call counts a replay. It counts as actual when the watched seconds are within 3
            // of the duration: a 20 s clip watched 18 s counts, one watched 10 s does not.
            val notWatchedDuration =
                getClipDuration(position) - clips[position].clipWatchTimeInSeconds
            clips[position].clipReplayCount++
            if (abs(notWatchedDuration) <= 3) clips[position].clipActualReplayCount++
        }
    }

    override fun onClipAuthorClicked(clipUid: String, position: Int) {
        // Swaps the player view for the thumbnail on that page.
        val holder = getViewHolderAt(position)
        (holder?.binding)?.let { binding ->
            binding.thumbnail.setVisible()
            binding.playerView.setGone()
        }
    }

    override fun onClipLiked(position: Int, clipUid: String) {
        val bottomMenuItemList = arrayListOf<BottomMenuItem>()
        // The report item is added only on other users' profiles, so on one's own profile the
        // sheet opens empty.
        if (liveClipInfo?.clipProfileParams?.isSelfProfile == false) {
            bottomMenuItemList.add(
                BottomMenuItem(
                    id = 1,
                    iconId = R.drawable.ic_report_white,
                    title = getStringFromFragment(R.string.report)
                )
            )
        }
        val sheetView = View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        val bottomMenuContainer =
            sheetView.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        bottomMenuContainer.removeAllViews()
        getBaseActivity()?.let { baseActivity ->
            val listener = object : BottomMenuListener {
                override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                    // The selection is handled after a 500 ms tagged delay, and the position is
                    // checked again at that time.
                    afterMilliSeconds(500L, "clips_menu_sheet") {
                        // The report item is the only entry of this sheet
                        if (bottomMenuItem.id == 1 && clips.size > position) {
                            showReportDialog(clips[position])
                        }
                    }
                }
            }
            baseActivity.addBottomMenuItems(
                bottomMenuItemList, listener, bottomMenuContainer
            )
        }
        getBaseActivity()?.showBottomSheet(sheetView)
    }

    override fun onClipDetailOpened(position: Int) {
    }

    override fun onUserFollowClicked(uid: String?) {
        // The uid is not used; the current page's clip decides.
        onFollowClicked(currentPosition)
    }

    override fun onClipDurationChanged(position: Int, duration: Int) {
        if (clips.size > position && position > -1) {
            // Used by getClipDuration when metadata has no usable duration.
            clips[position].clipClientDuration = duration
        }
    }

    override fun onClipProgressChanged(position: Int, loadTime: Long) {
        if (clips.size > position && position > -1) {
            clips[position].clipLoadTime = loadTime
        }
    }

    override fun onClipsRefreshed() {
        CoroutineScope(Dispatchers.Main).launch {
            // After 200 ms, and only if the view still exists and playback is not suppressed, the
            // pager's current item is selected again.
            delay(200)
            if (isViewCreated()) {
                val localPosition = binding.viewPager.currentItem
                if (!playbackSuppressed && localPosition > -1) {
                    onClipSelected(localPosition)
                    binding.viewPager.setCurrentItem(localPosition)
                }
            }
        }
    }

    override fun onClipRetry(position: Int) {
        val activity = activity
        // Shares only while the activity is alive and the position is valid.
        if (activity != null && !activity.isFinishing && clips.size > position && position > -1) {
            context?.run {
                shareClip(
                    clips[position],
                    childFragmentManager
                )
            }
        }
    }

    override fun onRetry() {

    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Detaches the current player from its holder when not suspended.
        if (!suspended) {
            val uid = if (clips.size > currentPosition && currentPosition > -1)
                clips[currentPosition].uid!!
            else ""
            if (isVisible && !suspended) {
                val player = clipAdapter.players[uid]
                getViewHolderAt(currentPosition)?.onPlayerDetached(player)
            }
        }

        // Sends the view record held back by onClipSelected while hidden.
        if (pendingScroll && isVisible && clips.size > currentPosition && currentPosition > -1) {
            viewModel.sendCLipView(clips[currentPosition].uid)
            pendingScroll = false
        }

        // Posted to the main looper. Both broadcasts are limited to this app's package and are the
        // counterpart of the play_audio_stream broadcast sent by onHidden.
        Handler(Looper.getMainLooper()).post {
            getBaseActivity()?.let {
                Intent("finish_player_activity").apply {
                    setPackage(requireContext().packageName)
                }.also { broadcastIntent ->
                    it.sendBroadcast(broadcastIntent)
                }
            }

            getBaseActivity()?.let {
                Intent("pause_audio_stream").apply {
                    setPackage(requireContext().packageName)
                }.also { broadcastIntent ->
                    it.sendBroadcast(broadcastIntent)
                }
            }
        }

        startWatchTimer()
    }

    /**
     * Null before the view exists or when the page is not bound; child 0 of a ViewPager2 is its
     * internal RecyclerView.
     */
    fun getViewHolderAt(position: Int): ClipViewHolder? {
        if (!isViewCreated()) return null
        return (binding.viewPager[0] as? RecyclerView)
            ?.findViewHolderForAdapterPosition(
                position
            ) as? ClipViewHolder
    }

    /**
     * Logs with a 1-based position and zeroes the clip's counted seconds.
     */
    private fun reportClipWatched(position: Int, isFireAndForget: Boolean) {
        if (clips.size > position && position > -1) {
            requireContext().trackWatchClip(
                clips[position].toClipEvent(pageName, position + 1)
            )
            clips[position].clipWatchTimeInSeconds = 0
        }
    }

    // Ticks every second: counts watch time of the playing clip and logs the watch-time milestones once each
    private fun startWatchTimer() {
        // Prevents a second timer when one is already running.
        if (tagJobs["clipWatchDuration"]?.isActive == true)
            return
        forEverySeconds(1, "clipWatchDuration") {
            val player = clipAdapter.players[
                if (clips.size > currentPosition && currentPosition > -1)
                    clips[currentPosition].uid!!
                else ""
            ]
            getViewHolderAt(currentPosition)?.updateProgress(player)
            // Seconds count only while the player is ready and set to play, so paused or buffering
            // time is not counted.
            if (player != null && player.playbackState == Player.STATE_READY &&
                player.playWhenReady
            ) {

                // The cumulative total is saved to prefs on every counted second.
                allTimeClipWatchTime = allTimeClipWatchTime?.plus(1)
                allTimeClipWatchTime?.let { appPrefs().allTimeClipWatchTime.set(it) }
                logMessage("clipWatchDuration", "allTimeClipWatchTime increased -> $allTimeClipWatchTime")

                if (
                    clips.size > currentPosition && currentPosition > -1
                ) {
                    clips[currentPosition].clipWatchTimeInSeconds =
                        clips[currentPosition].clipWatchTimeInSeconds + 1
                }

                // Past 60% of the duration the holder's progress animation is started; the
                // holder's method name says it runs once.
                if (
                    player.currentPosition >= player.duration * 0.6
                ) {
                    getViewHolderAt(currentPosition)?.startProgressAnimationOnce()
                }
            }
            // attributionDurationSent is the index of the next milestone: 0 needs 10 s, 1 needs 15
            // s and 2 needs 30 s. Each tick logs at most one, so a total of 16 s with the counter
            // at 0 logs watch10 now and watch15 on the next tick. Saving the counter keeps each
            // milestone to one log across sessions.
            if (attributionDurationSent < 3) {
                if (attributionDurationSent == 0 &&
                    (allTimeClipWatchTime ?: 0L) >= 10
                ) {
                    context?.logAppsFlyerEvent("clips_watch10")
                    context?.logFirebaseEvent("clips_watch10")
                    facebookLogger.logEvent("clips_watch10")
                    attributionDurationSent++
                    appPrefs()
                        .attributionDurationSent
                        .set(attributionDurationSent)
                    logMessage(
                        "clipWatchDuration",
                        "Event logged clips_watch10, allTimeClipWatchTime -> $allTimeClipWatchTime" +
                                " ,attributionDurationSent -> $attributionDurationSent"
                    )
                    return@forEverySeconds
                }
                if (attributionDurationSent == 1 &&
                    (allTimeClipWatchTime ?: 0L) >= 15
                ) {
                    context?.logAppsFlyerEvent("clips_watch15")
                    context?.logFirebaseEvent("clips_watch15")
                    facebookLogger.logEvent("clips_watch15")
                    attributionDurationSent++
                    appPrefs()
                        .attributionDurationSent
                        .set(attributionDurationSent)
                    logMessage(
                        "clipWatchDuration",
                        "Event logged clips_watch15, allTimeClipWatchTime -> $allTimeClipWatchTime" +
                                " ,attributionDurationSent -> $attributionDurationSent"
                    )
                    return@forEverySeconds
                }
                if (attributionDurationSent == 2 &&
                    (allTimeClipWatchTime ?: 0L) >= 30
                ) {
                    context?.logAppsFlyerEvent("clips_watch30")
                    context?.logFirebaseEvent("clips_watch30")
                    facebookLogger.logEvent("clips_watch30")
                    attributionDurationSent++
                    appPrefs()
                        .attributionDurationSent
                        .set(attributionDurationSent)
                    logMessage(
                        "clipWatchDuration",
                        "Event logged clips_watch30, allTimeClipWatchTime -> $allTimeClipWatchTime" +
                                " ,attributionDurationSent -> $attributionDurationSent"
                    )
                }
            }
        }
    }

    fun applyFollowingToAll() {
        // Applied only when the profile params carry a follow flag.
        liveClipInfo?.clipProfileParams?.isFollowing?.let { followValue ->
            clips.forEach { clip -> clip.isFollowing = followValue }
        }
    }

    /**
     * Logs the clip at previousPosition with its 1-based index and zeroes its seconds.
     */
    fun logPreviousClipView(clip: Clip) {
        if (clips.size > previousPosition) {
            getBaseActivity()?.let {
                it.trackWatchClip(
                    clip.toClipEvent(pageName, previousPosition + 1)
                )
            }
            clips[previousPosition].clipWatchTimeInSeconds = 0
        }
    }

    fun showUnfollowDialog(position: Int) {
        // Only the start callback sends a request, the same followStreamer call used to follow;
        // the other two callbacks only log the follow event. The position is read from clips when
        // a button is pressed.
        getBaseActivity()?.showAlert(
            title = getStringFromFragment(R.string.unfollow_user).format(liveClipInfo?.clipProfileParams?.streamerUserName),
            desc = getStringFromFragment(R.string.sure_you_want_to_unfollow),
            pText = getStringFromFragment(R.string.unfollow_caps),
            nText = getStringFromFragment(R.string.cancel_caps),
            cancellable = true,
            alertDialogClickListener = object : ScreenActionListener {
                override fun onFinishRequested() {
                    this@ClipProfilePlayerFragment.logFragmentFollowEvent(
                        follow = clips[position].isFollowing ?: false,
                        user = true,
                        name = liveClipInfo?.clipProfileParams?.publicProfile?.username
                            ?: "",
                        id = liveClipInfo?.clipProfileParams?.publicUserId.orEmpty(),
                        video = true,
                        isFollowMode = false,
                        streamerType = liveClipInfo?.clipProfileParams?.publicProfile?.userType,
                        streamerCategory = liveClipInfo?.clipProfileParams?.publicProfile?.getStreamerCategory()
                    )
                }

                override fun onStartRequested() {
                    viewModel.followStreamer(
                        clips[position],
                        position,
                        liveClipInfo?.clipProfileParams?.publicUserId
                    )
                }

                override fun onPrimaryAction() {
                    this@ClipProfilePlayerFragment.logFragmentFollowEvent(
                        follow = clips[position].isFollowing ?: false,
                        user = true,
                        name = liveClipInfo?.clipProfileParams?.publicProfile?.username
                            ?: "",
                        id = liveClipInfo?.clipProfileParams?.publicUserId.orEmpty(),
                        video = true,
                        isFollowMode = false,
                        streamerType = liveClipInfo?.clipProfileParams?.publicProfile?.userType,
                        streamerCategory = liveClipInfo?.clipProfileParams?.publicProfile?.getStreamerCategory()
                    )
                }
            },
            pTextColor = getFragmentColor(R.color.warning_red)
        )
    }

    fun updateFollowingForAll(following: Boolean?) {
        // Every clip takes the flag on the main thread, then bound holders are redrawn if the view
        // still exists.
        CoroutineScope(Dispatchers.Main).launch {
            val localClipsList = clips
            localClipsList.forEach {
                it.isFollowing = following
            }
            runOnMain {
                if (isViewCreated()) refreshVisibleHolders(binding.viewPager.getRecyclerView())
            }
        }
    }

    /**
     * Releases resources for each position that has a bound holder; unbound positions return null
     * and are skipped.
     */
    fun refreshAllHolders() {
        for (pos in 0 until clips.size) {
            getViewHolderAt(pos)?.releaseResources()
        }
    }
}
