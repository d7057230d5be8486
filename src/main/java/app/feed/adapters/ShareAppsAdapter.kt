/*
 * Shows sharing apps as rows with an icon and a name and reports a tap through ShareAppListener.
 * setApps swaps the whole list and redraws every row. Each row's click handler captures the
 * SharingApps it was bound with, and a tap sends that item's package name, name and value.
 */
package app.feed.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.core.model.data.share.SharingApps
import ui.binding.ShareAppsBinding

class ShareAppsAdapter  (
    apps: List<SharingApps>,
    val listener: ShareAppListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor parameter is copied into a mutable property so that setApps can replace the
     * list.
     */
    private var apps = apps

    override fun getItemCount(): Int {
        return apps.size
    }

    fun setApps(apps: List<SharingApps>){
        this.apps = apps
        // Without a diff, every row is rebound against the new list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShareAppViewHolder)
            // Passes layoutPosition, and bind reads the current list at that index.
            holder.bind(holder.layoutPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ShareAppsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShareAppViewHolder(binding)
    }
    interface ShareAppListener {
        fun onAppSelected(pkg: String, medium: String, type: Int)
    }

    inner class ShareAppViewHolder(val binding: ShareAppsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(pos: Int){
            // Captured per bind, so the click reports the app this row is showing now.
            val data = apps[pos]
            binding.ivImage.setImageResource(data.icon)
            binding.tvName.setText(data.name)

            binding.containerView.setOnClickListener{
                onAppClicked(this@ShareAppsAdapter,data, it)
            }

        }

        private fun onAppClicked(adapter: ShareAppsAdapter, data : SharingApps, view: View){
            // Maps the item's fields onto the callback: name is sent as the medium and value as
            // the type.
            adapter.listener.onAppSelected(data.packageName, data.name, data.value)

        }
    }
}
