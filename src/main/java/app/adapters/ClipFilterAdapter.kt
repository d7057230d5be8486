/*
 * Shows a row of clip filter labels and styles each as selected or not. Two modes decide the
 * styling: after selectFilter only the filter whose id matches is highlighted, while after
 * clearSelection, or before any call, each filter's own selected flag decides. Both calls rebind
 * every row. Binding itself reports selection state back to the listener, so callbacks fire on
 * each rebind as well as on clicks.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ClipSubfeedItemBinding
import app.util.getColorRes
import com.belsanix.ivory.core.model.data.clips.Filter
import com.showtimeapp.R

class ClipFilterAdapter(
    private val filters: List<Filter>,
    val listener: FilterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface FilterListener {
        fun onFilterClicked(data: Filter, index: Int)

        fun onFilterSelected(index: Int, data: Filter)
        fun onFilterDeselected(index: Int, data: Filter)
    }

    /**
     * When true, selectedId rather than each filter's selected flag decides which row is
     * highlighted.
     */
    private var filterActive = false
    private var selectedId = ""

    override fun getItemCount(): Int {
        return filters.size
    }

    /**
     * Notifies the adapter, so rows are rebound and reflect the cleared selection.
     */
    fun clearSelection() {
        filterActive = false
        selectedId = ""
        notifyDataSetChanged()
    }

    fun selectFilter(id: String) {
        filterActive = true
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> {
                holder.bind(filters[holder.layoutPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ClipSubfeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(binding)
    }

    inner class FilterViewHolder internal constructor(
        binding: ClipSubfeedItemBinding
    ) : BindingViewHolder<ClipSubfeedItemBinding>(binding) {
        fun bind(data: Filter) {
            // The filter object records its current row position, so binding changes the list
            // items as a side effect.
            data.index = layoutPosition
            binding.textView.text = data.label

            if (filterActive) {
                if (data.id == selectedId) {
                    binding.textView.setTextColor(context.getColorRes(R.color.clips_subfeed))
                    binding.textView.setBackgroundResource(R.drawable.clip_subfeed_background)
                    // Called on every bind of the matching row, not only when the selection
                    // changes.
                    listener.onFilterSelected(layoutPosition, data)
                } else {
                    binding.textView.setTextColor(context.getColorRes(R.color.text_primary))
                    binding.textView.setBackgroundDrawable(null)
                }
            } else {
                binding.textView.setTextColor(
                    if (data.selected)
                        context.getColorRes(R.color.clips_subfeed)
                    else
                        context.getColorRes(R.color.text_primary))

                if (data.selected) binding.textView.setBackgroundResource(R.drawable.clip_subfeed_background)
                else binding.textView.setBackgroundDrawable(null)

                if (data.selected) listener.onFilterDeselected(layoutPosition, data)
            }

            // The click only reports the filter and its position and changes no highlight itself.
            binding.root.setOnClickListener {
                listener.onFilterClicked(data, layoutPosition)
            }
        }
    }
}
