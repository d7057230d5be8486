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
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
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
        binding.viewPager.adapter = clipsAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                clips.getOrNull(position)?.uid?.let { clipsAdapter.playClip(it) }
            }
        })
        binding.refreshClips.setOnRefreshListener { viewModel.loadFeed(endpoint()) }
        binding.errorRefreshFeed.setOnClickListener { viewModel.loadFeed(endpoint()) }
        binding.clipsBack.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.clipsBack.visibility = if (arguments?.getBoolean(ARG_LAUNCHER) == true) View.VISIBLE else View.GONE
        observeViewModel()
        binding.progressBar.setVisible()
        viewModel.loadFeed(endpoint())
        showSubFeedHintOnce()
    }

    private fun endpoint(): String? = arguments?.getString(ARG_ENDPOINT)

    private fun observeViewModel() {
        viewModel.clipsLiveData.observe(viewLifecycleOwner) { (firstPage, page) ->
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
        viewModel.clipFlagLiveData.observe(viewLifecycleOwner) { (success, _) ->
            if (success) RefreshAdjacentClipsJob(this).refresh()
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

    override fun onEndOfList() {
        viewModel.loadNextPage()
    }

    override fun onClipPlayerAttached(position: Int, clipUid: String, player: ExoPlayer) {
        if (position == getCurrentPosition() && isVisible) clipsAdapter.playClip(clipUid)
    }

    override fun onClipProgressChanged(position: Int, time: Long) {
        FtueProgressCheckJob(clipsAdapter.getPlayers()[clips.getOrNull(position)?.uid] , this).run()
    }

    override fun onClipFinished(position: Int) {
        if (position + 1 < clips.size) binding.viewPager.setCurrentItem(position + 1, true)
    }

    override fun onClipLiked(position: Int, clipUid: String) {
        clips.getOrNull(position)?.let { viewModel.likeClip(it, position) }
    }

    override fun onUserFollowClicked(uid: String?) {
        val position = getCurrentPosition()
        clips.getOrNull(position)?.let { viewModel.followStreamer(it, position) }
    }

    override fun onClipReported(position: Int, clipUid: String) {
        clips.getOrNull(position)?.let { reportClip(it) }
    }

    /** The clip's menu: not interested (1) or report (2). */
    override fun onClipDetailOpened(position: Int) {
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

    override fun onClipRetry(position: Int) {
        clips.getOrNull(position)?.uid?.let { clipsAdapter.playClip(it) }
    }

    override fun onClipsRefreshed() {
        viewModel.loadFeed(endpoint())
    }

    override fun onClipBuffering(position: Int) {}
    override fun onClipPrepared(position: Int) {}
    override fun onClipMuteToggled(position: Int, clipUid: String) {
        clipsAdapter.setMuted(!clipsAdapter.isMuted())
    }
    override fun onClipAuthorClicked(uid: String, position: Int) {}
    override fun onClipExpanded(position: Int, clipUid: String) {}
    override fun onClipCollapsed(position: Int) {}
    override fun onClipBound(position: Int, clip: Clip) {}
    override fun onClipDurationChanged(position: Int, duration: Int) {}
    override fun onClipCommentClicked(position: Int, clipUid: String) {}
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
