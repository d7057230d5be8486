/*
 * Drives the app's main screen: a bottom navigation whose tabs come from remote configuration, a
 * side drawer with a user header, VIP card and menu, a toolbar with wallet, search and DM buttons,
 * a floating intro video and a confetti overlay. onBindingCreated wires the UI in order.
 * loadBottomTabs loads the tab icons off the main thread, then setupBottomNavigation builds the
 * menu, and onBottomTabSelected creates and shows tab fragments kept in `fragments`, which is
 * keyed by menu item id. Deep links from the launch intent or onNewIntent go through
 * handleDeepLink, which either hands them to DeepLinkHandler or waits for the AppsFlyer callback;
 * two atomic flags stop them from being handled twice. Clip deep-link values are stored first,
 * then the clips tab is selected, and the values are cleared once the fragment has taken them. The
 * lifecycle callbacks refresh the wallet, VIP card, drawer and DM state, and release the intro
 * player, the VIP timer and the Rx subscriptions.
 */
package com.belsanix.ivory.view.activities

import app.adapters.DrawerMenuAdapter
import analytics.AnalyticsScreen
import analytics.DrawerMenuType
import analytics.SearchTab
import analytics.TabEventData
import analytics.TabId
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.SurfaceView
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.injection.InjectedHomeActivity
import base.VipState
import app.injection.startWebActivity
import clips.ClipsConfig
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.google.gson.Gson
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.DeepLinkParams
import com.belsanix.ivory.core.model.data.core.DeviceRequest
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.core.TabConfig
import com.belsanix.ivory.core.model.data.home.DrawerMenu
import com.belsanix.ivory.core.model.data.home.IntroPlayer
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.wallet.SelfWallet
import com.belsanix.ivory.core.model.data.wallet.Transaction
import app.binding.HomeBinding
import deeplink.DeepLinkHandler
import app.home2.CategoryFragment
import app.home2.ClipsFragment
import app.home2.HomeFeedFragment
import app.home2.IapFragment
import app.home2.RewardsFragment
import app.home2.RewardBaseFragment
import app.home2.ScopedWebViewFragment
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.FtueTooltips
import app.util.LocalizedStrings
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getAppStore
import app.util.getUserStore
import app.util.setScaleXY
import app.util.getUser as currentUser
import app.util.getWallet
import app.util.logMessage
import app.util.dpToPx
import app.util.flushEvents
import app.util.gone
import app.util.logUserIdentityOnce
import androidx.core.view.isVisible
import app.util.isLoggedIn
import app.util.loadCircularImage
import app.util.loadImageAsDrawable
import app.util.loadImageFromUrl
import app.util.getStringRes
import app.util.openTab
import app.util.logAnalyticsEvent
import app.util.logVisitTab
import app.util.now
import app.util.setPrimarySource
import app.util.setProfileProperties
import app.util.setVisible
import app.util.startCountdownTimer
import app.util.setVisibleOrGone
import app.util.formatLong
import app.util.toMap
import app.util.logAppProperties
import app.util.trackHomeOpen
import app.util.getProfile
import app.util.getVipWallet
import app.util.getVipValidity
import app.util.visible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URI
import java.net.URLDecoder
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.clip.NotificationPermissionDialog
import app.clip.OnboardingNavigator
import app.listeners.LoginResultListener
import org.json.JSONArray
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.unicorn.UnicornTracker
import app.home2.BaseFragment
import home.viewmodel.HomeActivityViewModel

class HomeActivity : InjectedHomeActivity<HomeBinding>(HomeBindingFunction.bindingFunction), Animator.AnimatorListener,
    DrawerMenuAdapter.DrawerMenuClickListener {
    /**
     * Set only when the result for request 10034 comes back OK; while true, onStart no longer
     * calls startUpdate for this instance.
     */
    private var skipUpdateCheck = false
    /**
     * Created in startIntroPlayer and released in closeIntroVideo; onStop tests it against null to
     * decide whether the intro needs closing.
     */
    private var introPlayer: ExoPlayer? = null
    /**
     * True when the drawer closes because a menu item navigated somewhere else. onDrawerClosed
     * then skips logging the current tab screen and resets the flag. onDrawerOpened also resets
     * it, so a plain close logs the tab again.
     */
    private var drawerClosedByNavigation = false
    private var uninstallTokenSent = false
    /**
     * First press on the initial tab sets this and shows a toast; a second press within two
     * seconds finishes the activity.
     */
    private var backPressedOnce = false
    /**
     * Set on the first slide event and cleared in onDrawerClosed; showNextTooltip shows nothing
     * while it is true.
     */
    private var isDrawerSliding = false
    /**
     * The configured starting tab id; back navigation falls back to its menu id, or 0 when the id
     * has no menu entry.
     */
    private var initialTabId: String? = null
    private var bottomTabs: List<TabConfig.BottomTab>? = null
    /**
     * Start and end of icon loading, in the units of now(); logHomePagePerfData reports their
     * difference only when the start is set.
     */
    private var tabIconsLoadStart: Long? = null
    private var tabIconsLoadEnd = 0L
    private var homeRenderTime = 0L
    /**
     * Clip deep-link values held until the ClipsFragment takes them in onBottomTabSelected or
     * createTabFragment; clearClipsDeepLink resets all four together.
     */
    private var clipId: String? = null
    /**
     * A tab id set from outside through setPendingTab; setupBottomNavigation selects it once,
     * after the menu is built, and then clears it.
     */
    private var pendingTabId: String? = null
    private var subfeedId: String? = null
    private var deepLinkSubType: String? = null
    private var hasClipsDeepLink = false
    /**
     * Intro-video flags read only by closeIntroVideo to fill the watch_home_intro_video event.
     */
    private var introClosedManually = false
    private var introExpanded = false
    private var introHasDeepLink = false
    private var introDeepLinkClicked = false
    private var popupManager: NotificationPermissionDialog? = null
    private var vipTimer: CountDownTimer? = null
    /**
     * Keys are menu item ids, which buildBottomMenu makes equal to the tab's index, so the
     * fragment for bottomTabs[i] sits under key i. loadBottomTabs clears the map, and it is filled
     * again all at once on the first selection.
     */
    private val fragments = HashMap<Int, Fragment>()
    val remoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }
    /**
     * Guard against running handleDeepLink again while a link is still in flight; for attribution
     * links it stays set until the SDK callback arrives.
     */
    private val isHandlingDeepLink = AtomicBoolean(false)
    /**
     * Reset before each attribution request so that onAppsFlyerDeepLink acts on only the first
     * result for that request.
     */
    private val isAppsFlyerDeepLinkHandled = AtomicBoolean(false)
    /**
     * Stays true until the first onStart, which skips screen logging because the first tab
     * selection logs the screen itself.
     */
    private var isFirstStart = true
    /**
     * -1 means no tab has been selected yet; fragments[-1] is null, so onResume and onStart do
     * nothing until a tab is chosen.
     */
    private var selectedTabId = -1
    /**
     * Maps a configured tab id string to its menu item id, for lookups such as the rewards, clips,
     * initial or pending tab.
     */
    private val tabMenuIds = LinkedHashMap<String?, Int>()
    /**
     * Insertion-ordered with no duplicates; each selection removes the id and adds it again, so
     * the last element is always the current tab and earlier ones are visits in order.
     */
    private val tabHistory = LinkedHashSet<Int>()
    private val menuIdToTab = LinkedHashMap<Int, TabConfig.BottomTab>()
    private val disposables = CompositeDisposable()
    /**
     * Taken when the instance is created, and used as the zero point for the render and tab-load
     * timings.
     */
    private var createdAt = now()
    private var vipState = VipState.VIP
    private val viewModel: HomeActivityViewModel by viewModels()
    /**
     * Read from remote config once per instance, so a later change in config only takes effect in
     * a new activity.
     */
    private val isDmEnabled by lazy {
        RemoteConfig.getDmConfig().isDmEnabled == true
    }

    override fun getLayoutResId() = R.layout.activity_home

    override fun getFragmentContainerId(): Int? = R.id.homeContainer

    fun isHomeActivity() = true

    @SuppressLint("SetTextI18n")
    override fun onBindingCreated() {
        // The posted block runs once the decor view's queue reaches it after setup, so
        // homeRenderTime measures the time from creating the instance to that point.
        window?.decorView?.post { homeRenderTime = now() - createdAt }
        popupManager = NotificationPermissionDialog(this)
        backPressedOnce = false
        // Tab loading starts before the drawer and toolbar are set up because it completes later,
        // on the main thread, after the icon loaders finish.
        loadBottomTabs()
        setupDrawer()
        setupToolbar()
        trackHomeOpen()
        getAppStore().currentAppVersionPreferences.set(10905)
        // The wallet LiveData observed in observeViewModel receives what this request produces;
        // the observer is registered a few lines later in this same method.
        viewModel.updateWallet()
        binding.appVersion.text = getVersionLabel()
        observeViewModel()
        updateUninstallToken()
        flushEvents()
        logUserIdentityOnce()
        logAppProperties()
        updateWalletVisibility()
        logAppOpen()
        showLoginBonus()
        logInstalledApps()
        setupIntroVideo()
        verifyAndDisplayAnniversaryPopUp()
        // An intent extra marks arrival from onboarding; the view model records it and the
        // onboarding navigator's state is reset.
        if (intent.extras?.getBoolean("on_boarded", false) == true) {
            viewModel.setOnBoardingFlag()
            OnboardingNavigator.reset()
        }
        refreshRemoteConfig()
        setupDmButton()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Rebuilds every login-dependent part: drawer header, visible fragments, the two wallet
        // buttons, the streams menu entry and the tabs, since tabs with loginRequired are filtered
        // out for guests.
        updateDrawerUser(isLoggedIn)
        notifyFragmentsLoginChanged(isLoggedIn)
        viewModel.updateUser()
        binding.homeWalletWrapper.setVisibleOrGone(isLoggedIn)
        binding.noLoginHomeWallet.setVisibleOrGone(!isLoggedIn)
        // Streaming is allowed only for a logged-in profile whose canStream permission is exactly
        // 1; a missing profile counts as no.
        val canStream = if (isLoggedIn) getProfile()?.permissions?.canStream == 1 else false
        (binding.drawerRecyclerView.adapter as? DrawerMenuAdapter)?.updateStreamsMenu(canStream)
        loadBottomTabs()
    }

    private fun notifyFragmentsLoginChanged(isLoggedIn: Boolean) {
        // Only fragments that are currently visible and extend BaseFragment are told; hidden tab
        // fragments are skipped.
        supportFragmentManager.fragments
            .filter { it.isVisible }
            .mapNotNull { it as? BaseFragment<*> }
            .forEach { fragment ->
                AlitaLogger.log("Fragment", fragment.javaClass.simpleName)
                fragment.onLoginStateChanged(isLoggedIn)
            }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes values that can change while another screen was in front: push permission
        // status, wallet balance, VIP card and title logo.
        popupManager?.syncPendingPushStatus()
        updateWalletBalance()
        setupVipCard()
        setupTitleLogo()
        // While the drawer is open the hamburger screen is logged again, and the tab fragment is
        // left as it is.
        if (binding.homeDrawer.isDrawerOpen(GravityCompat.START)) {
            logVisitTab(TabEventData(AnalyticsScreen.HAMBURGER))
            return
        }
        // Shows the selected tab's fragment again if it is not visible; selectedTabId of -1 finds
        // nothing, so this waits until a tab has been selected.
        val fragment = fragments[selectedTabId]
        if (fragment != null && !fragment.isVisible) {
            openFragment(fragment)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!skipUpdateCheck) {
            startUpdate(false)
        }
        fragments[selectedTabId]?.onStart()
        // On later starts the current tab screen is logged, unless the shared
        // shouldLogScreenOnStart flag was cleared; that suppresses exactly one log and is then set
        // back to true.
        if (!isFirstStart) {
            if (shouldLogScreenOnStart) {
                logTabScreen(binding.navigationView.selectedItemId)
            } else {
                shouldLogScreenOnStart = true
            }
        } else {
            isFirstStart = false
        }
        AlitaLogger.log("SampleAppsFlyer", "[HOME] started")
        // Deep links are handled before the intent is emptied below, so the same link is not acted
        // on again at the next onStart.
        handleDeepLink()
        updateDrawerUser(isLoggedIn())
        setupDrawerMenu()
        updateWalletVisibility()
        intent.data = null
        intent.replaceExtras(Bundle())
        // Both DM calls run only when DM is enabled; onStop always calls syncNotifications(false).
        if (isDmEnabled) {
            viewModel.checkHasUnReadDM()
        }
        if (isDmEnabled) {
            viewModel.syncNotifications(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // The intro is closed if its card is showing or a player exists, so no video keeps playing
        // in the background.
        if (binding.introCard.isVisible || introPlayer != null) {
            closeIntroVideo()
        }
        viewModel.syncNotifications(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the VIP countdown stored from the VIP branch of setupVipCard, then disposes the
        // icon-loading subscriptions.
        vipTimer?.cancel()
        disposables.dispose()
    }

    override fun onBackPressed() {
        // Back presses are handled in order of priority: expanded intro video, login fragment,
        // drawer, bottom sheet, modal, the rewards and clips tabs' own back handling, tab history,
        // and last of all the double press to exit.
        FtueTooltips.notifyAllEnded()
        // The collapsed intro is scaled to 0.45 and the expanded one to 1.0, so only an expanded
        // intro is closed here; a collapsed intro leaves the back press to the next step.
        if (binding.introCard.isVisible && binding.introCard.scaleX > 0.5f) {
            closeIntroVideo()
            return
        }
        if (dismissLoginFragment()) {
            return
        }
        if (binding.homeDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.homeDrawer.closeDrawer(GravityCompat.START)
            return
        }
        if (isBottomSheetVisible()) {
            dismissBottomSheet()
            return
        }
        if (isModalShowing()) {
            dismissModal()
            return
        }
        // The rewards and clips fragments are asked first only when their tab is selected; a true
        // return means they handled the press.
        val rewardsMenuId = tabMenuIds[TabId.REWARDS.value]
        if (rewardsMenuId != null && binding.navigationView.selectedItemId == rewardsMenuId) {
            val fragment = fragments[rewardsMenuId] as? RewardsFragment
            if (fragment != null && fragment.handleBackPressed()) {
                return
            }
        }
        val clipsMenuId = tabMenuIds[TabId.CLIPS.value]
        if (clipsMenuId != null && binding.navigationView.selectedItemId == clipsMenuId) {
            val fragment = fragments[clipsMenuId] as? ClipsFragment
            if (fragment != null && fragment.handleBackPress()) {
                return
            }
        }
        // Example: history [Home, B, C] with C selected has size 3, so C and B are removed and B
        // is selected; the selection listener adds B back, giving [Home, B]. The next press finds
        // size 2 and selects the initial tab, with history reset to [Home].
        if (binding.navigationView.selectedItemId != (tabMenuIds[initialTabId] ?: 0)) {
            if (tabHistory.size > 2) {
                val ids = tabHistory.toList()
                val presentId = ids[tabHistory.size - 1]
                val preId = ids[tabHistory.size - 2]
                tabHistory.remove(presentId)
                tabHistory.remove(preId)
                binding.navigationView.selectedItemId = preId
            } else {
                binding.navigationView.selectedItemId = tabMenuIds[initialTabId] ?: 0
                tabHistory.clear()
                tabHistory.add(tabMenuIds[initialTabId] ?: 0)
            }
        } else if (backPressedOnce) {
            finish()
        } else {
            backPressedOnce = true
            showToast("Tap again to exit!")
            // Runs in the activity's coroutine scope; after 2000 ms the flag clears, so a press
            // after that shows the toast again.
            launch {
                delay(2000L)
                backPressedOnce = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result goes only to the fragment of the selected tab, and only when that fragment
        // has the expected type; otherwise it is dropped.
        when {
            resultCode == Activity.RESULT_OK && requestCode == 666 -> {
                val fragment = fragments[binding.navigationView.selectedItemId]
                if (fragment is HomeFeedFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }

            requestCode == RewardBaseFragment.REQ_CODE_LOGIN || requestCode == RewardBaseFragment.REQ_CODE_CONTEST_ATH -> {
                val fragment = fragments[binding.navigationView.selectedItemId]
                if (fragment is RewardsFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }

            requestCode == 35 -> {
                val fragment = fragments[binding.navigationView.selectedItemId]
                if (fragment is ClipsFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }

            requestCode == 10034 && resultCode == Activity.RESULT_OK -> {
                skipUpdateCheck = true
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that handleDeepLink reads the new link, then empties it as
        // onStart does.
        setIntent(intent)
        AlitaLogger.log("SampleAppsFlyer", "[HOME] onNewIntent")
        handleDeepLink()
        this.intent?.data = null
        this.intent?.replaceExtras(Bundle())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Selecting the saved id behaves like a tap, so the selection listener runs for the
        // restored tab.
        binding.navigationView.selectedItemId = savedInstanceState.getInt("selectedItemIndex")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("selectedItemIndex", binding.navigationView.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only logs an OK result; the activity does not finish here.
     */
    override fun finishWithResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            AlitaLogger.log("InAppUpdateActivity", " HomeActivity -> updateResult")
        }
    }

    private fun observeViewModel() {
        // Each wallet update writes the same diamond count to the drawer header and to the
        // toolbar, and copies gold and diamonds into the user profile properties.
        viewModel.wallet.observe(this) { wallet ->
            wallet?.selfWallet?.let { selfWallet ->
                binding.header.drawerDiamondValue.text = selfWallet.diamond.formatLong()
                binding.homeWalletDiamondValue.text = selfWallet.diamond.formatLong()
                setWalletUserProperties(selfWallet)
            }
        }
        // The DM notification sets the dot either way, while the stream notification can only turn
        // it on.
        viewModel.dmNotification.observe(this) { notification ->
            setDmRedDot(notification.hasNewMessages)
        }
        viewModel.streamNotification.observe(this) { data ->
            if (data != null && data.isDMNotification) {
                setDmRedDot(true)
            }
        }
    }

    private fun setupToolbar() {
        // Opening the drawer from the button logs the hamburger screen and sets it as the primary
        // source before the drawer opens.
        binding.homeDrawerButton.setOnClickListener {
            val screen = AnalyticsScreen.HAMBURGER
            logVisitTab(TabEventData(screen))
            setPrimarySource(screen.value)
            binding.homeDrawer.openDrawer(GravityCompat.START)
        }
        binding.dmCta.setOnClickListener {
            DMInteractionsActivity.launch(this)
        }
        binding.searchCta.setOnClickListener {
            FtueTooltips.finishFtue("home_search")
            startActivity(Intent(this, SearchActivity::class.java))
        }
        binding.homeDrawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                drawerClosedByNavigation = false
            }

            // Closing the drawer logs the current tab screen again unless a navigation closed it;
            // either way the next first-time tooltip is offered.
            override fun onDrawerClosed(drawerView: View) {
                isDrawerSliding = false
                if (!drawerClosedByNavigation) {
                    logTabScreen(binding.navigationView.selectedItemId)
                } else {
                    drawerClosedByNavigation = false
                }
                showNextTooltip()
            }

            override fun onDrawerStateChanged(newState: Int) {}

            // Any drag of the drawer ends every first-time tooltip that FtueTooltips is tracking.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                isDrawerSliding = true
                for (key in FtueTooltips.ftueStates.keys) {
                    FtueTooltips.finishFtue(key)
                }
            }
        })
        binding.homeWalletWrapper.setOnClickListener {
            FtueTooltips.finishFtue("logged_in_wallet")
            FtueTooltips.finishFtue("logged_out_wallet")
            WalletPageActivity.start(this)
        }
        binding.noLoginHomeWallet.setOnClickListener {
            launchLoginDialog("get_coin_btn", object : LoginResultListener {
                // The wallet buttons are refreshed after any login dialog result, whether or not a
                // login took place.
                override fun onLoginResult(performedLoginAction: Boolean) = updateWalletVisibility()
            })
        }
    }

    private fun setupDrawer() {
        binding.header.drawerStreamNowTitle.isSelected = true
        val streamNowTab = RemoteConfig.getStreamNowHamburgerTab()
        binding.header.drawerStreamNowTitle.text =
            if (LocalizedStrings.isArabicLocale()) streamNowTab.labelAr else streamNowTab.label
        val dashboardUrl = getAppConfig().url.mobileWebDashboardURL()
        // Stream Now shows only when the dashboard flag is on and the URL is neither blank nor the
        // literal text "null".
        val showStreamNow = getAppConfig().flags.mobileDashboardEnabled && !dashboardUrl.isBlank() && dashboardUrl != "null"
        binding.header.streamNowCard.setVisibleOrGone(showStreamNow)
        setupDrawerMenu()
        binding.header.streamNowCard.setOnClickListener {
            // Logged-in users open the dashboard; guests get the drawer closed and the login
            // dialog. The flag is set to false so that closing the drawer still logs the tab
            // screen.
            if (isLoggedIn()) {
                startActivity(Intent(this, DashboardActivity::class.java))
            } else {
                drawerClosedByNavigation = false
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                launchLoginDialog("stream_now_btn_more_menu")
            }
        }
        binding.header.drawerStreamerIndicator.setVisibleOrGone(currentUser()?.isStreamer() ?: false)
        binding.header.drawerLoginButton.setOnClickListener {
            drawerClosedByNavigation = false
            binding.homeDrawer.closeDrawer(GravityCompat.START)
            launchLoginDialog("login_btn_more_menu")
        }
        updateDrawerUser(isLoggedIn())
        // Each social button opens a fixed web address with ACTION_VIEW, so the system chooses the
        // app that shows it.
        binding.socialFb.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp")))
        }
        binding.socialIg.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp/")))
        }
        binding.socialTw.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleApp?s=20")))
        }
        binding.socialDis.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.gg/exampleinvite")))
        }
    }

    /**
     * For a logged-in state with no cached user the header is left untouched; the logged-out
     * branch needs no user.
     */
    fun updateDrawerUser(loggedIn: Boolean) {
        if (loggedIn) {
            val user = currentUser()
            if (user != null) {
                binding.header.drawerUserName.text = user.username
                binding.header.drawerAvatar.loadCircularImage(user.avatar)
                binding.header.drawerLoginButton.gone()
                binding.header.drawerRewardBalance.visible()
                binding.header.drawerStreamerIndicator.setVisibleOrGone(currentUser()?.isStreamer() ?: false)
                // The header click navigates away, so it marks the close as navigation to skip the
                // tab-screen log.
                binding.header.profileHeader.setOnClickListener {
                    drawerClosedByNavigation = true
                    binding.homeDrawer.closeDrawer(GravityCompat.START)
                    startActivity(ProfileActivity.createIntent(this, null))
                }
                val streamerBadge = getProfile()?.streamerBadge
                if (streamerBadge != null) {
                    // The streamer badge is loaded at 16dp square and placed at the end of the
                    // user name; without a badge, any earlier drawable is removed.
                    loadImageAsDrawable(streamerBadge, 16.dpToPx(), 16.dpToPx()) { drawable ->
                        binding.header.drawerUserName
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                    }
                } else {
                    binding.header.drawerUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
                binding.drawerUserAvatar.loadCircularImage(user.avatar)
            }
        } else {
            // For guests, the click listener is removed from the first header view, and the
            // default avatar resource is shown until the guest avatar from the URL loads over it.
            binding.drawerView.getHeaderView(0)?.setOnClickListener(null)
            binding.header.drawerRewardBalance.gone()
            binding.header.drawerStreamerIndicator.gone()
            binding.header.drawerLoginButton.visible()
            binding.header.drawerAvatar.setImageResource(R.drawable.ic_default_avatar)
            binding.header.drawerAvatar.loadCircularImage(getAppConfig().url.getGuestDefaultAvatar())
            binding.header.drawerUserName.text = getStringRes(R.string.user_welcome)
            binding.drawerUserAvatar.loadCircularImage(getAppConfig().url.getGuestDefaultAvatar())
        }
    }

    fun setupDrawerMenu() {
        // A new adapter is built on every call (setup and each onStart), so login, config and
        // permission changes appear in the menu items.
        val adapter = DrawerMenuAdapter(getDrawerMenuItems(), this)
        val canStream = if (isLoggedIn()) getProfile()?.permissions?.canStream == 1 else false
        adapter.updateStreamsMenu(canStream)
        binding.drawerRecyclerView.adapter = adapter
    }

    override fun onDrawerMenuClick(drawerMenu: DrawerMenu) {
        when (drawerMenu.menuType) {
            // The menu position indexes into the remote dynamic-tab list read at click time; a
            // null position, null list or out-of-range index does nothing beyond closing the
            // drawer.
            DrawerMenuType.DYNAMIC -> {
                drawerClosedByNavigation = true
                val dynamicTabs = RemoteConfig.getHamburgerDynamicTabs()
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                if (dynamicTabs != null) {
                    val position = drawerMenu.dynamicMenuPosition
                    if (position != null && position.toInt() < dynamicTabs.size) {
                        val deeplink = dynamicTabs[position.toInt()].deeplink
                        DeepLinkHandler(this).handle(Uri.parse(deeplink))
                    }
                }
            }

            DrawerMenuType.SETTINGS -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                binding.homeDrawer.closeDrawer(GravityCompat.START)
            }

            // Menu actions that need an account send guests to the login dialog with a source tag,
            // and keep the drawer-close screen log by setting the flag to false.
            DrawerMenuType.INVITE -> {
                if (isLoggedIn()) {
                    binding.homeDrawer.closeDrawer(GravityCompat.START)
                    startActivity(Intent(this, ReferActivity::class.java))
                } else {
                    drawerClosedByNavigation = false
                    binding.homeDrawer.closeDrawer(GravityCompat.START)
                    launchLoginDialog("refer")
                }
            }

            DrawerMenuType.HELP -> {
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                startActivity(Intent(this, FaqFeedbackActivity::class.java))
            }

            DrawerMenuType.WALLET -> {
                if (isLoggedIn()) {
                    binding.homeDrawer.closeDrawer(GravityCompat.START)
                    WalletPageActivity.start(this)
                } else {
                    drawerClosedByNavigation = false
                    binding.homeDrawer.closeDrawer(GravityCompat.START)
                    launchLoginDialog("wallet_more_menu")
                }
            }

            DrawerMenuType.BECOME_STREAMER -> {
                // Logs the tab visit first, then opens the streamer onboarding URL from app config
                // in a web screen titled with the localized label.
                openTab(AnalyticsScreen.BECOME_STREAMER)
                startWebActivity(getStringRes(R.string.become_a_streamer), getAppConfig().url.streamerOnBoardURL)
            }

            DrawerMenuType.STREAMS -> {
                drawerClosedByNavigation = true
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                startActivity(ProfileActivity.createIntent(this, null))
            }

            DrawerMenuType.CATEGORIES -> {
                drawerClosedByNavigation = true
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                startActivity(CategoryActivity.createIntent(this))
            }

            DrawerMenuType.CLIPS -> {
                drawerClosedByNavigation = true
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                startActivity(ClipsLauncherActivity.createIntent(this, ClipsConfig.defaultSource(), null, null))
            }

            DrawerMenuType.FOLLOWING -> {
                drawerClosedByNavigation = true
                binding.homeDrawer.closeDrawer(GravityCompat.START)
                val followingTab = RemoteConfig.hamburgerFollowingTab
                DeepLinkHandler(this).handle(Uri.parse(followingTab?.deeplink))
            }

            else -> {
            }
        }
    }

    /**
     * Item order: visible dynamic tabs, Become Streamer, Wallet, Your Streams, Following, then
     * Categories, Clips, Data Saver, Help and Settings. Become Streamer, Your Streams, Following
     * and the dynamic tabs are added only when their conditions hold.
     */
    fun getDrawerMenuItems(): ArrayList<DrawerMenu> {
        val becomeStreamerMenu = DrawerMenu(
            getStringRes(R.string.become_a_streamer),
            R.drawable.ic_become_streamer,
            null,
            DrawerMenuType.BECOME_STREAMER,
        )
        val streamsMenu = DrawerMenu(
            getStringRes(R.string.your_streams),
            R.drawable.ic_your_streams,
            null,
            DrawerMenuType.STREAMS,
        )
        val walletMenu = DrawerMenu(
            getStringRes(R.string.your_wallet),
            R.drawable.ic_wallet_drawer,
            null,
            DrawerMenuType.WALLET,
        )
        val categoriesMenu = DrawerMenu(
            getStringRes(R.string.categories),
            R.drawable.ic_categories_drawer,
            null,
            DrawerMenuType.CATEGORIES,
        )
        val clipsMenu = DrawerMenu(
            getStringRes(R.string.clips_),
            R.drawable.ic_clips_drawer,
            null,
            DrawerMenuType.CLIPS,
            null,
            true,
        )
        val helpMenu = DrawerMenu(
            getStringRes(R.string.help_support),
            R.drawable.ic_help_feedback,
            null,
            DrawerMenuType.HELP,
        )
        val settingsMenu = DrawerMenu(
            getStringRes(R.string.settings),
            R.drawable.ic_settings,
            null,
            DrawerMenuType.SETTINGS,
        )
        val dataSaverMenu = DrawerMenu(
            getStringRes(R.string.data_saver_mode),
            R.drawable.ic_data_saver_grey,
            null,
            DrawerMenuType.DATA_SAVER,
            null,
            true,
        )
        val dashboardUrl = getAppConfig().url.mobileWebDashboardURL()
        val showStreamNow = getAppConfig().flags.mobileDashboardEnabled && !dashboardUrl.isBlank() && dashboardUrl != "null"

        val list = ArrayList<DrawerMenu>()
        val dynamicTabs = RemoteConfig.getHamburgerDynamicTabs()
        // Only the dynamic tab at the last index of the config list gets true as its last
        // argument. With three tabs where index 2 is hidden, no added entry gets true.
        val lastIndex = if (dynamicTabs != null && dynamicTabs.isNotEmpty()) dynamicTabs.size - 1 else 0
        dynamicTabs?.forEachIndexed { index, hamburgerTab ->
            if (hamburgerTab.isVisible == true) {
                // Arabic locale uses labelAr, any other uses label; a missing label becomes an
                // empty string.
                val label = if (LocalizedStrings.isArabicLocale()) hamburgerTab.labelAr ?: "" else hamburgerTab.label ?: ""
                list.add(
                    DrawerMenu(
                        label,
                        R.drawable.ic_following,
                        hamburgerTab.icon,
                        DrawerMenuType.DYNAMIC,
                        index,
                        index == lastIndex,
                    ),
                )
            }
        }

        // Become Streamer appears only when the Stream Now card is hidden and the app flag enables
        // it.
        if (!showStreamNow && getAppConfig().flags.becomeStreamerEnabled) {
            list.add(becomeStreamerMenu)
        }
        list.add(walletMenu)
        if (isLoggedIn()) {
            val canStream = getProfile()?.permissions?.canStream
            if (canStream != null && canStream == 1) {
                list.add(streamsMenu)
            }
        }

        val followingTab = RemoteConfig.hamburgerFollowingTab
        if (followingTab != null && followingTab.isVisible == true) {
            val label = if (LocalizedStrings.isArabicLocale()) followingTab.labelAr ?: "" else followingTab.label ?: ""
            list.add(
                DrawerMenu(
                    label,
                    R.drawable.ic_following,
                    followingTab.icon,
                    DrawerMenuType.FOLLOWING,
                ),
            )
        }

        list.add(categoriesMenu)
        list.add(clipsMenu)
        list.add(dataSaverMenu)
        list.add(helpMenu)
        list.add(settingsMenu)
        return list
    }

    fun setupVipCard() {
        vipTimer?.cancel()
        // The state comes only from isVip here, giving VIP or NEW_NON_VIP; any running countdown
        // is cancelled first so a re-run does not stack timers.
        vipState = if (getVipValidity().isVip == true) VipState.VIP else VipState.NEW_NON_VIP
        // The horizontal gradient spans the title's current width; before layout that width is 0.
        val gradient = LinearGradient(
            0f,
            0f,
            binding.header.headerVip.tvTitle.width.toFloat(),
            0f,
            -1586874,
            -3177680,
            Shader.TileMode.CLAMP,
        )
        binding.header.headerVip.tvTitle.paint.shader = gradient
        when (vipState) {
            VipState.VIP -> {
                val vipCard = binding.header.headerVip
                vipCard.tvTitle.text = getString(R.string.vip_member)
                vipCard.tvCta.text = getString(R.string.check_gifts)
                vipCard.ivMore.gone()
                vipCard.tvCta.setVisible()
                vipCard.tvCta.setOnClickListener { openVipDeepLink() }
                vipCard.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.vip_crown, null),
                    null,
                    null,
                    null,
                )
                vipCard.rootLayout.background = null
                val validUntil = getVipValidity().validUntil
                if (validUntil != null) {
                    // Counts down to validUntil; when it finishes, setupVipCard runs again and
                    // picks the state from the VIP validity at that moment. Each tick shows "ends
                    // in" plus the time, with the time in bold and the whole text in italic.
                    vipTimer = baseContext.startCountdownTimer(
                        validUntil.toLong(),
                        { setupVipCard() },
                        { time ->
                            val builder = SpannableStringBuilder()
                            val italicSpan = StyleSpan(2)
                            val italicStart = builder.length
                            builder.append(getString(R.string.ends_in))
                            val boldSpan = StyleSpan(1)
                            val boldStart = builder.length
                            builder.append(" $time")
                            builder.setSpan(boldSpan, boldStart, builder.length, 17)
                            builder.setSpan(italicSpan, italicStart, builder.length, 17)
                            binding.header.headerVip.tvSubTitle.text = SpannedString(builder)
                        },
                        true,
                    )
                }
                binding.header.drawerAvatar.setBackgroundResource(R.drawable.yellow_bg)
                binding.header.profileHeader.setBackgroundResource(R.drawable.vip_member_bg)
                binding.header.headerVip.rootLayout.setBackgroundResource(R.drawable.side_nav_sub_bg)
                // The VIP and NEW_NON_VIP branches clear the gifts text, while the two other VIP
                // states fill it through showGiftsReceived.
                binding.header.totalRewardsReceived.text = ""
            }

            VipState.ABOUT_TO_EXPIRE_VIP -> {
                val vipCard = binding.header.headerVip
                vipCard.tvTitle.text = getString(R.string.vip_member)
                vipCard.tvCta.text = getString(R.string.extend_vip)
                vipCard.ivMore.gone()
                vipCard.tvCta.setVisible()
                vipCard.tvCta.setOnClickListener { openVipDeepLink() }
                vipCard.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(resources, R.drawable.vip_crown, null),
                    null,
                    null,
                    null,
                )
                vipCard.rootLayout.background = null
                val validUntil = getVipValidity().validUntil
                if (validUntil != null) {
                    // This timer is not stored in vipTimer, and its ticks show the time without a
                    // leading space and with bold only.
                    baseContext.startCountdownTimer(
                        validUntil.toLong(),
                        { setupVipCard() },
                        { time ->
                            val builder = SpannableStringBuilder()
                            builder.append(getString(R.string.ends_in))
                            val boldSpan = StyleSpan(1)
                            val boldStart = builder.length
                            builder.append(time)
                            builder.setSpan(boldSpan, boldStart, builder.length, 17)
                            binding.header.headerVip.tvSubTitle.text = SpannedString(builder)
                        },
                    )
                }
                binding.header.drawerAvatar.setBackgroundResource(R.drawable.yellow_bg)
                binding.header.profileHeader.setBackgroundResource(R.drawable.vip_member_bg)
                binding.header.headerVip.rootLayout.setBackgroundResource(R.drawable.side_nav_sub_bg)
                showGiftsReceived()
            }

            VipState.NEW_NON_VIP -> {
                val vipCard = binding.header.headerVip
                vipCard.tvTitle.text = getString(R.string.become_vip_member)
                vipCard.tvSubTitle.text = getString(R.string.enjoy_benefits_VIP)
                vipCard.ivMore.setVisible()
                vipCard.ivMore.setOnClickListener { openVipDeepLink() }
                vipCard.tvCta.gone()
                vipCard.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                vipCard.rootLayout.setBackgroundResource(R.drawable.become_a_vip_bg)
                binding.header.drawerAvatar.setBackgroundResource(0)
                binding.header.profileHeader.setBackgroundResource(R.color.header_bg_color)
                binding.header.headerVip.rootLayout.setBackgroundResource(R.drawable.become_a_vip_bg)
                binding.header.totalRewardsReceived.text = ""
            }

            VipState.OLD_VIP -> {
                val vipCard = binding.header.headerVip
                vipCard.tvTitle.text = getString(R.string.renew_vip_member)
                vipCard.tvSubTitle.text = getString(R.string.enjoy_benefits_VIP)
                vipCard.ivMore.setVisible()
                vipCard.ivMore.setOnClickListener { openVipDeepLink() }
                vipCard.tvCta.gone()
                vipCard.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                vipCard.rootLayout.setBackgroundResource(R.drawable.become_a_vip_bg)
                binding.header.drawerAvatar.setBackgroundResource(0)
                binding.header.profileHeader.setBackgroundResource(R.color.header_bg_color)
                binding.header.headerVip.rootLayout.setBackgroundResource(R.drawable.become_a_vip_bg)
                showGiftsReceived()
            }

            else -> {
            }
        }
    }

    private fun openVipDeepLink() {
        // The target is read from remote config on each click, so a changed value applies without
        // rebuilding the card.
        DeepLinkHandler(this).handle(Uri.parse(FirebaseRemoteConfig.getInstance().getString("vip_deeplink")))
    }

    private fun showGiftsReceived() {
        // Builds "received", then a bold currency sign with the whole-number amount, then "in
        // gifts"; 1234.7 appears as 1234 because toInt truncates. With no earnings value the text
        // stays as it was.
        val totalEarning = getVipWallet().totalEarning
        if (totalEarning != null) {
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.received))
            val boldSpan = StyleSpan(1)
            val boldStart = builder.length
            builder.append("\u20b9" + totalEarning.toInt())
            builder.setSpan(boldSpan, boldStart, builder.length, 17)
            builder.append(getString(R.string.in_gifts))
            binding.header.totalRewardsReceived.text = SpannedString(builder)
        }
    }

    fun loadBottomTabs() {
        // All tab maps and fragments are dropped first, so a reload (for example after login)
        // rebuilds everything from the current config.
        tabIconsLoadStart = now()
        tabMenuIds.clear()
        menuIdToTab.clear()
        fragments.clear()

        val tabConfig = RemoteConfig.tabConfig
        // take(5) runs before the filter, so tabs are chosen from the first five config entries
        // only. Six entries with the second one invalid give four tabs, and the sixth is never
        // considered. Tabs with loginRequired are kept only for logged-in users.
        val tabs = tabConfig?.tabs?.take(5)?.filter { tab ->
            !tab.tabId.isNullOrEmpty() &&
                TabId.entries.any { it.value == tab.tabType } &&
                (isLoggedIn() || !tab.loginRequired)
        }

        val iconLoaders = ArrayList<Single<*>>()
        if (RemoteConfig.isPerformanceLogEnabled) {
            // With performance logging on, the first tab's active image is also preloaded.
            viewModel.preloadActiveTabImage(tabs?.getOrNull(0)?.tabActiveImage, this)
        }
        // Each tab adds two loaders, active then inactive, and each takes only the first item its
        // stream emits.
        tabs?.forEach { tab ->
            iconLoaders.add(viewModel.loadActiveTabImageAsync(tab, this).firstOrError())
            iconLoaders.add(viewModel.loadInactiveTabImageAsync(tab, this).firstOrError())
        }

        // The menu is rebuilt once every active and inactive icon Single succeeds, or one fails.
        // Each tab contributes two loaders.
        val disposable = Single.zip(iconLoaders) { results -> results.toList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { }
            .subscribe { _, _ ->
                tabIconsLoadEnd = now()
                setupBottomNavigation(tabConfig, tabs)
            }
        // Held so that onDestroy can dispose it and no menu is built after the activity is gone.
        disposables.add(disposable)
    }

    fun setupBottomNavigation(tabConfig: TabConfig?, tabs: List<TabConfig.BottomTab>?) {
        // Clearing the tint lets the loaded icon drawables show their own colours.
        binding.navigationView.itemIconTintList = null
        bottomTabs = buildBottomMenu(tabs)
        // 1 = always labeled, 2 = unlabeled
        binding.navigationView.labelVisibilityMode = if (tabConfig != null && tabConfig.showLabel) 1 else 2
        // Checked state uses the active colour and the other states use the inactive one; a colour
        // string that cannot be parsed leaves the text colours as they were.
        try {
            binding.navigationView.itemTextColor = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_focused),
                ),
                intArrayOf(
                    Color.parseColor(tabConfig?.activeTextColor),
                    Color.parseColor(tabConfig?.inactiveTextColor),
                    Color.parseColor(tabConfig?.inactiveTextColor),
                    Color.parseColor(tabConfig?.inactiveTextColor),
                ),
            )
        } catch (e: IllegalArgumentException) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
        // The listener is attached before the initial selection, so selecting the initial tab runs
        // onBottomTabSelected and creates the fragments.
        binding.navigationView.setOnItemSelectedListener { item -> onBottomTabSelected(item) }
        initialTabId = tabConfig?.initialTabId
        binding.navigationView.selectedItemId = tabMenuIds[tabConfig?.initialTabId] ?: 0
        // The clips and pending selections are posted so they run after the initial selection;
        // with no matching menu entry they fall back to item 0, the first tab.
        if (hasClipsDeepLink) {
            binding.navigationView.post {
                binding.navigationView.selectedItemId = tabMenuIds[TabId.CLIPS.value] ?: 0
                if (binding.introCard.isVisible) {
                    closeIntroVideo()
                }
            }
        }
        if (pendingTabId != null) {
            binding.navigationView.post {
                binding.navigationView.selectedItemId = tabMenuIds[pendingTabId] ?: 0
                clearPendingTab()
            }
        }
        logHomePagePerfData(tabConfig)
    }

    private fun onBottomTabSelected(item: MenuItem): Boolean {
        // The screen is logged before the fragment changes, using the menu item's tab.
        logTabScreen(item.itemId)
        val menu = binding.navigationView.menu
        // Every item gets its inactive icon, and the item whose menuItemId matches the tapped one
        // gets its active icon.
        for (index in 0 until menu.size()) {
            val menuItem = menu.getItem(index)
            val tab = menuIdToTab[menuItem.itemId]
            menuItem.icon = tab?.tabInActiveImageDrawable
            if (tab != null && item.itemId == tab.menuItemId) {
                item.icon = tab.tabActiveImageDrawable
            }
        }
        // Three cases: selecting the current tab again scrolls it to the top or delivers a pending
        // clip deep link; switching to a tab whose fragment exists shows it; and when no fragments
        // exist yet, all of them are created.
        if (fragments.containsKey(item.itemId)) {
            if (selectedTabId == item.itemId) {
                when (val fragment = fragments[item.itemId]) {
                    is HomeFeedFragment -> fragment.scrollToTopAndCollapse()
                    is CategoryFragment -> fragment.scrollToTop()
                    is ClipsFragment -> {
                        if (hasClipsDeepLink) {
                            fragment.openDeepLink(clipId, subfeedId, deepLinkSubType)
                            clearClipsDeepLink()
                        } else {
                            fragment.scrollToTop()
                        }
                    }
                }
                // In this branch selectedTabId already equals the tapped item. The toolbar is
                // hidden and the system UI is hidden only for the clips tab, and the intro is
                // closed there.
                val tab = menuIdToTab[selectedTabId]
                binding.homeToolBar.setVisibleOrGone(tab?.tabType != TabId.CLIPS.value)
                if (tab?.tabType == TabId.CLIPS.value) {
                    hideSystemUI(window.decorView)
                } else {
                    showSystemUI(window.decorView)
                }
                if (tab?.tabType == TabId.CLIPS.value && binding.introCard.isVisible) {
                    closeIntroVideo()
                }
            } else {
                val fragment = fragments[item.itemId]
                // The clips fragment is told a deep link is coming before it is shown, and the
                // link itself is passed in the posted block.
                if (hasClipsDeepLink && fragment is ClipsFragment) {
                    fragment.setDeepLinkPending(true)
                }
                openFragment(fragment)
                // The posted block runs after this method returns, when selectedTabId already
                // holds the new item, so the toolbar and system UI match the new tab. The clips
                // fragment gets openDeepLink even with nothing pending, with null values.
                Handler(Looper.getMainLooper()).post {
                    if (fragment is ClipsFragment) {
                        fragment.openDeepLink(clipId, subfeedId, deepLinkSubType)
                        clearClipsDeepLink()
                    }
                    (fragments[item.itemId] as? BaseFragment<*>)?.onTabSelected()
                    val tab = menuIdToTab[selectedTabId]
                    binding.homeToolBar.setVisibleOrGone(tab?.tabType != TabId.CLIPS.value)
                    if (tab?.tabType == TabId.CLIPS.value) {
                        hideSystemUI(window.decorView)
                    } else {
                        showSystemUI(window.decorView)
                    }
                    if (tab?.tabType == TabId.CLIPS.value && binding.introCard.isVisible) {
                        closeIntroVideo()
                    }
                }
            }
        } else {
            // Fragments for every tab are created here, keyed by index to match the menu ids from
            // buildBottomMenu; the clips fragment receives the clip values stored at that moment.
            bottomTabs?.forEachIndexed { index, tab ->
                fragments[index] = createTabFragment(tab)
            }
            // With no deep link pending, any leftover clip values are reset so that later
            // fragments do not reuse them.
            if (!hasClipsDeepLink) {
                clearClipsDeepLink()
            }
            openFragment(fragments[item.itemId])
        }
        selectedTabId = item.itemId
        // Removing and adding again moves the id to the end of the history.
        tabHistory.remove(item.itemId)
        tabHistory.add(item.itemId)
        return true
    }

    /**
     * The menu item id, order and tab index are all the same number; that index is written back
     * into the tab and into both lookup maps.
     */
    fun buildBottomMenu(tabs: List<TabConfig.BottomTab>?): List<TabConfig.BottomTab>? {
        binding.navigationView.menu.clear()
        tabs?.forEachIndexed { index, tab ->
            val label = if (LocalizedStrings.isArabicLocale()) tab.labelAr else tab.label
            val item = binding.navigationView.menu.add(0, index, index, label)
            item?.icon = tab.tabInActiveImageDrawable
            tab.menuItemId = index
            tabMenuIds[tab.tabId] = index
            menuIdToTab[index] = tab
        }
        return tabs
    }

    fun createTabFragment(bottomTab: TabConfig.BottomTab): Fragment {
        // Tab types not listed fall back to a CategoryFragment.
        return when (bottomTab.tabType) {
            TabId.FEED.value -> HomeFeedFragment.newInstanceWithTab(
                feedFragmentType = SearchTab.FEED,
                endPoint = bottomTab.data?.getSourceUrl(),
                bottomTabId = bottomTab.tabId,
            )

            TabId.REWARDS.value -> RewardsFragment.newInstance(true)
            TabId.CATEGORY.value -> CategoryFragment.create()
            TabId.WEB_VIEW.value -> {
                // For web tabs the source's web_url query parameter is the page, with an optional
                // scope parameter; with no web_url a fixed default address opens.
                val uri = Uri.parse(bottomTab.data?.source)
                val webUrl = uri.getQueryParameter("web_url")
                webUrl?.let { ScopedWebViewFragment.newInstance(it, uri.getQueryParameter("scope")) }
                    ?: ScopedWebViewFragment.newInstance("https://app.example/")
            }

            TabId.CLIPS.value -> ClipsFragment.newInstance(
                bottomTab.data?.getSourceUrl(),
                clipId,
                subfeedId,
                deepLinkSubType,
            )

            TabId.DIAMOND_STORE.value -> IapFragment.newInstance(3, IAPEventInfo("bottom_tab"))
            else -> CategoryFragment.create()
        }
    }

    fun logTabScreen(itemId: Int) {
        val tab = menuIdToTab[itemId]
        val tabType = tab?.tabType
        // Rewards and category tabs log their own fixed screens; all other tabs log a dynamic tab
        // event with the source and id from their analytics data.
        if (tabType == TabId.REWARDS.value) {
            logVisitTab(TabEventData(AnalyticsScreen.REWARDS_TAB))
        } else if (tabType == TabId.CATEGORY.value) {
            logVisitTab(TabEventData(AnalyticsScreen.CATEGORY_TAB))
        } else {
            val eventData = TabEventData(AnalyticsScreen.DYNAMIC_BOTTOM_TAB)
            eventData.tabName = tab?.analytics?.source
            eventData.tabId = tab?.analytics?.id
            // The first-visit flag defaults to true and is set to false right after it is read, so
            // only the first clips visit is reported as first.
            if (eventData.getDisplayTabName()?.lowercase(Locale.ROOT) == "clips") {
                eventData.firstTime = getAppStore().visitClipsFirstTime.get(true)
                getAppStore().visitClipsFirstTime.set(false)
            }
            // setPrimarySource is skipped while a clips deep link is pending, but the screen view
            // itself is still logged.
            if (!hasClipsDeepLink) {
                setPrimarySource(eventData.getDisplayTabName())
            }
            logVisitTab(eventData)
        }
    }

    private fun logHomePagePerfData(tabConfig: TabConfig?) {
        // Runs on the IO dispatcher in its own scope, not tied to the activity. The total load
        // time is taken before the 2000 ms delay, and the other values are read after it, which
        // gives the render and icon times time to be set.
        CoroutineScope(Dispatchers.IO).launch {
            val totalLoadTime = now() - createdAt
            delay(2000L)
            val property = Property()
            property.add("is_tab_icon_cached", viewModel.tabImageLoaded)
            property.add("total_time_spent_to_load_tabs_ms", totalLoadTime)
            tabIconsLoadStart?.let { start ->
                property.add("time_spent_to_load_tab_icons_ms", tabIconsLoadEnd - start)
            }
            property.add("home_ui_render_ms", homeRenderTime)
            tabConfig?.tabConfigId?.let { property.add("tab_config_id", it) }
            // The performance event goes to analytics only when performance logging is enabled,
            // but UnicornTracker always receives it.
            if (RemoteConfig.isPerformanceLogEnabled) {
                logAnalyticsEvent("perf_home_page", property)
            }
            UnicornTracker.logEvent("perf_home_page", property.get())
        }
    }

    fun showNextTooltip() {
        // Nothing shows while the category flag is set or the drawer is sliding; otherwise at most
        // one tooltip shows, in this order: logged-out wallet, logged-in wallet (when logged in),
        // search, hamburger.
        if (!FtueTooltips.isFlagSet("category") && !isDrawerSliding) {
            if (FtueTooltips.isFtueShown("logged_out_wallet")) {
                showWalletTooltip("logged_out_wallet")
            } else if (FtueTooltips.isFtueShown("logged_in_wallet") && isLoggedIn()) {
                showWalletTooltip("logged_in_wallet")
            } else if (FtueTooltips.isFtueShown("home_search")) {
                showSearchTooltip()
            } else if (FtueTooltips.isFtueShown("hamburger_menu")) {
                showHamburgerTooltip()
            }
        }
    }

    fun showHamburgerTooltip() {
        // Posting to the target view delays the tooltip until that view's queue runs, after the
        // current layout work.
        binding.homeDrawerButton.post {
            FtueTooltips(this).showFtueWhenVisible(binding.homeDrawerButton, HomeEndedListenerA(this))
        }
    }

    fun showSearchTooltip() {
        binding.searchCta.post {
            FtueTooltips(this).dismissFtue(binding.searchCta, HomeEndedListenerB(this))
        }
    }

    /**
     * The key picks both the anchor view and the end listener: the wallet wrapper for logged-in
     * users, the guest wallet button otherwise.
     */
    fun showWalletTooltip(key: String) {
        if (key == "logged_in_wallet") {
            binding.homeWalletWrapper.post {
                FtueTooltips(this).showFtueForKey(binding.homeWalletWrapper, key, HomeEndedListenerC(this))
            }
        } else {
            binding.noLoginHomeWallet.post {
                FtueTooltips(this).showFtueForKey(binding.noLoginHomeWallet, key, HomeEndedListenerD(this))
            }
        }
    }

    fun handleDeepLink() {
        // getAndSet claims the handler atomically; a call made while another link is in progress
        // returns at once.
        if (isHandlingDeepLink.getAndSet(true)) return

        // An intent with neither data nor extras, or one relaunched from recents, is ignored so
        // old links are not replayed.
        if (intent.data == null && intent.extras == null ||
            (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0
        ) {
            isHandlingDeepLink.set(false)
            return
        }

        AlitaLogger.log("SampleAppsFlyer", "[HOME] " + intent.data)
        val data = intent.data
        if (data != null) {
            val link = data.toString()
            // Links from the attribution service are resolved through its SDK
            if (link.contains("app.onelink")) {
                AlitaLogger.log("SampleAppsFlyer", "[HOME] Found one link")
                // The callback is registered before attribution starts, so the result reaches
                // onAppsFlyerDeepLink.
                AppsFlyerLib.getInstance().subscribeForDeepLink { result -> onAppsFlyerDeepLink(result) }
                val uri = intent.data
                if (uri != null) {
                    isAppsFlyerDeepLinkHandled.set(false)
                    AlitaLogger.log("SampleAppsFlyer", "[HOME] Performing attribution using " + intent.data)
                    try {
                        AppsFlyerLib.getInstance().performOnAppAttribution(this, URI.create(uri.toString()))
                    } catch (e: Exception) {
                        isHandlingDeepLink.set(false)
                        if (DebugConfig.isDebug()) {
                            e.printStackTrace()
                        }
                    }
                }
                // Unless attribution threw, this returns with isHandlingDeepLink still true. Only
                // the SDK callback resets it.
                return
            }
        }
        AlitaLogger.log("SampleAppsFlyer", "[HOME][DeepLink] " + intent.data)
        // Non-attribution links, including intents that carry only extras, go straight to
        // DeepLinkHandler, and the guard is released right after.
        DeepLinkHandler(this).handleIntent(intent)
        isHandlingDeepLink.set(false)
    }

    private fun onAppsFlyerDeepLink(result: DeepLinkResult) {
        val deepLink = result.deepLink
        if (deepLink != null) {
            // Only the first result after each attribution request is acted on; later ones only
            // release the guard at the end.
            if (isAppsFlyerDeepLinkHandled.getAndSet(true)) {
                return
            }
            val gson = Gson()
            val deepLinkValue = deepLink.deepLinkValue
            if (deepLinkValue != null) {
                // A value starting with "http" is opened as a link directly. Any other value is
                // URL-decoded and parsed as DeepLinkParams JSON, and its deepLink field is opened.
                // A parse failure gives null and nothing opens.
                if (deepLinkValue.startsWith("http")) {
                    // The intent's data is set only for the handler call and cleared afterwards,
                    // so onStart and later calls do not see it again.
                    intent.data = Uri.parse(deepLinkValue)
                    DeepLinkHandler(this).handleIntent(intent)
                    AlitaLogger.log("SampleAppsFlyer", "[HOME][Campaign][DeepLink] " + intent.data)
                    intent.data = null
                } else {
                    val params = runCatching { gson.fromJson(URLDecoder.decode(deepLinkValue, "UTF-8"), DeepLinkParams::class.java) }.getOrNull()
                    val shareLink = params?.deepLink
                    if (shareLink != null) {
                        intent.data = Uri.parse(shareLink)
                        DeepLinkHandler(this).handleIntent(intent)
                        AlitaLogger.log("SampleAppsFlyer", "[HOME][Share][DeepLink] " + intent.data)
                        intent.data = null
                    }
                }
            }
        }
        // Runs on every path through this callback, including a null deep link or a repeat result,
        // so later links can be handled.
        isHandlingDeepLink.set(false)
    }

    /**
     * The values are stored before the tab switch because the selection listener reads them;
     * without a clips tab the selection falls back to item 0.
     */
    fun openClipsDeepLink(clipId: String?, subfeedId: String?, deepLinkSubType: String?) {
        this.clipId = clipId
        this.subfeedId = subfeedId
        this.deepLinkSubType = deepLinkSubType
        logMessage("ClipsLogsDL", "HomeActivity deepLinkSubType -> $deepLinkSubType")
        hasClipsDeepLink = true
        binding.navigationView.selectedItemId = tabMenuIds[TabId.CLIPS.value] ?: 0
    }

    fun setPendingTab(tabId: String) {
        pendingTabId = tabId
    }

    fun clearPendingTab() {
        pendingTabId = null
    }

    fun clearClipsDeepLink() {
        hasClipsDeepLink = false
        clipId = null
        subfeedId = null
        deepLinkSubType = null
    }

    fun getTabMenuIds(): LinkedHashMap<String?, Int> = tabMenuIds

    /**
     * Example: package "x.y.z" gives "Sample z v5.6.5"; a package with any other number of dot
     * parts gives "Sample v5.6.5".
     */
    fun getVersionLabel(): String {
        val builder = StringBuilder("Sample")
        val parts = packageName.split(".")
        if (parts.size == 3) {
            builder.append(" " + parts[2])
        }
        return builder.append(" v5.6.5").toString()
    }

    fun setupIntroVideo() {
        // The time is stored only when the user closes the intro by hand; 0 by default, so a first
        // launch always qualifies.
        val lastShown = getAppStore().introVideoLastShown.get(0L).toLong()
        val introPlayerData = RemoteConfig.introPlayer
        val secondsPassed = TimeUnit.SECONDS.convert(System.currentTimeMillis() - lastShown, TimeUnit.MILLISECONDS)
        val frequency = introPlayerData?.introVideoFreqInSeconds ?: 0
        // Shown when more seconds have passed than the configured frequency (0 by default) and
        // live preview is enabled (true by default). With a frequency of 3600 and a close 1800
        // seconds ago, the card stays hidden.
        if (secondsPassed > frequency && getUserStore().livePreviewEnabled().get(true)) {
            showIntroVideo(introPlayerData)
        } else {
            binding.introCard.gone()
        }
    }

    fun showIntroVideo(playerData: IntroPlayer?) {
        val introVideoUrl = playerData?.introVideoUrl
        if (!introVideoUrl.isNullOrEmpty()) {
            // The card starts collapsed at 0.45; the buttons are scaled by 1/0.45, about 2.22, so
            // they keep their normal on-screen size.
            binding.introCard.scaleX = 0.45f
            binding.introCard.scaleY = 0.45f
            val buttonScale = 1.0f / binding.introCard.scaleX
            binding.closeIntro.setScaleXY(buttonScale)
            binding.expandIntro.setScaleXY(buttonScale)
            binding.expandIntro.setImageResource(R.drawable.ic_expand_arrow)
            (binding.introPlayer.videoSurfaceView as? SurfaceView)?.setZOrderMediaOverlay(true)
            val introVideoDeeplink = playerData?.introVideoDeeplink
            introHasDeepLink = !introVideoDeeplink.isNullOrEmpty()
            // Posted on the navigation view so that its top is laid out before startIntroPlayer
            // computes the pivot from it.
            binding.navigationView.post { startIntroPlayer(introVideoUrl, introVideoDeeplink) }
            return
        }
        binding.introCard.gone()
    }

    private fun startIntroPlayer(videoUrl: String, deepLink: String?) {
        // The pivot sits 20dp from the left and 80dp above the navigation bar's top, so expanding
        // and collapsing scale from that corner.
        binding.introCard.pivotX = 20.dpToPx().toFloat()
        binding.introCard.pivotY = binding.navigationView.top.toFloat() - 80.dpToPx()
        binding.introCard.visible()
        openTab(AnalyticsScreen.DIAMOND_BANNER)
        postTimedTask(2, "introVideo") {}
        // With a deep link, a tap opens it and closes the intro; otherwise a tap only expands a
        // collapsed card and never collapses it.
        binding.introCard.setOnClickListener {
            if (introHasDeepLink) {
                introDeepLinkClicked = true
                DeepLinkHandler(this).handle(Uri.parse(deepLink))
                closeIntroVideo()
                return@setOnClickListener
            }
            if (binding.introCard.scaleX < 0.5f) {
                // Only the scaleY animator gets the listener, so onAnimationEnd runs once per
                // change, after both 200 ms animations have ended.
                val animator = ObjectAnimator.ofFloat(binding.introCard, "scaleY", 1.0f).setDuration(200L)
                animator.addListener(this)
                animator.start()
                ObjectAnimator.ofFloat(binding.introCard, "scaleX", 1.0f).setDuration(200L).start()
            }
        }
        binding.expandIntro.setOnClickListener {
            introExpanded = true
            if (binding.introCard.scaleX < 0.5f) {
                val animator = ObjectAnimator.ofFloat(binding.introCard, "scaleY", 1.0f).setDuration(200L)
                animator.addListener(this)
                animator.start()
                ObjectAnimator.ofFloat(binding.introCard, "scaleX", 1.0f).setDuration(200L).start()
            } else {
                binding.introCard.pivotX = 20.dpToPx().toFloat()
                binding.introCard.pivotY = binding.navigationView.top.toFloat() - 80.dpToPx()
                val animator = ObjectAnimator.ofFloat(binding.introCard, "scaleY", 0.45f).setDuration(200L)
                animator.addListener(this)
                animator.start()
                ObjectAnimator.ofFloat(binding.introCard, "scaleX", 0.45f).setDuration(200L).start()
            }
        }
        // A manual close records the time that setupIntroVideo compares with the frequency on the
        // next launch.
        binding.closeIntro.setOnClickListener {
            introClosedManually = true
            getAppStore().introVideoLastShown.set(now())
            closeIntroVideo()
        }
        val progressBar = binding.introProgress
        // Adaptive track selection lets the HLS stream switch quality; chunkless preparation
        // prepares from the playlist alone, and playback starts as soon as the player is ready.
        val player = ExoPlayer.Builder(this)
            .setTrackSelector(DefaultTrackSelector(this, AdaptiveTrackSelection.Factory()))
            .build()
        player.addListener(HomePlayerListener(progressBar, this))
        introPlayer = player
        binding.introPlayer.player = introPlayer
        val dataSourceFactory = ExoPlayerConfig.getDataSourceFactory(this)
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
        introPlayer?.setMediaSource(mediaSource)
        introPlayer?.prepare()
        introPlayer?.playWhenReady = true
    }

    fun closeIntroVideo() {
        // The event and screen log happen only when the card was visible, so repeat calls do not
        // log twice; the player is released on every call.
        if (binding.introCard.isVisible) {
            binding.introCard.gone()
            showSystemUI(window.decorView)
            cancelDelayedTask("introVideo")
            val property = Property()
            property.add("manual_close", if (introClosedManually) "yes" else "no")
            property.add("viewed_in_expanded_state", if (introExpanded) "yes" else "no")
            property.add("deeplink_enabled", if (introHasDeepLink) "yes" else "no")
            if (introHasDeepLink) {
                property.add("deeplink_click", if (introDeepLinkClicked) "yes" else "no")
            }
            logAnalyticsEvent("watch_home_intro_video", property)
            logTabScreen(binding.navigationView.selectedItemId)
        }
        introPlayer?.release()
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Example: expanded at 1.0 hides the system UI, sets button scale 1 and shows the collapse
        // arrow; collapsed at 0.45 shows the system UI, sets about 2.22 and shows the expand
        // arrow.
        val isExpanded = binding.introCard.scaleX > 0.5f
        if (isExpanded) {
            hideSystemUI(window.decorView)
        } else {
            showSystemUI(window.decorView)
        }
        val buttonScale = 1.0f / binding.introCard.scaleX
        binding.closeIntro.setScaleXY(buttonScale)
        binding.expandIntro.setScaleXY(buttonScale)
        binding.expandIntro.setImageResource(if (isExpanded) R.drawable.ic_collapse_arrow else R.drawable.ic_expand_arrow)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    fun verifyAndDisplayAnniversaryPopUp() {
        // Runs on the main dispatcher in its own scope; config that turns confetti off stops here
        // before the 2000 ms delay.
        CoroutineScope(Dispatchers.Main).launch {
            val confettiData = RemoteConfig.getHomeConfetti()
            if (confettiData != null && confettiData.shouldShow == false) {
                return@launch
            }
            delay(2000L)
            val lastShown = getAppStore().confettiLastShown.get(0L)
            val secondsPassed = TimeUnit.SECONDS.convert(System.currentTimeMillis() - lastShown, TimeUnit.MILLISECONDS)
            // Uses the same rule as the intro video: more seconds than the frequency (0 by
            // default). The time is recorded even when there is no JSON URL and nothing is shown.
            if (secondsPassed > (confettiData?.freqInSeconds ?: 0)) {
                confettiData?.jsonUrl?.let { jsonUrl ->
                    showConfetti(jsonUrl, confettiData.backgroundAlpha)
                }
                getAppStore().confettiLastShown.set(now())
            }
        }
    }

    fun showConfetti(url: String, backgroundAlpha: Double?) {
        // Without a configured alpha the background view keeps its current alpha.
        if (backgroundAlpha != null) {
            binding.bgView.alpha = backgroundAlpha.toFloat()
        }
        binding.confettiLayout.visible()
        val animationView = binding.confetti
        // Any running animation is stopped before the new URL loads; the overlay hides when the
        // animation ends or is cancelled.
        animationView.cancelAnimation()
        animationView.setAnimationFromUrl(url)
        animationView.playAnimation()
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                hideConfetti()
            }

            override fun onAnimationEnd(animation: Animator) {
                hideConfetti()
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                binding.confettiLayout.visible()
            }
        })
    }

    fun hideConfetti() {
        binding.confettiLayout.gone()
    }

    fun updateWalletVisibility() {
        binding.noLoginHomeWallet.setVisibleOrGone(!isUserLoggedIn())
        binding.homeWalletWrapper.setVisibleOrGone(isUserLoggedIn())
        setupTitleLogo()
    }

    fun setupTitleLogo() {
        // The top-bar logo's visibility comes from a remote config boolean. VIP profiles get the
        // VIP logo and all others the special-event logo; an empty URL leaves the current image.
        val showTitleLogo = remoteConfig.getBoolean("show_loco_top_bar")
        binding.titleLogo.setVisibleOrGone(showTitleLogo)
        val logoUrl = if (getProfile()?.vipValidityData?.isVip == true) RemoteConfig.getVipLogo() else RemoteConfig.getSpecialEventLogo()
        if (!logoUrl.isNullOrEmpty()) {
            binding.titleLogo.loadImageFromUrl(logoUrl)
        }
    }

    fun setDmRedDot(isRedDot: Boolean?) {
        // With DM disabled the icon is never changed; a null value counts as no new messages.
        if (!isDmEnabled) {
            return
        }
        if (isRedDot == true) {
            binding.dmCta.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_dm_red_dot))
        } else {
            binding.dmCta.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_dm))
        }
    }

    fun setupDmButton() {
        if (isDmEnabled) {
            binding.dmCta.visible()
        } else {
            binding.dmCta.gone()
        }
    }

    fun updateWalletBalance() {
        // Reads the cached wallet; with none cached, both diamond labels keep their values.
        val selfWallet = getWallet()?.selfWallet
        if (selfWallet != null) {
            binding.homeWalletDiamondValue.text = selfWallet.diamond.formatLong()
            binding.header.drawerDiamondValue.text = selfWallet.diamond.formatLong()
        }
    }

    fun refreshWalletBalance() {
        // Same reads and writes as updateWalletBalance.
        val selfWallet = getWallet()?.selfWallet
        if (selfWallet != null) {
            binding.homeWalletDiamondValue.text = selfWallet.diamond.formatLong()
            binding.header.drawerDiamondValue.text = selfWallet.diamond.formatLong()
        }
    }

    fun setWalletUserProperties(selfWallet: SelfWallet) {
        val properties = HashMap<String, Any?>()
        properties["wallet_gold"] = selfWallet.gold
        properties["wallet_diamond"] = selfWallet.diamond
        setProfileProperties(properties)
    }

    fun updateUninstallToken() {
        // The flag is set before the call, so the token is sent at most once per activity
        // instance.
        if (!uninstallTokenSent) {
            uninstallTokenSent = true
            AppsFlyerLib.getInstance().updateServerUninstallToken(this, getAppStore().fcmToken.get())
        }
    }

    fun logAppOpen() {
        val user = currentUser()
        if (user != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(user.uid)
        }
        // The user id is attached before the event only when a user is cached; the event carries
        // the device request as a map.
        AppsFlyerLib.getInstance().logEvent(this, "app_open", DeviceRequest().asJson(this).toMap())
    }

    fun showLoginBonus() {
        val extras = intent.extras
        if (extras != null) {
            // From API 33 the typed getParcelable is used; older releases read an untyped
            // Parcelable and cast it, getting null if it is not a Transaction.
            val transaction = if (Build.VERSION.SDK_INT >= 33) {
                extras.getParcelable("update_bonus", Transaction::class.java)
            } else {
                extras.getParcelable<Parcelable>("update_bonus") as? Transaction
            }
            // The dialog appears only for a bonus with an amount above zero.
            if (transaction != null && transaction.amount > 0L) {
                showDialog(
                    getStringRes(R.string.congratulations),
                    getString(R.string.won_gold_for_logging_in, transaction.amount.toString()),
                    getStringRes(R.string.okay),
                    R.drawable.ic_fire_cracker,
                    true,
                ) {}
            }
        }
    }

    fun refreshRemoteConfig() {
        val currentTime = Date().time
        val lastFetched = getAppStore().localisationFlagUpdateTime?.get(0L) ?: 0L
        // 1800000 ms is 30 minutes; with no stored time the default 0 makes the check pass. This
        // method does not write the timestamp itself.
        if (currentTime - lastFetched > 1800000L) {
            RemoteConfig.applyLocalisationEnabled()
        }
    }

    // Sends the non-system installed packages at most once every seven days
    fun logInstalledApps() {
        // The stored time defaults to 0, so the first run always sends.
        val lastSent = getAppStore().appsLastPostedTime.get(0L).toLong()
        // DAYS.convert truncates: 7 days and 23 hours gives 7, which is not over 7, so a send
        // needs 8 full days since the last one.
        if (TimeUnit.DAYS.convert(System.currentTimeMillis() - lastSent, TimeUnit.MILLISECONDS) > 7L) {
            val packages = JSONArray()
            for (packageName in getInstalledPackages()) {
                packages.put(packageName)
            }
            logAnalyticsEvent("user_installed_apps", Property("packages", packages))
            getAppStore().appsLastPostedTime.set(System.currentTimeMillis())
        }
    }

    fun getInstalledPackages(): List<String> {
        // Apps with FLAG_SYSTEM set are left out; only package names are returned.
        return packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            .filter { !isSystemApp(it) }
            .map { it.packageName }
    }

    fun isSystemApp(installedApplication: ApplicationInfo): Boolean {
        return (installedApplication.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }

    companion object {
        /**
         * Shared by all instances; one false value suppresses one onStart screen log and is then
         * set back to true.
         */
        private var shouldLogScreenOnStart = true

        fun start(activity: Activity) {
            val intent = Intent(activity, HomeActivity::class.java)
            // The caller's link data and extras are carried over so HomeActivity can handle the
            // same deep link.
            intent.data = activity.intent.data
            val extras = activity.intent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            activity.startActivity(intent)
            // finishAffinity closes the caller and the activities below it in its task, so
            // HomeActivity is left at the root.
            activity.finishAffinity()
        }

        fun setLogScreenOnStart(value: Boolean) {
            shouldLogScreenOnStart = value
        }
    }
}
