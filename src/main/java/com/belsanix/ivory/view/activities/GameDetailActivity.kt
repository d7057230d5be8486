/*
 * Shows one game's detail screen: a header with name, tags, counts, images and a follow button,
 * above a pager with three tabs (live videos, past videos, streamers). onBindingCreated reads the
 * game uid from the intent, asks the view model to load it, builds the tabs and picks the starting
 * tab from the deep link's "sub_type" query. After that, the view model's LiveData drives the
 * header through gameObserver and the follow handlers. currentGame holds the latest game from
 * either a load or a follow toggle, and the follow button, dialogs and event logging all read it.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.belsanix.ivory.databinding.ActivityGameDetailBinding
import app.injection.GameDetailInjectActivity
import app.adapters.TabsPagerAdapter
import app.home2.StreamersFragment
import app.home2.VideoListingFragment
import app.listeners.RefreshListener
import app.listeners.ScreenActionListener
import app.base.PageChangeListener
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.SubType
import app.util.formatLong
import app.util.getColorRes
import app.util.getStringRes
import app.util.isLoggedIn
import app.util.loadBitmapImage
import app.util.logFollowEvent
import app.util.logUnusedStringEvent
import app.util.setGone
import app.util.setVisible
import analytics.ApiEndpoint
import analytics.StreamerListType
import app.viewmodels.GameDetailViewModel

class GameDetailActivity : GameDetailInjectActivity<ActivityGameDetailBinding>(ActivityGameDetailBinding::bind),
  RefreshListener {
  private lateinit var pageChangeListener: PageChangeListener
  private var tabsAdapter: TabsPagerAdapter? = null
  /**
   * Taken from the deep link's "play_latest" query; onBindingCreated passes it only to the
   * fragment of the starting tab, so only that tab can play its latest video.
   */
  private var playLatest = false
  private var gameUid: String? = null
  /**
   * Null until the first gameData emission, and replaced by each successful follow result; while
   * it is null the follow button does nothing for logged-in users.
   */
  private var currentGame: Game? = null
  private val viewModel: GameDetailViewModel by viewModels()

  companion object {
    // Launches nothing when gameUID is null. extraData becomes the intent data whose query
    // parameters onBindingCreated and handleDeepLink parse, and a new-task flag is added only when
    // the caller is a PlayerActivity.
    fun start(context: Context, gameUID: String?, extraData: Uri?, launchInfo: LaunchInfo?) {
      if (gameUID == null) {
        return
      }

      context.startActivity(Intent(context, GameDetailActivity::class.java).apply {
        putExtra("gameUID", gameUID)
        putExtra("launchInfo", launchInfo)
        if (extraData != null) {
          data = extraData
        }
        if (context is PlayerActivity) {
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
      })
    }
  }

  /**
   * Returns null when the adapter is not built yet or the page is not a VideoListingFragment, as
   * for index 2, which holds the streamers list.
   */
  fun getVideoFragmentAt(index: Int): VideoListingFragment? {
    return tabsAdapter?.getItem(index) as? VideoListingFragment
  }

  fun openGamePlayer() {
    // Stops only when an adapter exists with no pages; with a null adapter both lookups below
    // return null and nothing is launched.
    if (tabsAdapter != null && (tabsAdapter?.count ?: 0) == 0) {
      return
    }

    // Tries the live tab first and falls back to past videos. For example, with no live stream the
    // VOD uid is used, and nothing opens when both are null or empty.
    var streamUid: String? = getVideoFragmentAt(0)?.getLatestVideoUid()
    if (streamUid == null) {
      streamUid = getVideoFragmentAt(1)?.getLatestVideoUid()
    }

    if (!streamUid.isNullOrEmpty()) {
      // Tags the tab info with the source before the player starts.
      EventHelper.getTabInfo()?.sourceCardType = "category_profile_pic"
      PlayerActivity.startWithStreamUid(this, streamUid)
    }
  }

  private fun handleDeepLink() {
    val subTypeParam = intent.data?.getQueryParameter("sub_type")
    // A missing or non-numeric sub_type becomes -1, which is handled like the default case and
    // selects page 0.
    val subType = subTypeParam?.toIntOrNull() ?: -1
    val playLatestParam = intent.data?.getQueryParameter("play_latest")?.toBoolean() ?: false
    when {
      subType == -1 -> {
        binding.gamePager.currentItem = 0
        // The posted call makes sure onPageSelected runs even when currentItem does not change, as
        // with page 0, which is already current.
        binding.gamePager.post {
          pageChangeListener.onPageSelected(0)
        }
        playLatest = playLatestParam
        // Returns before the log and before the intent is cleared, so the intent stays in place
        // only in this case.
        return
      }

      subType == SubType.LIVE.code -> {
        playLatest = playLatestParam
        var pos = 0
        binding.gamePager.currentItem = pos
        binding.gamePager.post {
          pageChangeListener.onPageSelected(pos)
        }
      }

      subType == SubType.VOD.code -> {
        playLatest = playLatestParam
        var pos = 1
        binding.gamePager.currentItem = pos
        binding.gamePager.post {
          pageChangeListener.onPageSelected(pos)
        }
      }

      subType == SubType.STREAMER.code -> {
        // The streamers tab has no video to play, so play_latest is ignored here.
        playLatest = false
        var pos = 2
        binding.gamePager.currentItem = pos
        binding.gamePager.post {
          pageChangeListener.onPageSelected(pos)
        }
      }

      else -> {
        var pos = 0
        binding.gamePager.currentItem = pos
        binding.gamePager.post {
          pageChangeListener.onPageSelected(pos)
        }
      }
    }
    AlitaLogger.logDebug("LocoDeepLink", "$subType and $playLatestParam | ${intent.data}")
    // Replaces the activity's intent with null once a recognised or unknown sub_type has been
    // handled.
    intent = null
  }

  override fun getLayoutResId() = R.layout.activity_game_detail

  /**
   * Logs the game uid, then its name, under two keys. Following goes through EventHelper and
   * unfollowing through logUnusedStringEvent, and missing values are logged as empty strings.
   */
  fun updateFollowPrefs(isFollowing: Boolean) {
    var categoryName = ""
    if (isFollowing) {
      categoryName = currentGame?.uid ?: ""
      EventHelper.logStringEvent(this, "followed_categories", categoryName)
      categoryName = currentGame?.name ?: ""
      EventHelper.logStringEvent(this, "followed_categories_names", categoryName)
    } else {
      categoryName = currentGame?.uid ?: ""
      logUnusedStringEvent("followed_categories", categoryName)
      categoryName = currentGame?.name ?: ""
      logUnusedStringEvent("followed_categories_names", categoryName)
    }
  }

  override fun onBindingCreated() {
    setStatusBarColor(android.R.color.transparent, false)

    gameUid = intent.getStringExtra("gameUID")
    // Without a uid nothing can load, so the screen shows a toast and closes.
    if (gameUid == null) {
      showToast(this.getStringRes(R.string.invalid_game))
      finish()
      return
    }
    viewModel.loadGame(gameUid!!)
    playLatest = intent.data?.getQueryParameter("play_latest")?.toBoolean() ?: false
    // Maps sub_type to a page index. For example, a value equal to SubType.VOD.code gives 1, so
    // only the VOD fragment below gets playLatest set to true.
    val startTab = when (intent.data?.getQueryParameter("sub_type")?.toIntOrNull() ?: -1) {
      SubType.VOD.code -> 1
      SubType.STREAMER.code -> 2
      else -> 0
    }
    val fragments = arrayListOf<Fragment>(
      VideoListingFragment.newInstance(
        gameUid!!,
        ApiEndpoint.GAME_LIVE,
        true,
        (startTab == 0 && playLatest)
      ).setUri(intent.data),
      VideoListingFragment.newInstance(
        gameUid!!,
        ApiEndpoint.GAME_VOD,
        true,
        (startTab == 1 && playLatest)
      ),
      StreamersFragment.newInstance(gameUid!!, StreamerListType.LIST)
    )

    tabsAdapter = TabsPagerAdapter(fragments, supportFragmentManager)
    binding.gamePager.adapter = tabsAdapter

    // Must be assigned before handleDeepLink runs, because handleDeepLink reads this lateinit
    // listener.
    pageChangeListener = PageChangeListener(tabsAdapter!!)
    binding.gamePager.addOnPageChangeListener(pageChangeListener)

    binding.gameTabLayout.setupWithViewPager(binding.gamePager)
    // With exactly three pages, this limit keeps every tab alive while swiping.
    binding.gamePager.offscreenPageLimit = 3

    observeViewModel()

    handleDeepLink()

    setupIconClick()

    binding.gameBackButton.setOnClickListener { onBackPressed() }

    binding.gameFollowButton.setOnClickListener {
      if (isLoggedIn()) {
        // Returns silently until the game has loaded.
        val isFollowing = currentGame?.isFollowing ?: return@setOnClickListener

        if (isFollowing) {
          showUnfollowDialog(currentGame!!)
        } else {
          // Clears the label and shows the spinner; updateFollowUi hides it again when a follow
          // result arrives, whether it succeeded or failed.
          binding.gameFollowButton.text = ""
          binding.gameFollowProgress.setVisible()
          viewModel.toggleFollow(currentGame!!)
        }
      } else {
        // Stays null when no game has loaded, and the login dialog then gets no follow property.
        var followEventProperty: FollowEventProperty? = null
        currentGame?.let { game ->
          AlitaLogger.logDebug("GameDetailActivity", "${game.name} ${game.uid}")
          followEventProperty = FollowEventProperty(
            false,
            "",
            "",
            game.name ?: "",
            game.uid ?: ""
          )
        }
        launchLoginDialog("follow_category", null, followEventProperty)
      }
    }

    binding.gameAppbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      // Cached from the first callback and reused afterwards.
      private var totalScrollRange = -1

      override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (totalScrollRange == -1) {
          totalScrollRange = appBarLayout.totalScrollRange
        }
        // verticalOffset runs from 0 when expanded to minus the scroll range when collapsed. For
        // example, with a range of 300 and an offset of -300 the sum is 0, and the solid colour is
        // shown.
        if (totalScrollRange + verticalOffset == 0) {
          binding.gameBackgroundView.setBackgroundResource(R.color.colorPrimaryDark)
          // Fully collapsed
        } else {
          binding.gameBackgroundView.setBackgroundResource(R.drawable.game_app_bar_expand_bg)
        }
      }
    })
  }

  private fun setupIconClick() {
    binding.gameIcon.setOnClickListener {
      openGamePlayer()
    }
  }

  private fun observeViewModel() {
    viewModel.errorMessage().observe(this) { errorMsg ->
      showToast(errorMsg!!)
      finish()
    }
    // result.first is the success flag and result.second is the game. The UI is refreshed from
    // result.second in both branches, so the spinner always stops.
    viewModel.followResult().observe(this) { result ->
      if (result.first) {
        currentGame = result.second
        logFollowEvent(
          currentGame?.isFollowing ?: false,
          false,
          currentGame?.name ?: "",
          currentGame?.uid ?: "",
          false,
          true
        )
        updateFollowPrefs(currentGame?.isFollowing ?: false)
        // Uses the follower count returned by the toggle instead of reloading the game.
        binding.gameFollowersCount.text = result.second.followersCount.formatLong()
      } else {
        showToast(this.getStringRes(R.string.not_able_to_follow))
      }
      updateFollowUi(result.second)
    }
    viewModel.followError().observe(this) { errorMsg ->
      showToast(errorMsg!!)
    }
    viewModel.gameData().observe(this, gameObserver)
  }

  /**
   * Held as a property so one observer instance is registered with gameData.
   */
  private val gameObserver = Observer<Game> { game ->
    currentGame = game
    binding.gameName.text = game.name
    binding.gameCategoryView.renderTags(game.tags)
    updateFollowUi(game)
    // Negative viewer counts are shown as zero.
    binding.gameViewerCount.text = game.viewersCount.coerceAtLeast(0L).formatLong()
    binding.gameFollowersCount.text = game.followersCount.formatLong()
    binding.gameCoverURL.loadBitmapImage(game.backgroundURL)
    binding.gameIcon.loadBitmapImage(game.avatar)
  }

  /**
   * The follow toggle runs only from onCancelRequested; onStartRequested and onFinishRequested
   * just log an event with the game's current follow state.
   */
  fun showUnfollowDialog(game: Game) {
    val followMessage = this.getStringRes(R.string.unfollow).format(currentGame?.name)
    showAlert(
      title = followMessage,
      desc = getString(R.string.sure_want_to_unfollow_category),
      pText = getString(R.string.unfollow_caps),
      nText = getString(R.string.cancel_caps),
      alertDialogClickListener = object : ScreenActionListener {
        override fun onStartRequested() {
          logFollowEvent(
            currentGame?.isFollowing ?: false,
            false,
            currentGame?.name ?: "",
            currentGame?.uid ?: "",
            false,
            false
          )
        }

        override fun onCancelRequested() {
          binding.gameFollowButton.text = ""
          binding.gameFollowProgress.setVisible()
          viewModel.toggleFollow(game)
        }

        override fun onFinishRequested() {
          logFollowEvent(
            currentGame?.isFollowing ?: false,
            false,
            currentGame?.name ?: "",
            currentGame?.uid ?: "",
            false,
            false
          )
        }
      },
      pTextColor = this.getColorRes(R.color.warning_red)
    )
  }

  override fun onLoginStateChanged(isLoggedIn: Boolean) {
    // Reloads the game after login changes so the follow state and counts reflect the new session;
    // it does nothing when no uid was read.
    gameUid?.let { viewModel.loadGame(it) }
  }

  fun updateFollowUi(game: Game) {
    // Hides the spinner and sets the label and background from game.isFollowing.
    binding.gameFollowProgress.setGone()
    binding.gameFollowButton.text = this.getStringRes(if (game.isFollowing) R.string.following else R.string.follow)
    binding.gameFollowButton.setBackgroundResource(
      if (game.isFollowing) R.drawable.profile_following_bg
      else R.drawable.primary_button_bg
    )
  }

  override fun isGachaInitiallyEnabled(): Boolean {
    return true
  }

  override fun onRefreshRequested() {
    // Moves the pager to page 1, the past-videos tab.
    binding.gamePager.currentItem = 1
  }

  override fun onStart() {
    super.onStart()
    // Forwards the start to the visible tab so it can refresh its login state.
    tabsAdapter?.currentFragment?.refreshLoginState()
  }

  override fun onStop() {
    super.onStop()
    // Tells the visible tab that it has lost focus when the activity stops.
    tabsAdapter?.currentFragment?.onFocusLost()
  }
}
