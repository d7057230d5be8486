/*
 * Shows a paged list of quests for one stream inside the player screen, with the data coming from
 * TaskViewModel. onViewCreated reads the stream metadata and an optional quest id from the
 * arguments, sets up the list and its controls, subscribes to the view model and only then asks
 * for the first fetch. Each incoming batch is appended to a shared list that the adapter reads
 * directly. pendingRefresh marks that the next batch, or an empty load result, must first wipe
 * that list. A first-quest result goes down the same path as a tap, and the view event is logged
 * at most once per fragment instance.
 */
package app.home2

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import app.adapters.QuestAdapter
import app.binding.QuestsBinding
import app.listeners.EndOfListCallback
import app.util.ItemOffsetDecoration
import app.util.logFragmentJsonEvent
import app.util.mergeWith
import app.util.setVisibleOrGone
import app.util.EventHelper.tabInfo
import app.util.vibrate
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R
import app.model.QuestScreenType
import analytics.isEmpty
import analytics.isError
import analytics.isLoading
import analytics.isSuccess
import org.json.JSONObject
import taskcenter.TaskViewModel

class PlayerQuestFragment : BaseBindingFragment<QuestsBinding>(QuestsBinding::inflate),
    QuestAdapter.QuestClickListener, EndOfListCallback {

    private val viewModel: TaskViewModel by viewModels()
    private val quests = ArrayList<Quest>()
    /**
     * The adapter holds this same list reference, so every change to quests must be followed by a
     * matching notify call.
     */
    private val adapter by lazy { QuestAdapter(quests, this) }
    /**
     * Cleared after the first analytics emission and never set back, so later emissions are
     * ignored.
     */
    private var needsViewLog = true

    companion object {
        fun newInstance(
            streamMetaData: StreamMetaData?,
            questId: String? = null
        ): PlayerQuestFragment {
            val fragment = PlayerQuestFragment()
            val bundle = Bundle()
            bundle.putParcelable("stream_data", streamMetaData)
            bundle.putString("quest_id", questId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var streamMetaData: StreamMetaData? = null
    /**
     * While true, the next result replaces the list instead of extending it, and next-page loads
     * are skipped.
     */
    private var pendingRefresh = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        streamMetaData = if (arguments != null) {
            // API 33 and above use the typed lookup. Older versions use the untyped call with a
            // safe cast, so a value of another type yields null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(
                    "stream_data",
                    StreamMetaData::class.java
                )
            } else {
                arguments.getParcelable<Parcelable>("stream_data") as? StreamMetaData
            }
        } else {
            null
        }
        val questId = arguments?.getString("quest_id")
        setupViews()
        observeViewModel()
        // Without stream metadata, the fetch is made with a null stream id.
        viewModel.fetchQuests(QuestScreenType.STREAM, streamMetaData?.streamId, questId)
    }

    private fun setupViews() {
        binding.questsList.addItemDecoration(
            ItemOffsetDecoration(requireContext(), R.dimen.dimen_12)
        )
        binding.questsList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener {
            requireContext().vibrate()
            // Set before the refresh call so that its reply clears the old items rather than being
            // appended to them.
            pendingRefresh = true
            viewModel.refresh(QuestScreenType.STREAM, streamMetaData?.streamId)
        }
        binding.backButton.setOnClickListener {
            hostActivity?.onBackPressed()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        viewModel.quests.observe(viewLifecycleOwner) { items: List<Quest> ->
            if (pendingRefresh) {
                // With 20 items shown and a refresh returning 10, the list is emptied and
                // notified, then the 10 are inserted at positions 0 to 9.
                quests.clear()
                adapter.notifyDataSetChanged()
                pendingRefresh = false
            }
            binding.refreshLayout.setRefreshing(false)
            // The old size is where the insert starts: 20 existing items plus 10 new ones notify a
            // range starting at 20 with a count of 10.
            val oldSize = quests.size
            quests.addAll(items)
            adapter.notifyItemRangeInserted(oldSize, items.size)

        }
        viewModel.loadState.observe(viewLifecycleOwner) { loadState ->
            binding.emptyLayout.setVisibleOrGone(quests.size == 0 && (loadState.isError() || loadState.isEmpty()))
            binding.progressLayout.setVisibleOrGone(quests.size == 0 && loadState.isLoading())
            binding.questLayout.setVisibleOrGone(quests.size > 0 || loadState.isSuccess())
            binding.refreshLayout.setRefreshing(false)
            // Covers a refresh that ends empty, so stale items are cleared even if no new batch
            // arrives.
            if (loadState.isEmpty() && pendingRefresh) {
                quests.clear()
                adapter.notifyDataSetChanged()
                pendingRefresh = false
            }
        }
        viewModel.firstQuest.observe(viewLifecycleOwner) {
            it?.let {
                // A first quest from the view model is handled like a tap and opens its details.
                onQuestClick(it)
            }
        }
        viewModel.analyticsData.observe(viewLifecycleOwner) { json ->
            if (!needsViewLog) return@observe
            val extra = Property()
            extra.add("page_type", "live_stream")
            tabInfo?.tabName?.let { extra.add("source_name", it) }
            tabInfo?.clickSource?.let { extra.add("source_click", it) }
            streamMetaData?.streamerName?.let { extra.add("streamer_name", it) }
            streamMetaData?.streamerUID?.let { extra.add("streamer_id", it) }
            streamMetaData?.streamId?.let { extra.add("video_id", it) }

            // Any analytics payload is serialized with Gson and merged into the page properties. A
            // null payload leaves only the properties.
            logFragmentJsonEvent(
                "view_quests",
                extra.get().mergeWith(
                    json?.let {
                        JSONObject(Gson().toJson(it))
                    }
                )
            )
            needsViewLog = false
        }
    }

    fun reloadStream() {
        viewModel.refresh(QuestScreenType.STREAM, streamMetaData?.streamId)
        // Flags the reply as a replacement for the current items.
        pendingRefresh = true
    }

    fun isBackEnabled(): Boolean {
        return true
    }

    fun playQuest(quest: Quest) {
        (hostActivity as? PlayerActivity)?.let { playerActivity ->
            if (!playerActivity.isFullscreen()) {
                playerActivity.openQuestDetails(quest)
            }
        }
    }

    override fun onEndOfList() {
        // Paging waits while a refresh is pending, so a next page is not appended to a list that
        // is about to be cleared.
        if (!pendingRefresh)
            viewModel.loadNextPage(QuestScreenType.STREAM, streamMetaData?.streamId)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onFocusGained() {
        // Regaining focus reloads only when no quests are held.
        if (quests.isEmpty()) {
            reloadStream()
        }
    }

    override fun onQuestClick(quest: Quest) {
        playQuest(quest)
    }
}
