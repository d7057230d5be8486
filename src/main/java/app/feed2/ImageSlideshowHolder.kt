/*
 * Builds a swipeable image banner inside a given container and turns its pages on a timer. The
 * constructor inflates the layout, adds it to the container and binds the component's images at
 * once. Binding also starts the timer, so the page turn runs from then on. The view lifecycle
 * callbacks then cancel and restart that timer through the two shared fields. Clicks and page
 * selections are reported to the feed listener with a 1-based row position and an image index.
 */
package app.feed2

import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.adapters.BannerAdapter
import app.adapters.FeedAdapter
import app.binding.SwipeableImageItemBinding
import app.util.RemoteConfig
import app.util.AlitaLogger
import app.util.AndroidUtils
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ImageModel
import com.belsanix.ivory.core.model.data.home.ImagesModel

class ImageSlideshowHolder(
    container: LinearLayout, component: ComponentModel?, private val feedUIListener: FeedAdapter.FeedUIListener?,
    private val layoutPosition: Int,
) :
    ViewLifecycleListener() {
    /** Starts the repeating page turn; set once the images are bound. */
    private var startSlideshow: (() -> Handler)? = null
    /** The running page turn: cancelled when the view stops, started again when it starts. */
    private var slideshow: Handler? = null

    init {
        val binding = SwipeableImageItemBinding.inflate(LayoutInflater.from(container.context))
        container.addView(binding.root)
        bindComponent(component, binding)
    }

    companion object {
        private fun ensureAdapter(binding: SwipeableImageItemBinding) {
            // Only reads the adapter; the value is not used
            binding.viewPager.adapter
        }
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {
        // The null check keeps a second repeating task from starting next to one that is already
        // running. If no images were bound, startSlideshow is null and nothing starts.
        if (slideshow == null) slideshow = startSlideshow?.invoke()
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
        // A null token removes every pending callback and message on this handler, which stops the
        // page turn.
        slideshow?.removeCallbacksAndMessages(null)
        // Clearing the field lets the next onStartView start a new page turn.
        slideshow = null
    }

    fun bindComponent(component: ComponentModel?, itemView: SwipeableImageItemBinding) {
        val trayContent = component?.getParsedModel() as? ImagesModel
        val sectionName = component?.analytics?.get("ingredient_name")?.asString
        val slideshowTimer =
            RemoteConfig.getInstance().getLong("announcement_slideshow_timer")
        // Nothing is bound when the list is null, and the page turn then never starts.
        trayContent?.imagesModel?.let { trays: List<ImageModel> ->
            val filterData =
                trays.filter { !it.thumbnail?.data.isNullOrEmpty() }

            val viewPager = itemView.viewPager
            viewPager.offscreenPageLimit = 1
            val bannerAdapter = BannerAdapter(filterData,
                object : BannerAdapter.BannerClickListener {
                    override fun onDeepLinkClick(deepLink: Uri?, vIndex: Int) {
                        // layoutPosition + 1 reports the row as 1-based.
                        feedUIListener?.onCardClicked(deepLink, layoutPosition + 1, vIndex, sectionName)
                    }
                })
            viewPager.adapter = bannerAdapter
            startSlideshow = {
                AndroidUtils.repeatEvery(slideshowTimer * 1000) {
                    // The page index only ever grows and is never wrapped here. onPageSelected
                    // maps it back onto the image list.
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            }
            // The page turn starts as soon as the images are bound, before any onStartView call.
            slideshow = startSlideshow?.invoke()
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The page position is reduced to an image index. For example, with 3 images,
                    // page 7 gives 7 % 3 = 1, and 2 is reported as the impression.
                    val vIndex = position % filterData.size
                    AlitaLogger.log("onSwipeAblePageSelected", "$vIndex")
                    feedUIListener?.onCardImpression(layoutPosition + 1, vIndex + 1)
                }
            })
            itemView.viewPager.post {
                ensureAdapter(itemView)
            }
        }
    }
}
