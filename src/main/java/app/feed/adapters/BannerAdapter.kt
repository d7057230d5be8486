/*
 * Shows a list of banners, creating one BannerViewHolder per item and delegating all binding to
 * it. The adapter only maps the raw adapter position to an index into the list, tags the card with
 * that index, and passes the StreamListener through to every holder.
 */
package app.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.listeners.StreamListener
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.user.Banner
import ui.binding.BannerItemBinding

class BannerAdapter(
    private val banners: List<Banner>,
    private val listener: StreamListener?,
) : RecyclerView.Adapter<ViewHolder>() {

    // More than one banner scrolls endlessly; positions wrap around the list in onBindViewHolder.
    override fun getItemCount(): Int = if (banners.size <= 1) banners.size else Integer.MAX_VALUE

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Maps the virtual position back into the list: with 3 banners, position 7 gives 7 % 3 =
        // 1. An empty list has a count of 0, so this is never reached with size 0.
        val pos = position % banners.size
        // The tag holds the wrapped index as a string, not the raw adapter position.
        holder.itemView.findViewById<CardView>(R.id.bannerRoot).tag = pos.toString()

        // The type check is needed because the adapter is typed on the base ViewHolder;
        // onCreateViewHolder only ever returns BannerViewHolder.
        if (holder is BannerViewHolder) holder.bindBanner(banners[pos], pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding, listener)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BannerViewHolder)
            holder.release()
    }
}
