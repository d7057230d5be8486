/*
 * Shows one profile's clips in a two-column grid and handles what the user does with them.
 * onViewCreated reads the profile params from the arguments before observing the view models,
 * because most observers branch on whether the profile is the user's own. The observers fill the
 * clips list that the adapter was built over, so the list is only mutated in place and each change
 * is followed by an adapter notify call. Paging runs from onEndOfList into the activity-scoped
 * ProfileViewModel, and page-state events switch the spinner, swipe refresh and empty views.
 * onPositionCleared launches the player with the whole list and takes an updated list back, and a
 * broadcast receiver keeps the following flag in params current.
 */
package app.home2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.ClipsAdapter
import app.callback.ClipPositionListener
import app.clip.feed.GridSpacingItemDecoration
import app.clips.viewmodel.ClipsViewModel2
import app.listeners.BottomMenuListener
import app.listeners.EndOfListCallback
import app.listeners.ReportReasonListener
import app.listeners.ScreenActionListener
import app.listeners.TagSelectionListener
import analytics.PageState
import app.profile.ClipDeleteStatus
import app.profile.ProfileViewModel
import app.share.sheet.TagListener
import app.util.isRefreshed
import app.util.trackClipDeleted
import app.util.trackReportClip
import app.util.NetworkUtils
import app.util.DebugConfig
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import app.util.trackErrorEvent
import app.util.dpToPx
import app.util.formatLong
import app.util.now
import app.util.getStringFromFragment
import app.util.formatDateWithPattern
import app.util.getAppStore
import app.util.getUserStore
import app.util.getSessionToken
import app.util.logFragmentTrackedEvent
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipProfileParams
import com.belsanix.ivory.core.model.data.clips.LiveClipInfo
import com.belsanix.ivory.core.model.data.clips.UserProfilerClips
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView
import app.binding.FragmentLiveClipsBinding
import com.belsanix.ivory.view.activities.ClipsProfilePlayerActivity
import com.showtimeapp.R
import java.util.Locale

/**
 * EndOfListCallback lets the adapter ask for the next page once the load-more listener is
 * attached, and ClipPositionListener carries the player-launch and per-clip menu callbacks.
 */
class LiveClipsFragment : BaseFragment<FragmentLiveClipsBinding>(FragmentLiveClipsBinding::inflate),
    EndOfListCallback,
    ClipPositionListener {

    companion object {

        /**
         * Read from the app store when the companion object is first initialized; this code does
         * not read it again afterwards.
         */
        var cacheDuration = getAppStore().getUserPermission().get(0L).toLong()


        var cacheLimit = getAppStore().getIntPreference().get(0)

        /**
         * The bundle key must match the key readArguments reads, or params stays null and every
         * isSelfProfile check takes its non-self branch.
         */
        fun newInstance(clipProfileParams: ClipProfileParams): LiveClipsFragment {
            val fragment = LiveClipsFragment()
            val bundle = Bundle()
            bundle.putParcelable("clipsProfileParams", clipProfileParams)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The adapter holds the same clips list object, so the fragment only clears and refills that
     * list and never assigns a new one. params is read when the lazy first runs, which is in
     * readArguments or setupRecyclerView, both after params is assigned.
     */
    private val adapter by lazy { ClipsAdapter(clips, params, this) }

    private var params: ClipProfileParams? = null
    private var pageIndex = 0
    /**
     * Set by a swipe refresh and cleared when a first page or a first-page error arrives. While it
     * is set, onEndOfList requests nothing.
     */
    private var isRefreshing = false
    private var clips: ArrayList<Clip> = arrayListOf()
    private var creationTimeMillis: Long = now()
    private var elapsedMillis: Long? = null
    private var isLoadingFirstPage = false
    private var wasShown = false
    private var pendingReset = false
    private var selectedPosition = -1
    private val reportReasons: ArrayList<ReportReasonModel> = arrayListOf()
    /**
     * Both view models are scoped to the activity, so their LiveData values outlive this fragment
     * and are shared with the host's other screens.
     */
    private val reportViewModel by activityViewModels<ClipsViewModel2>()
    private val clipsViewModel by activityViewModels<ProfileViewModel>()

    /**
     * Registered as a property initializer because the activity-result API requires registration
     * before the fragment is started.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val playerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPlayerResult(it) }

    /**
     * Registered in onStart and unregistered in onDestroy. It only updates params; clips pick up
     * the value in applyFollowingState.
     */
    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both extras must be present, and the change must be for this profile. isFollowing is
            // copied onto every clip the next time the player opens.
            if (intent.hasExtra("isFollowing") && intent.getStringExtra("streamerID") == params?.publicUserId) {
                params?.isFollowing = intent.getBooleanExtra("isFollowing", false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(
            requireContext(), followReceiver, IntentFilter("update_following"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * readArguments must run first, because observeViewModels and the adapter both read params.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupRequestButton()
        observeViewModels()
        setupSwipeRefresh()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.clipsList.apply {
            // The decoration's span count of 2 must match the layout manager's span count, or the
            // spacing is computed for the wrong column layout.
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, dpToPx(16), true
                )
            )
            adapter = this@LiveClipsFragment.adapter
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The exception is caught here and printed only in debug mode.
        try {
            requireContext().unregisterReceiver(followReceiver)
        } catch (e: Exception) {
            if (DebugConfig.isDebugMode) {
                e.printStackTrace()
            }
        }
    }

    private fun readArguments() {
        // Posted, so elapsedMillis measures from field initialization to the first main-thread
        // pass after the view exists.
        binding.swipeRefresh.post { updateElapsedTime() }
        val params1 = arguments?.let {
            // From API 33 the typed getParcelable is used. Older versions use the untyped call
            // with a safe cast, so a wrong type gives null instead of an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("clipsProfileParams", ClipProfileParams::class.java)
            } else {
                @Suppress("DEPRECATION") it.getParcelable<Parcelable>("clipsProfileParams") as? ClipProfileParams
            }
        }

        params = params1

        // Autoplay is set only when isSelfProfile is non-null. Own profile gives true, another
        // profile gives false, and a null value leaves the adapter's default.
        params1?.isSelfProfile?.let {
            adapter.setAutoPlay(it)
        }
    }

    private fun updateElapsedTime() {
        elapsedMillis = now() - creationTimeMillis
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    /**
     * For the own profile the id comes from the logged-in user, and for another profile from
     * publicUserId. If neither is available no request is made, so nothing from here clears
     * isRefreshing or hides the progress bar.
     */
    private fun onRefreshRequested() {
        isRefreshing = true

        binding.progressBar.setVisible()
        binding.clipsList.setVisibleOrGone(false)

        selectedPosition = -1
        val streamerId = if (params?.isSelfProfile == true) {
            getUserStore().user.get()?.uid
        } else {
            params?.publicUserId
        }

        streamerId?.let {
            clipsViewModel.refreshUserProfileClips(it)
            // Resetting the tab position drives the tabPosition observer, which scrolls the grid
            // back to the top.
            clipsViewModel.setTabPosition(0)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    private fun setupRequestButton() {
        binding.layoutError.requestButton.setOnClickListener { onRequestClick(it) }
    }

    /**
     * The button stays disabled until clipRequestError re-enables it. On success the
     * clipRequestSent observer replaces the button with the requested text.
     */
    private fun onRequestClick(view: View) {
        binding.layoutError.progressBar.setVisible()
        clipsViewModel.sendClipRequestForUpload(params?.publicUserId)

        // The event carries streamer_id, plus streamer_name when one is known. Without a public
        // id, the event is logged with a null property.
        val property: Property? =
            params?.publicUserId?.let { id ->
                Property(
                    key = "streamer_id", value = id
                ).apply {
                    params?.streamerUserName?.let {
                        add("streamer_name", it)
                    }
                }
            }

        this.logFragmentTrackedEvent(
            "clips_requested", property
        )
        setRequestButtonEnabled(false)
    }

    private fun observeViewModels() {
        // The current value is read before observing. The activity-scoped view model may already
        // hold the own profile's clips, so those are fetched only when nothing is cached. Another
        // profile is always fetched by its id.
        val response = clipsViewModel.userProfileClips.value
        val empty = response == null || response.result.isNullOrEmpty()

        if (params?.isSelfProfile == true) {
            if (empty) {
                clipsViewModel.fetchUserProfileClips()
            }
        } else {
            clipsViewModel.fetchUserProfileClips(streamerId = params?.publicUserId)
        }

        clipsViewModel.userProfileClips.observe(viewLifecycleOwner) { result ->

            binding.progressBar.setVisibleOrGone(false)

            // A null result means there are no clips. The own profile shows the plain empty views.
            // Another profile shows the error layout with the request option, but only while the
            // grid is still empty.
            if (result == null) {
                if (params?.isSelfProfile == true) {
                    binding.tvNoData.setVisibleOrGone(true)
                    binding.emptyClip.setVisibleOrGone(true)

                    binding.layoutError.container.setGone()
                } else {
                    // A missing streamer name is formatted as an empty string.
                    binding.layoutError.notUploadedText.text = String.format(
                        getString(R.string.streamer_name_has_not_uploaded_any_clips_yet),
                        params?.streamerUserName ?: ""
                    )
                    binding.tvNoData.setVisibleOrGone(false)
                    binding.emptyClip.setVisibleOrGone(false)
                    binding.layoutError.container.setVisibleOrGone(clips.isEmpty())

                    // The params flag decides whether the request button or the already-requested
                    // text is shown.
                    if (params?.isClipRequestSent == true) {
                        showRequestSent()
                    } else {
                        binding.layoutError.requestButton.setVisible()
                        binding.layoutError.requestedText.setGone()
                    }
                }

                return@observe
            }

            showClips(result)
        }

        // Reasons are cached so showReportSheet can open without waiting. A null emission keeps
        // the previous list.
        reportViewModel.reportReasonsLiveData.observe(viewLifecycleOwner) {
            it?.let {
                reportReasons.clear()
                reportReasons.addAll(it)
            }
        }

        reportViewModel.reportResponseLiveData.observe(viewLifecycleOwner) {
            // The first element marks success. Tracking needs a non-null response, but the sheet
            // is still shown, with empty title and message, when the response is missing.
            if (it.first) {
                val response = it.second
                hostActivity?.let { dispatcher ->
                    if (response != null) dispatcher.trackReportClip(response)
                    dispatcher.showReportedSheet(
                        R.drawable.ic_thumb, response?.data?.title ?: "", response?.data?.message ?: ""
                    )
                }
            }
        }

        // Error events are tracked before the state is rendered, so the error is recorded even
        // when the state maps to nothing.
        clipsViewModel.clipsPageState.observe(viewLifecycleOwner) {

            it.errorEvent?.let {
                requireActivity().trackErrorEvent(it)
            }

            renderPageState(it.pageState)
        }

        clipsViewModel.deleteClipResult.observe(viewLifecycleOwner) { deleteResult ->
            val position = deleteResult.second ?: 0

            if (deleteResult.third == ClipDeleteStatus.LIVE_FAILED || deleteResult.third == ClipDeleteStatus.LIVE) {
                showToastOnActivity(deleteResult.first?.message)
            }

            if (deleteResult.third == ClipDeleteStatus.LIVE && position >= 0 && position < clips.size) {
                val removedClip = clips[position]
                requireContext().trackClipDeleted(removedClip)

                clips.removeAt(position)
                adapter.notifyItemRemoved(position)
                adapter.notifyDataSetChanged()
            }
        }

        hostActivity?.setBottomSheetDismissCallback(object : TagSelectionListener {
            override fun onTagSelected(tag: Int) {
                // Posted, so onVisible runs on a later main-thread pass and not inside the
                // dismiss callback.
                if (tag == 1234) {
                    binding.clipsList.post { onVisible() }
                }
            }
        })

        // A null position scrolls to the first item.
        clipsViewModel.tabPosition.observe(viewLifecycleOwner) { position: Int? ->
            binding.clipsList.scrollToPosition(position ?: 0)
        }

        clipsViewModel.clipRequestSent.observe(viewLifecycleOwner) { requestSentSuccess ->
            if (requestSentSuccess == true) {
                showRequestSent()
            }
            // The request progress bar is hidden whether or not the request succeeded.
            binding.layoutError.progressBar.setGone()
        }

        clipsViewModel.clipRequestError.observe(viewLifecycleOwner) { errorMessage ->
            binding.layoutError.progressBar.setGone()
            // Re-enabling the button lets the user retry after the error toast.
            setRequestButtonEnabled(true)
            showToastOnActivity(errorMessage)
        }
    }

    /**
     * Records that the fragment has been shown at least once.
     */
    override fun onVisible() {
        super.onVisible()
        wasShown = true
    }

    /**
     * Maps view-model page states onto the progress bar, swipe refresh and grid visibility. States
     * not listed leave the views unchanged.
     */
    private fun renderPageState(updateHeaderState: PageState) {
        when (updateHeaderState) {
            PageState.FIRST_PAGE_LOADING -> {
                // The spinner is skipped when clips are already listed and no first-page load is
                // flagged, so a reload keeps the current grid on screen.
                if (clips.isEmpty() || isLoadingFirstPage) {

                    binding.progressBar.setVisible()
                    binding.tvNoData.setVisibleOrGone(false)
                    binding.emptyClip.setVisibleOrGone(false)
                }
            }

            PageState.FIRST_PAGE_LOADED -> {
                binding.swipeRefresh.isEnabled = true
                // The load-more listener is attached only after a first page has loaded, so
                // onEndOfList cannot fire before any data exists.
                adapter.setLoadMoreListener(this)
                binding.swipeRefresh.isRefreshing = false
                binding.clipsList.setVisible()

                binding.progressBar.setGone()
            }

            PageState.FURTHER_PAGES_ERROR -> {
                binding.swipeRefresh.isRefreshing = false
            }

            PageState.FIRST_PAGE_ERROR -> {

                // Only a failed refresh empties the list. A failed first load keeps whatever was
                // shown, though the grid is hidden in both cases.
                if (isRefreshing) {
                    // The count is taken before clear because notifyItemRangeRemoved needs the old
                    // size.
                    val removeCount = clips.size
                    clips.clear()
                    adapter.notifyItemRangeRemoved(0, removeCount)
                    isRefreshing = false
                    isLoadingFirstPage = false
                }

                binding.progressBar.setGone()
                binding.swipeRefresh.isEnabled = true
                binding.swipeRefresh.isRefreshing = false
                binding.clipsList.setGone()
            }

            PageState.NO_DATA -> {
                binding.progressBar.setGone()
                binding.swipeRefresh.isEnabled = true
                binding.swipeRefresh.isRefreshing = false
                binding.clipsList.setGone()
            }

            else -> {

            }
        }
    }

    private fun showRequestSent() {
        binding.layoutError.requestButton.setGone()
        binding.layoutError.requestedText.setVisible()
    }

    /**
     * Replaces the list contents with the result instead of appending to them, so every emission
     * stands for the whole list held by the view model.
     */
    private fun showClips(userProfilerClips: UserProfilerClips) {
        // The result replaces the whole list, so the empty state follows the new result alone.
        val isEmpty = userProfilerClips.result.size == 0
        binding.tvNoData.setVisibleOrGone(isEmpty)
        binding.emptyClip.setVisibleOrGone(isEmpty)

        // Compared with false, so null params keep the layout's default empty text.
        if (params?.isSelfProfile == false) {
            binding.tvNoData.text = getString(R.string.user_hasnt_uploaded_any_clip)
        }

        // Finishing a refresh resets the paging counters and sets the shared isRefreshed flag from
        // app.util.
        if (isRefreshing) {
            val oldSize = clips.size
            clips.clear()
            adapter.notifyItemRangeRemoved(0, oldSize)
            isRefreshing = false
            isLoadingFirstPage = false
            pendingReset = false
            pageIndex = 0
            isRefreshed = true
        }

        binding.swipeRefresh.isRefreshing = false
        // Example: with 10 clips shown and a result of 4, items 0 to 9 are removed and items 0 to
        // 3 are inserted.
        val startPos = clips.size
        clips.clear()
        adapter.notifyItemRangeRemoved(0, startPos)
        clips.addAll(userProfilerClips.result)
        adapter.notifyItemRangeInserted(0, userProfilerClips.result.size)
    }

    private fun setRequestButtonEnabled(enabled: Boolean) {
        binding.layoutError.requestButton.isEnabled = enabled
    }

    /**
     * Ignored during a refresh, so a page is not appended to data that is about to be replaced.
     */
    override fun onEndOfList() {

        if (isRefreshing) return


        // An empty public id is treated like a missing one and loads the user's own clips.
        if (!params?.publicUserId.isNullOrEmpty()) {
            clipsViewModel.loadMoreUserClips(params?.publicUserId)
            return
        }

        clipsViewModel.loadMoreUserClips()
    }

    /**
     * Before the launch, the following flag is copied onto every clip and the view model's
     * userNextId goes into params, so the player receives the full list, the start position and
     * the paging value in one LiveClipInfo.
     */
    override fun onPositionCleared(position: Int) {
        applyFollowingState()
        params?.nextId = clipsViewModel.userNextId
        val clipsProfileData = LiveClipInfo(clips, position, params)
        val intent = Intent(requireContext(), ClipsProfilePlayerActivity::class.java)
        intent.putExtra("LiveClipInfo", clipsProfileData)
        playerLauncher.launch(intent)
    }

    private fun applyFollowingState() {
        val isFollowing = params?.isFollowing ?: false
        clips.forEach { clip ->
            clip.isFollowing = isFollowing
        }
    }

    /**
     * Only RESULT_OK with data is handled. A missing isFollowing extra reads as false and is still
     * written to params.
     */
    private fun onPlayerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                val isFollow = it.getBooleanExtra("isFollowing", false)

                // If the player returns a clips list, it replaces the local one entirely; without
                // that extra the list stays as it was.
                val updatedClips = it.getParcelableArrayListExtra<Clip>("clips")
                updatedClips?.let { updatedClips ->
                    clips.clear()
                    clips.addAll(updatedClips)
                    adapter.notifyDataSetChanged()
                }

                params?.isFollowing = isFollow
                applyFollowingState()
            }
        }
    }

    /**
     * The menu offers delete (id 1) on the own profile and report (id 2) on others, and always
     * offers the description (id 3). The ids must match the branches in the listener.
     */
    override fun onClipSelected(c: Int, clipUid: String) {
        val bottomMenuItems = arrayListOf<BottomMenuItem>()
        if (params?.isSelfProfile == true) {
            bottomMenuItems.add(
                BottomMenuItem(
                    1,
                    getStringFromFragment(R.string.delete),
                    iconId = R.drawable.ic_trash
                )
            )
        } else {
            bottomMenuItems.add(
                BottomMenuItem(
                    2,
                    getStringFromFragment(R.string.report),
                    iconId = R.drawable.ic_report_white
                )
            )
        }
        bottomMenuItems.add(
            BottomMenuItem(
                3,
                getStringFromFragment(R.string.view_description),
                iconId = R.drawable.ic_description
            )
        )
        // The container is emptied before the host adds the items, so only this menu's entries are
        // shown.
        val items = View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null)
        val parent = items as LinearLayout
        val menuContainer = parent.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        menuContainer.removeAllViews()
        hostActivity?.let { dispatcher ->
            dispatcher.addBottomMenuItems(
                bottomMenuItems,
                object : BottomMenuListener {
                    override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                        // The chosen action runs 500 ms after the selection, using the position c
                        // captured when the menu was built.
                        afterMilliSeconds(500L, "clips_menu_sheet") {
                            when (bottomMenuItem.id) {
                                1 -> showDeleteConfirm(clipUid, c)
                                2 -> showReportSheet(clips[c])
                                3 -> showDescriptionSheet(c)
                                else -> {}
                            }
                        }
                    }
                },
                menuContainer
            )
        }

        hostActivity?.showBottomSheet(parent)
    }

    /**
     * The position goes along with the request so deleteClipResult can return it and the observer
     * removes that row.
     */
    private fun deleteClipFor(clipUid: String, c: Int) {
        clipsViewModel.deleteClip(
            ClipDeleteRequest(clipUid), c
        )
    }

    private fun showDescriptionSheet(position: Int) {

        // An out-of-range position gives a null clip, and the sheet then shows blank title and
        // description.
        val clip = if (clips.size > position) clips[position] else null
        val view = View.inflate(
            requireContext(),
            R.layout.bottom_sheet_description_layout,
            null
        )

        (view as? LinearLayout)?.let { bottomView ->
            bottomView.findViewById<TextView>(R.id.clipTitleTv)?.text = clip?.title

            // The description is hidden when it is blank or repeats the title, and the padding is
            // adjusted to close the gap.
            if (clip?.description.isNullOrBlank() || clip?.description == clip?.title) {
                bottomView.findViewById<View>(R.id.separatorView)
                    ?.setVisibleOrGone(false)
                bottomView.findViewById<TextView>(R.id.description)
                    ?.setVisibleOrGone(false)
                bottomView.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16))
            } else {
                bottomView.findViewById<TextView>(R.id.description)
                    ?.setVisible()
                bottomView.findViewById<TextView>(R.id.description)
                    ?.text = clip?.description
            }
            val isoDate: Long? = clip?.publishedTime
            // Dates are formatted in the language and country that NetworkUtils reports, not the
            // device locale.
            val locale = Locale(NetworkUtils.getLanguageCode(), NetworkUtils.getCountry())
            val date = formatDateWithPattern(isoDate, "dd MMMM yyyy", locale)
            // The plural string is used only for counts above 1. For example, 1 gives view, 5
            // gives views, and a missing count gives view next to "0".
            val views = clip?.watchCount?.let {
                if (it > 1) R.string.views else R.string.view
            } ?: run {
                R.string.view
            }
            // Produces " <date> • <count> <views>", which follows the published-on prefix.
            val publishedInfo = " $date \u2022 ${clip?.watchCount?.formatLong() ?: "0"} " + getStringFromFragment(views)
            bottomView.findViewById<TextView>(R.id.publishedInfo)
                ?.text = getStringFromFragment(R.string.published_on) + publishedInfo

            val tags: ArrayList<String> = arrayListOf()
            clip?.hashtags?.forEach {
                tags.add(it)
            }

            bottomView.findViewById<CategoryTagView>(R.id.gameCategoryView)
                ?.renderTags(tags)
            bottomView.findViewById<CategoryTagView>(R.id.gameCategoryView)
                ?.setTagClickListener(object : TagListener {
                    override fun onTagSelected(tag: String) {
                    }
                })

            hostActivity?.showBottomSheet(bottomView)
        }
    }

    /**
     * Every reason is marked inactive first, so a choice from an earlier sheet does not show as
     * selected.
     */
    private fun showReportSheet(clip: Clip) {
        reportReasons.forEach {
            it.isActive = false
        }

        hostActivity?.showReportSheet(
            reportReasons,
            object : ReportReasonListener {
                // The report uses the clip's uid as streamId and the chosen reason's uID as
                // flagUID.
                override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                    reportViewModel.reportClip(
                        Report(streamId = clip.uid, flagUID = reportReason.uID),
                        clip,
                        reportReason
                    )
                }
            },
            true,
            getStringFromFragment(R.string.report_content)
        )
    }

    /**
     * The alert is shown only with a session token present. A delete request is sent from
     * onCancelRequested, and only when a connection is available; offline, nothing is sent and no
     * message is shown.
     */
    private fun showDeleteConfirm(clipUid: String, c: Int) {
        synchronized(this) {
            if (getSessionToken() != null) {
                hostActivity?.showAlert(
                    getString(R.string.delete_clip_altered),
                    getString(R.string.delete_clip),
                    getString(R.string.delete),
                    getString(R.string.cancel),
                    true,
                    object : ScreenActionListener {
                        override fun onStartRequested() {

                        }

                        override fun onCancelRequested() {
                            if (NetworkUtils.hasInternetConnection()) {
                                deleteClipFor(clipUid, c)
                            }
                        }

                        override fun onFinishRequested() {

                        }
                    })
            }
        }
    }
}
