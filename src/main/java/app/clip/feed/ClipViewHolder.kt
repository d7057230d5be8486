/*
 * Binds one clip into a profile grid cell. bindClip stores the clip, the listener and the profile
 * flags, wires the click handlers, and then calls refreshViews. refreshViews fills in the title
 * and view count and loads a rounded, cross-faded thumbnail sized from the screen width. Because
 * refreshViews runs last, its root click handler, which clears the position through the listener,
 * replaces the one set by setupClickListeners. The action button reports the clip's uid and
 * adapter position as the selection, and the playback and attach hooks from the base class do
 * nothing here.
 */
package app.clip.feed

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProfileClipFeedBinding
import app.callback.ClipPositionListener
import app.feed.ClipsViewHolderBase
import com.bumptech.glide.Glide
import app.util.AndroidUtils
import app.util.RemoteConfig
import app.util.ScreenMetrics
import app.util.formatLong
import app.util.gone
import app.util.setVisibleOrGone
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipConfigs
import com.belsanix.ivory.core.model.data.clips.ClipProfileParams
import com.showtimeapp.R
import kotlin.math.roundToInt

class ClipViewHolder(
    binding: ProfileClipFeedBinding,
) : ClipsViewHolderBase<ProfileClipFeedBinding>(binding) {

    private var clip: Clip? = null
    private var clipsListener: ClipPositionListener? = null
    private var profileParams: ClipProfileParams? = null
    /**
     * Read once when the holder is created, so each holder keeps the view threshold it started
     * with.
     */
    private val clipConfigs: ClipConfigs = RemoteConfig.clipConfigs
    private var isSelfProfile = false

    override fun onViewAttached() {

    }

    override fun onViewDetached() {

    }

    override fun pauseVideo(fromViewLifeCycle: Boolean) {

    }

    override fun playVideo(fromViewLifeCycle: Boolean) {
    }

    private fun setupClickListeners() {
        binding.actionsCta.setOnClickListener(::onClipActionClick)
        binding.root.setOnClickListener(::onRootClick)
    }

    private fun notifyItemClicked(view: View) {
        clipsListener?.onPositionCleared(layoutPosition)
    }

    fun onRootClick(view: View) {}

    fun onClipActionClick(view: View) {
        // Requires bindClip to have run, because with no clip the non-null assertion throws a
        // NullPointerException. The adapter position is sent as it is at tap time, which is
        // NO_POSITION if the item was removed before the click was handled.
        clipsListener?.onClipSelected(bindingAdapterPosition  , clip?.uid!!)
    }


    fun refreshViews() {
        // A holder that has not been laid out has no layout position, so nothing is drawn.
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return
        }

        binding.bottomLayoutShadow.setVisibleOrGone()

        binding.uploadRetry.gone()
        binding.progressBar.gone()
        binding.uploadStatus.gone()

        binding.clipTitle.text = clip?.title
        binding.viewCount.text = clip?.watchCount?.let { it.formatLong() }.toString()
        // The count shows only when it is strictly above the threshold. With a threshold of 1000,
        // a count of 1000 stays hidden and 1001 shows, and a missing count is treated as 0.
        val showViewsCount = (clip?.watchCount ?: 0L) > clipConfigs.viewsThreshold
        binding.viewCount.setVisibleOrGone(showViewsCount)


        val layoutParams = binding.clipThumbnail.layoutParams as? ConstraintLayout.LayoutParams
        val context = binding.clipThumbnail.context
        val display = ScreenMetrics.getScreenSize(context)
        // Half the screen width minus the grid's spacing beside each column (a 16dp edge and half
        // the 16dp gap: 24dp) and 2dp on each side; the height follows from the fixed ratio. For
        // example, a 1080px screen at density 3 gives 540 - 72 - 12 = 456 wide and 656 high.
        var width = display.width / 2 - AndroidUtils.dpToPx(24f)
        width -= 2 * AndroidUtils.dpToPx(2f)
        layoutParams?.width = width
        layoutParams?.height = (width * 1.4379084967320261).roundToInt()

        binding.thumbnailImage.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.thumbnailIcon.setImageDrawable(null)
        // frame(0L) asks for the frame at time zero when the source is a video. The placeholder
        // shows until the load finishes, and RoundedCorners rounds the image by 20 pixels.
        Glide.with(this.context).load(clip?.thumbnail)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.profile_clip_placeholder)
            .apply(RequestOptions().frame(0L))
            .transform(RoundedCorners(20))
            .into(binding.thumbnailImage)

        binding.root.setOnClickListener { view -> notifyItemClicked(view) }
    }


    fun bindClip(
        clip: Clip,
        clipProfileParams: ClipProfileParams?,
        clipsListener: ClipPositionListener,
        isSelfProfile: Boolean
    ) {
        this.clip = clip
        this.clipsListener = clipsListener
        this.isSelfProfile = isSelfProfile
        this.profileParams = clipProfileParams
        setupClickListeners()
        refreshViews()
    }

}
