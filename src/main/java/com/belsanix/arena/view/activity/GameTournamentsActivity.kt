/*
 * Shows one game's tournaments in two lists, live and history, and launches a chosen tournament
 * into the HTML game screen. onCreate reads the game details from the intent, wires the swipe
 * refresh, click handlers and both adapters, and subscribes to the view model before asking for
 * the first live page and the wallet. From then on the screen is driven by LiveData: load states
 * switch between the loading, data and empty layouts, and page events append items to the lists
 * that back the adapters. A click may show a start interstitial first, then asks the view model to
 * launch; a token event starts the game for a result, and that result triggers a wallet and
 * live-list refresh. The liveListReady flag, selectedTournament and the deep-link id are state
 * shared across these callbacks, so the order in which they are set and cleared matters.
 */
package com.belsanix.arena.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belsanix.arena.R
import com.belsanix.arena.ui.adapter.TournamentsAdapter
import com.belsanix.arena.ui.ads.interstitial.AdManager
import com.belsanix.arena.ui.callback.AdCallback
import com.belsanix.arena.viewmodel.GameTournamentsViewModel
import com.belsanix.ivory.core.common.LoadState
import com.belsanix.ivory.core.common.ScreenEvent
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import com.belsanix.ivory.core.model.data.arena.Tournament
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.util.Analytics
import com.belsanix.ivory.core.util.Destination
import com.belsanix.ivory.core.util.InterstitialPrefs
import com.belsanix.ivory.core.util.Navigation
import app.util.AppServices
import app.util.AndroidUtils.formatCompact
import app.util.loadImageWithPlaceholder
import com.app.ivory.core.util.hide
import com.app.ivory.core.util.show

import com.google.android.exoplayer2.util.Log

/**
 * Acts as both the click listener and the tournament-type listener for the adapters, which call
 * back into onTournamentClicked and onTournamentTypeSelected.
 */
class GameTournamentsActivity : BaseActivity(),
    TournamentsAdapter.OnTournamentClickListener,
    TournamentsAdapter.OnTournamentTypeListener {

    /**
     * Built lazily from the base class's viewModelFactory. ViewModelProvider hands back the same
     * instance for this activity on every later access.
     */
    private val viewModel: GameTournamentsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(GameTournamentsViewModel::class.java)
    }

    /**
     * These lists are the same objects the adapters hold, so every change here must be followed by
     * a notify call on the matching adapter before the rows on screen match the data.
     */
    private val liveTournaments = mutableListOf<Tournament>()
    private val historyTournaments = mutableListOf<Tournament>()

    /**
     * Both adapters are assigned in setupLiveAdapter. onStop and the refresh listener use the live
     * one, so they must not run before onCreate has finished.
     */
    private lateinit var liveTournamentsAdapter: TournamentsAdapter
    private lateinit var historyTournamentsAdapter: TournamentsAdapter

    /**
     * Set to an empty string when the bundle or the key is missing.
     */
    private lateinit var gameUid: String
    /**
     * Required extra: the !! in readIntentExtras throws if the bundle or this parcelable is
     * absent. The same object is later changed in place and passed on to the game screen.
     */
    private lateinit var htmlGameDetails: HTMLGameDetails
    private lateinit var gameBannerUrl: String
    /**
     * While non-null, every live page that arrives calls requestTournamentPage with this id.
     * clearDeepLinks nulls it once a game has started.
     */
    private var deepLinkTournamentId: String? = null

    /**
     * Stored from tokenEvent and copied into scope_token when the game activity is started.
     */
    private var tokenResponse: TokenResponse? = null
    /**
     * Set on each click. It decides the start and end interstitials and supplies the launch fields
     * in startGameActivity.
     */
    private var selectedTournament: Tournament? = null
    private var pageCursor: String = ""

    // While set, paging requests are skipped and the next live page replaces the list
    private var liveListReady = false

    override fun getLayoutId() = R.layout.activity_game_tournaments

    /**
     * Ignores the flag and always asks the view model for a fresh wallet.
     */
    override fun K0(isConnected: Boolean) {
        viewModel.refreshWallet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdManager.initAds(this)
        // Must run before the analytics event and loadInitialTournaments, which read
        // htmlGameDetails and gameUid.
        readIntentExtras()
        setupRefresh()
        setupClickListeners()
        // Adapters must exist before observeViewModel, because the page observers call into them.
        setupLiveAdapter()
        observeViewModel()
        // A null arena source or game name is sent as an empty string.
        val screenEvent = ScreenEvent(ScreenName.TOURNAMENT_PAGE).apply {
            setArenaSource(htmlGameDetails.arena_source_name ?: "")
            setGameName(htmlGameDetails.game_name ?: "")
        }
        Analytics.sendEvent(this, screenEvent)
        loadInitialTournaments()
        refreshWallet()
    }

    override fun onStart() {
        super.onStart()
        // Shows the cached wallet straight away, if there is one, until the view model's refreshed
        // wallet arrives through its observer.
        AppServices.getWallet()?.selfWallet?.let {
            findViewById<TextView>(R.id.homeWalletDiamondValue).text =
                formatCompact(it.diamond)
            findViewById<TextView>(R.id.homeWalletGoldValue).text =
                formatCompact(it.gold)
        }
        // Interstitial after returning from a tournament game that has end ads
        if (InterstitialPrefs.isPending() && selectedTournament?.ads_config?.ads_at_end == true) {
            // The pending flag is cleared before the game id check, so a mismatched id still uses
            // up the pending interstitial.
            InterstitialPrefs.setPending(false)
            // Kotlin's nullable equals with ignoreCase false is case-sensitive, and it treats two
            // nulls as equal. A null stored game id with a null game_uid therefore still shows the
            // ad.
            if (InterstitialPrefs.gameId().equals(selectedTournament?.game_uid, false)) {
                AdManager.showEndInterstitial(object : AdCallback {
                    override fun onDismissed() {}
                    override fun onShown() {
                        Analytics.trackEvent(
                            this@GameTournamentsActivity,
                            "arena_interstitial",
                            Property().apply {
                                // Each property is added only when its stored value is non-null.
                                InterstitialPrefs.gameId()?.let { add("game_id", it) }
                                InterstitialPrefs.gameName()?.let { add("game_name", it) }
                            }
                        )
                    }
                })
            }
        }
        // Reached with the flag still set only when the end-ad branch was skipped, for example
        // with no selected tournament or ads_at_end not true. Clearing it here stops a stale flag
        // from firing on a later start.
        if (InterstitialPrefs.isPending()) {
            InterstitialPrefs.setPending(false)
        }
    }

    override fun onStop() {
        super.onStop()
        releaseLiveJobs()
    }

    /**
     * Cancels the value of every entry in the adapter's job map, then empties the map so none of
     * those jobs are cancelled again or kept.
     */
    private fun releaseLiveJobs() {
        liveTournamentsAdapter.activeJobs().forEach { it.value.cancel() }
        liveTournamentsAdapter.activeJobs().clear()
    }

    private fun readIntentExtras() {
        // launchInfo comes from the base class and is replaced only when the intent carries it.
        if (intent.hasExtra("launchInfo")) {
            launchInfo = intent.getParcelableExtra("launchInfo")
        }
        val bundleExtra = intent.getBundleExtra("intent_game_details")
        gameBannerUrl = bundleExtra?.getString("banner_url") ?: ""
        gameUid = bundleExtra?.getString("game_uid") ?: ""
        htmlGameDetails = bundleExtra?.getParcelable<HTMLGameDetails>("required_game_data_for_html")!!
        deepLinkTournamentId = htmlGameDetails.deep_link_game_tournament_id
    }

    /**
     * The type string is kept as the message view's tag, not shown as text.
     */
    private fun showErrorState(title: String, description: String, type: String) {
        findViewById<TextView>(R.id.gtErrorTitle).text = title
        findViewById<TextView>(R.id.gtErrorMessage).run {
            text = description
            tag = type
        }
    }

    private fun onTokenReady() {
        startGameActivity()
    }

    private fun requestTournamentLaunch(tournamentUid: String?) {
        viewModel.launchTournament(tournamentUid, true)
    }

    /**
     * The history adapter gets no click or type listener here; its type listener is bound when a
     * live-list SUCCESS arrives. Setting liveListReady makes the first live page replace the list
     * and holds back type callbacks until that page lands.
     */
    private fun setupLiveAdapter() {
        liveTournamentsAdapter = TournamentsAdapter(liveTournaments, "live_tournament")
        liveTournamentsAdapter.setClickListener(this)
        liveTournamentsAdapter.bindTypeListener(this)
        findViewById<RecyclerView>(R.id.rvGameTournaments)
            .adapter = liveTournamentsAdapter
        historyTournamentsAdapter = TournamentsAdapter(historyTournaments, "history_tournament")
        findViewById<RecyclerView>(R.id.rvGameHistoryTournaments).adapter = historyTournamentsAdapter
        liveListReady = true
    }

    private fun setupRefresh() {
        findViewById<RelativeLayout>(R.id.emptyGTView).hide()
        // The request goes out first. The list is then emptied and the adapter told at once, and
        // the live jobs are cancelled because the rows they served are gone.
        findViewById<SwipeRefreshLayout>(R.id.refreshGT).setOnRefreshListener {
            viewModel.refreshLiveTournaments(gameUid)
            liveTournaments.clear()
            liveTournamentsAdapter.notifyDataSetChanged()
            releaseLiveJobs()
        }
    }

    private fun loadBanner() {
        // The safe call leaves the banner untouched if the view is missing from the layout.
        findViewById<AppCompatImageView>(R.id.ivGameBanner)?.let {
            it.loadImageWithPlaceholder(gameBannerUrl, R.color.cardBackgroundColor)
        }
    }

    /**
     * Clears any old items before the first live page is requested.
     */
    private fun loadInitialTournaments() {
        liveTournaments.clear()
        viewModel.loadLiveTournaments(gameUid, true)
    }

    private fun observeViewModel() {
        viewModel.wallet.observe(this, Observer { wallet ->
            wallet?.selfWallet?.let { self ->
                findViewById<TextView>(R.id.homeWalletDiamondValue).text =
                    formatCompact(self.diamond)
                findViewById<TextView>(R.id.homeWalletGoldValue).text =
                    formatCompact(self.gold)
            }
        })
        // Only these four states change the layout; any other state is ignored. SUCCESS shows the
        // data views and binds the type listener again.
        viewModel.refreshState.observe(this, Observer { state ->
            when (state) {
                LoadState.SUCCESS -> {
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                    findViewById<RelativeLayout>(R.id.emptyGTView).hide()
                    findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).show()
                    findViewById<ConstraintLayout>(R.id.clDataView).show()
                    liveTournaments.clear()
                    liveTournamentsAdapter.bindTypeListener(this)
                }
                LoadState.NO_DATA -> {
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                    showEmptyState()
                    findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                    findViewById<ConstraintLayout>(R.id.clDataView).hide()
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).show()
                }
                LoadState.EXTERNAL_LOGOUT -> {
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                    findViewById<RelativeLayout>(R.id.emptyGTView).show()
                    findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                    findViewById<ConstraintLayout>(R.id.clDataView).hide()
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).show()
                }
                LoadState.LOADING -> {
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                    findViewById<RelativeLayout>(R.id.emptyGTView).hide()
                    findViewById<LinearLayout>(R.id.gtLoadingView).show()
                    findViewById<SwipeRefreshLayout>(R.id.refreshGT).hide()
                    findViewById<ConstraintLayout>(R.id.clDataView).hide()
                }
                else -> {
                }
            }
        })
        // Each branch changes the layout only while the live list is empty. For example, with 5
        // live rows on screen a NO_DATA or EXTERNAL_LOGOUT arrival leaves everything as it is.
        viewModel.liveListState.observe(this, Observer { state ->
            when (state) {
                LoadState.SUCCESS -> {
                    if (liveTournaments.size == 0) {
                        findViewById<ConstraintLayout>(R.id.clDataView).show()
                        findViewById<SwipeRefreshLayout>(R.id.refreshGT).show()
                        findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                        findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                        findViewById<RelativeLayout>(R.id.emptyGTView).hide()
                    }
                    // On success the history list is shown and its adapter gets the type listener,
                    // whether or not live rows exist.
                    findViewById<RecyclerView>(R.id.rvGameHistoryTournaments).show()
                    historyTournamentsAdapter.bindTypeListener(this)
                }
                LoadState.NO_DATA -> {
                    if (liveTournaments.size == 0) {
                        findViewById<SwipeRefreshLayout>(R.id.refreshGT).run {
                            isRefreshing = false
                            show()
                        }
                        findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                        findViewById<ConstraintLayout>(R.id.clDataView).hide()
                        showEmptyState()
                    }
                }
                LoadState.EXTERNAL_LOGOUT -> {
                    if (liveTournaments.size == 0) {
                        findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
                        findViewById<RelativeLayout>(R.id.emptyGTView).show()
                        findViewById<LinearLayout>(R.id.gtLoadingView).hide()
                        findViewById<ConstraintLayout>(R.id.clDataView).hide()
                        findViewById<SwipeRefreshLayout>(R.id.refreshGT).show()
                    }
                }
                else -> {
                }
            }
        })
        viewModel.tournamentLaunch.observe(this, Observer { tour ->
            this@GameTournamentsActivity.onTournamentClicked(tour)
        })
        viewModel.launchError.observe(this, Observer { message ->
            this@GameTournamentsActivity.showToast(message ?: "Problem launching tournament")
        })
        // A page is a pair of cursor (first) and items (second). The banner URL is taken from the
        // first item only while the list is still empty and the page has items.
        viewModel.liveTournamentPage.observe(this, Observer { page ->
            if (liveTournaments.size == 0 && page.second.isNotEmpty()) {
                gameBannerUrl = page.second.first().banner_url
            }
            loadBanner()
            // Both live and history pages overwrite this one cursor.
            pageCursor = page.first
            // The first page after setup, or after a game result, replaces the list. Clearing the
            // flag makes later pages append and lets type callbacks through.
            if (liveListReady) {
                liveTournaments.clear()
                liveTournamentsAdapter.notifyDataSetChanged()
                liveListReady = false
            }
            findViewById<SwipeRefreshLayout>(R.id.refreshGT).isRefreshing = false
            // Appended rows are reported by range. With 10 rows shown and a page of 5, the call
            // passes start 10 and count 5.
            val startPosition = liveTournaments.size
            liveTournaments.addAll(page.second)
            liveTournamentsAdapter.notifyItemsAdded(
                liveTournaments, startPosition, page.second.size
            )
            // Asked again for every live page until clearDeepLinks nulls the id.
            deepLinkTournamentId?.let { requestTournamentPage(it) }
        })
        // History pages always append and are reported by range, the same way as the live list.
        viewModel.historyTournamentPage.observe(this, Observer { page ->
            pageCursor = page.first
            if (findViewById<RecyclerView>(R.id.rvGameHistoryTournaments).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.rvGameHistoryTournaments).show()
            }
            val startPosition = historyTournaments.size
            historyTournaments.addAll(page.second)
            historyTournamentsAdapter.notifyItemsAdded(
                historyTournaments, startPosition, page.second.size
            )
        })
        // A null token means the launch failed, so the user sees a toast and no game starts.
        viewModel.tokenEvent.observe(this, Observer { response ->
            if (response != null) {
                tokenResponse = response
                this@GameTournamentsActivity.onTokenReady()
            } else {
                this@GameTournamentsActivity.showToast("Problem launching game")
            }
        })
        viewModel.launchGameError.observe(this, Observer { error ->
            this@GameTournamentsActivity.showToast(error ?: "Problem launching game")
        })
    }

    /**
     * With ads_at_start the launch waits until the ad is dismissed. The flag is read again from
     * selectedTournament at dismissal time, so a different click made in between decides whether
     * the launch goes ahead.
     */
    override fun onTournamentClicked(item: Tournament, redeemMsg: String?) {
        selectedTournament = item
        Log.d("Arena My Tour", selectedTournament?.ads_config?.ads_at_start.toString())
        if (selectedTournament?.ads_config?.ads_at_start == true) {
            AdManager.showStartInterstitial(object : AdCallback {
                override fun onShown() {}
                override fun onDismissed() {
                    if (selectedTournament?.ads_config?.ads_at_start == true) {
                        launchSelectedTournament()
                    }
                }
            })
        } else {
            launchSelectedTournament()
        }
    }

    /**
     * Acts only after the first live page has arrived and cleared liveListReady. Live asks the
     * view model whether a live tournament exists; history loads the history list.
     */
    override fun onTournamentTypeSelected(tournamentType: String) {
        if (liveListReady.not()) {
            if (tournamentType == "live_tournament") {
                if (!viewModel.isLiveTournamentAvailable(gameUid)) {
                    handleLiveTournamentMissing()
                }
            } else if (tournamentType == "history_tournament") {
                viewModel.loadHistoryTournaments(gameUid)
            }
        }
    }

    private fun requestTournamentPage(pageCursor: String) {
        viewModel.loadTournamentPage(pageCursor)
    }

    private fun refreshWallet() {
        viewModel.refreshWallet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This matches the request code passed in startGameActivity. Setting liveListReady makes
        // the refreshed live page replace the list.
        if (requestCode == 10030) {
            refreshWallet()
            liveListReady = true
            viewModel.refreshLiveTournaments(gameUid)
        }
    }

    /**
     * Writes the selected tournament's fields into the shared game details before passing them on.
     * A null orientation becomes 10 and a null name becomes an empty string, and both source
     * positions are set to -1.
     */
    private fun startGameActivity() {
        htmlGameDetails.tournament_uid = selectedTournament?.tournamentUid
        htmlGameDetails.game_url = selectedTournament?.game_url
        htmlGameDetails.game_name = selectedTournament?.gameName ?: ""
        htmlGameDetails.scope_token = tokenResponse
        htmlGameDetails.game_player_type = "tournament"
        htmlGameDetails.source_v_position = -1
        htmlGameDetails.game_icon = selectedTournament?.icon_url
        htmlGameDetails.source_h_position = -1
        htmlGameDetails.orientation = selectedTournament?.orientation ?: 10
        val data = Bundle().apply { putParcelable("required_game_data_for_html", htmlGameDetails) }
        startActivityForResult(
            Intent(this, ArenaHTMLGameActivity::class.java)
                .putExtra("bundle_game_data", data)
                .putExtra("launchInfo", launchInfo),
            10030
        )
        // Runs after the launch, so later live pages no longer ask for the deep-linked tournament
        // and the deep-link fields are not sent again.
        clearDeepLinks()
    }

    private fun launchSelectedTournament() {
        // The launch joins the clicked tournament before its game starts.
        requestTournamentLaunch(selectedTournament?.tournamentUid)
    }

    /**
     * The qualified this nulls the activity's launchInfo from inside apply; the other fields reset
     * belong to the game details.
     */
    private fun clearDeepLinks() {
        htmlGameDetails.apply {
            deep_link_game_room_id = null
            deep_link_game_tournament_id = null
            deep_link_game_version = null
            deep_link_game_uid = null
            this@GameTournamentsActivity.launchInfo = null
            campaignSource = null
        }
        deepLinkTournamentId = null
    }

    private fun setupClickListeners() {
        findViewById<AppCompatImageView>(R.id.schedulerBack).setOnClickListener {
            onBackPressed()
        }
        // Opens the wallet screen through the shared navigation helper.
        findViewById<LinearLayout>(R.id.homeWalletWrapper).setOnClickListener {
            startActivity(Navigation.intentFor(Destination.WALLET))
        }
    }

    /**
     * Shows the empty view with its title and message from string resources. The third string is
     * stored as the message view's tag.
     */
    private fun showEmptyState() {
        findViewById<RelativeLayout>(R.id.emptyGTView).show()
        this.showErrorState(
            getString(R.string.title_no_game_tournament),
            getString(R.string.no_game_tournament_found),
            getString(R.string.user_logged_in)
        )
    }

    private fun handleLiveTournamentMissing() {}
}
