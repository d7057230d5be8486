/*
 * Fills one onboarding suggested-stream row from a nullable Video and reports row taps to the
 * adapter's listener by position. bind sets the name with an optional badge, title, thumbnail,
 * tags and circular avatar. A null video leaves the text empty and clears the badge. The thumbnail
 * height is resized in a posted call, after the view has been measured.
 */
package gallefen

import android.widget.ImageView
import android.widget.LinearLayout
import app.adapters.GalleFenAdapter
import app.base.BindingViewHolder
import app.binding.ItemOnBoardingSuggestedStreamBinding
import app.share.sheet.TagListener
import app.util.dpToPx
import app.util.loadCircularImage
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.stream.Video
import android.view.View

class SuggestedStreamViewHolder(
    viewBinding: ItemOnBoardingSuggestedStreamBinding,
    private val listener: GalleFenAdapter.OnSuggestedStreamListener
) :
    BindingViewHolder<ItemOnBoardingSuggestedStreamBinding>(viewBinding) {

    /**
     * Sets the height from the thumbnail's measured width at 16:9 with integer division, e.g. a
     * width of 320 gives 320 * 9 / 16 = 180 pixels; a width of 0 gives a height of 0.
     */
    private fun ImageView.applyAspectRatio(binding: ItemOnBoardingSuggestedStreamBinding) {
        layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.apply {
            // Keep the thumbnail at a 16:9 aspect ratio
            height = binding.thumbnail.width * 9 / 16
        }
    }

    fun bind(stream: Video?) {
        binding.apply {
            // Display streamer name
            streamerName.text = stream?.streamer?.name
            val badge = stream?.streamer?.streamerBadge
            val context = streamerName.context
            // Rows are recycled, so the else branch clears any badge left from an earlier video; a
            // found badge is loaded at 16 dp square and set as the end drawable once it arrives.
            if (badge != null && context != null) {
                context.loadImageAsDrawable(
                    badge, 16.dpToPx(), 16.dpToPx(),
                    drawable = {
                        streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, it, null
                        )
                    }
                )
            } else {
                streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            streamTitle.text = stream?.streamTitle
            thumbnail.apply {
                loadImageFromUrl(stream?.thumbnail)
                // Posted so the width is read after layout rather than while it may still be 0.
                post {
                    applyAspectRatio(binding)
                }
            }
            // Display stream tags
            videoTagView.apply {
                setVisibleOrGone(!stream?.tags.isNullOrEmpty())
                renderTags(tags = stream?.tags)
                setTagClickListener(object : TagListener {
                    override fun onTagSelected(tag: String) {
                    }
                })
            }
            // Display streamer image
            streamerImage.apply {
                loadCircularImage(stream?.streamer?.avatar)
            }

            root.setOnClickListener {
                onClick(it)
            }
        }
    }

    private fun onClick(it: View?) {
        // Reads the row's position at tap time, so it follows later changes to the list.
        listener.onStreamClicked(layoutPosition)
    }
}
