/*
 * Shows a fixed list of stickers in StickerViewHolder rows that share one StickerListener2. That
 * listener's onCancel is called whenever one of the last three rows is bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerItemBinding
import app.clip.feed.StickerListener2
import app.clip.feed.StickerViewHolder
import com.belsanix.ivory.core.model.data.sticker.Sticker

class StickerAdapter(
    private val stickers: List<Sticker>,
    private val stickerActionListener: StickerListener2,
) : RecyclerView.Adapter<StickerViewHolder>() {

    override fun getItemCount(): Int {
        return stickers.size
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {

        // The item is looked up by bindingAdapterPosition, while bind receives the position
        // argument.
        val sticker = stickers[holder.bindingAdapterPosition]
        holder.bind(sticker, position)
        // With 10 stickers, binding position 7, 8 or 9 calls onCancel, once for each such bind.
        if (holder.layoutPosition > itemCount-4){
            stickerActionListener.onCancel()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerViewHolder {
        val itemBinding = StickerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StickerViewHolder(
            itemBinding, stickerActionListener
        )
    }


}
