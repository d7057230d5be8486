/*
 * Binds one sticker cell. It loads the animation, marks selection with a background, shows the
 * price in diamond or gold styling and reports taps. Once laid out, the cell is made square.
 */
package app.clip.feed

import app.base.BindingViewHolder
import app.binding.StickerItemBinding
import app.util.getColorRes

import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.showtimeapp.R

class StickerViewHolder(
    binding: StickerItemBinding,
    val stickerActionListener: StickerListener2
): BindingViewHolder<StickerItemBinding>(binding)  {
    fun bind(sticker: Sticker, position: Int) {
        try {
            binding.stickerAnimView.loadSticker(sticker)
            if(sticker.isSelected){
                binding.root.setBackgroundResource(R.drawable.sticker_selected_bg)
            } else{
                binding.root.setBackgroundResource(android.R.color.transparent)
            }
            // Posted so it runs after layout, when the root's width is known.
            binding.root.post(::adjustHeightToWidth)
            binding.stickerCurrencyValue.text = "${sticker.amount}"
            binding.stickerCurrency.setImageResource(if(sticker.isDiamond()) R.drawable.ic_diamond else R.drawable.gold_currency)
            binding.stickerCurrencyValue.setTextColor(context.getColorRes(if(sticker.isDiamond()) R.color.color_diamond else R.color.color_gold))
            binding.root.setOnClickListener {
                // layoutPosition is read at tap time, so it reflects where the row sits when
                // clicked.
                stickerActionListener.onStickerClick(sticker, layoutPosition)
            }
        } catch (e: Exception) {

        }

    }

    private fun adjustHeightToWidth() {
        val root = binding.root
        val params = binding.root.layoutParams
        params.height = root.width
        root.layoutParams = params
    }
}
