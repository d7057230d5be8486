/*
 * Renders a direct-message list through ListAdapter with DmDiffCallback and picks each row's
 * layout from its dmType value. Own messages get a DmViewHolder on MeDmItemBinding, and every
 * other type gets a TransactionViewHolder on OpponentDmItemBinding. Full binds and payload binds
 * both pass the item and the timestamp of the next list entry. submitListThen lets callers run
 * code once a new list has been applied.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BindingViewHolder
import app.binding.MeDmItemBinding
import app.binding.OpponentDmItemBinding
import app.dm.ui.DmViewHolder
import app.dm.ui.TransactionViewHolder
import app.listeners.EndOfListCallback
import chat.DMType
import com.belsanix.ivory.core.model.data.dm.DMModel

class DmListAdapter(
    private val clickListener: DmClickListener,
    private val endListCallback: EndOfListCallback
) : ListAdapter<DMModel, RecyclerView.ViewHolder>(DmDiffCallback) {

    /**
     * Falls back to MY when the item or its dmType is null, so such rows use the own-message
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val dmType = getItem(position)?.dmType ?: DMType.MY
        return dmType.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> =
        when (viewType) {
            DMType.MY.value -> {
                val binding = MeDmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DmViewHolder(binding, clickListener)
            }
            DMType.OPPONENT.value -> {
                val binding = OpponentDmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TransactionViewHolder(binding, clickListener)
            }
            else -> {
                val binding = OpponentDmItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TransactionViewHolder(binding, clickListener)
            }
        }

    /**
     * Locks on the adapter instance while submitting. func runs from ListAdapter's commit
     * callback, after the diff for list has been applied, not when this method returns.
     */
    @Synchronized
    fun submitListThen(list: List<DMModel>, func: () -> Unit) {
        submitList(list) {
            runFunction(func)
        }
    }

    private fun runFunction(func: () -> Unit) {
        func.invoke()
    }

    /**
     * With no payloads this delegates to super, which ends in the two-argument bind below.
     * Otherwise it uses only the first payload, and only if it is a DMModel; any other payload
     * rebinds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = payloads[0] as? DMModel
            item?.let {
                if (holder is DmViewHolder) {
                    // The previous timestamp comes from position + 1. The last row has no entry
                    // after it, so it gets 0L.
                    val prevTimeStamp = if (position < (itemCount - 1)) getItem(position + 1)?.timestamp else 0L
                    holder.bindDm(item, prevTimeStamp)
                } else if (holder is TransactionViewHolder) {
                    val prevTimeStamp = if (position < (itemCount - 1)) getItem(position + 1)?.timestamp else 0L
                    holder.bind(item, prevTimeStamp)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pos = holder.layoutPosition
        getItem(pos)?.let { item ->
            if (holder is DmViewHolder) {
                val prevTimeStamp = if (position < (itemCount - 1)) getItem(position + 1)?.timestamp else 0L
                holder.bindDm(item, prevTimeStamp)
            } else if (holder is TransactionViewHolder) {
                val prevTimeStamp = if (position < (itemCount - 1)) getItem(position + 1)?.timestamp else 0L
                holder.bind(item, prevTimeStamp)
            }
        }
        // Fires on every bind of the last two rows. With 20 items, positions 18 and 19 trigger it,
        // so onEndOfList must tolerate repeat calls.
        if (holder.layoutPosition > itemCount - 3) {
            endListCallback.onEndOfList()
        }
    }


    interface DmClickListener {
        fun onDmMenuOpen(dmModel: DMModel)
        fun onDmProfileClick(dmModel: DMModel)
        fun onDmBlock(dmModel: DMModel)
        fun onDmReport(dmModel: DMModel)
        fun onDmDelete(dmModel: DMModel)
        fun onDmMediaClick(dmModel: DMModel)
        fun onDmItemClick(layoutPosition: Int)
    }
}
