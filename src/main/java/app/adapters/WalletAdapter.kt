/*
 * Shows wallet entries as either image cards or titles, using each entry's integer type directly
 * as the view type. onCreateViewHolder maps that type to a holder, and only card holders get the
 * click listener. onBindViewHolder passes the entry's content to whichever holder it receives. A
 * type with no matching WalletCardType throws IllegalArgumentException when its holder is created.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder
import app.binding.WalletImageItemBinding
import app.binding.WalletTitleItemBinding
import app.clip.view.WalletCardViewHolder
import app.clip.view.WalletTitleViewHolder
import app.wallet.WalletCardType
import com.belsanix.ivory.core.model.data.wallet.WalletList

class WalletAdapter(
    private val walletList: List<WalletList>,
    private val clickListener: WalletClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Must equal WalletCardType.IMAGE.value or TITLE.value, or onCreateViewHolder throws.
        return walletList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        return when (viewType) {
            WalletCardType.IMAGE.value -> {
                val binding = WalletImageItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                WalletCardViewHolder(binding, clickListener)
            }
            WalletCardType.TITLE.value -> {
                val binding = WalletTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                WalletTitleViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid wallet type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Indexes by layoutPosition instead of the position argument, and only the content part
        // reaches the holder.
        val item = walletList[holder.layoutPosition].content
        when (holder) {
            is WalletTitleViewHolder -> {
                holder.bindTitle(item)
            }
            is WalletCardViewHolder -> {
                holder.bind(item)
            }
            else -> throw IllegalArgumentException("Invalid wallet type")
        }
    }

    interface WalletClickListener {
        /**
         * source defaults to null, so callers can pass just the deep link.
         */
        fun onDeepLinkClick(deepLink: String, source: String? = null)
    }
}
