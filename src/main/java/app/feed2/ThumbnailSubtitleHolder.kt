/*
 * Builds a row from a component: a thumbnail, an HTML title, a subtitle, live and verified
 * indicators and an optional end icon. Construction only inflates the layout and adds it to the
 * parent. bind must be called afterwards with the listener and position to fill the views. Every
 * tappable part forwards its deep link through one shared lambda, so all taps report the same
 * position and analytics value to onFeedClicked. The class and bind are open, so subclasses can
 * replace the binding. The lifecycle hooks are empty.
 */
package app.feed2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.adapters.FeedAdapter
import app.binding.ThumbnailTitleSubTitleItemBinding
import app.util.loadBitmapImage
import app.util.loadImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.ThumbnailTitleSubtitle

open class ThumbnailSubtitleHolder(val component: ComponentModel?, parent: ViewGroup?) :
    ViewLifecycleListener() {

    /**
     * Inflated without attaching and then added to the parent in init, so the binding exists
     * before bind runs.
     */
    val binding = ThumbnailTitleSubTitleItemBinding.inflate(
        LayoutInflater.from(parent?.context), parent, false
    )

    init {
        parent?.addView(binding.root)
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {

    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
    }


    open fun bind(feedUIListener: FeedAdapter.FeedUIListener?, layoutPosition: Int) {
        // Returns before touching any view when the component is null or does not parse to
        // ThumbnailTitleSubtitle. The inflated layout is then left as it is.
        val component = component ?: return
        val resModel = (component.getParsedModel() as? ThumbnailTitleSubtitle) ?: return
        val ingredientName = component.analytics?.get("ingredient_name")?.asString
        // The trailing Unit makes this a (Uri) -> Unit whatever onFeedClicked returns, which
        // matches the companion helpers' parameter type. At position 2 it reports 3 and 1.
        val onClickListener = { uri: Uri ->
            feedUIListener?.onFeedClicked(
                uri, layoutPosition + 1, 1, ingredientName
            )
            Unit
        }

        resModel.title.let {
            // The title label is parsed as compact HTML, so markup in it shows as styling. A
            // missing title shows N/A.
            binding.titleTextView.text =
                HtmlCompat.fromHtml(it?.label ?: "N/A", HtmlCompat.FROM_HTML_MODE_COMPACT)

            it?.clickAction?.getDeepLinkUri()?.let { uri ->
                binding.titleTextView.setOnClickListener { view ->
                    onTitleClick(onClickListener, uri, view)
                }
            }


            if (it?.isLive == true) binding.liveIndicator.setVisible()
            else binding.liveIndicator.setGone()

            binding.verifiedIndicator.apply {
                // Visibility follows a non-empty badge, but the image loads for any non-null
                // badge.
                setVisibleOrGone(!it?.streamerBadge.isNullOrEmpty())
                it?.streamerBadge?.let { url -> loadBitmapImage(url) }
            }
        }
        resModel.subTitle.let {
            binding.subTitleTextView.text = it?.data ?: "N/A"
            it?.clickAction?.getDeepLinkUri()?.let { uri ->
                binding.subTitleTextView.setOnClickListener { view ->
                    onSubtitleClick(onClickListener, uri, view)
                }
            }
        }

        resModel.thumbnail.let {
            // Circular thumbnails go through loadImage with the view's context, and others through
            // loadBitmapImage. A missing URL is passed as an empty string.
            if (it?.isCircular == true) {
                binding.userImage.loadImage(binding.userImage.context, it?.url ?: "")
            } else {
                binding.userImage.loadBitmapImage(it?.url ?: "")
            }
            it?.clickAction?.getDeepLinkUri()?.let { uri ->
                binding.userImage.setOnClickListener { view ->
                    onThumbnailClick(onClickListener, uri, view)
                }
            }
        }

        // Without an endImage, bind leaves the end icon untouched.
        resModel.endImage?.let {
            binding.endIcon.apply {
                it.data?.let { data -> loadBitmapImage(data) }
                it.clickAction?.getDeepLinkUri()?.let { uri ->
                    setOnClickListener { view ->
                        onEndImageClick(onClickListener, uri, view)
                    }
                }
            }
        }

        resModel.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener { view ->
                onRootClick(onClickListener, uri, view)
            }
        }
    }

    private companion object {
        @JvmStatic
        private fun onTitleClick(
            onClickListener: (uri: Uri) -> Unit,
            uri: Uri,
            view: View?,
        ) {
            onClickListener(uri)
        }

        @JvmStatic
        private fun onRootClick(
            onClickListener: (uri: Uri) -> Unit,
            uri: Uri,
            view: View?,
        ) {
            onClickListener(uri)
        }

        @JvmStatic
        private fun onSubtitleClick(
            onClickListener: (uri: Uri) -> Unit,
            uri: Uri,
            view: View?,
        ) {
            onClickListener(uri)
        }

        @JvmStatic
        private fun onThumbnailClick(
            onClickListener: (uri: Uri) -> Unit,
            uri: Uri,
            view: View?,
        ) {
            onClickListener(uri)
        }

        @JvmStatic
        private fun onEndImageClick(
            onClickListener: (uri: Uri) -> Unit,
            uri: Uri,
            view: View?,
        ) {
            onClickListener(uri)
        }

    }

}
