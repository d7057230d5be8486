/*
 * Shows a stream's message requests as a paged list and reports how many there are. The fragment's
 * own requests view model loads pages, and each emitted pair of a first-page flag and a batch of
 * conversations is appended to a local list that the adapter receives as a fresh copy. An
 * activity-scoped shared view model supplies the stream metadata, receives the total count and
 * clicked conversations, and can ask for a reload. Page states from the requests view model decide
 * which of the progress, empty, list and error views is shown.
 */
package app.home2

import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.adapters.ConversationAdapter
import app.binding.DmRequestsFragmentBinding
import app.enums.CallerType
import app.dm.DMRequestViewModel
import app.dm.DmSharedViewModel
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.logVisitTab
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.view.customviews.AlitaErrorView

class DmRequestsFragment : BaseBindingFragment<DmRequestsFragmentBinding>(DmRequestsFragmentBinding::inflate),
    ConversationAdapter.ConversationClickListener, EndOfListCallback,
    AlitaErrorView.AlitaErrorViewListener {
    private val requestsViewModel: DMRequestViewModel by viewModels()

    private val streamViewModel: DmSharedViewModel by activityViewModels()
    /**
     * Holds every loaded conversation across pages; it is cleared only when a first page arrives,
     * and onResume uses its emptiness to decide whether to reload.
     */
    private val conversations = ArrayList<Conversation>()

    /**
     * Assigned only when a first page is received; later pages reuse the same adapter.
     */
    private lateinit var conversationsAdapter: ConversationAdapter

    override fun onConversationClick(conversation: Conversation) {
        // Hands the click to the activity-scoped view model instead of navigating here, tagged
        // with the requests caller type.
        streamViewModel.postConversation(
            conversation,
            CallerType.REQUESTS.value
        )
    }

    override fun onEndOfList() {
        requestsViewModel.loadNextPage()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // Keeps the current list when returning to the fragment; an empty list triggers a refresh
        // on every resume.
        if (conversations.isEmpty()) {
            loadRequests()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Logs only once a count is known; a null count logs nothing.
        streamViewModel.conversationCount.value?.let { it ->
            openDmList(it)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first fetch before the observers are registered; LiveData still delivers its
        // latest value to a new observer, so an early result is not lost.
        loadStreamMetadata()
        observeViewModels()
        setupListener()

    }

    private fun loadStreamMetadata() {
        val streamMetaData = streamViewModel.streamMetaData
        // A null stream id leaves the query null, which makes openDmList log a tab visit instead
        // of a tracked fragment event.
        requestsViewModel.query = streamMetaData?.streamId
        requestsViewModel.fetchInboxRequestData(true)
    }

    private fun setupListener() {
        binding.requestError.setListener(this)
    }

    private fun observeViewModels() {
        requestsViewModel.conversations.observe(
            viewLifecycleOwner
        ) {
            // A first page replaces the list and its adapter
            if (it.first) {
                conversations.clear()
                conversationsAdapter = ConversationAdapter(this, this)
                binding.requestsList.adapter = conversationsAdapter
            }
            conversations.addAll(it.second)
            // A copy is passed, so the adapter never shares the mutable list that later pages keep
            // adding to.
            conversationsAdapter.submitList(
                conversations.toList()
            )
            if (it.first) {
                // Only a first page jumps back to the top; appended pages keep the scroll
                // position.
                binding.requestsList.scrollToPosition(0)
            }
        }
        requestsViewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                PageState.FIRST_PAGE_LOADING -> {
                    // During a refresh with rows already shown, the list stays visible and the
                    // spinner stays hidden; the spinner appears only when nothing is loaded.
                    binding.progress.setVisibleOrGone(conversations.size == 0)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.requestsList.setVisibleOrGone(conversations.size > 0)
                    binding.requestError.setVisibleOrGone(false)
                }
                PageState.NO_DATA -> {
                    binding.emptyLayout.setVisibleOrGone(true)
                    binding.progress.setVisibleOrGone(false)
                    binding.requestsList.setVisibleOrGone(false)
                    binding.requestError.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_LOADED -> {
                    binding.requestsList.setVisibleOrGone(true)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.progress.setVisibleOrGone(false)
                    binding.requestError.setVisibleOrGone(false)
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.requestError.setVisibleOrGone(true)
                    binding.requestsList.setVisibleOrGone(false)
                    binding.emptyLayout.setVisibleOrGone(false)
                    binding.progress.setVisibleOrGone(false)
                }
                else -> {}
            }
        }
        // Publishes the total to the shared view model, whose count onVisible reads as
        // unread_count.
        requestsViewModel.totalRequests.observe(viewLifecycleOwner) { count ->
            streamViewModel.conversationCount.value = count
        }

        streamViewModel.shouldSyncRequests.observe(viewLifecycleOwner) {
            if (it) {
                loadRequests()
            }
        }
    }


    fun openDmList(count: Int?) {
        // Nothing is logged while the fragment is hidden.
        if (!this.isVisible)
            return
        if (requestsViewModel.query != null) {
            val ext = Property("type", "request")
            if (count != null) {
                ext.add("unread_count", count)
            }
            EventHelper.logFragmentTrackedEvent(this, "view_dm_list", ext)
        } else {
            // Without a context nothing is logged.
            this.context?.let {
                val tabData =
                    TabEventData(
                        AnalyticsScreen.DM_LIST,
                    )
                val ext = Property()
                ext.add("type", "request")
                if (count != null) {
                    ext.add("unread_count", count)
                }
                it.logVisitTab(tabData, extraJSONObject = ext.get())
            }

        }
    }

    fun loadRequests() {
        requestsViewModel.refresh()
    }

    /**
     * The error view's retry goes through the same refresh path as a sync request.
     */
    override fun onRetry() {
        loadRequests()
    }

    companion object {
        fun newInstance() = DmRequestsFragment()
    }
}
