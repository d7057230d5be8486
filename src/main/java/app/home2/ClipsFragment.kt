package app.home2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.ClipsAdapter3
import app.binding.FeedBinding
import app.callback.ClipInteractionListener
import app.clip.view.ClipViewHolder
import app.clips.viewmodel.ClipsViewModel2
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ReportReasonListener
import app.util.getAppStore
import app.util.screenHeight
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.shareClip
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.comment.CommentBundle
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.view.activities.ClipUploadActivity
import com.belsanix.ivory.view.activities.ProfileActivity
import com.showtimeapp.R
import kotlinx.coroutines.launch

/**
 * The clips tab (and the clips launcher's screen): a vertical pager of clips from the feed url in
 * the arguments, played one at a time, with the first-visit hints of the clips tab.
 */
class ClipsFragment : BaseClipsFragment<FeedBinding>(FragmentClipsInflater), ClipInteractionListener,
    EndOfListCallback {

    private val viewModel: ClipsViewModel2 by viewModels()
    private val clips = arrayListOf<Clip>()
    private val clipsAdapter = ClipsAdapter3(clips, this)
    private var reportReasons: List<ReportReasonModel> = emptyList()
    private var deepLinkPending = false
    private var pastFirstClip = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipsAdapter.setEndCallback(this)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // A view made again (the tab shown anew) starts empty: the clips it showed, bound at once, would
        // ask for the next page while loadFeed below fetches the first, and get it twice.
        clips.clear()
        binding.viewPager.adapter = clipsAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                clips.getOrNull(position)?.uid?.let {
                    // A page the pager reattaches from its cache is not bound again, and the adapter released its
                    // player when it left the screen: its holder prepares a new one, which plays once attached.
                    launch { if (clipsAdapter.players[it] == null) getClipHolder(position)?.preparePlayer() }
                    clipsAdapter.playClip(it)
                    viewModel.sendClipView(it)
                }
            }
        })
        binding.refreshClips.setOnRefreshListener { viewModel.loadFeed(endpoint()) }
        binding.errorRefreshFeed.setOnClickListener { viewModel.loadFeed(endpoint()) }
        binding.clipsBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.clipsBack.visibility = if (arguments?.getBoolean(ARG_LAUNCHER) == true) View.VISIBLE else View.GONE
        binding.uploadClipsLayout.setOnClickListener { ClipUploadActivity.start(requireContext()) }
        observeViewModel()
        viewModel.fetchMyProfile()
        binding.progressBar.setVisible()
        viewModel.loadFeed(endpoint())
        showSubFeedHintOnce()
    }

    private fun endpoint(): String? = arguments?.getString(ARG_ENDPOINT)

    private fun observeViewModel() {
        // A view made again is handed the page its last view showed: loadFeed brings the clips, so it is skipped.
        val shownBefore = viewModel.clipsLiveData.value
        viewModel.clipsLiveData.observe(viewLifecycleOwner) { (firstPage, page) ->
            if (viewModel.clipsLiveData.value === shownBefore) return@observe
            binding.progressBar.setGone()
            binding.refreshClips.isRefreshing = false
            if (firstPage) {
                clips.clear()
                clipsAdapter.notifyDataSetChanged()
            }
            val start = clips.size
            clips.addAll(page)
            clipsAdapter.notifyItemRangeInserted(start, page.size)
            binding.feedErrorView.visibility = if (clips.isEmpty()) View.VISIBLE else View.GONE
            if (deepLinkPending) openDeepLink(arguments?.getString(ARG_CLIP_ID), null, null)
        }
        viewModel.reportReasonsLiveData.observe(viewLifecycleOwner) { reportReasons = it }
        // The like's answer (clipFlagLiveData) and the follow's (clipLikeLiveData), each with the new state.
        viewModel.clipFlagLiveData.observe(viewLifecycleOwner) { (success, change) ->
            val clip = change?.let { clips.getOrNull(it.position) }
            if (!success || clip == null) return@observe
            if (clip.user?.isLiked != change.flag) clip.likeCount = (clip.likeCount ?: 0L) + if (change.flag == true) 1L else -1L
            clip.user?.isLiked = change.flag
            clip.isLiked = change.flag
            getClipHolder(change.position)?.updateLikeState(clip, true)
        }
        viewModel.clipLikeLiveData.observe(viewLifecycleOwner) { (success, change) ->
            val streamer = change?.let { clips.getOrNull(it.position) }?.streamer?.uid
            if (!success || streamer == null) return@observe
            clips.filter { it.streamer?.uid == streamer }.forEach { it.user?.isFollowing = change.flag }
            RefreshAdjacentClipsJob(this).refresh()
        }
        viewModel.profileLiveData.observe(viewLifecycleOwner) {
            binding.uploadClipsLayout.setVisibleOrGone(it?.isClipUploadEnabled == true)
        }
    }

    /** The sub-feed hint is shown on the first visit only; its state is kept in the FTUE store. */
    private fun showSubFeedHintOnce() {
        val state = getAppStore().ftueState.get() ?: app.util.FtueTooltips.FtueStateInfo()
        if (!state.subFeedFtueShown) launch { FtueDismissJob(state, this@ClipsFragment).run() }
    }

    fun getClipsAdapter(): ClipsAdapter3 = clipsAdapter

    fun getClips(): ArrayList<Clip> = clips

    fun getCurrentPosition(): Int = if (isBindingAvailable()) binding.viewPager.currentItem else 0

    fun getClipHolder(position: Int): ClipViewHolder? =
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(position) as? ClipViewHolder

    fun setDeepLinkPending(pending: Boolean) {
        deepLinkPending = pending
    }

    fun setPastFirstClip(past: Boolean) {
        pastFirstClip = past
    }

    /** Moves to the deep-linked clip when the feed holds it; else the feed starts from the top. */
    fun openDeepLink(clipId: String?, subfeedId: String?, subType: String?) {
        if (!isBindingAvailable() || clipId == null) return
        val index = clips.indexOfFirst { it.uid == clipId }
        deepLinkPending = index < 0
        if (index >= 0) binding.viewPager.setCurrentItem(index, false)
    }

    fun scrollToTop() {
        if (isBindingAvailable()) binding.viewPager.setCurrentItem(0, true)
    }

    /** Back on a later clip returns to the first one; true when it did. */
    fun handleBackPress(): Boolean {
        if (!isBindingAvailable() || binding.viewPager.currentItem == 0) return false
        binding.viewPager.setCurrentItem(0, true)
        return true
    }

    /** The clip leaves this feed. */
    fun notifyNotInterested(position: Int, clip: Clip, watchedSeconds: Long) {
        if (position !in clips.indices || clips[position] != clip) return
        clips.removeAt(position)
        clipsAdapter.notifyItemRemoved(position)
    }

    fun reportClip(clip: Clip) {
        hostActivity?.showReportSheet(ArrayList(reportReasons), object : ReportReasonListener {
            override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                viewModel.reportClip(Report(streamId = clip.uid, message = reportReason.title), clip, reportReason)
            }
        }, true, null)
    }

    fun startSubFeedTabAnimation() {
        if (isBindingAvailable()) binding.rvSubfeed.smoothScrollBy(binding.rvSubfeed.width / 3, 0)
    }

    fun triggerScrollUpFtue() = showHint(R.string.clips_hint_swipe_up)

    fun onRefreshCompleted() = showHint(R.string.clips_hint_comment)

    fun showCustomToast() = showHint(R.string.clips_hint_double_tap)

    private fun showHint(text: Int) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    override fun onHidden() {
        clipsAdapter.pauseCurrentPlayer()
    }

    override fun onBecameVisible() {
        clips.getOrNull(getCurrentPosition())?.uid?.let { clipsAdapter.playClip(it) }
    }

    override fun onPause() {
        super.onPause()
        clipsAdapter.pauseCurrentPlayer()
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) clips.getOrNull(getCurrentPosition())?.uid?.let { clipsAdapter.playClip(it) }
    }

    override fun onDestroyView() {
        if (isBindingAvailable()) binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onEndOfList() {
        viewModel.loadNextPage()
    }

    override fun onClipPlayerAttached(position: Int, clipUid: String, player: ExoPlayer) {
        clipsAdapter.players[clipUid] = player
        if (position == getCurrentPosition() && isVisible) clipsAdapter.playClip(clipUid)
    }

    override fun onClipProgressChanged(position: Int, time: Long) {
        FtueProgressCheckJob(clipsAdapter.getPlayers()[clips.getOrNull(position)?.uid] , this).run()
    }

    // The row (ClipViewHolder) reports its events under these names: the like button and icon come as
    // onClipFinished, a double tap as onClipPrepared, the more button as onClipLiked, follow as
    // onClipDetailOpened, share as onClipRetry, the streamer's name or image as onClipCollapsed, comments
    // as onClipBound, a long press as onClipReported (its release as onClipExpanded), a tap as
    // onClipCommentClicked, an HLS access error as onUserFollowClicked and a released player as
    // onClipAuthorClicked.
    override fun onClipFinished(position: Int) {
        clips.getOrNull(position)?.let { viewModel.likeClip(it, position) }
    }

    override fun onClipPrepared(position: Int) {
        clips.getOrNull(position)?.takeIf { it.user?.isLiked != true }?.let { viewModel.likeClip(it, position) }
    }

    override fun onClipDetailOpened(position: Int) {
        clips.getOrNull(position)?.let { viewModel.followStreamer(it, position) }
    }

    override fun onUserFollowClicked(uid: String?) {
        viewModel.updateCookie(uid)
    }

    override fun onClipReported(position: Int, clipUid: String) {
        clipsAdapter.getPlayers()[clipUid]?.playWhenReady = false
        binding.viewPager.isUserInputEnabled = false
    }

    override fun onClipExpanded(position: Int, clipUid: String) {
        clipsAdapter.getPlayers()[clipUid]?.playWhenReady = true
        binding.viewPager.isUserInputEnabled = true
    }

    override fun onClipRetry(position: Int) {
        clips.getOrNull(position)?.let { requireContext().shareClip(it, childFragmentManager) }
    }

    override fun onClipCollapsed(position: Int) {
        val clip = clips.getOrNull(position) ?: return
        startActivity(ProfileActivity.createIntent(requireContext(), clip.streamer?.uid, true, clip.user?.isFollowing))
    }

    override fun onClipBound(position: Int, clip: Clip) {
        val host = hostActivity ?: return
        if (!host.isUserLoggedIn()) return host.launchLoginDialog()
        val uid = clip.uid ?: return
        val analytics = CommentBundle.AnalyticsMetaData(uid, clip.streamer?.name, clip.streamer?.uid, "clips",
            clip.streamer?.getStreamerCategory(), clip.streamer?.streamerType, clip.gameName, clip.gameUid)
        CommentsBottomSheetFragment.newInstance(
            CommentBundle(uid, null, null, false, requireActivity().screenHeight * 70 / 100, false, false, analytics, true)
        ).show(childFragmentManager, "CommentsBottomSheetFragment")
    }

    override fun onClipCommentClicked(position: Int, clipUid: String) {
        if (isVisible) clipsAdapter.playClip(clipUid)
    }

    override fun onClipAuthorClicked(uid: String, position: Int) {
        getClipHolder(position)?.binding?.let {
            it.thumbnail.setVisible()
            it.playerView.setGone()
        }
    }

    /** The clip's menu: not interested (1) or report (2). */
    override fun onClipLiked(position: Int, clipUid: String) {
        val clip = clips.getOrNull(position) ?: return
        val host = hostActivity ?: return
        val menu = View.inflate(requireContext(), R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        val container = menu.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        val items = listOf(
            BottomMenuItem(1, getString(R.string.clips_menu_not_interested)),
            BottomMenuItem(2, getString(R.string.clips_menu_report)),
        )
        host.addBottomMenuItems(items, object : BottomMenuListener {
            override fun onBottomMenuSelected(menuItem: BottomMenuItem) {
                host.dismissBottomSheet()
                ClipMenuClickAction(menuItem, this@ClipsFragment, clip.uid.orEmpty(), position).invoke()
            }
        }, container)
        host.showBottomSheet(menu)
    }

    override fun onClipsRefreshed() {
        viewModel.loadFeed(endpoint())
    }

    override fun onClipBuffering(position: Int) {}
    override fun onClipMuteToggled(position: Int, clipUid: String) {
        clipsAdapter.setMuted(!clipsAdapter.isMuted())
        clipsAdapter.getPlayers().values.forEach { it?.volume = if (clipsAdapter.isMuted()) 0f else 1f }
        getClipHolder(position)?.let {
            it.binding.muteClip.alpha = 1f
            it.updateMuteState(clipsAdapter.isMuted())
        }
    }
    override fun onClipDurationChanged(position: Int, duration: Int) {}
    override fun onClipSwiped(position: Int) {}

    companion object {
        private const val ARG_ENDPOINT = "clips_endpoint"
        private const val ARG_CLIP_ID = "clip_id"
        private const val ARG_SUBFEED_ID = "subfeed_id"
        private const val ARG_SUB_TYPE = "sub_type"
        private const val ARG_LAUNCHER = "is_launcher"

        fun newInstance(
            endpoint: String?,
            clipId: String?,
            subfeedId: String?,
            subType: String?,
            isLauncher: Boolean = false,
        ): ClipsFragment = ClipsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ENDPOINT, endpoint)
                putString(ARG_CLIP_ID, clipId)
                putString(ARG_SUBFEED_ID, subfeedId)
                putString(ARG_SUB_TYPE, subType)
                putBoolean(ARG_LAUNCHER, isLauncher)
                deepLinkPending = clipId != null
            }
        }
    }
}
