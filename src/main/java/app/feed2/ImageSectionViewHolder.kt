/*
 * Builds an announcement section straight into a given LinearLayout. The constructor inflates the
 * item, appends it to the container and binds it at once from the component's parsed ImageModel.
 * The thumbnail and the whole item each forward their own deep link to the FeedUIListener. The
 * lifecycle hooks do nothing.
 */
package app.feed2

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.adapters.FeedAdapter
import app.analytics.ComponentType
import app.binding.FeedAnnouncementItemBinding
import app.util.AndroidUtils
import app.util.dpToPx
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageModel

class ImageSectionViewHolder(container: LinearLayout, component: ComponentModel?, private val listener: FeedAdapter.FeedUIListener?, private val position: Int,) : ViewLifecycleListener() {
    init {
        // Inflated without a parent, so the view only joins the layout through the addView call
        // below, which runs before binding.
        val binding = FeedAnnouncementItemBinding.inflate(LayoutInflater.from(container.context))
        container.addView(binding.root)
        bindImage(component, binding)
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {}

    override fun onStopView(fromViewLifeCycle: Boolean) {}

    fun bindImage(component: ComponentModel?, binding: FeedAnnouncementItemBinding) {
        val imageModelWrapper = component?.getParsedModel() as? ImageModel
        val searchTerm = component?.analytics?.get("ingredient_name")?.asString

// Image
        binding.thumbnail.apply {
            loadImageFromUrl(imageModelWrapper?.thumbnail?.data)
            layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
                // Big announcements get a 16:9 height from the screen width, using integer math,
                // so a 1080 px wide screen gives 9720 / 16 = 607 px. All other components get a
                // fixed 100 dp.
                height = if (component != null && component.id == ComponentType.ANNOUNCEMENT_BIG.id) {
                    ((AndroidUtils.screenWidth(context) * 9) / 16)
                } else {
                    dpToPx(100)
                }
            }
        }
        imageModelWrapper?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.thumbnail.setOnClickListener {
                // Reports the 1-based position. The thumbnail takes its own taps, so the root
                // listener below handles taps elsewhere on the item.
                listener?.onFeedClicked(deepLink, position + 1, 1, searchTerm)
            }
        }

// Full Item Click
        imageModelWrapper?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.root.setOnClickListener {
                listener?.onFeedClicked(deepLink, position + 1, 1, searchTerm)
            }
        }
    }
}
