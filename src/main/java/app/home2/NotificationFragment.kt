/*
 * Shows inbox messages as a list grouped by day. When the view is created, the fragment registers
 * with InboxManager as its listener and shows the loading view. When onInboxLoaded delivers
 * messages, appendMessages rebuilds the items list from scratch, putting a date header above each
 * new day, and then refreshes the RecyclerView. The adapter works on that same list, and tapping a
 * notification row passes its inbox message back to InboxManager to show.
 */
package app.home2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.NotificationsAdapter
import app.binding.NotificationsBinding
import app.util.AlitaLogger
import app.util.TimeUtils
import app.util.gone
import app.util.visible
import inbox.InboxManager
import com.belsanix.ivory.core.model.data.notifications.Notification
import com.belsanix.ivory.core.model.data.notifications.NotificationHeader
import com.belsanix.ivory.core.model.data.notifications.NotificationItem
import deeplink.DeepLinkHandler
import callbacks.InboxListener
import messages.InboxData
import inbox.InboxMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationFragment : BaseBindingFragment<NotificationsBinding>(NotificationsBinding::inflate),
    InboxListener,
    NotificationsAdapter.NotificationItemListener {
    /**
     * Holds both headers and notifications, so an adapter position is not a message index. It is
     * changed in place because the adapter keeps this same list.
     */
    private val items: ArrayList<NotificationItem> = ArrayList()
    private var lastNotification: Notification? = null
    private val adapter = NotificationsAdapter(items, this)

    private fun setupRecyclerView() {
        binding.notificationRV.layoutManager = LinearLayoutManager(context)
        binding.notificationRV.adapter = adapter
    }

    private val controller: InboxManager by lazy {
        InboxManager.getInstance()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendMessages(messageList: List<InboxMessage>) {
        // Clearing the list and resetting lastNotification means every load starts over, and the
        // first message always gets a header.
        items.clear()
        lastNotification = null
        messageList.forEach {
            AlitaLogger.logDebug("Links", it.json.toString())
            val data: Map<String, String> = HashMap<String, String>().apply {
                it.json.keys().forEach { key ->
                    val value = it.json.getString(key)
                    put(key, value)
                }
            }
            val uri = DeepLinkHandler(requireContext()).buildUri(data)
            val notification = Notification.notificationFromInbox(it, uri)
            AlitaLogger.logDebug("LocoInBox",data.toString())
            // A date header starts the list and every new day
            if (lastNotification == null) {
                items.add(NotificationHeader(notification.getTimeStamp()))
                items.add(notification)
            } else {
                // Each message is compared only with the one before it. For example, messages at
                // Mon 09:00, Mon 18:00 and Tue 08:00 give: header Mon, N1, N2, header Tue, N3.
                // Because of this, the order of messageList decides the grouping.
                if (!TimeUtils.isSameDay(lastNotification!!.getTimeStamp(), notification.getTimeStamp())) {
                    items.add(NotificationHeader(notification.getTimeStamp()))
                }
                items.add(notification)
            }
            lastNotification = notification
        }
        // The error view is hidden here only when there are items. The empty case is handled in
        // onInboxLoaded.
        launch(Dispatchers.Main) {
            binding.notificationRV
                .visible()

            if (items.isNotEmpty()) {
                binding.notificationErrorView.gone()
            }
            adapter.notifyDataSetChanged()

        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers only while a context is available.
        context?.let { ctx ->
            controller.register(ctx, this)
        }
        binding.notificationLoadingView.visible()
        binding.notificationRV.gone()
        binding.notificationErrorView.gone()
        setupRecyclerView()

    }

    override fun onNotificationClick(position: Int) {
        // Taps on header rows do nothing.
        if (items[position] is Notification) {
            val inboxMessage = (items[position] as? Notification)?.inboxMessage
            if (inboxMessage == null)return
            InboxManager.getInstance().show(requireContext(), inboxMessage)
        }
    }


    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onInboxLoaded(inboxData: InboxData?) {
        inboxData?.messages?.let {
            appendMessages(it)
        }
        // If inboxData or its messages is null, items keeps its earlier contents, and the
        // empty-state check below runs against that list.
        binding.notificationLoadingView.gone()
        if (items.size == 0) {
            binding.notificationRV.gone()
            binding.notificationErrorView.visible()
        }
    }
}
