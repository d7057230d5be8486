/*
 * Binds a notification section header by setting its label as the text of the binding's root view,
 * which serves directly as the text view.
 */
package app.clip.feed

import app.base.BindingViewHolder
import app.binding.ItemNotificationHeaderBinding
import com.belsanix.ivory.core.model.data.notifications.NotificationHeader

class NotificationHeaderViewHolder(binding: ItemNotificationHeaderBinding) :
    BindingViewHolder<ItemNotificationHeaderBinding>(binding) {

    fun bindHeader(notificationHeader: NotificationHeader) {
        binding.root.text = notificationHeader.getLabel()
    }

}
