/*
 * Lets a signed-in user prepare and start a live stream. On creation it asks StreamViewModel for a
 * stream key, then shows the key and URL in a bottom sheet. The form's title, description, game
 * and thumbnail collect into one shared GoLiveRequest, and the go-live button sends that request.
 * Picking a game goes through a bottom sheet with a delayed search: each keystroke restarts a
 * Timer, GameSearchTask asks the view model to search, and results return through gameListLiveData
 * into the list the grid adapter shares. When stream info arrives, a stream that is already
 * created fills the form, and a live one swaps in the empty view.
 */
package com.belsanix.ivory.view.activities

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import analytics.CropShape
import analytics.ImageSource
import androidx.viewbinding.ViewBinding
import app.binding.LayoutInputDetailViewholderBinding
import app.clip.feed.InputFieldView
import app.injection.Hilt_GoLiveActivity
import app.util.ViewUtils
import com.belsanix.ivory.R
import com.belsanix.ivory.common.enums.StreamStatus
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.BasicImageText
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.ui.adapters.GameAdapter
import com.belsanix.ivory.ui.fields.GoLiveListener
import imagepicker.ImagePickRequest
import live.stream.StreamViewModel

import kotlinx.android.synthetic.main.activity_go_live.*
import kotlinx.android.synthetic.main.layout_go_live_detail.view.*
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

// The screen finds its views by id (no binding class): its binding is the layout's root.
class GoLiveActivity : Hilt_GoLiveActivity<ViewBinding>({ root -> ViewBinding { root } }), GoLiveListener {

  // The provider of the activity itself hands the graph's factory the activity's saved state.
  private val goLiveViewModel: StreamViewModel by lazy {
    // Lazy, so the view model is created on first use, which is requestStreamKey during onCreate.
    ViewModelProvider(this, defaultViewModelProviderFactory)[StreamViewModel::class.java]
  }

  // Built in setupViewHolders during onCreate; touching any of the three before then throws
  // UninitializedPropertyAccessException.
  private lateinit var titleVH: InputFieldView
  private lateinit var descVH: InputFieldView
  private lateinit var gameVH: InputFieldView
  // Stays null until showGameSearch inflates it, so the search task, showGames and resetGameList
  // do nothing until then through their safe calls; each new sheet replaces it.
  private var gameSearchView: View? = null

  private var gameAdapter: GameAdapter? = null
  // Callbacks fill this one instance over time: game selection sets gameUID, thumbnail callbacks
  // set imageData, and the go-live tap sets title and description before sending it.
  private val goLiveRequest = GoLiveRequest()
  // The same list instance is handed to GameAdapter, so clearing and refilling it and then calling
  // notifyDataSetChanged is what refreshes the grid.
  private val games = ArrayList<Game>()
  // A var because a cancelled Timer cannot schedule again, so every keystroke swaps in a new one.
  private var searchTimer = Timer()


  override fun onCreate(savedInstance: Bundle?) {
    super.onCreate(savedInstance)

    setupViewHolders()
    setupClickListeners()
    requestStreamKey()
    observeViewModel()
  }

  override fun onDestroy() {
    // Cancels any pending search so no task runs after the screen is gone.
    searchTimer.cancel()
    super.onDestroy()
  }

  override fun getLayoutResId() = R.layout.activity_go_live

  override fun onBindingCreated() {
  }

  override fun onLoginStateChanged(isLoggedIn: Boolean) {
  }

  fun onLoadingChanged(isLoading: Boolean) {
  }

  private fun requestStreamKey() {
    goLiveViewModel.fetchStreamKey()
  }

  private fun setupClickListeners() {
    goLiveBack.setOnClickListener { onBackPressed() }

    goLiveNow.setOnClickListener {
      // Text is read only at tap time, and a null value becomes an empty string.
      goLiveRequest.desc = descVH.getValue() ?: ""
      goLiveRequest.title = titleVH.getValue() ?: ""

      goLiveViewModel.goLive(goLiveRequest)
    }

    thumbnailButton.setOnClickListener {
      hideKeyboard()

      // Tag 1: no thumbnail yet, tag 2: a thumbnail is set and may be removed
      when (thumbnailCta.tag.toString().toInt()) {
        1 -> {
          // Tag 1 opens the picker without a remove choice; tag 2 adds one. Any other tag value
          // matches neither branch, so the tap does nothing.
          pickImage(ImagePickRequest.Builder().apply {
            source(ImageSource.CAMERA_GALLERY)
            shape(CropShape.RECTANGLE)
          }.build())
        }
        2 -> {
          pickImage(ImagePickRequest.Builder().apply {
            source(ImageSource.CAMERA_GALLERY_REMOVE)
            shape(CropShape.RECTANGLE)
          }.build())
        }
      }
    }
  }

  // Runs on the Timer's own thread; the view updates are wrapped in launch on the activity's
  // coroutine scope. A null query does nothing.
  inner class GameSearchTask(private val query: String?) : TimerTask() {
    override fun run() {
      query?.let {
        launch {
          // A blank query such as "  " only hides the loader, grid and empty text without
          // searching. A real query shows the shimmer until showGames handles the result.
          if (it.trim().isNotEmpty()) {
            gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
              ?.let { loadingView ->
                ViewUtils.show(loadingView)
              }

            gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
              ?.let { recyclerView -> ViewUtils.hide(recyclerView) }

            gameSearchView?.findViewById<TextView>(R.id.noGameView)
              ?.let { noDataView -> ViewUtils.hide(noDataView) }

            goLiveViewModel.searchGames(it)
          } else {
            gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
              ?.let { loadingView ->
                ViewUtils.hide(loadingView)
              }

            gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
              ?.let { recyclerView -> ViewUtils.hide(recyclerView) }

            gameSearchView?.findViewById<TextView>(R.id.noGameView)
              ?.let { noDataView -> ViewUtils.hide(noDataView) }
          }
        }
      }
    }
  }

  private fun observeViewModel() {

    goLiveViewModel.streamKeyLiveData.observe(this, Observer { streamKeyInfo ->
      showStreamKeyDetail(streamKeyInfo)
    })

    // Any status message puts the go-live button back into its text state, ending a loading state,
    // before the toast.
    goLiveViewModel.statusMessageLiveData.observe(this, Observer { message ->
      goLiveNow.showTextState()

      showToast(message)
    })

    goLiveViewModel.gameListLiveData.observe(this, Observer { games ->
      showGames(games)
    })

    // Also fills the form when a stream already exists.
    goLiveViewModel.streamInfoLiveData.observe(this, Observer { streamInfo ->
      updateStreamInfo(streamInfo)
    })

  }

  private fun setupViewHolders() {
    // The three fields share one binding layout; only the game field gets a click listener.
    titleVH = InputFieldView(
      binding = LayoutInputDetailViewholderBinding.bind(goLiveTitle),
      heading = "Title",
      value = "",
      hint = "Please enter title",
      statusIcon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      listener = null
    )

    descVH = InputFieldView(
      binding = LayoutInputDetailViewholderBinding.bind(goLiveDesc),
      heading = "Description",
      value = "",
      hint = "Please enter title",
      statusIcon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      listener = null
    )

    gameVH = InputFieldView(
      binding = LayoutInputDetailViewholderBinding.bind(goLiveGame),
      heading = "Game",
      value = "Choose game",
      hint = "Please enter title",
      statusIcon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      listener = object : InputFieldView.ValueClickListener {
        override fun onValueClick() {
          showGameSearch()
        }

        override fun onStatusClick() {
        }

      }
    ).apply {
      // Typing is off, so tapping the value opens the game search instead.
      setInputEnabled(false)
    }
  }

  // Empty state: the grid is made invisible, so it keeps its space in the layout, and the "no
  // game" text shows.
  private fun resetGameList() {

    gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
      ?.let { loadingView ->
        ViewUtils.hide(loadingView)
      }

    gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
      ?.let { recyclerView -> ViewUtils.makeInvisible(recyclerView) }

    gameSearchView?.findViewById<TextView>(R.id.noGameView)
      ?.let { noDataView -> ViewUtils.show(noDataView) }
  }

  // A null list leads to the empty state. A non-null list shows the grid even when it holds no
  // games. Both paths end with one notify on the shared list.
  private fun showGames(games: List<Game>?) {
    this.games.clear()
    if (games != null) {
      gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
        ?.let { loadingView ->
          ViewUtils.hide(loadingView)
        }

      gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
        ?.let { recyclerView -> ViewUtils.show(recyclerView) }

      gameSearchView?.findViewById<TextView>(R.id.noGameView)
        ?.let { noDataView -> ViewUtils.hide(noDataView) }

      this.games.addAll(games)
    } else {
      this.resetGameList()
    }


    gameAdapter?.notifyDataSetChanged()
  }

  private fun updateStreamInfo(streamInfo: StreamInfo?) {
    streamInfo?.let {
      // CREATED prefills every field. A null game uid becomes "" in the request.
      if (streamInfo.status == StreamStatus.CREATED.code) {
        titleVH.setValue(streamInfo.streamData?.title)
        descVH.setValue(streamInfo.streamData?.description)
        gameVH.setValue(streamInfo.streamData?.gameName)

        goLiveRequest.gameUID = streamInfo.streamData?.gameUid ?: ""

        // The saved thumbnail is loaded as a bitmap and passed to onImageSelected, which sets tag
        // 2 and stores its Base64 as imageData, so it is sent again on go live.
        Glide.with(this)
          .asBitmap()
          .load(streamInfo.streamData?.thumbnail)
          .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
              onImageSelected(resource, "server")
            }
          })

        showStreamKeyDetail(streamInfo.streamKeyInfo)

      } else if (streamInfo.status == StreamStatus.LIVE.code) {
        // A LIVE stream swaps the form for the empty view; any other status changes nothing.
        ViewUtils.show(goLiveEmptyView)
        ViewUtils.hide(goLiveDataView)
      }
    }
  }

  private fun showStreamKeyDetail(streamKeyInfo: StreamKeyInfo?) {
    // Resets the button even when the key info is null and no sheet is shown.
    goLiveNow.showTextState()

    streamKeyInfo?.let { keyInfo ->
      val streamInfo =
        LayoutInflater.from(this).inflate(
          R.layout.layout_go_live_detail,
          getRootBinding().bottomSheetContainer,
          false
        )

      streamInfo.streamKey.text = keyInfo.streamKey
      streamInfo.streamURL.text = keyInfo.streamURL

      // Tapping either value copies its text to the clipboard.
      streamInfo.streamKey.setOnClickListener {
        ViewUtils.copyToClipboard(this, (it as TextView).text.toString())
        showToast("Copied Successfully")
      }

      streamInfo.streamURL.setOnClickListener {
        ViewUtils.copyToClipboard(this, (it as TextView).text.toString())
        showToast("Copied Successfully")
      }

      showBottomSheet(streamInfo)
    }
  }

  // Each call inflates a fresh sheet and adapter. The height is the screen height minus 100 dp in
  // pixels: with heightPixels 2000 and dpToPx(100) returning 300, the sheet is 1700 pixels tall.
  private fun showGameSearch() {
    gameSearchView = LayoutInflater.from(this).inflate(R.layout.layout_game_search,
      getRootBinding().bottomSheetContainer,
      false)

    val displayMetrics = DisplayMetrics()
    window.windowManager.defaultDisplay.getMetrics(displayMetrics)

    gameSearchView?.layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      displayMetrics.heightPixels - ViewUtils.dpToPx(100)
    )

    gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
      ?.let { it.layoutManager = GridLayoutManager(this, 3) }
    // Cleared before the new adapter wraps the list, so results from an earlier sheet do not show.
    games.clear()
    gameAdapter = GameAdapter(this, games)

    gameSearchView?.findViewById<TextView>(R.id.noGameView)
      ?.let { ViewUtils.hide(it) }

    gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
      ?.let { loader ->
        ViewUtils.hide(loader)
      }

    gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)?.let {
      it.adapter = gameAdapter
    }

    gameSearchView?.findViewById<EditText>(R.id.gameSearchBar)?.let {
      it.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // Restart the delay so the search only runs once typing pauses
          searchTimer.cancel()
          searchTimer = Timer()
          // The 600 ms delay restarts on each change: typing "fifa" with gaps under 600 ms runs
          // one search, for "fifa".
          searchTimer.schedule(GameSearchTask(s.toString()), 600)
        }

      })
    }

    gameSearchView?.let { showBottomSheet(it) }
    // Called directly rather than through GameSearchTask, so the empty query is searched here even
    // though a blank typed query skips the search.
    goLiveViewModel.searchGames("")
  }

  override fun onImageSelectCancelled() {
  }

  override fun showAddThumbnail() {
    // Tag 1 makes the next tap open the picker without a remove choice.
    thumbnailCta.tag = 1
    thumbnailCta.setImageResource(R.drawable.ic_add_24dp)
    ViewUtils.show(thumbnailCta)

    ViewUtils.hide(thumbnailProgress)
  }

  override fun onImageSelected(bitmap: Bitmap, source: String) {
    // Tag 2 offers removal on the next tap, and the bitmap is stored in the request as Base64.
    thumbnailCta.tag = 2
    thumbnailCta.setImageResource(R.drawable.ic_edit_24dp)
    ViewUtils.show(thumbnailCta)

    ViewUtils.show(thumbnailImage)
    thumbnailImage.setImageBitmap(bitmap)
    goLiveRequest.imageData = ViewUtils.toBase64(bitmap)

    ViewUtils.hide(thumbnailProgress)
  }

  override fun showThumbnailLoading() {
    // The action button is hidden while loading; the select and reset paths show it again.
    ViewUtils.show(thumbnailProgress)
    ViewUtils.hide(thumbnailCta)
  }

  override fun resetThumbnail() {
    ViewUtils.hide(thumbnailImage)
    // Clears imageData, so the next go-live request carries no thumbnail.
    goLiveRequest.imageData = null
    thumbnailCta.tag = 1
    thumbnailCta.setImageResource(R.drawable.ic_add_24dp)
    ViewUtils.show(thumbnailCta)
    ViewUtils.hide(thumbnailProgress)
  }

  override fun onGameSelected(item: BasicImageText) {
    this.hideKeyboard()
    // Closes the game sheet. Its views stay referenced by gameSearchView until the next search.
    this.dismissBottomSheet()

    (item as Game).let {
      // A null uid or name becomes an empty string.
      goLiveRequest.gameUID = it.uid ?: ""
      gameVH.setValue(it.name ?: "")
    }
  }

}
