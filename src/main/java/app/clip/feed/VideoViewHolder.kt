/*
 * Fills a video feed card whose layout and visible parts depend on the card type. Views that only
 * some layouts contain are looked up once as nullable fields, and every use of them is guarded.
 * View counts appear only above thresholds from the remote VOD config, or from its default config
 * when none is loaded. Listeners are attached through chained setters, and the tap handlers read
 * them when tapped, so a listener set after bind still takes effect. A tap passes the video and
 * its one-based position to the listener, or opens the player by the video's uid when no listener
 * is set.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.VideoClickListener
import app.adapters.VideoSelectionListener
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.dpToPx
import app.util.formatLong
import app.util.formatSecondsHuman
import app.util.getStringRes
import app.util.loadCircularImage
import app.util.loadImage
import app.util.loadImageAsDrawable
import app.util.setVisibleOrGone
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.ProfileActivity
import com.showtimeapp.R
import analytics.CardType

class VideoViewHolder(
    itemView: View,
    private val clickable: Boolean,
    private val autoPlayable: Boolean,
    private val cardType: CardType,
    private val itemWidth: Int
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read once per holder, so later config changes do not reach an existing holder.
     */
    private val vodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()
    private val thumbnailView: ImageView = itemView.findViewById(R.id.thumbnail)
    private val container = itemView
    private val titleView: TextView = itemView.findViewById(R.id.streamTitle)
    /**
     * Nullable lookups are for views that some card layouts omit.
     */
    private val streamerName: TextView? = itemView.findViewById(R.id.streamerName)
    private val streamerImage: ImageView? = itemView.findViewById(R.id.streamerImage)
    private val categoryTag: CategoryTagView = itemView.findViewById(R.id.videoTagView)
    private val uploadedTime: TextView = itemView.findViewById(R.id.uploadedTime)
    private val viewCount: TextView = itemView.findViewById(R.id.viewCount)
    private val reportFeed: ImageView? = itemView.findViewById(R.id.reportFeed)
    private val rootLayout: LinearLayout? = itemView.findViewById(R.id.rootLayout)
    private val thumbnailLayout: FrameLayout? = itemView.findViewById(R.id.thumbnailLayout)
    private val duration: TextView? = itemView.findViewById(R.id.duration)
    private val viewersCount: TextView? = itemView.findViewById(R.id.viewersCount)
    private val uploadTimeAndLikes: TextView? = itemView.findViewById(R.id.uploadTimeAndLikes)
    private val ivViews: ImageView? = itemView.findViewById(R.id.ivViews)
    private val viewerLayout: LinearLayout? = itemView.findViewById(R.id.viewerLayout)
    private val suggestedViewAndDuration: TextView? =
        itemView.findViewById(R.id.suggestsedViewAndDuration)
    private val playerCardView: CardView? = itemView.findViewById(R.id.playerCardView)

    fun isAutoPlayable() = autoPlayable

    private var videoClickListener: VideoClickListener? = null
    private var reportClickListener: VideoSelectionListener? = null

    fun getItemView() = container

    fun getThumbnailView() = thumbnailView

    fun getTitleView() = titleView

    private fun openProfile(itemView: View, uid: String?) {
        uid?.let { itemView.context.startActivity(ProfileActivity.createIntent(itemView.context, uid)) }
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setVideoClickListener(videoClickListener: VideoClickListener?): VideoViewHolder {
        this.videoClickListener = videoClickListener
        return this
    }

    fun setReportClickListener(reportClickListener: VideoSelectionListener?): VideoViewHolder {
        this.reportClickListener = reportClickListener
        return this
    }

    @SuppressLint("SetTextI18n")
    fun bind(video: Video, position: Int) {
        // Only FrameLayout params get the 16 dp top margin.
        rootLayout?.let {
            val params = it.layoutParams as? FrameLayout.LayoutParams
            params?.topMargin = dpToPx(16)
            it.layoutParams = params
        }

        // A width of -1 keeps the layout's own width. Any other width fixes the card to itemWidth
        // and gives the thumbnail a 16:9 height by integer division, e.g. 320 px gives 180 px and
        // 100 px gives 56 px.
        if(itemWidth != -1) {
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            itemView.layoutParams = layoutParams
            thumbnailLayout?.let {
                val params = it.layoutParams as? LinearLayout.LayoutParams
                val height = itemWidth*9/16
                params?.height = height
                thumbnailLayout.layoutParams = params
            }
        }
        ivViews?.let {
            val params = it.layoutParams as? LinearLayout.LayoutParams
            // Live videos show a live dot with a 2 dp start margin, and other videos show a play
            // icon with no margin.
            params?.marginStart = if (video.isLive()) dpToPx(2) else 0
            it.layoutParams = params
            it.setImageResource(if (video.isLive()) R.drawable.live_dot else R.drawable.ic_play_24dp)
        }
        // Code holding only the item view can get back to this holder through the tag.
        itemView.tag = this
        thumbnailView.loadImage(thumbnailView.context, video.thumbnail)

        val streamer = video.streamer
        if (streamer != null) {
            val imageUrl = streamer.avatar
            imageUrl?.let {
                streamerImage?.loadCircularImage(imageUrl)
            }
            streamerName?.text = streamer.name
            // In non-clickable mode the avatar is made neither clickable nor focusable instead of
            // opening the profile.
            if (clickable) {
                streamerImage?.setOnClickListener { openProfile(itemView, streamer.uid) }
            } else {
                streamerImage?.isClickable = false
                streamerImage?.isFocusable = false
            }
        } else {
            // Without a streamer object, the name falls back to the video's own streamer name, or
            // to empty text.
            streamerName?.text = video.getStreamerName() ?: ""
        }

        // Suggested cards have square corners, and all other types have a 4f corner radius.
        if(cardType == CardType.SUGGESTED) playerCardView?.radius = 0f
        else playerCardView?.radius = 4f

        // Streamer cards hide the avatar and the name.
        streamerImage?.let { it.setVisibleOrGone(cardType != CardType.STREAMER) }
        streamerName?.let { it.setVisibleOrGone(cardType != CardType.STREAMER) }

        // Show the streamer's badge after the name, otherwise clear any previous badge
        val streamerBadge = streamer?.streamerBadge
        val badgeContext = streamerName?.context
        // The badge URL goes into the tag so the async load callback applies the drawable only if
        // the holder still shows that badge. A holder recycled for another video carries a
        // different tag, and the stale drawable is dropped.
        streamerName?.tag = streamerBadge
        if (streamerBadge != null && badgeContext != null) {
            // Suggested cards use a 12 dp badge, and other types use 16 dp.
            val size = if(cardType == CardType.SUGGESTED) 12 else 16
            badgeContext.loadImageAsDrawable(streamerBadge, dpToPx(size), dpToPx(size)) { drawable ->
                if (streamerName?.tag == streamerBadge) streamerName?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            streamerName?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        categoryTag.setVisibleOrGone(cardType != CardType.GAME)

        // Picks live viewers above the threshold first, then total views above it, then "LIVE" for
        // live videos, else an empty string. With a threshold of 100, a live video with 50 viewers
        // and 500 total views shows 500 formatted, and with 50 total views it shows LIVE.
        val displayViews = if(video.isLive() && video.viewersCurrent > vodConfig.vodViewsThreshold)
            video.viewersCurrent.coerceAtLeast(0L).formatLong()
        else if(video.totalViewCount > vodConfig.vodViewsThreshold)
            video.totalViewCount.coerceAtLeast(0L).formatLong()
        else if(video.isLive())
            "LIVE"
        else ""

        // Hidden on suggested and next-video cards, and whenever there is nothing to display.
        viewCount.setVisibleOrGone(!(cardType == CardType.SUGGESTED || cardType == CardType.NEXT_VIDEO) && displayViews.isNotEmpty())
        viewCount.text = displayViews
        viewCount.setCompoundDrawablesRelativeWithIntrinsicBounds(if(video.isLive()) R.drawable.red_dot else R.drawable.ic_video_view_count, 0, 0, 0)

        // Card types other than suggested, grid and next video get one tag: the first category's
        // label, else the first plain tag, else an empty list. Suggested, grid and next-video
        // cards pass null.
        categoryTag.renderTags(
            if(cardType != CardType.SUGGESTED && cardType != CardType.GRID && cardType != CardType.NEXT_VIDEO)
                (video.categories?.takeUnless { it.isEmpty() }?.let { categories -> listOf(categories.firstOrNull()?.label ?: "") }
                ?: video.tags?.takeUnless { it.isEmpty() }?.let { tags -> listOf(tags.firstOrNull() ?: "") } ?: arrayListOf())
            else null,
            isRoundedTag = false
        )

        titleView.text =
            (video.streamTitle)

        // Next-video cards get no container click handler from this bind. On tap the handler
        // records the one-based position, logs the video as JSON and notifies the listener, or
        // opens the player by uid.
        if(cardType != CardType.NEXT_VIDEO) container.setOnClickListener {
            EventHelper.getTabInfo()?.cardVPosition = position + 1
            videoClickListener?.let {
                AlitaLogger.logDebug("SuggestedVideo","Clicked ${Gson().toJson(video)}")
                it.onVideoClick(
                    video,
                    position + 1
                )
            } ?: PlayerActivity.startWithStreamUid(itemView.context, video.uid)
        }

        // Suggested cards hide the upload time.
        uploadedTime.setVisibleOrGone(cardType != CardType.SUGGESTED)
        uploadedTime.text =
            TimeUtils.timeAgo(itemView.context, video.streamUploadTime)

        // Unlike displayViews, this ignores the threshold: it uses current viewers for live videos
        // and total views otherwise, with negatives clamped to 0.
        val totalViews =
            (if (video.isLive()) video.viewersCurrent.coerceAtLeast(0L)
            else video.totalViewCount.coerceAtLeast(0L)).formatLong()

        // If no string comes back, an empty format string yields empty text.
        val totalViewsText =
            (itemView.context?.getStringRes(R.string.total_views_count) ?: "").format(totalViews)

        suggestedViewAndDuration?.text =
            "$totalViewsText |  ${video.durationInSeconds.formatSecondsHuman()}"

        // Hidden for live videos and for zero or negative durations.
        duration?.setVisibleOrGone(!video.isLive() && video.durationInSeconds > 0)
        duration?.text = video.getDurationString()

        // Same tap behavior as the container handler but without the debug log, and likewise
        // skipped for next-video cards.
        if(cardType != CardType.NEXT_VIDEO) itemView.setOnClickListener {
            EventHelper.getTabInfo()?.cardVPosition = position + 1
            videoClickListener?.onVideoClick(video, position + 1) ?: PlayerActivity.startWithStreamUid(itemView.context, video.uid)
        }

        reportFeed?.setOnClickListener {
            reportClickListener?.onVideoSelected(video)
        }

        val uploadTimePart = TimeUtils.timeAgo(itemView.context, video.streamUploadTime)
        // Live videos reuse the threshold-based displayViews, and other videos show the
        // total-views text plus a human-readable duration.
        val suggestedText = if (video.isLive()) displayViews else "$totalViewsText |  ${video.durationInSeconds.formatSecondsHuman()}"
        val likesCount = (video.likeCount ?: 0L).formatLong()
        // Uses the same threshold as displayViews, but the field is chosen by live state alone,
        // with no fallback from viewers to total views.
        val shouldShowViewers = if(video.isLive()) video.viewersCurrent > vodConfig.vodViewsThreshold else video.totalViewCount > vodConfig.vodViewsThreshold
        // The viewer row appears only on suggested cards and only when the threshold is passed.
        viewerLayout?.setVisibleOrGone(shouldShowViewers && cardType == CardType.SUGGESTED)
        viewersCount?.text = totalViews
        // This text is shown only on next-video cards.
        suggestedViewAndDuration?.setVisibleOrGone(cardType == CardType.NEXT_VIDEO)
        suggestedViewAndDuration?.text = suggestedText
        // A missing like count counts as 0. Likes are appended with a bullet only when they exceed
        // the like threshold, otherwise the line shows just the time-ago text.
        val shouldShowLikes = (video.likeCount ?: 0L) > vodConfig.vodLikesThreshold
        uploadTimeAndLikes?.text = if (shouldShowLikes)
            "$uploadTimePart \u2022 $likesCount Likes"
        else uploadTimePart
    }

}
