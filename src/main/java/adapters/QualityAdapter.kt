package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ItemVideoQualityBinding
import app.util.setInvisibleOrShown
import app.util.setVisibleOrGone

/**
 * Lists the quality modes of the stream settings sheet (Auto, Data Saver, Advanced). A tap only
 * reports the item; the caller applies it.
 */
class QualityAdapter(
    val list: List<QualityItem>,
    val listener: QualityItemListener
) : RecyclerView.Adapter<QualityAdapter.QualityViewHolder>() {

    enum class QualityMode { AUTO, DATA_SAVER, ADVANCED }

    data class QualityItem(
        val title: String,
        val subtitle: String,
        val isActive: Boolean,
        val mode: QualityMode
    )

    interface QualityItemListener {
        fun onQualityItemSelected(streamQualityData: QualityItem)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: QualityViewHolder, position: Int) {
        holder.bind(list[holder.layoutPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
        val binding = ItemVideoQualityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QualityViewHolder(binding)
    }

    inner class QualityViewHolder(
        binding: ItemVideoQualityBinding
    ) : BindingViewHolder<ItemVideoQualityBinding>(binding) {

        fun bind(item: QualityItem) {
            binding.title.text = item.title
            binding.subTitle.text = item.subtitle
            // The marker shows the active mode; the arrow marks the mode that opens another menu.
            binding.selected.setInvisibleOrShown(!item.isActive)
            binding.arrowIcon.setVisibleOrGone(item.mode == QualityMode.ADVANCED)
            binding.root.setOnClickListener { listener.onQualityItemSelected(item) }
        }
    }
}
