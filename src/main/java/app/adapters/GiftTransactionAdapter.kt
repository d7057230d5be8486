/*
 * Shows gift transactions through a ListAdapter, which diffs submitted lists with
 * GiftTransactionDiffCallback. Each row is bound into a GiftTransactionViewHolder that reports
 * item and transaction clicks to the given listener. A full bind near the end of the list calls
 * the optional end callback.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GiftTransactionBinding
import app.dm.ui.GiftTransactionDiffCallback
import app.dm.ui.GiftTransactionViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.dm.GiftTransaction

class GiftTransactionAdapter(
    private val clickListener: OnGiftTransactionListener,
    private val endListCallback: EndOfListCallback?
) :
    ListAdapter<GiftTransaction, GiftTransactionViewHolder>(GiftTransactionDiffCallback) {

    override fun onBindViewHolder(holder: GiftTransactionViewHolder, position: Int) {
        val transaction = getItem(holder.layoutPosition)
        holder.bind(transaction, holder.layoutPosition)
        // Only the last position passes this check, for example position 9 of 10 items.
        if (holder.layoutPosition > itemCount - 2) {
            endListCallback?.onEndOfList()
        }
    }

    override fun onBindViewHolder(holder: GiftTransactionViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list goes through the default path to the full bind above. Otherwise
        // only the first payload is used: it rebinds when it is a GiftTransaction, and the
        // end-of-list check is skipped.
        if(payloads.isEmpty()) super.onBindViewHolder(holder, position,payloads)
        else{
            (payloads[0] as? GiftTransaction)?.let { holder.bind(it, holder.layoutPosition) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GiftTransactionViewHolder {
        val binding = GiftTransactionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return GiftTransactionViewHolder(binding, clickListener)
    }

    interface OnGiftTransactionListener {
        fun onItemClicked(layoutPosition: Int)
        fun onTransactionClicked(giftTransaction:GiftTransaction)
    }

}
