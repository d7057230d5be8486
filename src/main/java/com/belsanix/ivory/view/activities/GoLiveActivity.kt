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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.belsanix.ivory.R
import com.belsanix.ivory.common.enums.AspectRatio
import com.belsanix.ivory.common.enums.ImageSource
import com.belsanix.ivory.common.enums.StreamStatus
import com.belsanix.ivory.common.media.picker.ImageRequestBuilder
import com.belsanix.ivory.common.utils.ViewUtils
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.BasicImageText
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.ui.adapters.GameAdapter
import com.belsanix.ivory.ui.base.ImagePickerActivity
import com.belsanix.ivory.ui.fields.FieldViewHolder
import com.belsanix.ivory.ui.fields.GoLiveListener
import com.belsanix.ivory.viewmodels.golive.GoLiveViewModel

import kotlinx.android.synthetic.main.activity_go_live.*
import kotlinx.android.synthetic.main.layout_go_live_detail.view.*
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

class GoLiveActivity : ImagePickerActivity(), GoLiveListener {

  private val goLiveViewModel: GoLiveViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[GoLiveViewModel::class.java]
  }

  private lateinit var titleVH: FieldViewHolder
  private lateinit var descVH: FieldViewHolder
  private lateinit var gameVH: FieldViewHolder
  private var gameSearchView: View? = null

  private var gameAdapter: GameAdapter? = null
  /**
   * One request object gathers gameUID and imageData as the user acts. Title and description are
   * copied in only when Go Live is tapped.
   */
  private val goLiveRequest = GoLiveRequest()
  private val games = ArrayList<Game>()
  private var searchTimer = Timer()


  override fun onCreate(savedInstance: Bundle?) {
    super.onCreate(savedInstance)

    setupViewHolders()
    setupClickListeners()
    requestStreamKey()
    observeViewModel()
  }

  override fun getLayoutResId() = R.layout.activity_go_live

  override fun onLoadingChanged(isLoading: Boolean) {
  }

  private fun requestStreamKey() {
    goLiveViewModel.fetchStreamKey()
  }

  private fun setupClickListeners() {
    goLiveBack.setOnClickListener { onBackPressed() }

    goLiveNow.setOnClickListener {
      // A null field text is sent as an empty string.
      goLiveRequest.desc = descVH.getText() ?: ""
      goLiveRequest.title = titleVH.getText() ?: ""

      goLiveViewModel.goLive(goLiveRequest)
    }

    thumbnailButton.setOnClickListener {
      hideKeyboard()

      // Tag 1: no thumbnail yet, tag 2: a thumbnail is set and may be removed
      when (thumbnailCta.tag.toString().toInt()) {
        1 -> {
          showImagePicker(ImageRequestBuilder().apply {
            setSource(ImageSource.CAMERA_GALLERY)
            setAspectRatio(AspectRatio.RECTANGLE)
          }.build())
        }
        // A thumbnail is already set, so the picker also offers removal.
        2 -> {
          showImagePicker(ImageRequestBuilder().apply {
            setSource(ImageSource.CAMERA_GALLERY_REMOVE)
            setAspectRatio(AspectRatio.RECTANGLE)
          }.build())
        }
      }
    }
  }

  /**
   * A null query does nothing. A blank query clears the loader, list and empty view without
   * searching.
   */
  inner class GameSearchTask(private val query: String?) : TimerTask() {
    override fun run() {
      query?.let {
        launch {
          // A whitespace-only query counts as empty: the views are hidden and no search is sent.
          if (it.trim().isNotEmpty()) {
            gameSearchView?.findViewById<ShimmerFrameLayout>(R.id.gameLoadView)
              ?.let { loadingView ->
                ViewUtils.show(loadingView)
              }

            gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
              ?.let { recyclerView -> ViewUtils.hide(recyclerView) }

            gameSearchView?.findViewById<TextView>(R.id.noGameView)
              ?.let { noDataView -> ViewUtils.hide(noDataView) }

            // The loader is shown and the list and empty view are hidden before the search starts.
            // The loader stays up until gamesData delivers a result to showGames.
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

    goLiveViewModel.streamKeyInfoData.observe(this, Observer { streamKeyInfo ->
      showStreamKeyDetail(streamKeyInfo)
    })

    goLiveViewModel.errorMessageData.observe(this, Observer { message ->
      goLiveNow.stopLoading()

      showToast(message)
    })

    goLiveViewModel.gamesData.observe(this, Observer { games ->
      showGames(games)
    })

    goLiveViewModel.streamInfoData.observe(this, Observer { streamInfo ->
      updateStreamInfo(streamInfo)
    })

  }

  private fun setupViewHolders() {
    titleVH = FieldViewHolder(
      containerView = goLiveTitle,
      label = "Title",
      placeHolder = "",
      hint = "Please enter title",
      icon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      callback = null
    )

    descVH = FieldViewHolder(
      containerView = goLiveDesc,
      label = "Description",
      placeHolder = "",
      hint = "Please enter title",
      icon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      callback = null
    )

    gameVH = FieldViewHolder(
      containerView = goLiveGame,
      label = "Game",
      placeHolder = "Choose game",
      hint = "Please enter title",
      icon = ViewUtils.loadDrawable(this, R.drawable.ic_done_24dp),
      callback = object : FieldViewHolder.Callback {
        override fun onClick() {
          showGameSearch()
        }

        override fun onClear() {
        }

      }
    ).apply {
      // The game field is read-only; tapping it opens the search sheet instead.
      isEditable = false
    }
  }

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

  /**
   * A null result shows the empty state. A non-null list, even an empty one, shows the
   * RecyclerView and hides the no-game view.
   */
  private fun showGames(games: List<Game>?) {
    // The list is cleared and refilled in place rather than replaced, then the adapter is
    // notified.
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
      // Only CREATED and LIVE are handled, and other statuses change nothing. CREATED refills the
      // form from the existing stream; LIVE swaps the form for the empty view.
      if (streamInfo.status == StreamStatus.CREATED.code) {
        titleVH.setText(streamInfo.streamData?.title)
        descVH.setText(streamInfo.streamData?.description)
        gameVH.setText(streamInfo.streamData?.gameName)

        // Keeps the stored game so goLive sends it even if the user never picks a game again.
        goLiveRequest.gameUID = streamInfo.streamData?.gameUid ?: ""

        Glide.with(this)
          .asBitmap()
          .load(streamInfo.streamData?.thumbnail)
          .into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
              // The server thumbnail follows the same path as a picked image, so it is
              // Base64-encoded into goLiveRequest and the button switches to edit mode.
              onThumbnailSelected(resource, "server")
            }
          })

        showStreamKeyDetail(streamInfo.streamKeyInfo)

      } else if (streamInfo.status == StreamStatus.LIVE.code) {
        ViewUtils.show(goLiveEmptyView)
        ViewUtils.hide(goLiveDataView)
      }
    }
  }

  private fun showStreamKeyDetail(streamKeyInfo: StreamKeyInfo?) {
    // Stops the button's loading state even when no key info arrives.
    goLiveNow.stopLoading()

    streamKeyInfo?.let { keyInfo ->
      val streamInfo =
        LayoutInflater.from(this).inflate(
          R.layout.layout_go_live_detail,
          contentContainer(),
          false
        )

      streamInfo.streamKey.text = keyInfo.streamKey
      streamInfo.streamURL.text = keyInfo.streamURL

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

  /**
   * Each opening inflates a new view, creates a new adapter and clears the old results.
   */
  private fun showGameSearch() {
    gameSearchView = LayoutInflater.from(this).inflate(R.layout.layout_game_search,
      contentContainer(),
      false)

    val displayMetrics = DisplayMetrics()
    window.windowManager.defaultDisplay.getMetrics(displayMetrics)

    gameSearchView?.layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      displayMetrics.heightPixels - ViewUtils.dpToPx(100)
    )

    gameSearchView?.findViewById<RecyclerView>(R.id.gamesRV)
      ?.let { it.layoutManager = GridLayoutManager(this, 3) }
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
          // java.util.Timer cannot schedule again once cancelled, so every keystroke needs a fresh
          // Timer. Only the search from the last keystroke inside the delay runs.
          searchTimer = Timer()
          // Waits 600 ms after the latest change. Typing "abc" quickly cancels the searches for
          // "a" and "ab", leaving one search for "abc".
          searchTimer.schedule(GameSearchTask(s.toString()), 600)
        }

      })
    }

    gameSearchView?.let { showBottomSheet(it) }
    // Calls searchGames("") directly to load an initial list. This skips GameSearchTask, where a
    // blank query sends no search.
    goLiveViewModel.searchGames("")
  }

  override fun onImagePickerCancelled() {
  }

  override fun showAddThumbnail() {
    thumbnailCta.tag = 1
    thumbnailCta.setImageResource(R.drawable.ic_add_24dp)
    ViewUtils.show(thumbnailCta)

    ViewUtils.hide(thumbnailProgress)
  }

  override fun onThumbnailSelected(bitmap: Bitmap, source: String) {
    // Tag 2 makes the next thumbnail tap offer removal.
    thumbnailCta.tag = 2
    thumbnailCta.setImageResource(R.drawable.ic_edit_24dp)
    ViewUtils.show(thumbnailCta)

    ViewUtils.show(thumbnailImage)
    thumbnailImage.setImageBitmap(bitmap)
    goLiveRequest.imageData = ViewUtils.toBase64(bitmap)

    ViewUtils.hide(thumbnailProgress)
  }

  override fun showThumbnailLoading() {
    ViewUtils.show(thumbnailProgress)
    ViewUtils.hide(thumbnailCta)
  }

  override fun resetThumbnail() {
    ViewUtils.hide(thumbnailImage)
    // A null imageData sends the request without a thumbnail.
    goLiveRequest.imageData = null
    thumbnailCta.tag = 1
    thumbnailCta.setImageResource(R.drawable.ic_add_24dp)
    ViewUtils.show(thumbnailCta)
    ViewUtils.hide(thumbnailProgress)
  }

  override fun onGameSelected(item: BasicImageText) {
    this.hideKeyboard()
    this.dismissBottomSheet()

    (item as Game).let {
      // A null uid or name becomes an empty string.
      goLiveRequest.gameUID = it.uid ?: ""
      gameVH.setText(it.name ?: "")
    }
  }

}
