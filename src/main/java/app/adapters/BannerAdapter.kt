/*
 * Shows a looping carousel of banner images: the adapter reports a near-endless count and maps
 * each position back onto the item list. Each holder loads the thumbnail and attaches deep-link
 * click handlers that report a one-based index to an optional listener.
 */
package app.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ImageItemBinding
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.home.ImageModel

class BannerAdapter(private val items: List<ImageModel>,
                    private val clickListener: BannerClickListener?) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    // Effectively endless; positions wrap around the item list
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The list must not be empty, since modulo by zero throws; with 3 items, position 7 maps
        // to index 1.
        val index = position % items.size
        holder.binding.root.tag = index.toString()
        holder.bind(items[index], index, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(binding: ImageItemBinding) :
        BindingViewHolder<ImageItemBinding>(binding) {

        fun bind(imageModel: ImageModel?, layoutPosition: Int, swipeAbleAnnouncementClickListener: BannerClickListener?) {
            binding.thumbnail.loadImageFromUrl(imageModel?.thumbnail?.data)
            // Holders are reused, so listeners from an earlier banner are cleared before any new
            // ones are attached.
            binding.thumbnail.setOnClickListener(null)
            binding.thumbnail.isClickable = false
            binding.root.setOnClickListener(null)
            // A thumbnail deep link makes only the image clickable, while the item's own deep link
            // makes the whole row clickable; index 0 is reported as 1.
            imageModel?.thumbnail?.clickAction?.getDeepLinkUri()?.apply {
                binding.thumbnail.setOnClickListener {
                    swipeAbleAnnouncementClickListener?.onDeepLinkClick(this, layoutPosition + 1)
                }
            }
            imageModel?.clickAction?.getDeepLinkUri()?.apply {
                binding.root.setOnClickListener {
                    swipeAbleAnnouncementClickListener?.onDeepLinkClick(this, layoutPosition + 1)
                }
            }
        }
    }

    interface BannerClickListener {
        fun onDeepLinkClick(deepLink: Uri?, vIndex: Int)
    }
}
