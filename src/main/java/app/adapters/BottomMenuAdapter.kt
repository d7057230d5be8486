/*
 * Shows a fixed list of bottom menu items in a RecyclerView, one row per item, and passes taps on
 * to a BottomMenuListener. Each bind styles the row from the item's active flag: the flag sets the
 * visibility of the selected view and picks a bold font for active items and a semi-bold font for
 * the rest.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.StreamSettingMenuItemBinding
import app.util.setInvisibleOrShown
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.showtimeapp.R

class BottomMenuAdapter(private val list: List<BottomMenuItem>, private val listener: BottomMenuListener) : RecyclerView.Adapter<BottomMenuAdapter.BottomMenuViewHolder>() {
    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BottomMenuViewHolder, position: Int) {
        // The adapter never changes the list, so layoutPosition and position point to the same
        // item here.
        holder.bind(list[holder.layoutPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomMenuViewHolder {
        val binding = StreamSettingMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BottomMenuViewHolder(binding)
    }


    /**
     * The holder is an inner class so it can reach the adapter's listener.
     */
    inner class BottomMenuViewHolder(binding: StreamSettingMenuItemBinding) : BindingViewHolder<StreamSettingMenuItemBinding>(binding) {

        fun bind(bottomMenuItem: BottomMenuItem) {

            with(binding) {
                label.text = bottomMenuItem.title

                selected.setInvisibleOrShown(!bottomMenuItem.isActive)
                // The font resource is looked up on every bind, so a recycled row always gets the
                // style of the item it now shows.
                label.typeface = ResourcesCompat.getFont(context, if (bottomMenuItem.isActive) R.font.os_bold else R.font.os_semi_bold)

                // A new click listener is set on every bind and captures this bind's item, so a
                // reused row reports the item it shows now.
                this.root.setOnClickListener {
                    listener.onMenuItemClick(bottomMenuItem)
                }
            }
        }
    }

    interface BottomMenuListener {
        fun onMenuItemClick(bottomMenuItem: BottomMenuItem)
    }
}
