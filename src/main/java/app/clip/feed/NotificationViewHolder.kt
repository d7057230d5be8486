/*
 * Binds one notification row: its icon, its message, a clock time formatted from its timestamp,
 * and one tappable link view per entry in links. Row taps and link taps resolve a deep link URI
 * and pass it to DeepLinkHandler, but only when the holder's context is a BaseActivity; otherwise
 * the tap does nothing. A row tap also reports the holder's current layoutPosition to the
 * adapter's listener after the deep link is handled.
 */
package app.clip.feed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.adapters.NotificationsAdapter
import app.base.BaseActivity
import app.base.BindingViewHolder
import app.binding.NotificationRowBinding
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.notifications.Link
import com.belsanix.ivory.core.model.data.notifications.Notification
import com.showtimeapp.R
import deeplink.DeepLinkHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationViewHolder(binding: NotificationRowBinding) :
    BindingViewHolder<NotificationRowBinding>(binding) {
    companion object {
        /**
         * One formatter is shared by every holder; the English locale keeps the hour and AM/PM
         * marker in a fixed form, such as "09:05 PM".
         */
        private val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    }

    private fun onNotificationClicked(
        notification: Notification,
        notificationItemListener: NotificationsAdapter.NotificationItemListener,
        view: View
    ) {
        (context as? BaseActivity<*>)?.let {
            val deepLink = notification.getDeepLinkUri()
            DeepLinkHandler(it).handleUri(deepLink)
            notificationItemListener.onNotificationClick(layoutPosition)
        }
    }

    private fun onLinkClicked(link: Link, view: View) {
        (context as? BaseActivity<*>)?.let {
            DeepLinkHandler(it).handleUri(link.getDeepLinkUri())
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindNotification(
        notification: Notification, notificationItemListener: NotificationsAdapter.NotificationItemListener
    ) {
        binding.nIcon.loadImageFromUrl(notification.icon)
        binding.nMessage.text = notification.message
        binding.nTime.text = timeFormat.format(Date(notification.getTimeStamp()))
        binding.root.setOnClickListener {
            onNotificationClicked(notification, notificationItemListener, it)
        }
        // The container is emptied first because holders are recycled; without this, links from an
        // earlier notification would pile up.
        binding.nLinkContainer.removeAllViews()
        notification.links.forEach { link ->
            val linkTextView = LayoutInflater.from(context)
                .inflate(R.layout.item_notification_link, binding.nLinkContainer, false) as TextView
            linkTextView.text = "${link.name} >"
            linkTextView.setOnClickListener {
                onLinkClicked(link, it)
            }
            binding.nLinkContainer.addView(linkTextView)
            binding.nLinkContainer.requestLayout()
        }
    }
}
