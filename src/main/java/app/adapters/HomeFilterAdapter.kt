/*
 * Shows home filters as a single-choice list in which the adapter's own FilterModel objects hold
 * the state. Each row's colour, shadow and check mark come from the item's active and selected
 * flags. A click on an active, unselected filter moves the selection to it, redraws all rows and
 * tells the listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.FilterItemBinding
import app.util.getColorRes
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.FilterModel
import com.showtimeapp.R

class HomeFilterAdapter(
    private val filters: List<FilterModel>,
    private val filterClickListener: HomeFilterListener
) : RecyclerView.Adapter<HomeFilterAdapter.HomeFilterViewHolder>() {

    interface HomeFilterListener {
        fun onFilterChosen(filterModel: FilterModel)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(holder: HomeFilterViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFilterViewHolder {
        val binding = FilterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeFilterViewHolder(binding)
    }

    inner class HomeFilterViewHolder(
        binding: FilterItemBinding
    ) : BindingViewHolder<FilterItemBinding>(binding) {
        fun bind() {
            // The item is read by the holder's current position rather than by the position passed
            // to onBindViewHolder.
            val filter = filters[layoutPosition]
            val text = binding.text
            text.text = filter.title

            if (filter.isActive) text.setTextColor(text.context.getColorRes(R.color.text_primary))
            else text.setTextColor(text.context.getColorRes(R.color.text_secondary))

            if (filter.isSelected)
                // A yellow shadow marks the selected filter; a zero radius clears it when the row
                // is reused.
                text.setShadowLayer(20f, 5f, 5f, text.context.getColorRes(R.color.yellow))
            else
                text.setShadowLayer(0f, 0f, 0f, 0)

            val check = binding.check
            check.setVisibleOrGone(filter.isSelected)

            binding.root.setOnClickListener {
                // Clicking the already selected filter does nothing; an inactive one only shows
                // its error message as a toast.
                if (!filter.isSelected) {
                    if (!filter.isActive) {
                        Toast.makeText(context, filter.errorMessage, Toast.LENGTH_SHORT).show()
                    } else {
                        filters.forEach { it.isSelected = false }
                        filter.isSelected = true
                        // The flags are changed and all rows redrawn first, so the old choice
                        // loses its check mark before the listener runs.
                        notifyDataSetChanged()
                        filterClickListener.onFilterChosen(filter)
                    }
                }
            }
        }
    }
}
