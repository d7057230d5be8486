/*
 * Builds one stream card inside the given LinearLayout as soon as the holder is constructed: the
 * init block inflates the layout, attaches it to the container and fills it from the component's
 * parsed FeedStreamModel. Each tap target forwards a deep link to the feed listener, together with
 * a 1-based position and the component's ingredient_name analytics value. The views label picks a
 * formatted count, LIVE or nothing by comparing against the remote-config views threshold. The
 * upload-time and duration line shows only for streams marked not live.
 */
package app.feed2

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.adapters.FeedAdapter
import app.binding.VideosSearchItemBinding
import app.share.sheet.ModelTagListener
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.dpToPx
import app.util.formatInt
import app.util.formatSecondsHuman
import app.util.loadImage
import app.util.loadImageAsDrawable
import app.util.loadCircularImage
import androidx.core.view.isVisible
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.showtimeapp.R

class FeedStreamViewHolder(
    container: LinearLayout, component: ComponentModel?,
    private val feedListener: FeedAdapter.FeedUIListener?,
    private val layoutPosition: Int
) :

    ViewLifecycleListener() {

    /**
     * Declared above the init block so it is already set when bindFeedStream reads
     * vodViewsThreshold; declared after init, it would still be null during that first bind. Falls
     * back to the default config when remote config has none.
     */
    val vodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()

    init {
        val binding = VideosSearchItemBinding.inflate(LayoutInflater.from(container.context))
        container.addView(binding.root)
        bindFeedStream(component, binding)
    }

    /**
     * Neither lifecycle callback does any work for this card.
     */
    override fun onStartView(fromViewLifeCycle: Boolean) {
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
    }

    fun bindFeedStream(
        component: ComponentModel?,
        binding: VideosSearchItemBinding
    ) {
        // The safe cast yields null for a missing component or another model type, and every field
        // below then binds as null or empty.
        val model = component?.getParsedModel() as? FeedStreamModel
        val ingredientName = component?.analytics?.get("ingredient_name")?.asString

        binding.userName.text = model?.streamerName?.data
        model?.streamerName?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.userName.setOnClickListener {
                // The position is 1-based (layoutPosition 0 is reported as 1) and fixed at
                // construction; the second number is always 1 in this holder.
                feedListener?.onFeedClicked(
                    deeplink,
                    layoutPosition + 1, 1, ingredientName
                )
            }
        }
        // The badge loads as a 16dp by 16dp drawable and is set as the end drawable once ready;
        // with no badge URL the elvis branch clears all compound drawables.
        model?.streamerBadge?.data?.let { profileBadgeUrl ->
            binding.userName.context?.loadImageAsDrawable(
                profileBadgeUrl,
                16.dpToPx(),
                16.dpToPx()
            ) { drawable ->
                binding.userName
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } ?: binding.userName
            .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)



        binding.videoDescription.text = model?.streamTitle?.data
        model?.streamTitle?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.videoDescription.setOnClickListener {
                feedListener?.onFeedClicked(
                    deeplink,
                    layoutPosition + 1, 1, ingredientName
                )
            }
        }
        binding.profilePicture.loadCircularImage(model?.streamerImage?.data)
        binding.videoThumbnail.loadImage(binding.videoThumbnail.context, model?.thumbnail?.data)
        model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.videoThumbnail.setOnClickListener {
                feedListener?.onFeedClicked(
                    deeplink,
                    layoutPosition + 1, 1, ingredientName
                )
            }
        }

        binding.category.apply {
            // The tag strip is visible only when streamTags has at least one entry.
            isVisible = model?.streamTags.isNullOrEmpty().not()
            setFeedTagClickListener(object : ModelTagListener {
                override fun onTagSelected(item: DataModel) {
                    // Unlike the other handlers, this one can pass a null deep link when the
                    // tapped tag has no click action.
                    feedListener?.onFeedClicked(
                        item.clickAction?.getDeepLinkUri(),
                        layoutPosition + 1, 1, ingredientName
                    )
                }
            })
            renderTags(feedTags = model?.streamTags)
        }

        binding.watchingOrViews.apply {
            // A missing or non-numeric count becomes 0, which never passes a non-negative
            // threshold.
            val views =
                model?.totalViewCount?.data?.toIntOrNull() ?: 0
            val isLive =
                model?.isLive ?: false
            // With a threshold of 100, a live stream with 250 views shows the formatted 250, a
            // live stream with 40 shows LIVE, and a non-live one with 40 gets empty text and is
            // hidden below.
            val text = if (isLive && views > vodConfig.vodViewsThreshold) {
                views.coerceAtLeast(0)
                    .formatInt()
            } else if (views > vodConfig.vodViewsThreshold) {
                views.coerceAtLeast(0)
                    .formatInt()
            } else if (isLive) "LIVE"
            else ""
            binding.watchingOrViews.text = text
            // The icon depends only on isLive, so a live count still gets the red dot.
            binding.watchingOrViews.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (isLive) R.drawable.red_dot
                else R.drawable.ic_video_view_count, 0, 0, 0
            )
            isVisible = text.isNotEmpty()
        }

        binding.durationDayPosted.apply {
            val sb = StringBuilder()
            try {
                // A non-numeric uploadedTime throws here and is caught, so the duration part still
                // gets its own chance to bind.
                val timeAgo =
                    model?.uploadedTime?.data?.toLong()?.let { TimeUtils.timeAgo(context, it) } ?: ""
                if (timeAgo.isNotBlank()) sb.append(timeAgo)
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            try {
                // The text is only set when a duration is present
                model?.duration?.data?.let { durationData ->
                    val duration = durationData.toLong().formatSecondsHuman()
                    // The separator and the duration are added together only when the formatted
                    // duration is not blank.
                    if (duration.isNotBlank()) sb.append(" | ").also { sb.append(duration) }
                    setText(sb.toString())
                }

            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            // Shown only when isLive is explicitly false; a null model or null isLive hides the
            // line.
            isVisible = model?.isLive == false
        }


        // Tapping anywhere else on the card uses the model's top-level deep link, and only when
        // one is present.
        model?.clickAction?.getDeepLinkUri()?.let { deeplink ->
            binding.root.setOnClickListener {
                feedListener?.onFeedClicked(deeplink, layoutPosition + 1, 1, ingredientName)
            }
        }
    }
}
