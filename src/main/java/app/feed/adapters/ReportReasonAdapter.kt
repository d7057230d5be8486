/*
 * Shows a single-choice list of report reasons, where the selection lives in each model's isActive
 * flag. Tapping an inactive row records its index in selectedPosition, notifies the listener, and
 * clears every flag before setting the tapped one. It then redraws all rows. The models are
 * changed in place, so whoever owns the list sees the new selection.
 */
package app.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import ui.binding.ReportReasonItemBinding

class ReportReasonAdapter(
    private val reasons: ArrayList<ReportReasonModel>,
    private val listener: OnReasonSelectedListener,
) : RecyclerView.Adapter<ReportReasonAdapter.ReasonViewHolder>() {

    /**
     * Stays -1 until a row is tapped; it is not derived from isActive flags that are already set.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = reasons.size

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val reason = reasons[holder.layoutPosition]
        holder.bind(reason)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val binding = ReportReasonItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ReasonViewHolder(binding)
    }

    inner class ReasonViewHolder(binding: ReportReasonItemBinding) : BindingViewHolder<ReportReasonItemBinding>(binding) {

        fun bind(item: ReportReasonModel) {
            binding.run {
                // This snapshot, taken at bind time, drives the click check, so tapping the row
                // that is already active does nothing. The rebind after a change refreshes it.
                val isActive = item.isActive
                radioButton.setText(item.title)
                radioButton.isChecked = isActive
                radioButton.setOnClickListener {
                    if (isActive.not()) {
                        selectedPosition = layoutPosition
                        // Called before the flags are updated, so at this point the listener sees
                        // the new selectedPosition but the models still hold the old selection.
                        listener.onSelectionChanged()
                        reasons.forEach { it.isActive = false }
                        // Example: A is active and C at index 2 is tapped. All flags are cleared
                        // and only C becomes true.
                        reasons[layoutPosition].isActive = true
                        // A full refresh is needed because the previously active row can be
                        // anywhere in the list.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    interface OnReasonSelectedListener {
        fun onSelectionChanged()
    }
}
