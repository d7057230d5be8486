/*
 * Lists in-app purchase transactions, binding each one into an IapTransactionViewHolder. Whenever
 * one of the last three positions is bound, it calls the required end callback to ask for more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IapTransactionItemBinding
import app.clip.feed.IapTransactionViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.wallet.IapTransaction

class IapTransactionAdapter(
    private val transactions: ArrayList<IapTransaction>,
    private val endCallBack: EndOfListCallback
) : RecyclerView.Adapter<IapTransactionViewHolder>() {
    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: IapTransactionViewHolder, position: Int) {
        // The item is looked up by the holder's layout position rather than the position argument.
        val transaction = transactions[holder.layoutPosition]
        holder.bind(
                transaction,
        )
        // With 10 items, positions 7, 8 and 9 trigger the callback, once for each bind.
        if(holder.layoutPosition > itemCount - 4) {
            endCallBack.onEndOfList()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IapTransactionViewHolder {
        return IapTransactionViewHolder(
                IapTransactionItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
        )
    }

}
