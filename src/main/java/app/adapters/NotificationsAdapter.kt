/*
 * Renders a mixed list of notification rows and section headers, choosing the layout from each
 * item's class. getItemViewType maps the class to a code, onCreateViewHolder inflates the matching
 * binding for that code, and onBindViewHolder casts the item back according to the holder it
 * receives. These three methods must therefore agree on the codes.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemNotificationHeaderBinding
import app.binding.NotificationRowBinding
import app.clip.feed.NotificationHeaderViewHolder
import app.clip.feed.NotificationViewHolder
import com.belsanix.ivory.core.model.data.notifications.Notification
import com.belsanix.ivory.core.model.data.notifications.NotificationHeader
import com.belsanix.ivory.core.model.data.notifications.NotificationItem

class NotificationsAdapter(
    private val notifications: List<NotificationItem>,
    private val listener: NotificationItemListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to each notification row when it is bound; the callback receives only a position.
     */
    interface NotificationItemListener {
        fun onNotificationClick(position: Int)
    }

    override fun getItemViewType(position: Int): Int {
        // Code 1 means a row and code 2 a header; any other NotificationItem subtype also gets 1.
        return when(notifications[position]) {
            is Notification -> 1
            is NotificationHeader -> 2
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationViewHolder) {
            val item = notifications[holder.layoutPosition]
            // The item is cast to the class that getItemViewType matched for this holder type.
            holder.bindNotification(item as Notification, listener)
        }
        else if (holder is NotificationHeaderViewHolder) {
            val item = notifications[holder.layoutPosition]
            holder.bindHeader(item as NotificationHeader)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> {
                val binding = NotificationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationViewHolder(
                    binding
                )
            }
            2 -> {
                val binding = ItemNotificationHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationHeaderViewHolder(
                    binding
                )
            }
            else -> {
                // Unknown codes fall back to the notification row layout.
                val binding = NotificationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NotificationViewHolder(
                    binding
                )
            }
        }
    }

}
