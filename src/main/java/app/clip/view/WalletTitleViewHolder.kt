/*
 * Puts the card title in the row's text view, handing setImageSpannedText the "<coin>" marker and
 * a coin image tag as the marker and its replacement.
 */
package app.clip.view

import app.base.BindingViewHolder
import app.binding.WalletTitleItemBinding
import app.util.setImageSpannedText
import com.belsanix.ivory.core.model.data.wallet.WalletList

class WalletTitleViewHolder(
    binding: WalletTitleItemBinding
) : BindingViewHolder<WalletTitleItemBinding>(binding) {

    fun bindTitle(content: WalletList.ContentModel) {
        binding.textView.setImageSpannedText(content.walletCardItem?.title, "<coin>", " [img src=ic_coin_10dp/]")
    }
}
