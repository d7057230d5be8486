/*
 * Lists timeout durations as selectable labels. A click only reports the timing to the listener.
 * The highlighted row changes only when the caller calls selectTiming or clearSelection, and both
 * of these rebind every row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.TimeoutBinding
import com.belsanix.ivory.core.model.data.chatModerator.TimeoutTimings

class TimeoutAdapter(
    private val timings: List<TimeoutTimings>,
    private val listener: TimeoutListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null means no row is highlighted.
     */
    private var selectedTiming: TimeoutTimings? = null

    interface TimeoutListener {
        fun onTimeoutSelected(item: TimeoutTimings)
    }

    fun clearSelection() {
        selectedTiming = null
        // Rebinds all rows because the position of the previous selection is not tracked.
        notifyItemRangeChanged(0, timings.size)
    }

    fun selectTiming(item: TimeoutTimings) {
        selectedTiming = item
        notifyItemRangeChanged(0, timings.size)
    }

    override fun getItemCount(): Int {
        return timings.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TimeoutViewHolder -> holder.bind(timings[holder.bindingAdapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TimeoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimeoutViewHolder(
            binding
        )
    }

    inner class TimeoutViewHolder(binding: TimeoutBinding): BindingViewHolder<TimeoutBinding>(binding) {
        fun bind(item: TimeoutTimings) {
            binding.timeLabel.text = item.label
            // Selection is matched by label, not by identity, so any timing whose label equals the
            // selected one is highlighted.
            binding.timeLabel.isSelected = item.label == selectedTiming?.label
            // Registered again on each bind so the callback always carries the timing that this
            // row now shows.
            binding.timeLabel.setOnClickListener {
                listener.onTimeoutSelected(item)
            }
        }
    }
}
