/*
 * Shows the signed-in user's clips that are still in moderation as a two-column grid, and lets the
 * user retry a failed upload or delete a clip. ProfileViewModel is the data source: its LiveData
 * streams feed the list, the loading state, the upload links and the delete results, and the
 * fragment's callbacks call back into it. A retry runs in steps: onClipModerated asks for upload
 * data, the clipUploadData observer looks up the clip's local file and starts ClipUploadService,
 * and EventBus progress events then update the matching grid cell. The clips list, pendingRefresh
 * and refreshRequested are shared across these paths and decide what the adapter and the empty
 * state show.
 */
package app.home2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModeratedClipAdapter
import app.binding.InReviewBinding
import app.callback.ModerationListener
import app.clip.feed.GridSpacingItemDecoration
import app.clip.updateCenterPlayback
import app.clips.review.ClipReviewViewHolder
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ScreenActionListener
import app.profile.ClipDeleteStatus
import app.profile.ProfileViewModel
import app.share.sheet.TagListener
import app.util.trackModeratedClipDeleted
import app.util.EmulatorDetector
import app.util.dpToPx
import app.util.formatDateWithPattern
import app.util.getAppStore
import app.util.getLanguageCode
import app.util.getUserStore
import app.util.getSessionToken
import app.util.getStringFromFragment
import app.util.logMessage
import app.util.setGone
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import app.util.trackErrorEvent
import analytics.ClipFileUploadStatus
import analytics.PageState
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.clips.ClipModerationDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipUploadEvent
import com.belsanix.ivory.core.model.data.clips.ClipUploadRetryRequest
import com.belsanix.ivory.core.model.data.clips.ModeratedResult
import com.belsanix.ivory.core.model.data.clips.UploadJob
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView
import com.belsanix.ivory.util.ClipUploadService
import com.showtimeapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Gets its view binding from BaseBindingFragment, handles retry and menu taps from the adapter
 * through ModerationListener, and loads the next page through EndOfListCallback.
 */
class PendingClipFragment :
    BaseBindingFragment<InReviewBinding>(InReviewBinding::inflate), ModerationListener,
    EndOfListCallback {
    /**
     * Passed to adapter.setUploading each time the adapter data is pushed. It starts as the
     * isFromClips argument, becomes true on a retry or an upload progress event, and becomes false
     * when the upload broadcast arrives.
     */
    var pendingRefresh = false
    private var isFromClips = false
    private var pageIndex = 0
    /**
     * The activity-scoped ViewModel is shared with other fragments of the same activity, so clips
     * it has already loaded are still there when this view is recreated.
     */
    private var clipIds: List<String> = ArrayList()
    private val viewModel by activityViewModels<ProfileViewModel>()
    private val uploadJobs: MutableMap<String, UploadJob> = HashMap()
    /**
     * Lazy, so the same adapter instance is attached by both setUpRecyclerList and
     * setUpRecyclerView.
     */
    private val adapter: ModeratedClipAdapter by lazy { ModeratedClipAdapter(null, this) }

    /**
     * Holds the clip whose retry is in progress, from onClipModerated until startClipUpload clears
     * it. The upload data observer reads its title.
     */
    private var retryClip: ModeratedResult? = null

    companion object {
        /**
         * The flag is read back in onViewCreated and also sets the starting value of
         * pendingRefresh.
         */
        fun newInstance(isFromClips: Boolean): Fragment {
            val bundle = Bundle()
            bundle.putBoolean("isFromClips", isFromClips)
            return PendingClipFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The recycler and adapter are set up before the observers are attached, because LiveData can
     * deliver a cached value to a new observer straight away.
     */
    private fun setUpViews() {
        registerUploadReceiver()
        setUpRecyclerList()
        observeViewModel()
        setUpRefresh()
        setUpRecyclerView()
    }

    private fun setUpRefresh() {
        binding.contentLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    /**
     * Only sets a flag and resets the ViewModel list. The observer clears clips when the next
     * non-empty page arrives, so the old items stay on screen until then.
     */
    private fun onRefreshRequested() {
        refreshRequested = true
        viewModel.resetModeratedClips()
    }

    private fun observeViewModel() {
        showShimmer()
        val cachedClips = viewModel.moderatedClips.value
        // Fetches only when no page is cached. Otherwise the cached value is replayed to the
        // observer below, and no network call is made.
        if (cachedClips?.result.isNullOrEmpty()) {
            viewModel.fetchModeratedClips()
        }
        // Counts the emissions this observer has received. A null value with no clips turns on the
        // empty state only from the second emission onward.
        var ignoreFirstRequest = 0;
        viewModel.moderatedClips.observe(viewLifecycleOwner, Observer {
            ignoreFirstRequest += 1
            hideShimmer()
            if (it == null && clips.isEmpty()) {
                if (ignoreFirstRequest > 1) {
                    setContentVisible(false)
                }
            } else {
                setContentVisible()
            }
            it?.let { moderatedClips ->
                if (moderatedClips.result.isNotEmpty()) {
                    if (refreshRequested) {
                        clips.clear()
                        refreshRequested = false
                        pageIndex = 0
                    }
                    // New items are added only if they are not already in the list. The check uses
                    // contains, so ModeratedResult's equals decides what counts as a duplicate,
                    // and items already loaded keep their position.
                    clips.addAll(moderatedClips.result.filterNot { result -> clips.contains(result) })
                    updateAdapterData()
                } else {
                    // An empty page adds nothing, but any clips already loaded are still pushed to
                    // the adapter with the current uploading flag.
                    if (clips.isNotEmpty()) {
                        adapter.setClips(clips)
                        adapter.setUploading(pendingRefresh)
                        updateAdapterData()
                    }
                }
                binding.clipsShimmer.stopShimmer()
                binding.clipsShimmer.setGone()
            }
            // Whatever the branches above did, the list or empty state shown at the end matches
            // whether clips holds any item.
            setContentVisible(clips.isNotEmpty())
        })

        viewModel.moderatedPageState.observe(viewLifecycleOwner) { pageState ->
            pageState.errorEvent?.let { requireActivity().trackErrorEvent(it) }
            onPageStateChange(pageState.pageState)
        }

        viewModel.clipUploadData.observe(viewLifecycleOwner, Observer {
            val uploadData = it.first
            val clipId = it.second
            // The retry flow continues here. The pair holds the upload data (first) and the clip
            // id (second).
            val clipsMapJson = getUserStore().clipMapStore.get()

            // Stored JSON maps clip ids to the local file of each clip
            val uri: String? = try {
                val clipsMap = Gson().fromJson(clipsMapJson, Map::class.java) as? MutableMap<*, *>
                // A missing key, a value that is not a string, or a failed parse all leave uri
                // empty or null, so no upload starts.
                if (clipsMap != null && clipsMap.containsKey(clipId)) clipsMap[clipId] as? String else ""
            } catch (e: Exception) {
                logMessage("ErrorFailedToCast", "failed to cast map from gson")
                ""
            }

            if (!uri.isNullOrEmpty()) {
                // A missing signed URL is passed on as an empty string. It does not stop the
                // upload from starting.
                val url =  uploadData?.signedUrl ?: ""
                val clipTitle = retryClip?.clipData?.title ?: ""
                startClipUpload(url, uri, clipTitle, clipId.orEmpty())
            }
        })

        viewModel.deleteClipResult.observe(viewLifecycleOwner) {result->
            val clipIndex = result.second ?: 0
            val isDeleted = result.third

            if (isDeleted == ClipDeleteStatus.PENDING_FAILED || isDeleted == ClipDeleteStatus.PENDING) {
                showToastOnActivity(result.first?.message)
            }

            // The item is removed only for PENDING and an index in range. For example, index 3
            // with 3 clips is skipped, while index 2 removes the last item and notifies the
            // adapter of that single removal.
            if (isDeleted == ClipDeleteStatus.PENDING && clipIndex >= 0) {
                if(clipIndex < clips.size){
                val deletedClip = clips[clipIndex]
                requireContext().trackModeratedClipDeleted(deletedClip)
                clips.removeAt(clipIndex)
                setContentVisible(clips.isNotEmpty())
                adapter.notifyItemRemoved(clipIndex)
            }
        }
        }
    }

    private fun setUpRecyclerView() {
        binding.clipsList.let {
            it.adapter = adapter
            // Keeps up to six off-screen rows bound, so short scrolls back do not rebind the
            // upload progress views.
            it.setItemViewCacheSize(6)
        }
    }

    /**
     * Each finished state stops the pull-to-refresh spinner. States not listed here leave the
     * views unchanged.
     */
    private fun onPageStateChange(pageState: PageState) {
        when (pageState) {
            PageState.FIRST_PAGE_LOADING -> {
                // The shimmer replaces the content only when clips is empty or a refresh is
                // running; otherwise the list stays visible while the first page loads.
                if (clips.isEmpty() || refreshRequested) {
                    binding.clipsShimmer.setVisibleOrGone()
                    binding.noDataText.setGone()
                    binding.emptyClipImage.setGone()
                    binding.clipsList.setGone()
                }
            }
            PageState.FIRST_PAGE_LOADED -> {
                binding.contentLayout.isRefreshing = false
                binding.clipsList.setVisibleOrGone()
            }
            PageState.FIRST_PAGE_ERROR -> {
                binding.contentLayout.isRefreshing = false
                binding.clipsShimmer.setGone()
            }
            PageState.FURTHER_PAGES_LOADED -> {
                binding.contentLayout.isRefreshing = false
                binding.clipsShimmer.setGone()
                setContentVisible()
            }
            PageState.NO_DATA -> {
                binding.contentLayout.isRefreshing = false
                binding.clipsShimmer.setGone()
            }
            else -> {}
        }
    }

    private fun registerUploadReceiver() {
        // The receiver is not exported, so only broadcasts sent inside the app with the action
        // "broadcastClipUpload" reach it.
        ContextCompat.registerReceiver(
            requireActivity(),
            uploadReceiver,
            IntentFilter("broadcastClipUpload"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        isReceiverRegistered = true
    }

    private var isReceiverRegistered = false

    private val uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The intent is not read. Any matching broadcast just clears pendingRefresh, and the
        // adapter sees the new value on its next data update.
        override fun onReceive(context: Context?, intent: Intent) {
           pendingRefresh = false
        }
    }

    private var deleteIndex = -1
    private var clipPendingDelete: ModeratedResult? = null
    private var refreshRequested = false


    /**
     * The list and the empty-state views are always switched together: the list is shown when
     * showContent is true, otherwise the empty text and image are shown.
     */
    private fun setContentVisible(showContent: Boolean = true) {
        binding.clipsList.setVisibleOrGone(showContent)
        binding.noDataText.setVisibleOrGone(showContent.not())
        binding.emptyClipImage.setVisibleOrGone(showContent.not())
    }

    private fun startClipUpload(
        uploadLink: String, clipFilePath: String, clipTitle: String, clipId: String
    ) {
        // The UploadService extra carries the signed link, the local file path, the title and the
        // clip id to the service.
        val uploadIntent = Intent(requireActivity(), ClipUploadService::class.java)
        uploadIntent.putExtra(
            "UploadService", UploadService(uploadLink, clipFilePath, clipTitle, clipId)
        )

        val appContext = requireContext().applicationContext
        // From API 26 onward a service started from the background has to be started as a
        // foreground service. Older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(uploadIntent)
        } else {
            appContext.startService(uploadIntent)
        }
        showToastOnActivity(getStringFromFragment(R.string.retry_clip_upload))
        retryClip = null
    }

    private fun unregisterUploadReceiver() {
        // The flag keeps a second call from unregistering a receiver that is no longer registered.
        if (isReceiverRegistered) {
            requireContext().unregisterReceiver(uploadReceiver)
            isReceiverRegistered = false
        }
    }

    /**
     * Only the clip's uid goes into the retry request. A clip with no clipData sends a null id.
     */
    fun buildRetryRequest(clip: ModeratedResult): ClipUploadRetryRequest {
        return ClipUploadRetryRequest(
            clipId = clip.clipData?.uid
        )
    }

    fun getClipViewHolder(index: Int): ClipReviewViewHolder? {
        // Returns null when the binding is gone, when the index is negative (for example -1 from
        // indexOfClip), or when that row is not laid out.
        val shouldFetch = isBindingAvailable() && index >= 0
        return if (shouldFetch) {
            binding.clipsList.findViewHolderForAdapterPosition(index) as? ClipReviewViewHolder
        } else {
            null
        }
    }

    /**
     * Matches on clipData.uid and returns -1 when nothing matches. indexOfClipById below uses the
     * same match.
     */
    fun indexOfClip(clipId: String?): Int {
        return clips.indexOfFirst { it.clipData?.uid == clipId }
    }

    fun indexOfClipById(clipId: String?): Int {
        return clips.indexOfFirst { it.clipData?.uid == clipId }
    }


    override fun onClipModerated(clip: ModeratedResult, clipIndex: Int) {
        retryClip = clip
        // Everything below runs only when EmulatorDetector.isEnabled() returns true. Otherwise
        // only the no-connection toast is shown.
        if (EmulatorDetector.isEnabled()) {
            uploadJobs[clip.clipData?.uid]?.apply { this.isRetrying = true }
            clip.clipData?.uid?.let {
                val clipIndex = indexOfClip(it)
                if (clipIndex != -1) {
                    // The cell is switched to uploading at 0 percent before the server responds,
                    // so the user sees the retry at once.
                    clips[clipIndex].clipFileUploadStatus =
                        ClipFileUploadStatus.UPLOADING.value
                    clips[clipIndex].clipData?.isFailed = false
                    pendingRefresh = true
                    getClipViewHolder(clipIndex)?.showUploadProgress(0, true)
                    adapter.setUploading(pendingRefresh)
                } else {
                    // If the clip is no longer in the local list, the whole list is reloaded from
                    // the ViewModel.
                    viewModel.resetModeratedClips()
                }
            }
            registerUploadReceiver()
            val request = buildRetryRequest(clip)
            // The response arrives through clipUploadData, whose observer starts the actual
            // upload.
            viewModel.fetchClipUploadData(request)
        } else {
            showToastOnActivity(getStringFromFragment(R.string.no_connection))
        }
    }

    private fun hideShimmer() {
        binding.clipsShimmer.stopShimmer()
        binding.clipsShimmer.setGone()
    }

    override fun onProfileClipModerated(
        clipId: String,
        clipIndex: Int,
        profileClips: ModeratedResult,
        clipNumber: Int
    ) {
        // The ids 1 and 2 set here are the ones matched in the menu callback below.
        val bottomSheetItems = ArrayList<BottomMenuItem>()
        bottomSheetItems.add(BottomMenuItem(1,getStringFromFragment(R.string.view_description), iconId = R.drawable.ic_description) )
        bottomSheetItems.add(BottomMenuItem(2,getStringFromFragment(R.string.delete), iconId = R.drawable.ic_trash) )
        val sheetView = View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        val container = sheetView.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        container.removeAllViews()
        hostActivity?.let {
            it.addBottomMenuItems(bottomSheetItems, object : BottomMenuListener {
                override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                    // The chosen action runs after a 500 ms delay keyed "profile_menu_sheet". If
                    // hostActivity is null, no sheet is shown at all.
                    afterMilliSeconds(500, "profile_menu_sheet"){
                        when (bottomMenuItem.id) {
                            1 -> {
                                showDescription(profileClips)
                            }

                            2 -> {
                                showDeleteDialog(clipIndex, clipNumber)
                            }
                        }
                    }

                }
            }, container)
            it.showBottomSheet(sheetView)
        }
    }

    fun requestDelete(clipId: String, clipIndex: Int) {
             val deleteRequest = ClipModerationDeleteRequest(
                 clipNumber = clipId
             )
                 // clipPendingDelete is set only for an index inside the list. The request itself
                 // is sent whatever the index.
                 deleteIndex = clipIndex
                 if(clipIndex < clips.size){
                     clipPendingDelete = clips[clipIndex]
                 }
                 viewModel.deleteModeratedClip(deleteRequest, clipIndex)

    }

    private fun showDeleteDialog(clipIndex: Int, clipId: Int) {
        synchronized(this) {
            getSessionToken()?.let {
                hostActivity?.let {
                    val title = getString(R.string.delete_clip_altered)
                    val message = getString(R.string.delete_clip)

                    it.showAlert(title,
                        message,
                        getStringFromFragment(R.string.delete),
                        getStringFromFragment(R.string.cancel),
                        true,
                        object : ScreenActionListener {
                            override fun onStartRequested() {}

                            override fun onCancelRequested() {
                                if (EmulatorDetector.isEnabled() && clipId > -1) {
                                    requestDelete(clipId.toString(), clipIndex)
                                }
                            }

                            override fun onFinishRequested() {}
                        })
                }
            }
        }
    }

    private fun showDescription(clip: ModeratedResult) {
        val popupView = View.inflate(
            requireContext(), R.layout.bottom_sheet_description_layout, null
        ) as? LinearLayout ?: return
        popupView.findViewById<TextView>(R.id.clipTitleTv)?.text = clip.clipData?.title
        val description = clip.clipData?.clipDesc

        val tv = popupView.findViewById<TextView>(R.id.description)
        // The description is shown only when it is not blank and is not the same as the title.
        // Otherwise its view and the separator are hidden, and the padding becomes 16, 8, 16 and
        // 16 dp.
        when {
            (description?.isNotBlank() == true && clip.clipData?.title != description) -> tv?.text =
                description

            else -> {
                tv?.setGone()
                popupView.findViewById<View>(R.id.separatorView)?.setGone()
                popupView.setPadding(16.dpToPx(), 8.dpToPx(), 16.dpToPx(), 16.dpToPx())
            }
        }

        // The leading space separates the date from the published_on label. The date uses the "dd
        // MMMM yyyy" pattern, with a locale built from the language code and
        // EmulatorDetector.getCountryCode().
        val dateEn =
            " " + formatDateWithPattern(
                clip.clipData?.createdAt,
                "dd MMMM yyyy",
                Locale(getLanguageCode(), EmulatorDetector.getCountryCode())
            )

        popupView.findViewById<TextView>(R.id.publishedInfo)?.text =
            getStringFromFragment(R.string.published_on) + dateEn

        val tagList = ArrayList<String>()
        clip.clipData?.hashTags?.let { tagList.addAll(it) }
        val tags = popupView.findViewById<CategoryTagView>(R.id.gameCategoryView)
        tags?.renderTags(tagList)
        tags?.setTagClickListener(object :
            TagListener {
            override fun onTagSelected(tag: String) {

            }
        })

        hostActivity?.showBottomSheet(popupView)
    }

    fun setUpRecyclerList() {
        var scrollPosition = 0
        // Two columns, matching the span count of 2 given to GridSpacingItemDecoration with 16 dp
        // spacing.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        binding.clipsList.layoutManager = layoutManager
        binding.clipsList.addItemDecoration(
            GridSpacingItemDecoration(
                2, 16.dpToPx(), true
            )
        )
        binding.clipsList.adapter = adapter
        binding.clipsList.setMotionEventSplittingEnabled(false)
        adapter.setEndCallback(this)
        binding.clipsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // updateCenterPlayback runs on every scroll step, but the position is only stored
                // in a local variable here.
                scrollPosition = recyclerView.updateCenterPlayback()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The position is written to the ViewModel once, when scrolling stops, not on
                    // every scroll step.
                    viewModel.setSubTabPosition(scrollPosition)
                }
            }
        })
    }

    /**
     * Holds the moderated clips in display order. The adapter, the delete index and the upload
     * events all use positions in this list.
     */
    private val clips = ArrayList<ModeratedResult>()

    private fun showShimmer() {
        binding.clipsShimmer.animate()
        binding.clipsShimmer.startShimmer()
    }

    private fun updateAdapterData() {
        binding.contentLayout.isRefreshing = false
        // The list itself is passed rather than a copy, so the adapter sees later changes made to
        // clips.
        adapter.setClips(this.clips)
        adapter.setUploading(pendingRefresh)
    }

    override fun onFocusLost() {
        super.onFocusLost()
        logMessage("PendingClipFragment", "onHidden called")
    }

    /**
     * Called by the adapter through setEndCallback when the end of the list is reached, to request
     * the next page.
     */
    override fun onEndOfList() {
        viewModel.loadMoreModeratedClips()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * Runs on the main thread, so it can touch the grid cells directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClipUploadEvent(event: ClipUploadEvent?) {
        pendingRefresh = true
        val clipIndex = indexOfClipById(event?.uid)
        val uploadingClipHolder =
            binding.clipsList.findViewHolderForAdapterPosition(clipIndex) as? ClipReviewViewHolder
        val progress = event?.progress

        uploadingClipHolder?.let { holder ->
            progress?.let { p ->
                val duration = p.roundToInt()
                when (duration) {
                    in 1..99 -> {
                        holder.showUploadProgress(duration, true)
                    }

                    100 -> {
                        holder.showUploaded()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // EventBus stays registered from onStart until onDestroy, so progress events also arrive
        // while the fragment is stopped.
        EventBus.getDefault().unregister(this)
        unregisterUploadReceiver()
    }

    override fun onStart() {
        super.onStart()
        // The check stops a second registration when onStart runs again.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFromClips = arguments?.getBoolean("isFromClips") ?: false
        pendingRefresh = isFromClips
        setUpViews()
    }
}
