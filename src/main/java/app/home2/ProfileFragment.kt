/*
 * Shows a user's profile screen, either the signed-in user's own or another streamer's, and lets
 * the viewer follow, block, report, share or edit it. Arguments read in onViewCreated decide
 * between own and other profile and which tab to open; the view model then fetches the profile,
 * and each emission seen in observeViewModel binds the header and control visibility, and on the
 * first emission for the view it also builds the tab pager. Follow state arrives along several
 * paths that all end in updateFollowStatus: the view model's profileUpdate, the in-app
 * update_following broadcast caught by followReceiver, and EventBus events. Blocking shows a modal
 * interstitial that a later successful unblock dismisses.
 */
package app.home2

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.adapters.TabPagerAdapter
import app.base.PageChangeListener
import app.base.PageSelectionListener
import app.events.FollowStatusEvent
import app.model.FollowingStatusData
import app.events.PagerDragEvent
import app.model.ProfileFollowingStatus
import app.listeners.BottomMenuListener
import app.listeners.ReportReasonListener
import app.listeners.ScreenActionListener
import app.profile.ProfileViewModel
import app.share.sheet.TagListener
import analytics.AnalyticsScreen
import analytics.ApiEndpoint
import analytics.StreamerListType
import analytics.TabEventData
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.ProfileSubType
import app.util.dpToPx
import app.util.formatLong
import app.util.saveProfile
import app.util.getColorRes
import app.util.getStringFromFragment
import app.util.getUser
import app.util.getUserPermission
import app.util.getWallet
import app.util.isLoggedIn
import app.util.loadImage
import app.util.loadImageAsDrawable
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.shareProfile
import app.util.showToastOnActivity
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipProfileParams
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.user.Profile
import app.binding.ProfileBinding
import com.belsanix.ivory.view.activities.DashboardActivity
import com.belsanix.ivory.view.activities.FaqFeedbackActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.ProfileUpdateActivity
import com.belsanix.ivory.view.activities.WalletPageActivity
import com.showtimeapp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileFragment : BaseBindingFragment<ProfileBinding>(ProfileBinding::inflate) {

    /**
     * Scoped to this fragment; its LiveData streams drive the profile, follow, report and block UI
     * through observeViewModel.
     */
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Set from a profile emission only when userId was already known at that moment; for an own
     * profile opened without a user id, the first emission fills userId instead, so this stays
     * null until a later emission.
     */
    private var currentProfile: Profile? = null
    /**
     * Passed to the Streams page; it is cleared when the loaded profile reports the streamer as
     * blocked, before the pages are built.
     */
    private var playLatest: Boolean = false
    /**
     * Local follow flag, seeded from the arguments and the clip, then overwritten by
     * updateFollowStatus and the follow events; it goes to the Clips page for other profiles and
     * is reset to false in onStop.
     */
    private var isFollowing: Boolean = false
    /**
     * Uid of the profile being shown; null means the signed-in user's own profile, and then the
     * first profile emission fills it with that profile's uid.
     */
    private var userId: String? = null
    /**
     * Last profile bound by bindProfileDetails; analytics, the confirmation dialogs, the login
     * prompt and unblocking read names and ids from it.
     */
    private var streamerProfile: Profile? = null
    /**
     * Title and fragment pairs for the pager, filled once per view in setupPages.
     */
    private val tabs = arrayListOf<Pair<String, Fragment>>()
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Seconds before the first share-button animation, passed to afterSeconds.
     */
    private val shareAnimInterval: Int = 5
    /**
     * Seconds between later share-button animations.
     */
    private val shareAnimLimit: Int = 600
    private var isOwnProfile = false
    /**
     * Requested tab from the arguments; -1 matches no ProfileSubType in setupPages, so the first
     * tab is shown.
     */
    private var subType: Int = -1
    private var sourceName: String? = null
    /**
     * Filled by the reportReasons observer and handed to the report sheet.
     */
    private val reportReasons = ArrayList<ReportReasonModel>()
    private var followedProfile: Profile? = null
    /**
     * Modal returned by showModal for the blocked interstitial, kept so that a successful unblock
     * can dismiss it.
     */
    private var blockedView: View? = null
    private var isFromClips: Boolean = false
    /**
     * Clip the profile was opened from; when its isFollowing is present, it overrides the
     * isFollowing argument.
     */
    private var userClip: Clip? = null
    /**
     * Copied from each profile emission; it decides whether an own profile gets a Clips tab and
     * whether a requested Clips tab counts as present.
     */
    private var clipUploadEnabled: Boolean = false
    private var isFromEdit: Boolean = false
    /**
     * Set through setUri and handed to each VideoListingFragment page when the pager is built.
     */
    private var uri: Uri? = null
    /**
     * Reacts to the in-app update_following broadcast, including the one that onFollowChanged
     * sends, and applies it only when the streamer id matches the shown profile.
     */
    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("isFollowing") && intent.hasExtra("streamerID")) {
                val isFollow = intent.getBooleanExtra("isFollowing", false)
                // Inside apply, the unqualified isFollowing is the profile's own flag;
                // updateFollowStatus then copies it to the fragment field and redraws the button
                // and the counts.
                currentProfile?.takeIf { it.userUid == intent.getStringExtra("streamerID") }?.apply {
                    isFollowing = intent.getBooleanExtra("isFollowing", false)
                    updateFollowStatus(this)
                }
            }
        }


    }


    /**
     * Redraws the follow button and the follower and viewer counts from a profile, and syncs the
     * fragment's isFollowing. The other-profile follower label and the own-profile follower label
     * get the same value, and a negative count such as -1 is shown as "0" instead of being
     * formatted.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFollowStatus(it: Profile) {
        isFollowing = it.isFollowing
        if (it.isFollowing) {

            binding.followButton.text = getStringFromFragment(R.string.following_menu)
            binding.followButton.setBackgroundResource(R.drawable.bg_following)
        } else {

            binding.followButton.text = getStringFromFragment(R.string.follow)
            binding.followButton.setBackgroundResource(R.drawable.bg_follow)
        }

        if (it.followersCount < 0) {
            binding.followers.text = "0"
            binding.myFollowersCount.text="0"
        } else {
            binding.followers.text = it.followersCount.formatLong()
            binding.myFollowersCount.text =  it.followersCount.formatLong()
        }
        binding.myViewerCount.text = it.viewCount.formatLong()


    }

    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the fragment is created. Only a RESULT_OK return from the profile editor
     * reloads the own profile; any other result is just logged.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode != Activity.RESULT_OK) {
                AlitaLogger.log("activityLaunchResult", "result wasn't OK.")
                return@registerForActivityResult
            }
            viewModel.fetchMyProfile()
        }

    /**
     * Returns the page at a position only when the pager holds a TabPagerAdapter, the position is
     * valid and the page is a VideoListingFragment; in every other case it returns null.
     */
    private fun getTabFragment(itemAt: Int): VideoListingFragment? {
        val adapter = binding.profilePager.adapter as? TabPagerAdapter
        if (adapter != null && adapter.isValidPosition(itemAt)) {
            return adapter.getItem(itemAt) as? VideoListingFragment
        }
        return null
    }

    /**
     * Plays the latest video listed by the first tab. Nothing happens when the first tab is not a
     * video listing, for example Clips on a profile without streams, or when that tab has no
     * latest uid yet.
     */
    private fun playProfilePic() {
        val streamUid = getTabFragment(0)?.getLatestVideoUid()
        if (!streamUid.isNullOrEmpty()) {
            // Tags the analytics source before the player starts, so the play is attributed to the
            // profile picture.
            EventHelper.getTabInfo()?.sourceCardType = "streamer_profile_pic"
            PlayerActivity.startWithStreamUid(requireContext(), streamUid)
        }
    }


    /**
     * Single delayed replay used after the first run; it shares the share_anim_profile tag with
     * startShareAnimation.
     */
    private fun playShareAnimation(sec: Int) {
        afterSeconds(sec, "share_anim_profile") {
            binding.shareButton.playAnimation()
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onLoginUnchanged(isLoggedIn: Boolean) {
    }

    /**
     * Each start refreshes the wallet values, resends the screen event if a profile is already
     * bound, and tells the current page it is visible. The EventBus registration is guarded
     * because the fragment stays registered until onDestroy, and onStart can run again before
     * that.
     */
    override fun onStart() {
        super.onStart()
        updateCurrency()
        streamerProfile?.let { profile -> sendProfileEvent(profile) }
        pagerAdapter?.getCurrentFragment()?.onVisible()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Not exported, so broadcasts from other apps cannot reach it; onFollowChanged also sets
        // this app's package on the broadcast it sends.
        ContextCompat.registerReceiver(
            requireContext(),
            followReceiver,
            IntentFilter("update_following"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Mirrors onStart by telling the current page it lost focus; the local follow flag is cleared
     * and is set again by the next profile emission or follow event.
     */
    override fun onStop() {
        super.onStop()
        pagerAdapter?.getCurrentFragment()?.onFocusLost()
        isFollowing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered on start, the receiver keeps following changes made on screens opened above
        // this one, until the view it updates is gone.
        requireContext().unregisterReceiver(followReceiver)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Opens the wallet only for a signed-in user; otherwise the tap does nothing.
     */
    private fun onWalletClick(view: View) {
        if (isLoggedIn()) {
            WalletPageActivity.start(requireContext())
        }
    }

    /**
     * Reads the arguments written by newInstance, decides whether this is the user's own profile
     * and starts the matching fetch; the UI is filled later by the observers set up in
     * observeViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.profileProgressView.setVisible()
        binding.profileDataView.setVisible()
        playLatest = arguments?.getBoolean("playLatest") ?: false
        userId = arguments?.getString("userIdKey")
        subType = arguments?.getInt("sub_type") ?: -1
        sourceName = arguments?.getString("source_name")
        isFromClips = arguments?.getBoolean("isFromClips") ?: false
        isFromEdit = arguments?.getBoolean("isFromEdit") ?: false
        isFollowing = arguments?.getBoolean("isFollowing") ?: false
        // The typed getParcelable overload exists only from API 33; older releases use the untyped
        // call with a safe cast, so a value of any other type becomes null.
        userClip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("userClip", Clip::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("userClip") as? Clip
        }
        // A non-null isFollowing on the clip takes precedence over the isFollowing argument.
        userClip?.let {
            it.isFollowing?.let { value ->
                isFollowing = value
            }
        }

        // A missing user id and the signed-in user's own uid both mean own profile, loaded through
        // refreshProfile; any other id loads that user. Example: userId "abc" with signed-in uid
        // "xyz" calls fetchUser("abc").
        if (userId != null) {
            if (userId != getUser()?.uid) {
                loadProfile(userId ?: "")
            } else {
                isOwnProfile = true
                refreshProfile()
            }
        } else {
            isOwnProfile = true
            refreshProfile()
        }
        // Report reasons are fetched up front, so the report sheet already has them when the menu
        // is opened.
        viewModel.fetchReportReasons()
        binding.followButton.setOnClickListener { onFollowClick(it) }
        binding.userCurrency.setOnClickListener { onWalletClick(it) }
        binding.profileBackButton.setOnClickListener { onBackClick(it) }
        observeViewModel()
        binding.editButton.setOnClickListener { onEditClick(it) }
        // Only other users' avatars play their latest stream when tapped.
        if (!isOwnProfile) {
            binding.profileAvatar.setOnClickListener {
                onAvatarClick(it)
            }
        }
        binding.goLiveButton.setOnClickListener {
            onHomeClick(it)
        }


    }

    private fun onEditClick(view: View?) {
        activityLauncher.launch(Intent(activity, ProfileUpdateActivity::class.java))
    }

    /**
     * Fetches the own profile only when the user is signed in; otherwise nothing is requested
     * here.
     */
    private fun refreshProfile() {
        if (isLoggedIn()) {
            viewModel.fetchMyProfile()
        }
    }

    /**
     * Reports the screen as the self profile when the profile's uid equals the signed-in uid, and
     * as a streamer profile otherwise, with the streamer's id and name attached.
     */
    private fun sendProfileEvent(it: Profile) {
        val tabInfoEvent = TabEventData(
            if (getUser()?.uid == it.userUid) {
                AnalyticsScreen.SELF_PROFILE
            } else {
                AnalyticsScreen.STREAMER_PROFILE
            }
        ).also { tabData ->
            tabData.streamerId = it.userUid
            tabData.streamerName = it.username
        }
        EventHelper.openTabInfoFromFragment(
            this, tabInfoEvent
        )
    }

    /**
     * The choice between follow and unfollow reads the view model's current profile, not the local
     * isFollowing. Following calls followStreamer directly, while unfollowing first asks for
     * confirmation. A signed-out user gets the login dialog, with follow details taken from
     * streamerProfile, or null when no profile has been bound yet.
     */
    private fun onFollowClick(view: View) {

        if (isLoggedIn()) {
            if (viewModel.profile.value?.isFollowing == true) {
                showUnfollowConfirm()
            } else {
                viewModel.followStreamer(userId ?: "")
            }
        } else {
            hostActivity?.launchLoginDialog(
                "follow_streamer_in_profile",
                null,
                streamerProfile?.let {
                    FollowEventProperty(
                        true,
                        it.username ?: "",
                        it.userUid ?: "",
                        "",
                        ""
                    )
                }
            )
        }
    }

    /**
     * Connects every view model stream to the UI; it runs once per view with viewLifecycleOwner,
     * so the observers end with the view.
     */
    private fun observeViewModel() {
        // Each profile emission hides the progress view, binds the header and controls, and
        // rebinds the menu and share listeners to that emission's profile; setupPages, called from
        // bindProfileDetails, builds tabs only on the first emission for the view.
        viewModel.profile.observe(viewLifecycleOwner) {
            binding.profileProgressView.setGone()
            it?.apply {
                // A blocked streamer's profile turns playLatest off before bindProfileDetails
                // builds the pages, and the blocked interstitial is shown after binding.
                if (isStreamerBlocked == true) {
                    playLatest = false
                }
                clipUploadEnabled = isClipUploadEnabled ?: false
                if (userId == null) {
                    userId = this.userUid
                } else {
                    currentProfile = this
                }
                bindProfileDetails(this)
                // Only the signed-in user's own profile is stored locally.
                if (getUser()?.uid.equals(userId)) {
                    saveProfile(this)
                }
                binding.menuButton.setOnClickListener {
                    showProfileMenu(this)
                }
                binding.shareButton.setOnClickListener {
                    val hostActivity = activity
                    // Sharing is skipped while the host activity is gone or finishing.
                    if (hostActivity != null && !hostActivity.isFinishing) {
                        context?.let { ctx ->
                            ctx.shareProfile(this, fragmentManager = childFragmentManager)
                        }
                    }
                }
                if (this.isStreamerBlocked == true) {
                    showBlockedInterstitial()
                }

            }
        }
        // Follow results from the view model go through onFollowChanged; a null value is ignored.
        viewModel.profileUpdate.observe(viewLifecycleOwner) {
            it ?: return@observe
            onFollowChanged(it)
        }
        // Any error message is shown as a toast, and the screen is then left through the host
        // activity's back handling.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showToastOnActivity(it)
            if (hostActivity != null) {
                hostActivity?.onBackPressed()
            }
        }
        // Reasons are replaced on every emission, so a repeated emission does not add the same
        // reasons again.
        viewModel.reportReasons.observe(viewLifecycleOwner) { reportReasons ->
            this.reportReasons.clear()
            this.reportReasons.addAll(reportReasons.filterNotNull())
        }
        // The pair's first value marks success; only then is the report logged and the
        // confirmation sheet shown, with empty strings when the response lacks a title or message.
        viewModel.reportResult.observe(viewLifecycleOwner) {
            if (it.first) {
                context?.let { ctx -> EventHelper.logReportStreamer(ctx, it.second) }
                hostActivity?.showReportedSheet(
                    R.drawable.ic_thumb,
                    it.second?.data?.title ?: "",
                    it.second?.data?.message ?: ""
                )
            }
        }
        // After a successful unblock, logs the event with whichever streamer fields are present
        // and dismisses the blocked modal if one was shown.
        viewModel.unblockState.observe(viewLifecycleOwner) {
            if (it) {

                // Each field is added only when it is non-null, so the event can carry fewer than
                // four properties.
                val eventProperty = Property().apply {
                    streamerProfile?.username?.let { name -> add("streamer_name", name) }
                    streamerProfile?.userUid?.let { id -> add("streamer_id", id) }
                    streamerProfile?.userType?.let { type -> add("streamer_type", type) }
                    streamerProfile?.getStreamerCategory()?.let { category ->
                        add(
                            "streamer_category",
                            category
                        )
                    }
                }
                EventHelper.logFragmentTrackedEvent(this, "unblock_streamer", eventProperty)
                blockedView?.let { hostActivity?.dismissDialogLayout(it) }
            }
        }

        // After a successful block, shows the blocked modal, logs the event and broadcasts
        // finish_player_activity, restricted to this app's package.
        viewModel.blockState.observe(viewLifecycleOwner) {
            if (it) {
                showBlockedInterstitial()
                val eventProperty = Property().apply {
                    streamerProfile?.username?.let { name -> add("streamer_name", name) }
                    streamerProfile?.userUid?.let { id -> add("streamer_id", id) }
                    streamerProfile?.userType?.let { type -> add("streamer_type", type) }
                    streamerProfile?.getStreamerCategory()?.let { category ->
                        add(
                            "streamer_category",
                            category
                        )
                    }
                }
                EventHelper.logFragmentTrackedEvent(this, "block_streamer", eventProperty)

                hostActivity?.sendBroadcast(Intent("finish_player_activity").apply {
                    setPackage(requireContext().packageName)
                })
            }
        }
    }

    /**
     * Builds the overflow sheet with three entries whose ids, not their order, pick the action: 1
     * reports, 2 blocks and 3 opens help. The sheet lists Block, Report and Help in that order.
     */
    private fun showProfileMenu(it: Profile) {
        val menuItems = arrayListOf<BottomMenuItem>()
        menuItems.add(
            BottomMenuItem(
                2,
                getStringFromFragment(R.string.block),
                false,
                R.drawable.ic_block
            )
        )
        menuItems.add(
            BottomMenuItem(
                1,
                getStringFromFragment(R.string.report),
                false,
                R.drawable.ic_report
            )
        )
        menuItems.add(
            BottomMenuItem(
                3,
                getStringFromFragment(R.string.help_support),
                false,
                R.drawable.ic_support
            )
        )
        val menuBottomSheet = View.inflate(
            context, R.layout.layout_bottom_sheet_player_menu, null
        ) as LinearLayout
        val menuContainer = menuBottomSheet.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        menuContainer.removeAllViews()
        hostActivity?.addBottomMenuItems(
            menuItems,
            object : BottomMenuListener {
                override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                    // The chosen action runs 500 ms later under the profile_menu_sheet tag,
                    // instead of immediately inside the callback.
                    afterMilliSeconds(500L, "profile_menu_sheet") {
                        when (bottomMenuItem.id) {
                            1 -> {
                                showReportDialogFor(it)
                            }
                            2 -> showBlockConfirm()
                            3 -> startActivity(Intent(context, FaqFeedbackActivity::class.java))
                        }
                    }
                }

            },
            menuContainer!!
        )

        hostActivity?.showBottomSheet(menuBottomSheet)
    }

    /**
     * Clears isActive on every cached reason first, so the sheet opens with none selected even if
     * a previous report marked one. The selected reason's uID and the profile's uid form the
     * Report sent through the view model.
     */
    private fun showReportDialogFor(it: Profile) {
        reportReasons.forEach { reason ->
            reason.isActive = false
        }
        hostActivity?.showReportSheet(
            reportReasons,
            object : ReportReasonListener {
                override fun onReportReasonSelected(reportReason: ReportReasonModel) {
                    viewModel.reportUser(
                        Report(
                            userUID = it.userUid,
                            flagUID = reportReason.uID
                        ),
                        it,
                        reportReason
                    )
                }
            },
            true,
            getStringFromFragment(R.string.report_content)
        )
    }

    /**
     * Central handler for a changed follow state. It broadcasts update_following within the app,
     * which followReceiver here also receives, logs the follow or unfollow, asks StreamersFragment
     * to refresh on resume, redraws the button and counts, and posts ProfileFollowingStatus on
     * EventBus.
     */
    private fun onFollowChanged(profile: Profile) {
        hostActivity?.sendBroadcast(Intent("update_following").apply {
            putExtra("isFollowing", profile.isFollowing)
            putExtra("streamerID", profile.userUid)
            setPackage(requireContext().packageName)
        })
        EventHelper.logFollowEvent(
            requireContext(),
            profile.isFollowing,
            true,
            profile.username ?: "",
            profile.userUid ?: "",
            true,
            true,
            profile.userType,
            profile.getStreamerCategory()
        )
        StreamersFragment.setRefreshOnResume(true)
        updateFollowStatus(profile)
        EventBus.getDefault().post(ProfileFollowingStatus(profile.isFollowing))
        followedProfile = profile
    }


    /**
     * Runs for every profile emission, and a null profile returns at once. It records the profile,
     * sends the screen event and refreshes the wallet and VIP frame. It then sets control
     * visibility by own versus other profile and the canStream permission before binding the
     * header and pages.
     */
    private fun bindProfileDetails(user: Profile?) {
        user ?: return
        streamerProfile = user
        sendProfileEvent(user)
        binding.profileDataView.setVisible()
        updateCurrency()
        binding.profileProgressView.setGone()
        updateVipFrame()

        if (isOwnProfile) {
            binding.editButton.setVisible()
            binding.profileBackButton.setVisible()
            // Any canStream value other than 1, including null, hides the share button and the own
            // follower block; a value of 1 shows them. In both cases the menu and the other-user
            // follow data stay hidden and the currency block is shown.
            val streamRole = getUserPermission().canStream
            if (streamRole == null || streamRole != 1) {
                binding.menuButton.setGone()
                binding.shareButton.setGone()
                binding.otherStreamerFollowData.setGone()
                binding.myCurrencyData.setVisible()
                binding.myProfileFollowInfo.setGone()
            } else {
                binding.menuButton.setGone()
                binding.shareButton.setVisible()
                binding.myCurrencyData.setVisible()
                binding.otherStreamerFollowData.setGone()
                binding.myProfileFollowInfo.setVisible()
            }

            // An empty bio shows the add-bio button, which opens the same editor as the edit
            // button.
            if (user.bio.isEmpty()) {
                binding.addBioButton.setVisible()
                binding.addBioButton.setOnClickListener { onAddBioClick(it) }
            } else {
                binding.addBioButton.setGone()
            }
        } else {
            binding.profileBackButton.setVisible()
            binding.editButton.setGone()
            binding.otherStreamerFollowData.setVisible()
            binding.shareButton.setVisible()
            // For other users, canStream 1 shows the menu and hides the own currency and follower
            // blocks; other values leave those three views as they already were.
            val streamRole = getUserPermission().canStream
            if (streamRole != null && streamRole == 1) {
                binding.menuButton.setVisible()
                binding.myCurrencyData.setGone()
                binding.myProfileFollowInfo.setGone()
            }

        }
        bindProfileHeader(user)
        startShareAnimation()
        setupPages(user)
    }

    /**
     * Fills the name, bio, avatar, badge, tags, view count, follow state and live markers from one
     * profile.
     */
    private fun bindProfileHeader(user: Profile) {
        binding.profileUserName.text = user.username
        binding.profileUserBio.text = user.bio
        binding.profileAvatar.loadImage(
            requireContext(),
            user.avatarUrl
        )

        val badgeUrl = user.streamerBadge
        val ctx = context
        // A badge is drawn at the end of the name at 16 dp square; without a badge URL or a
        // context, the end drawable is cleared, so a badge from an earlier profile does not
        // remain.
        if (badgeUrl != null && ctx != null) {
            ctx.loadImageAsDrawable(
                badgeUrl,
                16.dpToPx(),
                16.dpToPx()
            ) { badgeDrawable ->
                binding.profileUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    badgeDrawable,
                    null
                )
            }
        } else {
            binding.profileUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, null, null
            )
        }
        // Tags with a null display name render as empty strings, so the rendered list has one
        // entry per profile tag.
        binding.profileTags.renderTags(arrayListOf<String>().also {
            user.tags?.map { tag -> tag.display_name }?.forEach { tagString ->
                it.add(tagString ?: "")
            }
        })
        // Tag taps are accepted but do nothing.
        binding.profileTags.setTagClickListener(object : TagListener {
            override fun onTagSelected(tag: String) {
            }
        })
        binding.totalViews.text = user.viewCount.formatLong()
        updateFollowStatus(user)
        // Both live markers are shown only when isLive is true; false or null hides them.
        binding.liveImage.setVisibleOrGone(user.isLive == true)
        binding.live.setVisibleOrGone(user.isLive == true)
    }


    /**
     * Builds the pager once per view; later calls return at once because the adapter is already
     * set, so the tabs reflect the first profile emission. Own profiles use the signed-in user's
     * permissions and other profiles use the loaded profile's permissions, and each
     * permission-gated tab is added only when its value equals 1.
     */
    private fun setupPages(user: Profile?) {
        if (binding.profilePager.adapter != null) {
            return
        }
        tabs.clear()
        // Tab selected when the profile is opened from clips
        var curIdx = 0
        // curIdx becomes 1 when Streams is added; Clips, when present, is added immediately after
        // Streams, and without Streams curIdx stays 0.
        if (isOwnProfile) {

            if (getUserPermission().showStreams == 1) {
                tabs.add(
                    Pair(
                        getString(R.string.streams), VideoListingFragment.newInstance(
                            user?.userUid ?: "", ApiEndpoint.USER_STREAM, false, playLatest, false, false
                        ).setUri(uri)
                    )
                )
                curIdx = 1
            }
            if (clipUploadEnabled) {
                tabs.add(
                    Pair(
                        getString(R.string.clips_),
                        ClipProfileFragment.newInstance(
                            clipProfileParams = ClipProfileParams(
                                isFromEdit = isFromEdit,
                                publicProfile = currentProfile,
                                streamerUserName = streamerProfile?.username ?: "",
                                selfUID = userId,
                                isClipRequestSent = streamerProfile?.isClipRequestSent ?: false,
                                isSelfProfile = true

                            )
                        )
                    )
                )
            }

            if (getUserPermission().showWatchList == 1) {
                tabs.add(
                    Pair(
                        getString(R.string.watchlist), VideoListingFragment.newInstance(
                            user?.userUid ?: "",
                            ApiEndpoint.WATCH_LIST,
                            false,
                            false,
                            false,
                            false
                        ).setUri(uri)
                    )
                )
            }

            if (getUserPermission().showFollowing == 1) {
                // The Following tab needs a uid, so without one it is left out even when
                // permitted.
                user?.userUid?.let {
                    tabs.add(
                        Pair(
                            getString(R.string.following_menu),
                            StreamersFragment.newInstance(it, StreamerListType.USER_FOLLOWING)
                        )
                    )
                }
            }
            if (getUserPermission().showAchievements == 1) {
                tabs.add(
                    Pair(
                        getString(R.string.achievements), AchievementsFragment.newInstance(
                            sourceName
                        )
                    )
                )
            }
        } else {

            // Other profiles always get a Clips tab, built from these parameters, whatever their
            // permissions.
            val userProData = ClipProfileParams(
                isFromEdit,
                userId ?: "",
                currentProfile,
                streamerUserName = streamerProfile?.username ?: "",
                isClipRequestSent = streamerProfile?.isClipRequestSent ?: false,
                isSelfProfile = false,
                imageUrl = streamerProfile?.avatarUrl,
                isFollowing = isFollowing
            )


            if (user?.permissions?.showStreams == 1) {
                tabs.add(
                    Pair(
                        getString(R.string.streams), VideoListingFragment.newInstance(
                            user.userUid ?: "",
                            ApiEndpoint.USER_STREAM,
                            false,
                            playLatest,
                            false,
                            false
                        ).setUri(uri)
                    )
                )
                curIdx = 1
            }
            tabs.add(
                Pair(
                    getString(R.string.clips_),
                    ClipProfileFragment.newInstance(
                        clipProfileParams = userProData
                    )
                )
            )
            if (user?.permissions?.showWatchList == 1) {
                tabs.add(
                    Pair(
                        getString(R.string.watchlist), VideoListingFragment.newInstance(
                            user.userUid ?: "", ApiEndpoint.WATCH_LIST, false, false, false, false
                        ).setUri(uri)
                    )
                )
            }
            if (user?.permissions?.showFollowing == 1) {
                user.userUid?.let {
                    tabs.add(
                        Pair(
                            getString(R.string.following_menu),
                            StreamersFragment.newInstance(it, StreamerListType.USER_FOLLOWING)
                        )
                    )
                }
            }
            if (user?.permissions?.showLeaderboard == 1) {
                // The leaderboard page receives the profile's leaderboard URL, or an empty string
                // when it is absent, and a dismiss callback that does nothing.
                val leaderboardFragment = LeaderboardWebFragment.newInstance(
                    InstreamData(
                        user?.username ?: "",
                        user?.userUid ?: "", "", "",
                    ),
                    user?.leaderboardUrl ?: "", false, "stickerLeaderboard", false
                )
                leaderboardFragment.setDismissCallback(
                    object : Dismissible {
                        override fun close() {
                        }

                    }
                )
                tabs.add(
                    Pair(
                        getString(R.string.leaderboard), leaderboardFragment
                    )
                )
            }
        }

        // The adapter, tab strip and page listener are attached together; the listener calls
        // notifyPageSelected on each selection.
        pagerAdapter = TabPagerAdapter(
            tabs, childFragmentManager
        )

        binding.profilePager.adapter = pagerAdapter
        binding.profileTabLayout.setupWithViewPager(binding.profilePager)
        pagerAdapter?.let { pa ->
            binding.profilePager.addOnPageChangeListener(PageChangeListener(pa, object : PageSelectionListener {
                override fun onPageSelected(position: Int) {
                    notifyPageSelected(position)
                }
            }))
        }
        // Three pages on each side of the current one are kept alive.
        binding.profilePager.offscreenPageLimit = 3

        // The requested tab is only selected when it is shown for this profile
        val isTabVisible: Boolean
        // Maps the requested sub type to a tab title and to whether that tab is expected to exist,
        // judged from the signed-in user's permissions for an own profile or from the profile's
        // permissions. Example: a WATCHLIST request on another user whose showWatchList is 0 gives
        // isTabVisible false.
        val tabTitle: String? = when (subType) {
            ProfileSubType.STREAMS.value() -> {
                isTabVisible = (isOwnProfile && getUserPermission().showStreams == 1) ||
                        user?.permissions?.showStreams == 1
                getString(R.string.streams)
            }
            ProfileSubType.WATCHLIST.value() -> {
                isTabVisible = (isOwnProfile && getUserPermission().showWatchList == 1) ||
                        user?.permissions?.showWatchList == 1
                getString(R.string.watchlist)
            }
            ProfileSubType.FOLLOWING.value() -> {
                isTabVisible = (isOwnProfile && getUserPermission().showFollowing == 1) ||
                        user?.permissions?.showFollowing == 1
                getString(R.string.following_menu)
            }
            ProfileSubType.ACHIEVEMENTS.value() -> {
                isTabVisible = isOwnProfile && getUserPermission().showAchievements == 1
                getString(R.string.achievements)
            }
            ProfileSubType.CLIPS.value() -> {
                isTabVisible = if (isOwnProfile) clipUploadEnabled else true
                getString(R.string.clips_)
            }
            ProfileSubType.LEADERBOARD.value() -> {
                isTabVisible = (isOwnProfile && getUserPermission().showLeaderboard == 1) ||
                        user?.permissions?.showLeaderboard == 1
                getString(R.string.leaderboard)
            }
            else -> {
                isTabVisible = false
                null
            }
        }

        // No requested tab, or a requested tab judged absent, opens the first page; otherwise the
        // tab is found by its title, falling back to 0 when the adapter returns null.
        if (tabTitle == null) {
            binding.profilePager.currentItem = 0
        } else {
            binding.profilePager.currentItem = if (isTabVisible) {
                pagerAdapter?.getPositionByTitle(tabTitle) ?: 0
            } else {
                0
            }
        }

        // Opening from clips overrides any requested tab with curIdx.
        if (isFromClips) {
            binding.profilePager.currentItem = curIdx
        }


    }

    /**
     * Achievements pages are asked to load when selected; other pages are left alone here.
     */
    private fun notifyPageSelected(it: Int) {
        val fragment = pagerAdapter?.getItem(it)
        if (fragment is AchievementsFragment) {
            fragment.ensureLoaded()
        }
    }

    /**
     * Wallet values are formatted when present; a missing wallet or value shows 0.
     */
    private fun updateCurrency() {
        binding.goldValue.text = (getWallet()?.selfWallet?.gold?.formatLong() ?: 0).toString()
        binding.diamondValue.text = (getWallet()?.selfWallet?.diamond?.formatLong() ?: 0).toString()
    }

    private fun onBlockedBackClick(view: View?) {
        hostActivity?.onBackPressed()
    }

    /**
     * Unblocks the uid of the bound profile; the result arrives through unblockState.
     */
    private fun onUnblockClick(view: View?) {
        viewModel.unBlockUser(streamerProfile?.userUid)
    }

    /**
     * Asks before blocking. The block request is sent from onCancelRequested, and the start and
     * finish callbacks do nothing. The title is the block_streamer format string filled with the
     * streamer name, or with an empty string.
     */
    private fun showBlockConfirm() {
        hostActivity?.showAlert(
            String.format(
                getStringFromFragment(
                    R.string.block_streamer
                ), streamerProfile?.username ?: ""
            ),
            getStringFromFragment(R.string.sure_you_want_to_block),
            getStringFromFragment(R.string.block_caps),
            getStringFromFragment(R.string.cancel_caps),
            true,
            object : ScreenActionListener {
                override fun onStartRequested() {

                }

                override fun onFinishRequested() {
                }

                override fun onCancelRequested() {
                    viewModel.blockUser(userId)
                }
            },
            requireContext().getColorRes(R.color.warning_red)
        )
    }

    /**
     * Shows the blocked layout as a modal and keeps its view so that unblockState can dismiss it;
     * its back button leaves the screen and its unblock button sends the unblock request.
     */
    private fun showBlockedInterstitial() {
        blockedView = hostActivity?.showModal(R.layout.blocked_interstitial, false)
        blockedView?.findViewById<ImageView>(R.id.backButton)
            ?.setOnClickListener { onBlockedBackClick(it) }
        blockedView?.findViewById<TextView>(R.id.unBlockBtn)
            ?.setOnClickListener { onUnblockClick(it) }
    }

    /**
     * Asks before unfollowing. onCancelRequested sends the same followStreamer request used for
     * following, and the other two callbacks only log a follow event with the streamer's current
     * state.
     */
    private fun showUnfollowConfirm() {
        hostActivity?.showAlert(
            String.format(
                getStringFromFragment(
                    R.string.unfollow_user
                ), streamerProfile?.username ?: ""
            ),
            getStringFromFragment(R.string.sure_you_want_to_unfollow),
            getStringFromFragment(R.string.unfollow_caps),
            getStringFromFragment(R.string.cancel_caps),
            true,
            object : ScreenActionListener {

                override fun onStartRequested() {
                    EventHelper.logFollowEvent(
                        requireContext(),
                        streamerProfile?.isFollowing ?: false,
                        true,
                        streamerProfile?.username ?: "",
                        userId ?: "",
                        true,
                        false,
                        streamerProfile?.userType,
                        streamerProfile?.getStreamerCategory()
                    )
                }


                override fun onCancelRequested() {
                    viewModel.followStreamer(userId ?: "")
                }

                override fun onFinishRequested() {
                    EventHelper.logFollowEvent(
                        requireContext(),
                        streamerProfile?.isFollowing ?: false,
                        true,
                        streamerProfile?.username ?: "",
                        userId ?: "",
                        true,
                        false,
                        streamerProfile?.userType,
                        streamerProfile?.getStreamerCategory()
                    )
                }


            },
            requireContext().getColorRes(R.color.warning_red)
        )
    }


    /**
     * Fetches another user's profile; the result arrives through viewModel.profile, just as the
     * own profile does.
     */
    private fun loadProfile(user: String) {
        viewModel.fetchUser(user)
    }

    private fun onAddBioClick(view: View) {
        activityLauncher.launch(
            Intent(activity, ProfileUpdateActivity::class.java)
        )
    }

    private fun onAvatarClick(view: View) {
        playProfilePic()
    }

    /**
     * Opens the dashboard on top of this screen when go-live is tapped.
     */
    private fun onHomeClick(view: View) {
        startActivity(Intent(hostActivity, DashboardActivity::class.java))
    }

    /**
     * After shareAnimInterval seconds the share button plays once; when the animation ends, the
     * listener added here rewinds it to the start and schedules another play after shareAnimLimit
     * seconds. This runs on every bindProfileDetails call.
     */
    private fun startShareAnimation() {
        afterSeconds(shareAnimInterval, "share_anim_profile") {
            binding.shareButton.playAnimation()
            binding.shareButton.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    binding.shareButton.setProgress(0f)
                    playShareAnimation(shareAnimLimit)
                }

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }


    }

    /**
     * The VIP frame applies only to the own profile and follows the signed-in user's isVip
     * permission, with null counting as not VIP, so other users never get it here. VIP adds the
     * yellow avatar background and the gradient backdrop; otherwise the backdrop is cleared.
     */
    private fun updateVipFrame() {
        val isVipStreamer = if (isOwnProfile)
            getUserPermission().isVip ?: false
        else false
        binding.profileAvatarBg.setVisibleOrGone(isVipStreamer)
        if (isVipStreamer) {
            binding.profileAvatar.setBackgroundResource(R.drawable.yellow_bg)
        } else {
            binding.profileCoordinator.background = null
        }
        if (isVipStreamer) {
            binding.profileCoordinator.setBackgroundResource(R.drawable.vip_gradient_bg)
        } else {
            binding.profileCoordinator.background = null
        }
    }

    /**
     * Returns this for chaining after creation. The uri reaches the pages only if it is set before
     * setupPages first runs, because the pages are built once per view.
     */
    fun setUri(uri: Uri?): ProfileFragment {
        this.uri = uri
        return this
    }

    /**
     * EventBus is released here and not in onStop, so the subscriptions stay active while the
     * fragment is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives any Profile posted on EventBus and redraws the follow state and counts from it,
     * without checking which user it belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClipUploadEvent(profile: Profile) {
        updateFollowStatus(profile)
    }

    /**
     * Applies a follow change to currentProfile and runs the full onFollowChanged path, which
     * rebroadcasts and reposts the new state; with no currentProfile, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStatusUpdated(followingStatus: FollowStatusEvent) {
        currentProfile?.apply {
            isFollowing = followingStatus.isFollowing
            onFollowChanged(this)
        }

    }

    /**
     * Acts only when the event's streamer uid equals the shown userId. It sets the flag on the
     * view model's profile and moves the follower count by one: following adds one, and
     * unfollowing subtracts one. Example: 10 followers and an unfollow event give 9, shown through
     * updateFollowStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollowButton(isFollowingData: FollowingStatusData) {
        if (isFollowingData.streamerUid == userId) {
            isFollowing = isFollowingData.isFollowing

            val profile = viewModel.profile.value?.apply {
                isFollowing = isFollowingData.isFollowing
                followersCount = followersCount + ((if (!isFollowing) -1 else 1))
            }
            profile?.let { updateFollowStatus(it) }


        }

    }

    /**
     * Turns off swiping between tabs while a page reports a drag, and turns it back on when the
     * drag ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateViewPagerState(isDragg: PagerDragEvent) {
        binding.profilePager.swipePagingEnabled = !isDragg.isDragged
    }

    companion object {
        /**
         * Packs every option into the arguments under the keys that onViewCreated reads, so the
         * options survive recreation. The defaults open the own profile on its first tab.
         */
        fun newInstance(
            userId: String? = null,
            playLatest: Boolean = false,
            subType: Int = -1,
            sourceName: String? = null,
            isFromClips: Boolean = false,
            isFromEdit: Boolean = false,
            isFollowing: Boolean = false,
            userClip: Clip? = null
        ): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()

            args.putString("userIdKey", userId)
            args.putBoolean("playLatest", playLatest)
            args.putInt("sub_type", subType)
            args.putString("source_name", sourceName)
            args.putBoolean("isFromClips", isFromClips)
            args.putBoolean("isFromEdit", isFromEdit)
            args.putBoolean("isFollowing", isFollowing)
            args.putParcelable("userClip", userClip)

            fragment.arguments = args
            return fragment
        }
    }


}
