/*
 * Binds one moderated clip to a profile grid cell and shows its thumbnail and upload state.
 * bindClip stores the clip and listener, sizes the thumbnail and reads the locally stored
 * thumbnail map. It then calls updateThumbnail and showStatus, which read the isCached, cachedUrl,
 * clipUrl and uploadStatus fields that bindClip has just filled, so bindClip must run before
 * either. Glide listeners switch between the placeholder icon and the loaded image. The retry
 * button spins, reports through the listener and then gives way to the progress bar.
 */
package app.clips.review

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.UploadStatus
import app.base.BindingViewHolder
import app.binding.ProfileClipFeedBinding
import app.callback.ModerationListener
import app.util.AndroidUtils
import app.util.DebugConfig
import app.util.ScreenMetrics
import app.util.getAppStore
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belsanix.ivory.core.model.data.clips.ModeratedResult
import com.showtimeapp.R
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClipReviewViewHolder(binding: ProfileClipFeedBinding) :
    BindingViewHolder<ProfileClipFeedBinding>(binding) {

    /**
     * A TypeToken subclass keeps the Map<String, String> type argument at runtime, which Gson
     * needs to parse the thumbnail map as string keys and values.
     */
    private class StringMapTypeToken : TypeToken<Map<String, String>>()

    /**
     * The clip from the latest bindClip call; the click handlers read it when tapped, not when
     * they were set up.
     */
    private var result: ModeratedResult? = null

    /**
     * Set during bindClip when the stored thumbnail map has an entry for this clip's uid. It
     * decides between image and placeholder and whether retry may show.
     */
    private var isCached = false
    private var cachedUrl: String? = null
    private var clipUrl: String? = null
    private var clipUid: String = ""

    private var retryJob: Job? = null
    private var actionListener: ModerationListener? = null

    /**
     * A raw status code that showStatus compares with the UploadStatus codes; 0 when the clip has
     * none.
     */
    private var uploadStatus: Int = 0
    private var isRejected: Boolean = false

    /**
     * Every launch on this scope passes Dispatchers.Main, because those blocks change views.
     */
    private  val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private fun bindClickListeners() {

        binding.actionsCta.setOnClickListener {
            // A missing clip number becomes 0 and a missing uid becomes an empty string; the
            // listener is only called when a clip is bound.
            val clipNumber = result?.clipNumber ?: 0
            val clipUid = result?.clipData?.uid ?: ""
            val clips = result
            if (clips != null)
                actionListener?.onProfileClipModerated(
                    clipUid,
                    bindingAdapterPosition,
                    clips,
                    clipNumber
                )
        }

        binding.uploadRetry.setOnClickListener {
            // The spin and the "uploading" text appear at once, before the listener gets the clip
            // and the current layoutPosition.
            animateRetryButton()

            binding.uploadStatus.setTextColor(Color.parseColor("#FFFFFF"))
            binding.uploadStatus.text = binding.uploadStatus.context.getString(R.string.clip_uploading)

            val clips = result
            if (clips != null) {
                actionListener?.onClipModerated(clips, layoutPosition)
            }
        }

    }

    fun animateRetryButton() {
        // Two animators turn the button forward a full turn and then back to its starting angle.
        val f1 = ObjectAnimator.ofFloat(binding.uploadRetry, View.ROTATION, 0f, 360f)
        val f2 = ObjectAnimator.ofFloat(binding.uploadRetry, View.ROTATION, 360f, 0f)

        f1.duration = 300
        f2.duration = 300

        f1.start()
        retryJob = null

        // Spin forward, then back, then hide the retry button once both halves are done
        retryJob =
            scope.launch(Dispatchers.Main) {
                // Each delay equals one animator's 300 ms duration, so the back turn starts only
                // after the forward turn. About 600 ms after the tap, the button is hidden and the
                // progress bar is shown.
                delay(300)
                f1.cancel()
                f2.start()
                delay(300)
                f2.cancel()
                binding.uploadRetry.setGone()
                binding.progressBar.show()
            }
    }

    fun bindClip(clips: ModeratedResult, actionInterface: ModerationListener?) {

        result = clips
        actionListener = actionInterface
        // Compared with "rejected" exactly, so any other value or null gives false.
        isRejected = clips.approvalStatus == "rejected"

        uploadStatus = result?.clipFileUploadStatus ?: 0

        result?.clipData?.let {
            // Turns a missing upload flag into false, so later checks see only true or false.
            it.isUploaded = it.isUploaded == true
            it.isUploading = it.isUploading
        }

        // The listeners are set again on each bind. They take the clip from the result field when
        // tapped, so a reused holder acts on its current clip.
        bindClickListeners()

        binding.viewCount.setGone()
        binding.progressBar.setGone()
        binding.uploadRetry.setGone()

        binding.clipThumbnail.also {
            val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
            // Half the screen width minus the grid's spacing beside each column (a 16dp edge and
            // half the 16dp gap: 24dp) and two 2dp margins. For example, a 1080 px screen at
            // density 3 gives 540 − 72 − 6 × 2 = 456 px.
            val width = ScreenMetrics.getScreenSize(it.context).width / 2 - AndroidUtils.dpToPx(24f) - AndroidUtils.dpToPx(2f) * 2
            layoutParams?.width = width
            // Height keeps a fixed ratio to width. For example, a width of 456 px gives 456 ×
            // 1.4379… ≈ 655.7, rounded to 656 px.
            layoutParams?.height = (width * 1.4379084967320261).roundToInt()
        }

        binding.clipTitle.text = capitalize(clips.clipData?.title ?: "")
        clipUrl = clips.clipData?.clipUrl
        clipUid = clips.clipData?.uid ?: ""

        clips.clipData?.let { clipData ->
            clipData.uploadProgress?.run {
                // The stored progress is rounded to the nearest whole percent before it goes to
                // the progress bar.
                binding.progressBar.progress = this.toFloat().roundToInt()
            }

            // Locally stored thumbnails, keyed by clip uid
            val cachedUploads = getAppStore().getCachedThumbnails().get().let {
                // Gson returns null for a null stored string, and the null-safe check below then
                // counts the clip as not cached.
                Gson().fromJson<Map<String, String>?>(it, StringMapTypeToken().type)
            }

            if (cachedUploads?.containsKey(clipUid) == true) {
                isCached = true
                cachedUrl = cachedUploads.get(clipUid)
            } else {
                // The reset stops a reused holder from keeping the cached state of the clip it
                // showed before.
                isCached = false
                cachedUrl = null
            }
        }

        updateThumbnail()
        showStatus()
    }

    fun capitalize(str: String): String {
        try {
            // An empty string makes substring throw. The catch leaves the text unchanged, so ""
            // comes back as "".
            return str.substring(0, 1).uppercase(Locale.getDefault()) + str.substring(1)
        } catch (e: Exception) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace()
            }
        }
        return str
    }

    fun updateThumbnail() {

        // Clearing first stops a reused cell from showing the previous clip's image while the new
        // request loads.
        binding.thumbnailImage.setImageDrawable(null)

        binding.fullShadow.setVisibleOrGone(isCached)
        binding.thumbnailIcon.setVisibleOrGone(!isCached)
        if (isCached) {
            binding.clipThumbnail.setBackground(null)
        } else {
            binding.clipThumbnail.setBackgroundResource(R.drawable.purple_bg)
        }

        val context = binding.contentLayout.context
        val requestBuilder = Glide.with(context)

        // With no cached entry, Glide takes a frame 1000 microseconds into the clip itself.
        // Otherwise it loads the cached source as a bitmap at the same frame time.
        if (cachedUrl.isNullOrEmpty()) {
            requestBuilder
                .load(clipUrl)
                .frame(1000)
                .listener(thumbnailListener)
                .into(binding.thumbnailImage)
        } else {
            requestBuilder
                .asBitmap()
                .load(cachedUrl)
                .listener(bitmapListener)
                .frame(1000)
                .into(binding.thumbnailImage)
        }
    }

    private val thumbnailListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Shows the placeholder icon in place of the failed image. Returning false leaves
            // Glide's own failure handling on the target unchanged.
            scope.launch(Dispatchers.Main) {
                binding.thumbnailIcon.setVisible()
                binding.thumbnailImage.setGone()
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            binding.thumbnailIcon.setGone()
            binding.thumbnailImage.setVisible()
            return false
        }

    }

    private val bitmapListener = object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            // Failure shows the icon and success shows the image, through the same helper.
            showThumbnail(false)
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            showThumbnail(true)
            return false
        }

    }

    /**
     * Also used by showUploadProgress: the progress bar and white "uploading" text, with retry
     * hidden.
     */
    fun showUploading() {
        binding.progressBar.show()
        binding.uploadRetry.setGone()

        binding.uploadStatus.setTextColor(Color.parseColor("#FFFFFF"))
        binding.uploadStatus.text = binding.contentLayout.context.getString(R.string.clip_uploading)
    }

    /**
     * The neutral state for status codes that showStatus does not recognise.
     */
    fun hideRetryAndProgress() {
        binding.uploadRetry.setGone()
        binding.progressBar.setGone()
    }

    fun showUploadFailed() {
        binding.progressBar.setGone()
        binding.thumbnailIcon.setGone()
        binding.thumbnailImage.setVisible()
        // Retry appears only for clips with a locally stored thumbnail.
        binding.uploadRetry.setVisibleOrGone(isCached)

        binding.uploadStatus.setTextColor(Color.parseColor("#E02020"))
        binding.uploadStatus.text = context.getString(R.string.clip_upload_failed)
    }

    fun showRejected() {
        binding.uploadRetry.setGone()
        binding.progressBar.setGone()

        binding.uploadStatus.setTextColor(Color.parseColor("#E02020"))
        binding.uploadStatus.text = context.getString(R.string.clip_rejected)
    }

    fun showUploaded() {
        binding.uploadRetry.setGone()
        binding.progressBar.setGone()

        binding.uploadStatus.setTextColor(Color.parseColor("#FFFFFF"))
        binding.uploadStatus.text = context.getString(R.string.clip_uploaded)
    }

    /**
     * During an upload the image is always shown. Otherwise it shows only for cached clips, with
     * the failed state.
     */
    fun showUploadProgress(uploadPercent: Int, isUploading: Boolean) {
        if (isUploading) {
            binding.progressBar.progress = uploadPercent
            showThumbnail(true)
            showUploading()
        } else {
            showThumbnail(isCached)
            showUploadFailed()
        }
    }

    fun showStatus() {
        // PENDING uses the same failed view as FAILED. UPLOADING passes the clip's stored
        // progress, rounded, or 0 when there is none.
        when (uploadStatus) {
            UploadStatus.UPLOADED.code() -> showUploaded()
            UploadStatus.UPLOADING.code() -> showUploadProgress(result?.clipData?.uploadProgress?.toFloat()?.roundToInt() ?: 0, true)
            UploadStatus.PENDING.code() -> showUploadFailed()
            UploadStatus.REJECTED.code() -> showRejected()
            UploadStatus.FAILED.code() -> {
                showUploadFailed()
                binding.uploadRetry.setVisibleOrGone(isCached)
            }

            else -> {
                hideRetryAndProgress()
            }
        }
    }

    /**
     * The icon and the image are always opposite, so exactly one of them is visible.
     */
    private fun showThumbnail(shouldShow: Boolean) {
        binding.thumbnailIcon.setVisibleOrGone(!shouldShow)
        binding.thumbnailImage.setVisibleOrGone(shouldShow)
    }

    companion object

}
