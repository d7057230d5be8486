/*
 * Binds one wallet card row. It sets the image height from the screen width and the card's "w:h"
 * ratio, loads the image, and shows or hides the divider. A tap sends the card's deep link to the
 * listener with the "quests_card" source.
 */
package app.clip.view

import android.view.View
import android.widget.FrameLayout
import app.adapters.WalletAdapter
import app.base.BindingViewHolder
import app.binding.WalletImageItemBinding
import app.util.ScreenMetrics
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.wallet.WalletList

class WalletCardViewHolder(
    binding: WalletImageItemBinding,
    private val clickListener: WalletAdapter.WalletClickListener
) : BindingViewHolder<WalletImageItemBinding>(binding) {

    fun bind(content: WalletList.ContentModel) {
        val context = binding.walletImage.context
        val width = ScreenMetrics.getScreenSize(context).width
        // Cards with no item or no ratio use "16:9".
        val ratio = content.walletCardItem?.imageRatio ?: "16:9"
        try {
            val screenRatio = ratio.split(":")
            // Height is h * width / w in integer math. A 1080 px screen at "16:9" gives 9 * 1080 /
            // 16 = 607. A ratio with no ":" part, a non-number or a zero width part throws here.
            val height = screenRatio[1].toInt() * width / screenRatio[0].toInt()
            // Non-FrameLayout params end up as null here, as in the original flow
            val layoutParams = binding.walletImage.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.height = height
            binding.walletImage.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
        content.walletCardItem?.imageUrl?.let {
            binding.walletImage.loadImageFromUrl(it)
        }
        binding.devider.setVisibleOrGone(content.showDivider)
        binding.root.setOnClickListener { onCardClicked(content , this, it) }
    }

    private fun onCardClicked(content: WalletList.ContentModel, viewHolder: WalletCardViewHolder, view: View) {
        // Cards with no deep link ignore the tap.
        content.walletCardItem?.deepLink?.let { clickListener.onDeepLinkClick(it, "quests_card") }
    }
}
