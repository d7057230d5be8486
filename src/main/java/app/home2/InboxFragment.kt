/*
 * Shows a paged list of direct-message conversations and keeps the view in step with an inbox view
 * model. When the view is created, the query is set from the activity-shared stream metadata and a
 * fetch starts; then page data, page state, unread counts and a sync flag are observed. Each page
 * arrives as a pair of a first-page flag and items, which are added to a local list whose copy is
 * handed to the adapter. The unread count is copied into the shared pendingCount, which also feeds
 * a view event when the fragment becomes visible.
 */
package app.home2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.adapters.ConversationAdapter
import app.binding.InboxFragmentBinding
import app.dm.DmSharedViewModel
import app.dm.InboxViewModel
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.logMessage
import app.util.logVisitTab
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.view.customviews.AlitaErrorView
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import app.enums.CallerType

class InboxFragment :
    BaseBindingFragment<InboxFragmentBinding>(InboxFragmentBinding::inflate),
    ConversationAdapter.ConversationClickListener,
    EndOfListCallback,
    AlitaErrorView.AlitaErrorViewListener {

    lateinit var conversationsAdapter: ConversationAdapter
    /**
     * Kept on the fragment instance rather than the view, so it survives view recreation; it
     * drives the reload check in onResume and the loading-state visibility choices.
     */
    private val conversations = ArrayList<Conversation>()
    /**
     * Scoped to the activity, so its pendingCount and sync flag outlive this fragment's view.
     */
    private val conversationViewModel: DmSharedViewModel by activityViewModels()
    val inboxViewModel: InboxViewModel by viewModels()

    companion object {
        fun create(): InboxFragment {
            return InboxFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStreamData()
        observeState()
        bindErrorListener()
    }

    override fun onVisible() {
        super.onVisible()
        // Tracks only once a count has been posted; before that, the first unread-count emission
        // in observeState sends the event instead.
        conversationViewModel.pendingCount.value?.let { trackInboxView(it) }
    }

    override fun onConversationClick(conversation: Conversation) {
        conversationViewModel.postConversation(conversation, CallerType.INBOX.value)
    }

    override fun onRetry() {
        inboxViewModel.refresh()
    }
    override fun onLoginStateChanged(isLoggedIn: Boolean) {}
    override fun onResume() {
        super.onResume()
        // Reloads only when nothing is kept, so coming back to a filled list does not fetch again.
        if (conversations.isEmpty()) {
            loadFirstPage()
        }
    }

    override fun onEndOfList() {
        inboxViewModel.loadNextPage()
    }

    fun onRefresh() {
        loadFirstPage()
    }

    fun loadFirstPage() {
        inboxViewModel.refresh()
    }

    private fun setupStreamData() {
        val streamId = conversationViewModel.streamMetaData?.streamId
        inboxViewModel.query = streamId
        inboxViewModel.fetchInboxData(true)
    }

    private fun bindErrorListener() {
        binding.inboxErrorView.setListener(this)
    }

    private fun observeState() {
        inboxViewModel.conversations.observe(viewLifecycleOwner) {
            // A fresh first page replaces the adapter and the list
            if (it.first) {
                conversations.clear()
                conversationsAdapter = ConversationAdapter(this, this)
                binding.inboxRV.adapter = conversationsAdapter
            } else if (binding.inboxRV.adapter == null) {
                // A recreated view gets the stored page again; the kept items are shown instead.
                conversationsAdapter = ConversationAdapter(this, this)
                binding.inboxRV.adapter = conversationsAdapter
                conversationsAdapter.submitList(conversations.toList())
                return@observe
            }
            // Items are appended, so a first page of 20 followed by a next page of 10 leaves 30
            // entries; submitting a copy gives the adapter a new list each time.
            conversations.addAll(it.second)
            conversationsAdapter.submitList(conversations.toList())
            // Only a fresh first page scrolls to the top, so loading later pages does not move the
            // user.
            if (it.first) {
                binding.inboxRV.scrollToPosition(0)
            }
        }

        inboxViewModel.pageState.observe(viewLifecycleOwner) {
            // A null state is ignored, and states not listed fall to the empty branch, leaving
            // every view as it is.
            when (it ?: return@observe) {
                PageState.FIRST_PAGE_LOADING -> {
                    // During a refresh with items already shown, the list stays visible and no
                    // spinner appears; on a cold load only the spinner shows.
                    binding.progress.setVisibleOrGone(conversations.size == 0)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.inboxRV.setVisibleOrGone(conversations.size > 0)
                    binding.inboxErrorView.setVisibleOrGone(false)
                }
                PageState.NO_DATA -> {
                    binding.emptyLayout.setVisibleOrGone(true)
                    binding.progress.setVisibleOrGone(false)
                    binding.inboxRV.setVisibleOrGone(false)
                    binding.inboxErrorView.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_LOADED -> {
                    binding.inboxRV.setVisibleOrGone(true)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.progress.setVisibleOrGone(false)
                    binding.inboxErrorView.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.inboxErrorView.setVisibleOrGone(true)
                    binding.inboxRV.setVisibleOrGone(false)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.progress.setVisibleOrGone(false)
                }
                else -> {}
            }
        }

        inboxViewModel.unreadCount.observe(viewLifecycleOwner) {
            // Only the first count is tracked here, because pendingCount is still null; once it is
            // set below, later counts skip this call.
            if (conversationViewModel.pendingCount.value == null) {
                trackInboxView(it)
            }
            conversationViewModel.pendingCount.value = it
        }

        conversationViewModel.shouldSyncConversations.observe(viewLifecycleOwner) {
            // A true value restarts paging from the first page.
            if (it!!) {
                loadFirstPage()
            }
        }
    }

    private fun trackInboxView(count: Int?) {
        // Counts that arrive while hidden send no event; onVisible covers them when the fragment
        // is shown again.
        if (!isVisible) return
        // With a query set, a fragment event is logged; without one, a tab visit is logged through
        // the context, and nothing is sent if the context is null.
        if (inboxViewModel.query != null) {
            val property = Property("type", "inbox")
            count?.let { count ->
                property.add("unread_count", count)
            }
            EventHelper.logFragmentTrackedEvent(this, "view_dm_list", property)
        } else {
            logMessage("DMAnalytics", "InboxFragment context is - $context")
            context?.let {
                val path = TabEventData(AnalyticsScreen.DM_LIST)
                val property = Property()
                property.add("type", "inbox")
                count?.let { count ->
                    property.add("unread_count", count)
                }
                it.logVisitTab(path, extraJSONObject = property.get())
            }
        }
    }
}
