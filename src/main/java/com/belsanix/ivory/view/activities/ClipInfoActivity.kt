/*
 * Previews a trimmed video on a muted loop and collects a title, a description, one category and a
 * set of tags before the clip is submitted for upload. Intent extras seed the form. The view model
 * then delivers categories, which become chips six at a time, and tags: tags of type 30 are always
 * shown, and the other tags appear once a category chip is tapped. Submitting asks the view model
 * for upload data, and its result starts the upload service, saves the clip's local path in the
 * user store and opens a success dialog. Progress events from EventBus then update per-clip status
 * lists in the user store.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.ClipData
import com.belsanix.ivory.core.model.data.clips.ClipUploadConfig
import com.belsanix.ivory.core.model.data.clips.ClipUploadEvent
import com.belsanix.ivory.core.model.data.clips.ClipUploadRequest
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.clips.UploadUpdate
import com.belsanix.ivory.core.model.data.clips.UploadUpdateList
import com.belsanix.ivory.core.model.data.clips.UploadUpdateUnit
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.TagList
import com.belsanix.ivory.databinding.ActivityClipInfoBinding
import com.belsanix.ivory.util.ClipUploadService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import analytics.UploadStatus
import app.util.RemoteConfig
import app.util.formatDuration
import app.util.appendColoredText
import app.util.getAppStore
import app.util.getStringRes
import app.util.getUserStore
import app.util.isNetworkConnected
import app.util.logPropertyEvent
import app.util.now
import app.util.scrollToBottom
import app.util.setVisible
import app.util.setVisibleOrGone
import app.clips.viewmodel.ClipInfoViewModel
import app.injection.Hilt_ClipInfoActivity
import java.util.UUID

/**
 * Its state lives in fields that are filled from the intent, from view model observers and from
 * chip taps. The submit handler, the upload result observer and the EventBus handler all read this
 * state later.
 */
class ClipInfoActivity : Hilt_ClipInfoActivity<ActivityClipInfoBinding>(ActivityClipInfoBinding::bind) {
    /**
     * Comes from the launching intent's data. The player plays it, and the file size read from it
     * goes into the upload service and the submit log.
     */
    private var videoUri: Uri? = null
    /**
     * Built only when videoUri is present, so every later use goes through a null-safe call. It is
     * stopped and released in onDestroy.
     */
    private var player: ExoPlayer? = null
    /**
     * Picks the category whose label and uid go to the upload service, ClipData and the submit
     * log. Tapping a category chip sets it with selectedCategoryUid.
     */
    private var selectedCategoryIndex: Int = 0
    /**
     * Milliseconds, read from the "clippedTime" extra. buildUploadRequest rounds this value to
     * whole seconds.
     */
    private var clippedTime: Long = 0L

    /**
     * Counts the category pages of six that have been added so far. loadCategoryPage reads it to
     * pick the next slice and then increments it.
     */
    private var currentPage: Int = 0
    private var clipTitle: String = ""
    private var clipDescription: String = ""
    /**
     * Becomes true on the first submit tap that passes the tag and category checks. From then on,
     * the title watcher also flags titles shorter than three characters.
     */
    private var uploading = false
    /**
     * Set when the success dialog opens. After that, back navigates home and onDestroy leaves the
     * upload service running.
     */
    private var uploadFinished = false

    /**
     * Limit for the title's full length and for the description's length with spaces left out. The
     * counters print 140 as a literal, not this value.
     */
    val maxLength = 140

    private var categories: MutableList<Category> = mutableListOf()
    /**
     * Seeded from the extras and replaced whenever the view model's tags arrive. Chip taps and
     * category switches change the is_selected flag on its items in place.
     */
    private var tagList: TagList? = null
    /**
     * A tag uid from the "tag_id" extra. createChip checks the matching tag chip and marks it true
     * in tagSelectionMap.
     */
    private var tagId: String? = null
    /**
     * Tags of type 30. rebuildTagChips always places them first, whatever the category.
     */
    private var categoryTags: List<Tag>? = null

    /**
     * An empty value means no category is chosen. Tapping the chosen category chip again clears it
     * back to empty, which blocks submit.
     */
    private var selectedCategoryUid: String = ""
    /**
     * Maps tag uid to its selected state. refreshTagCheckStates copies it onto the chips, and
     * buildUploadRequest sends the names of its true entries. Entries set to false stay in the
     * map.
     */
    private val tagSelectionMap = mutableMapOf<String, Boolean>()

    private val uploadViewModel: ClipInfoViewModel by viewModels()
    /**
     * Keeps unregisterReceiver from running unless registerUploadReceiver ran first.
     */
    private var receiverRegistered = false
    private var clipData: ClipData? = null
    private var muted = true
    /**
     * Time of the last logClipSubmitted call. It limits that log to one call per 1000 ms.
     */
    private var lastToastTime:Long = 0

    /**
     * Read from RemoteConfig on first use only. When it is null, callers fall back to a limit of
     * five tags.
     */
    private val tagConfig: ClipUploadConfig? by lazy { RemoteConfig.clipUploadConfig }
    private fun getUploadConfig() = tagConfig

    /**
     * Receives the "broadcastClipUpload" broadcasts once submit has registered it.
     */
    private val uploadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            handleUploadBroadcast(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_clip_info

    /**
     * The extras are read before setText, and the text watchers are attached last, so the restored
     * title and description skip the watchers' length handling.
     */
    override fun onBindingCreated() {
        videoUri = intent?.data
        intent.extras?.let {
            clipTitle = it.getString("clipTitle") ?: ""
            clipDescription = it.getString("clipDescription") ?: ""
            // A missing extra gives 0, so the first category's index is used until a category chip
            // is tapped.
            selectedCategoryIndex = it.getInt("selectedCat")
            clippedTime = it.getLong("clippedTime")
            // API 33 and above use the typed lookup. Older versions cast the result, so any value
            // that is not a TagList becomes null.
            tagList = intent.extras?.let { bundle ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("tagList", TagList::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("tagList") as? TagList
                }
            }
            tagId = it.getString("tag_id")

        }
        binding.titleEt.setText(clipTitle)
        binding.descriptionEt.setText(clipDescription)

        setupClickListeners()

        styleRequiredLabels()

        loadInitialData()
        observeViewModel()
        initPlayer()
        // The watchers are added after the fields get their restored text, so that text is never
        // trimmed or flagged.
        setupTextWatchers()
    }

    private fun loadInitialData() {
        uploadViewModel.fetchCategories()
        uploadViewModel.getAllTags()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * Fetches again only when no categories have arrived yet, for example when the first request
     * was made while offline.
     */
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        if (categories.isEmpty()) {
            loadInitialData()
        }
    }

    /**
     * Playback starts automatically with volume 0, which matches the initial value of muted.
     */
    private fun initPlayer() {
        videoUri?.let {
            player = ExoPlayer.Builder(this).build()
            binding.clippedVideoPlayer.player = player
            val mediaItem = MediaItem.fromUri(it)
            player?.addMediaItem(mediaItem)
            player?.prepare()
            player?.playWhenReady = true
            player?.volume = 0f
        }

        // The listener is attached only when a player was built.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        // contentDuration is in milliseconds and is rounded to seconds half to
                        // even. For example, 12,500 ms becomes 12 and 13,500 ms becomes 14. Only
                        // the first three characters of the formatted text are shown.
                        val totalTime = Math.rint(player?.contentDuration?.div(1000.0) ?: 0.0).toLong()
                        val ads = binding.clippedVideoPlayer.findViewById<TextView>(R.id.durationTv)
                        ads?.text = totalTime.formatDuration().take(3)
                    }

                    // Seeking to 0 and resuming on STATE_ENDED makes the preview loop.
                    Player.STATE_ENDED -> {
                        player?.seekTo(0)
                        player?.playWhenReady = true
                    }
                }

            }
        })
    }

    private fun styleRequiredLabels() {
        binding.titleTv.text = ""
        binding.titleTv.appendColoredText(binding.titleTv.context.getStringRes(R.string.text), R.color.white)
        binding.titleTv.appendColoredText("*", R.color.red)

        binding.categoryTv.text = ""
        binding.categoryTv.appendColoredText(binding.categoryTv.context.getStringRes(R.string.category), R.color.white)
        binding.categoryTv.appendColoredText("*", R.color.red)

        binding.tagsTv.text = ""
        binding.tagsTv.appendColoredText(binding.tagsTv.context.getStringRes(R.string.tags), R.color.white)
        binding.tagsTv.appendColoredText("*", R.color.red)

        updateTagsSubText()
    }

    /**
     * Adds the next page of category chips to the group without removing earlier pages. With 14
     * categories, calls give items 0–5, then 6–11, then the last (13 % 6) + 1 = 2, and the last
     * call hides the load-more row.
     */
    private fun loadCategoryPage(isInitialLoad: Boolean = false) {
        // True when the page after this one would run past the last index. With 12 categories,
        // page 1 checks 11 < 12 and takes the last (11 % 6) + 1 = 6, which are items 6–11.
        if (categories.size - 1 < (currentPage + 1) * 6) {
            val combinedList = mutableListOf<Category>()
            // With an empty list, (-1 % 6) + 1 is 0 in Kotlin, so no chips are added.
            val listSubSet = categories.takeLast((categories.size - 1) % 6 + 1)
            combinedList.addAll(listSubSet)
            binding.loadMoreLayout.setVisibleOrGone(false)

            combinedList.forEach {
                binding.categoryChipGroup.addView(createChip(it))
            }
        } else {
            val combinedList = mutableListOf<Category>()
            combinedList.addAll(categories.subList(currentPage * 6, currentPage * 6 + 6))
            combinedList.forEach {
                binding.categoryChipGroup.addView(createChip(it))
            }
        }

        // The first page starts with nothing checked. Later pages refresh the alpha so that new
        // chips are dimmed to match the current selection.
        if (isInitialLoad) {
            binding.categoryChipGroup.clearCheck()
        } else {
            updateCategoryAlpha()
        }
        // Scrolls so that newly added chips come into view. Increments the page only after the
        // chips are added.
        binding.mainScrollView.scrollToBottom()
        currentPage++
    }

    private fun setupTextWatchers() {
        // beforeTextChanged keeps the prior text, so an edit that would exceed maxLength can be
        // undone in onTextChanged.
        binding.titleEt.addTextChangedListener(object : TextWatcher {
            private var previousInput: String = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousInput = s.toString()
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var inputText = s.toString()
                val charLength = inputText.length
                val cursorPosition = binding.titleEt.selectionStart
                // The setText below re-enters this watcher. A nested call whose old and new text
                // match skips this block, and that ends the recursion after at most two nested
                // calls.
                if (previousInput != inputText) {
                    if (charLength > maxLength) {
                        inputText = previousInput
                    }
                    // The error border appears only when the length is exactly 140, since longer
                    // input has already been reverted.
                    if (charLength == maxLength) {
                        binding.titleEt.background =
                            AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border_error)
                        binding.errorTitleTv.setVisible()
                    } else {
                        binding.titleEt.background =
                            AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border)
                        binding.errorTitleTv.setVisibleOrGone(false)
                    }
                    // Restores the cursor, clamped to the new length, because setText moves it.
                    binding.titleEt.setText(inputText)
                    // minOf keeps the selection inside the text when a revert shortens it.
                    binding.titleEt.setSelection(minOf(cursorPosition, inputText.length))
                }

                // After the first submit attempt, this length check runs after the one above and
                // decides the final border.
                if (isUploading()) {
                    if (charLength < 3) {
                        binding.titleEt.background =
                            AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border_error)
                        binding.errorTitleTv.setVisible()
                    } else {
                        binding.titleEt.background =
                            AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border)
                        binding.errorTitleTv.setVisibleOrGone(false)
                    }
                }
                // The counter never shows more than 140.
                val displayLength = if (charLength > maxLength) maxLength else charLength
                binding.titleTvCheckText.text = "($displayLength/140)"
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.descriptionEt.addTextChangedListener(object : TextWatcher {
            private var previousInput: String = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousInput = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val fullText = s.toString()
                var inputText = s.toString()
                // Only the space character is removed, so tabs and newlines still count. For
                // example, "a b c" counts as 3.
                val stringWithoutSpaces = inputText.filter { it != ' ' }
                val charLengthWithoutSpaces = stringWithoutSpaces.length
                val cursorPosition = binding.descriptionEt.selectionStart
                if (previousInput != inputText) {
                    // An edit that goes over the limit is undone and a toast names the limit.
                    if (charLengthWithoutSpaces > maxLength) {
                        inputText = previousInput
                        val err = String.format(this@ClipInfoActivity.getStringRes(R.string.max_character_allowed), maxLength)
                        this@ClipInfoActivity.showToast(err)
                    }
                    binding.descriptionEt.setText(inputText)
                    binding.descriptionEt.setSelection(minOf(cursorPosition, inputText.length))
                }

                // Uses the length of the text as typed, before any revert made above.
                if (charLengthWithoutSpaces > maxLength) {
                    binding.descriptionEt.background =
                        AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border_error)
                    binding.errorDesciptionTv.setVisible()
                } else {
                    binding.descriptionEt.background =
                        AppCompatResources.getDrawable(this@ClipInfoActivity, R.drawable.chip_et_border)
                    binding.errorDesciptionTv.setVisibleOrGone(false)
                }
                val displayLength = if (charLengthWithoutSpaces > maxLength) maxLength else charLengthWithoutSpaces
                binding.descriptionTvCheckText.text = "($displayLength/140)"
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        binding.loadMoreLayout.setOnClickListener { loadCategoryPage() }
        binding.ivClose.setOnClickListener { returnResultAndFinish() }

        // Checks run in this order: at least one tag chip is checked, a category is chosen, then
        // (after the uploading flag is set) network, then title.
        binding.btnSubmit.setOnClickListener {
            if (!hasCheckedChips()) {
                showToast(getString(R.string.please_select_at_least_one_tag))
                return@setOnClickListener
            }

            if (selectedCategoryUid.isBlank()) {
                showToast(this.getStringRes(R.string.please_select_a_category))
                return@setOnClickListener
            }

            // Set before the network and title checks, so even a failed attempt turns on the title
            // watcher's short-title check.
            uploading = true
            this.hideKeyboard()
            if (isNetworkConnected()) {
                if (isTitleValid()) {
                    // A random name for this upload, passed to the view model with the request.
                    val filename = UUID.randomUUID().toString()
                    binding.progressBar.setVisible()

                    val tags = tagList?.items?.filter { it.is_selected }?.map { it.display_name.orEmpty() }
                    // The receiver is registered before the request goes out, so upload broadcasts
                    // can arrive.
                    registerUploadReceiver()

                    // A null request means no categories are loaded. The spinner is then hidden
                    // and nothing is sent.
                    val uploadRequest = buildUploadRequest() ?: run {
                        binding.progressBar.setVisibleOrGone(false)
                        return@setOnClickListener
                    }
                    uploadViewModel.fetchClipUploadData(uploadRequest, filename)
                    showToast(getString(R.string.uploading_clip))
                }
            } else {
                showToast(this.getStringRes(R.string.no_connection))
            }
        }

        binding.clippedVideoPlayer.findViewById<ImageView?>(R.id.ivMute)?.setOnClickListener {
            toggleMute()
        }
    }

    private fun observeViewModel() {
        // Runs when the view model returns upload data. A missing clip id or signed URL becomes an
        // empty string.
        uploadViewModel.clipUploadResult.observe(this) {
            binding.progressBar.setVisibleOrGone(false)
            val data = it.first
            val newTitle = binding.titleEt.text?.toString()?.trim() ?: ""
            val uid = data?.clipId ?: ""
            val uploadLink = data?.signedUrl ?: ""
            val playPath = videoUri?.toString() ?: ""
            startUploadService(uploadLink, playPath, newTitle, uid)

            val clipLength = player?.duration?.toInt()
            // The category comes from selectedCategoryIndex, while the request sent earlier used
            // selectedCategoryUid.
            clipData = ClipData(
                title = newTitle,
                uid = uid,
                duration = clipLength,
                categoryId = categories[selectedCategoryIndex].uid,
                clipUploadStatus = UploadStatus.UPLOADING.code,
                createdAt = System.currentTimeMillis(),
                clipUrl = "",
                localFileLocation = playPath,
                isUploading = true
            )

            // Stores the clip's local path under its uid in a JSON map in the user store. An
            // existing entry for the same uid is overwritten.
            try {
                val existingMap = getUserStore().clipMapStore.get()
                if (!existingMap.isNullOrEmpty()) {
                    // If the stored JSON does not parse to a map, the cast gives null and nothing
                    // is written.
                    val existingData = Gson().fromJson(existingMap, Map::class.java) as? MutableMap<String, String>

                    // Adds to the parsed map and writes the whole map back as JSON.
                    existingData?.let { map ->
                        map[uid] = playPath
                        val updatedJson = Gson().toJson(map)
                        getUserStore().clipMapStore.set(updatedJson)
                    }
                } else {
                    val clipMap = LinkedHashMap<String, String>()
                    clipMap[uid] = playPath
                    val clipMapJson = Gson().toJson(clipMap)
                    getUserStore().clipMapStore.set(clipMapJson)
                }
            } catch (e: Exception) {
                // A stored clip map that cannot be read or written is ignored
            }

        }

        // Each delivery is appended to categories, and one more page of chips is added.
        uploadViewModel.categories.observe(this) {
            it?.let { list ->
                categories.addAll(list)
                loadCategoryPage(true)
            }
        }

        uploadViewModel.errorMessage.observe(this) {
            binding.progressBar.setVisibleOrGone(false)
            showToast(getString(R.string.could_not_upload_clip))
        }


        // Replaces any tagList from the extras, then shows only the type-30 tags until a category
        // is tapped.
        uploadViewModel.tags.observe(this) { list ->
            tagList = TagList(list)
            loadCategoryTags()
        }
    }

    /**
     * The videoUri parameter is the text form used by the service. The field this.videoUri, read
     * with !!, is opened to measure the file.
     */
    private fun startUploadService(uploadLink: String, videoUri: String, clipTitle: String, clipId: String) {
        val contentResolver = applicationContext.contentResolver
        // The descriptor is opened only to read its length, then closed.
        val afd: AssetFileDescriptor? = contentResolver.openAssetFileDescriptor(this.videoUri!!, "r")
        val videoSize: Long = afd?.length ?: 0
        afd?.close()
        val clipDuration: Long = player?.duration?.div(1000) ?: 0
        // The bytes are divided by 1024 as a Long first, which drops the remainder. For example,
        // 5,000,000 bytes gives 4882 and then 4.767578125.
        val fileSizeInMB: Double = videoSize / 1024 / 1024.0

        val category = categories[selectedCategoryIndex].label
        val uploadServiceIntent = Intent(this, ClipUploadService::class.java)
        val uploadService = UploadService(
            uploadLink = uploadLink,
            videoUri = videoUri?.toString(),
            clipTitle = clipTitle,
            clipId = clipId,
            videoSize = fileSizeInMB,
            videoDuration = clipDuration,
            categoryName = category
        )
        uploadServiceIntent.putExtra("UploadService", uploadService)

        // Android O and later need startForegroundService for a service started from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(uploadServiceIntent)
        } else {
            applicationContext.startService(uploadServiceIntent)
        }

        // The success dialog opens as soon as the service is started, without waiting for the
        // upload to finish.
        showUploadSuccessDialog()
    }

    /**
     * Sets uploadFinished first, so back navigation and onDestroy treat the clip as handed off.
     */
    private fun showUploadSuccessDialog() {
        uploadFinished = true
        val dialog = showModal(R.layout.upload_success_dialog)
        val goToProfileBtn = dialog.findViewById<Button>(R.id.goToProfileBtn)
        val closeIv = dialog.findViewById<ImageView>(R.id.closeIv)
        val dialogTitle = dialog.findViewById<TextView>(R.id.dialogTitle)
        val dialogMessage = dialog.findViewById<TextView>(R.id.dialogMessage)
        val dialogImage = dialog.findViewById<ImageView>(R.id.dialogIcon)
        dialogMessage?.text = this.getString(R.string.clip_is_uploaded)
        dialogTitle?.text = this.getString(R.string.clip_is_submitted)

        dialogImage?.let { imageView ->
            Glide.with(this).load(R.drawable.upload_image_clip).into(imageView)
        }

        closeIv?.let { imageView ->
            Glide.with(this).load(R.drawable.ic_close_24dp).into(imageView)
        }

        // Sends a "finish" broadcast limited to this app's package, then opens the profile screen
        // and closes this one.
        goToProfileBtn?.setOnClickListener {
            val intent = Intent(this, ProfileActivity::class.java)
            intent.putExtra("isFromClips", true)
            intent.putExtra("isFromEdit", true)
            // The action string has to match whatever receiver in the app listens for "finish".
            val finishClip = Intent("finish")
            finishClip.setPackage(packageName)
            sendBroadcast(finishClip)
            startActivity(intent)
            finish()
        }

        // Opens home without finishing this activity.
        closeIv?.setOnClickListener {
            openHome()
        }
    }


    private fun stopUploadService() {
        val intent = Intent(this, ClipUploadService::class.java)
        stopService(intent)
    }

    private fun unregisterUploadReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(uploadReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Runs after a category chip is tapped. It keeps the type-30 tags, adds the tags listed for
     * the selected category, and deselects every tag that is not of type 30.
     */
    private fun rebuildTagChips() {
        val combinedTags = categoryTags?.toMutableList()
        // filter returns an ArrayList, so the cast succeeds and the list can be sorted in place.
        val dynamicTags = tagList?.items?.filter { tag -> isTagInCategory(tag) } as? MutableList<Tag>

        // Tags of the new category start unselected, even if they were picked under another
        // category.
        dynamicTags?.takeIf { it.isNotEmpty() }?.let { sanitized ->
            sanitized.forEach {
                it.is_selected = false
                it.tag_uid?.let { uid -> tagSelectionMap[uid] = false }
            }
        }
        // Tags hidden by the switch are cleared too, except the type 30 tags that stay on screen.
        tagList?.items?.filter { it.tag_type != 30 && !isTagInCategory(it) }?.forEach {
            it.is_selected = false
            it.tag_uid?.let { uid -> tagSelectionMap[uid] = false }
        }
        // Sorts by tagOrder, with tags that have no order placed last.
        dynamicTags?.let { if (it.size > 1) it.sortBy { tag -> tag.tagOrder ?: Int.MAX_VALUE } }

        // When categoryTags is null, combinedTags is null as well and the group stays empty.
        dynamicTags?.let { combinedTags?.addAll(it) }
        binding.tagChipGroup.removeAllViews()

        combinedTags?.forEach { tag -> binding.tagChipGroup.addView(createChip(tag)) }
        updateTagsSubText()
    }

    private fun isUploading(): Boolean = uploading

    /**
     * Requires at least three characters after trimming. On failure, it also shows the error
     * border and message.
     */
    private fun isTitleValid(): Boolean {
        if (binding.titleEt.text.toString().trim().length < 3) {
            binding.titleEt.background =
                AppCompatResources.getDrawable(this, R.drawable.chip_et_border_error)
            binding.errorTitleTv.text = getString(R.string.title_length_should_be)
            binding.errorTitleTv.setVisible()
            return false
        } else {
            binding.errorTitleTv.setVisibleOrGone(false)
            binding.titleEt.background =
                AppCompatResources.getDrawable(this, R.drawable.chip_et_border)
        }
        // indexOf gives -1 when the tapped category is not found in categories.
        return selectedCategoryIndex != -1
    }

    private fun hasCheckedChips(): Boolean {
        val boolean = binding.tagChipGroup.children.any {
            it is Chip && it.isChecked
        }
        return boolean
    }

    /**
     * Shows only the type-30 tags. The category-specific tags are added later by rebuildTagChips.
     */
    private fun loadCategoryTags() {
        categoryTags = tagList?.items?.filter { it.tag_type == 30 } as? MutableList<Tag>

        binding.tagChipGroup.removeAllViews()

        categoryTags?.forEach { tag ->
            binding.tagChipGroup.addView(createChip(tag))
        }
    }

    private fun countCheckedChips(chipGroup: ChipGroup): Int = chipGroup.children.count { (it as? Chip)?.isChecked == true }

    /**
     * Inflates the same chip layout for tags and categories, using the tag group for layout
     * params. Any other type gets a plain chip with no text or listener.
     */
    fun <T> createChip(chipInfo: T): Chip {
        return (layoutInflater.inflate(R.layout.tag_chip, binding.tagChipGroup, false) as Chip).apply {
            when {
                chipInfo is Tag -> {
                    isCheckable = true
                    text = chipInfo.display_name
                    isSelected = chipInfo.is_selected
                    isChecked = chipInfo.is_selected
                    // The chip's tag holds the uid, which refreshTagCheckStates uses to look up
                    // its state.
                    tag = chipInfo.tag_uid

                    // The tag named by the "tag_id" extra starts checked and is recorded as
                    // selected.
                    chipInfo.tag_uid?.let { uid ->
                        if (tagId == chipInfo.tag_uid) {
                            isSelected = true
                            isChecked = true
                            tagSelectionMap[uid] = true
                        }
                    }

                    // currentSelected counts the checked tag chips at the time the click is
                    // handled. Every path ends with refreshTagCheckStates, so the chips match
                    // tagSelectionMap.
                    setOnClickListener {
                        val currentSelected = countCheckedChips(binding.tagChipGroup)
                        val selectionLimit =  getUploadConfig()?.tagSelectionLimit ?: 5
                        val uid = chipInfo.tag_uid
                        if (uid != null) {
                            // A known uid toggles its state. But while the count is above the
                            // limit, any tap on a known uid leaves it false. For example, with a
                            // limit of 5 and 6 checked, tapping an unselected tag keeps it
                            // unselected.
                            if (tagSelectionMap.containsKey(uid)) {
                                val newState = tagSelectionMap[uid] == false
                                // When newState is false, map[uid] is non-null, so this condition
                                // reduces to the count being above the limit.
                                if ((newState || tagSelectionMap[uid] != null) && currentSelected > selectionLimit) {
                                    chipInfo.is_selected = false
                                    tagSelectionMap[uid] = false
                                    refreshTagCheckStates()
                                    return@setOnClickListener
                                } else {
                                    tagSelectionMap[uid] = newState
                                    chipInfo.is_selected = newState
                                }
                            } else {
                                // A uid seen for the first time becomes selected only when the
                                // count is within the limit. Otherwise it stays out of the map and
                                // the refresh unchecks it.
                                if (currentSelected <= selectionLimit) {
                                    tagSelectionMap[uid] = true
                                    chipInfo.is_selected = true
                                }
                            }
                        }
                        refreshTagCheckStates()
                    }
                }
                chipInfo is Category -> {
                    text = chipInfo.label
                    isCheckable = true
                    tag = chipInfo.uid
                    isSelected = chipInfo.isSelected
                    isChecked = chipInfo.isSelected
                    // Clears the tag chips, switches or clears the category, and rebuilds the tags
                    // for it.
                    setOnClickListener {
                        binding.tagChipGroup.removeAllViews()
                        chipInfo.uid?.let { uid ->
                            selectedCategoryUid = if (selectedCategoryUid == uid) "" else uid
                            // Uses Category equality to find the index that ClipData, the service
                            // and the log read.
                            selectedCategoryIndex = categories.indexOf(chipInfo)
                        }
                        updateCategoryAlpha()
                        rebuildTagChips()
                    }
                }
            }
        }
    }

    /**
     * The selected category chip stays fully opaque and the others are dimmed to 0.5. When nothing
     * is checked in the group, all chips are opaque.
     */
    private fun updateCategoryAlpha() {
        val chipGroup = binding.categoryChipGroup
        val noChipSelected = chipGroup.checkedChipIds.isEmpty()
        for (i in 0 until chipGroup.childCount) {
            (chipGroup.getChildAt(i) as? Chip)?.let {
                val chipUid = it.tag
                // Compares selectedCategoryUid with the uid stored in the chip's tag.
                it.alpha = if (selectedCategoryUid == chipUid || noChipSelected) 1.0f else 0.5f
            }
        }
    }

    private fun isTagInCategory(tag: Tag?): Boolean = tag?.category_id_list?.contains(selectedCategoryUid) ?: false

    /**
     * Returns null when no categories are loaded, and subscribes the observers again so the
     * categories can be received.
     */
    private fun buildUploadRequest(): ClipUploadRequest? {
        val tags = mutableListOf<String>()
        if (categories.isNotEmpty()) {
            // A blank title becomes "", and a blank description becomes null.
            val title = binding.titleEt.text?.toString()?.trim()?.ifBlank { "" } ?: ""
            val description = binding.descriptionEt.text?.toString()?.trim()?.takeIf { it.isNotBlank() }
            // The clipped length handed on by the edit step, with the displayed duration's rounding: 12,500 ms
            // becomes 12 s.
            val clipLength = Math.rint(clippedTime / 1000.0).toLong()

            // Collects the names of the tags marked true. A uid with no match in tagList adds "",
            // and distinct removes repeated names.
            tagSelectionMap.filterValues { it }.forEach { (key, _) -> tags.add(getTagName(key)) }
            return ClipUploadRequest(
                gameId = selectedCategoryUid,
                clipTitle = title,
                clipDescription = description,
                clipDuration = clipLength.toInt(),
                tags = tags.distinct()
            )
        }else{
            // Each call adds new observers to the view model's LiveData for this activity.
            observeViewModel()
        }
        return null
    }

    /**
     * Returns the display name of the first tag with this uid, or "".
     */
    private fun getTagName(tagId: String): String = tagList?.items?.filter { tag -> tag.tag_uid == tagId }?.firstOrNull()?.display_name ?: ""

    /**
     * Returns the raw form state, the tag list and the category index to the caller with
     * RESULT_OK, so the previous screen can restore them.
     */
    private fun returnResultAndFinish() {
        val titleEt = binding.titleEt.text.toString()
        val descriptionEt = binding.descriptionEt.text.toString()

        val resultIntent = Intent()
        resultIntent.putExtra("title", titleEt)
        resultIntent.putExtra("description", descriptionEt)
        resultIntent.putExtra("tagList", tagList)
        resultIntent.putExtra("selectedCat", selectedCategoryIndex)

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps other apps from sending this action to the receiver. The flag is
     * set before the call.
     */
    private fun registerUploadReceiver() {
        receiverRegistered = true
        ContextCompat.registerReceiver(
            this, uploadReceiver,
            IntentFilter("broadcastClipUpload"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Expects extras on the broadcast, because !! throws without them. A missing "UploadState"
     * reads as 0.
     */
    private fun handleUploadBroadcast(msg: Intent) {
        val uploadSate = msg.extras!!.getInt("UploadState", 0)
        if (uploadSate == UploadStatus.UPLOADED.code) {
            showToast(getString(R.string.file_upload_success))
        } else if (uploadSate == UploadStatus.FAILED.code) {
        }
    }

    /**
     * Fills the sub text with the number of checked tag chips and the selection limit.
     */
    private fun updateTagsSubText() {
        val tagSelectionLimit = getUploadConfig()?.tagSelectionLimit ?: 5
        binding.tagsSubText.text = String.format(
            getString(R.string.tags_sub_text),
            binding.tagChipGroup.checkedChipIds.size,
            tagSelectionLimit
        )
    }

    /**
     * Sets each chip's checked and selected state from tagSelectionMap. A chip without a String
     * tag is looked up as "".
     */
    private fun refreshTagCheckStates() {
        val tagChipGroup = binding.tagChipGroup
        for (index in 0 until tagChipGroup.childCount) {
            val chip = tagChipGroup.getChildAt(index) as? Chip ?: continue
            // Chips whose uid is not in the map end up unchecked.
            val chipTag = chip.tag as? String ?: ""
            chip.isChecked = tagSelectionMap[chipTag] == true
            chip.isSelected = tagSelectionMap[chipTag] == true
        }
        updateTagsSubText()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        unregisterUploadReceiver()
        // Leaving this screen also stops the upload service, unless an upload was handed to it.
        if (!uploadFinished) {
            stopUploadService()
        }
    }

    /**
     * muted starts as true, so the first tap sets the volume to 1.
     */
    private fun toggleMute() {
        muted = !muted
        player?.volume = if (muted) 0f else 1f

        val ads = binding.clippedVideoPlayer.findViewById<ImageView>(R.id.ivMute)
        ads?.let {
            ads.setVisible()
            ads.setImageResource(if (muted) R.drawable.ic_mute else R.drawable.ic_unmute)
        }
    }

    /**
     * Once the dialog has opened, back goes home. Before that, it returns the form state to the
     * caller.
     */
    override fun onBackPressed() {
        if (uploadFinished) {
            openHome()
        } else {
            returnResultAndFinish()
        }
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the home activity out of the back stack once it is left. This
     * activity is not finished.
     */
    private fun openHome() {
        val intent = Intent(this@ClipInfoActivity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
    }

    /**
     * Called on the main thread for each progress event. Each branch replaces the stored unit for
     * the event's uid, so the list holds at most one unit per uid, with the latest update last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClipUploadEvent(event: ClipUploadEvent?) {
        launch {
            if (event == null) return@launch
            val percent = event.progress ?: return@launch
            // Progress 0 marks the clip's unit as true, and 100 and every other value mark it as
            // false.
            if (percent == 0F) {
                val clipList = getUserStore().uploadUpdateList.get()?.clipList?.toMutableList()
                if (!clipList.isNullOrEmpty()) {
                    // Removes the earlier unit for this uid before adding the new one.
                    clipList.find { unit -> unit.clipId == event.uid }?.let { clipList.remove(it) }
                    clipList.add(UploadUpdateUnit(event.uid, true))
                    getUserStore().uploadUpdateList.set(UploadUpdateList(clipList))
                } else {
                    getUserStore().uploadUpdateList.set(UploadUpdateList(mutableListOf(UploadUpdateUnit(event.uid, true))))
                }
            } else if (percent == 100F) {
                // Shows a toast, measures the file the same way startUploadService does, and logs
                // the submission.
                this@ClipInfoActivity.showToast(this@ClipInfoActivity.getString(R.string.file_uploaded))
                val contentResolver = applicationContext.contentResolver
                val afd: AssetFileDescriptor? = contentResolver.openAssetFileDescriptor(videoUri!!, "r")
                val videoSize: Long = afd?.length ?: 0
                afd?.close()
                val fileSizeInMB: Double = videoSize / 1024 / 1024.0
                // The log runs only when more than 1000 ms have passed since the last one, which
                // stops repeated 100 events from logging twice.
                if(now() - lastToastTime > 1000) {
                    logClipSubmitted(fileSizeInMB, event.uid)
                    lastToastTime = now()
                }
                val clipList = getUserStore().uploadUpdateList.get()?.clipList?.toMutableList()
                if (!clipList.isNullOrEmpty()) {
                    clipList.find { unit -> unit.clipId == event.uid }?.let { clipList.remove(it) }
                    clipList.add(UploadUpdateUnit(event.uid, false))
                    getUserStore().uploadUpdateList.set(UploadUpdateList(clipList))
                } else {
                    getUserStore().uploadUpdateList.set(UploadUpdateList(mutableListOf(UploadUpdateUnit(event.uid, false))))
                }
            } else {
                // For intermediate progress, the status unit is replaced, and the clip's uid is
                // also set to 1 in the stored uploadUpdate map.
                val clipList = getUserStore().uploadUpdateList.get()?.clipList?.toMutableList()
                if (!clipList.isNullOrEmpty()) {
                    clipList.find { unit -> unit.clipId == event.uid }?.let { clipList.remove(it) }
                    clipList.add(UploadUpdateUnit(event.uid, false))
                    getUserStore().uploadUpdateList.set(UploadUpdateList(clipList))
                } else {
                    getUserStore().uploadUpdateList.set(UploadUpdateList(mutableListOf(UploadUpdateUnit(event.uid, false))))
                }

                // The map is seeded when nothing is stored, so the !! below finds one.
                if (getUserStore().uploadUpdate.get() == null) {
                    val unit = UploadUpdate(hashMapOf("1" to 0))
                    getUserStore().uploadUpdate.set(unit)
                }
                val map = getUserStore().uploadUpdate.get()!!.clipMap
                val key = event.uid
                map[key] = 1
                getUserStore().uploadUpdate.set(UploadUpdate(map))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    /**
     * Rebuilds the request from the current form, so title, description and tags reflect the
     * screen at the time the 100 event arrives. Length is in whole seconds from the player.
     */
    private fun logClipSubmitted(fileSizeInMB: Double, uid: String) {
        // A null request, when no categories are loaded, only drops title, description and tags
        // from the event. categories[selectedCategoryIndex] below still needs a loaded list.
        val clipUploadRequest = this.buildUploadRequest()
        val category = categories[selectedCategoryIndex].label
        val categoryID = categories[selectedCategoryIndex].uid
        val property = Property()
        property.add("clip_length", player?.duration?.div(1000) ?: 0L)
        clipUploadRequest?.clipTitle?.let { property.add("clip_title", it) }
        clipUploadRequest?.clipDescription?.let { property.add("clip_description", it) }
        category?.let { property.add("category_name", it) }
        categoryID?.let { property.add("category_id", it) }
        clipUploadRequest?.tags?.let { property.add("clip_tags", it) }
        property.add("clip_size", fileSizeInMB)
        property.add("video_id", uid)

        logPropertyEvent("clip_submitted", property)
    }

    companion object {

    }
}
