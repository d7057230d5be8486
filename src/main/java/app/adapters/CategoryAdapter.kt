/*
 * Shows a mixed list of categories and native ad banners in a RecyclerView. The view type comes
 * from each element's class, and onCreateViewHolder builds a CategoryViewHolder or
 * BannerAdViewHolder to match. Binding near the end of the list calls the optional end listener so
 * the caller can load more. Holders that extend the clip base class are paused when detached and
 * released when recycled.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding
import app.binding.NativeAdItemBinding
import app.clip.feed.BannerAdViewHolder
import app.clip.feed.CategoryViewHolder
import app.feed.ClipsViewHolderBase
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.CategoryBase
import com.belsanix.ivory.core.model.data.core.CategoryNativeAd

class CategoryAdapter(private val categories: ArrayList<CategoryBase>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The two view-type ids only need to differ from each other, because onCreateViewHolder treats
     * any id other than categoryViewType as an ad.
     */
    private val nativeAdViewType = 10
    private val categoryViewType = 20
    private var selectedIndex = 0
    override fun getItemCount(): Int {
        return categories.size
    }

    override fun getItemViewType(position: Int): Int {
        val dataModel = categories[position]
        // Any element that is not a Category, CategoryNativeAd included, maps to the ad view type.
        return when (dataModel) {
            is Category -> categoryViewType
            is CategoryNativeAd -> nativeAdViewType
            else -> nativeAdViewType
        }
    }

    private var endListener : EndOfListCallback? = null

    fun setEndListener(listener: EndOfListCallback?){
        this.endListener = listener
    }

    /**
     * The index is read only in onCreateViewHolder, so holders that already exist keep the value
     * they were built with.
     */
    fun setSelectedIndex(position: Int){
        selectedIndex = position
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val category = categories[position] as Category
            holder.bind(category, holder.layoutPosition)
        } else if (holder is BannerAdViewHolder) {
            val categoryAdVideo = categories[position] as CategoryNativeAd
            holder.bind(categoryAdVideo.bannerAdModel)
        }
        // With 20 items the check passes for layout positions 17, 18 and 19, and it runs on every
        // bind there, so the listener can be called several times.
        if(holder.layoutPosition > itemCount - 4) {
            endListener?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == categoryViewType) {
            val binding = CategoryItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            CategoryViewHolder(binding,selectedIndex)

        } else {
            val binding = NativeAdItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            BannerAdViewHolder(binding)
        }
    }

    /**
     * Pausing on detach and releasing on recycle apply only to holders that extend the clip base
     * class.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if(holder is ClipsViewHolderBase<*>){
            holder.pausePlayback()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is ClipsViewHolderBase<*>){
            holder.release()
        }
    }

    /** Told the index of the category tapped. */
    interface CategoryClickListener {
        fun onCategoryClicked(index: Int)
    }
}
