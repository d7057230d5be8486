/*
 * Lists Filter items as labelled image tiles, each with a heart icon that marks the selected
 * filter. The adapter keeps a single selectedFilter, and each bind compares the row's filter id
 * against it to choose the filled or the outlined heart. While nothing is selected, a preSelected
 * filter shows filled and reports itself through onFilterSelected, posted to the icon so the
 * callback runs after the bind returns. A tap on a tile only reports onFilterLiked, so the
 * listener decides what gets selected.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.SubfeedPopupBinding
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.clips.Filter
import com.showtimeapp.R
import androidx.core.content.ContextCompat

class FilterAdapter(val list: List<Filter>, val listener: FilterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedFilter: Filter? = null
        private set

    fun selectFilter(selectedFilter: Filter) {
        this.selectedFilter = selectedFilter
        // A full rebind is needed because both the old and the new selected rows change their
        // icon.
        notifyDataSetChanged()
    }

    interface FilterListener {
        fun onFilterSelected(data: Filter)
        fun onFilterLiked(data: Filter)
    }


    /**
     * Reassigned on every onCreateViewHolder, so it holds only the most recently created holder.
     */
    lateinit var viewHolder: FilterViewHolder

    override fun getItemCount() = list.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SubfeedPopupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        viewHolder = FilterViewHolder(
            binding,
            listener
        )

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FilterViewHolder)?.bind(
            list[holder.bindingAdapterPosition]
        )
    }

    inner class FilterViewHolder(
        binding: SubfeedPopupBinding,
        private val listener: FilterListener
    ) :
        BindingViewHolder<SubfeedPopupBinding>(binding) {
        fun bind(data: Filter) = binding.run {
            subfeedLabel.text = data.label
            // Selection is matched by id rather than by identity, so a copy with the same id still
            // shows the filled heart.
            selectedFilter?.let {
                if (data.id == it.id)
                    heartIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            heartIcon.context,
                            R.drawable.ic_like_fill_24dp
                        )
                    )
                else
                    heartIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            heartIcon.context,
                            R.drawable.ic_like_border_white_24dp
                        )
                    )
            } ?: if (data.preSelected) {
                // Without a selection yet, a preselected filter is reported as selected
                heartIcon.post { listener.onFilterSelected(data) }
                heartIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        heartIcon.context,
                        R.drawable.ic_like_fill_24dp
                    )
                )
            } else {
                heartIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        heartIcon.context,
                        R.drawable.ic_like_border_white_24dp
                    )
                )
            }

            // Loaded on every bind, so a reused holder replaces the previous filter's image.
            backgroundImage.loadImageFromUrl(data.imageUrl)

            container.setOnClickListener {
                // Tapping only reports the filter; the icon changes once selectFilter is called.
                listener.onFilterLiked(data)
            }
        }
    }


}
