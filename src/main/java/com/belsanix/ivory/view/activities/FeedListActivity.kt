/*
 * Shows a three-column grid of games or streamers loaded through HomeViewModel. onCreate reads the
 * section type and feed key from the intent, shows the loading view, wires the adapter and the
 * observers, then asks the view model to load. Batches from imageTexts are appended to the items
 * list and announced to the adapter, while string messages switch to the error view only if the
 * grid is still empty. A tap opens a game detail or a streamer profile according to the section
 * type, and onRetry hands off to the view model.
 */
package com.belsanix.ivory.view.activities

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.belsanix.ivory.R
import section.SectionType
import app.home.HomeViewModel
import app.listeners.RetryListener
import com.app.ivory.core.util.hide
import com.app.ivory.core.util.show
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.model.data.home.BasicImageText
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.presentation.adapters.FeedAdapter
import com.belsanix.ivory.presentation.listeners.OnItemClickListener
import kotlinx.android.synthetic.main.activity_feed_list.*

class FeedListActivity : BaseActivity(), OnItemClickListener, RetryListener {

    // Created on first access, which happens in observeViewModel after super.onCreate has run.
    private val feedListViewModel: HomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_list
    }

    override fun setLoading(show: Boolean) {
    }

    // Set in onCreate from the "hSectionType" extra; it picks both the title and the cast in
    // onItemClick.
    private var sectionType: Int = SectionType.GAME.value
    // Kept when the intent has no "urlKey" extra, because the elvis falls back to this value.
    private var feedUrl = "all"

    // Handed to FeedAdapter; appendItems adds to this list and then reports the inserted range to
    // the adapter.
    private val items = ArrayList<BasicImageText>()
    private var feedAdapter: FeedAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionType = intent.getIntExtra("hSectionType", SectionType.GAME.value)
        feedUrl = intent.getStringExtra("urlKey") ?: feedUrl

        //setupUI
        dataRV.layoutManager = GridLayoutManager(this, 3)
        // Emptied so the first batch finds size 0 and swaps the loading view for the grid.
        items.clear()
        feedAdapter = FeedAdapter(this, items)

        // Starts in the loading state until data or a message arrives.
        dataErrorView.hide()
        dataRV.hide()
        dataLoadView.show()

        dataRV.adapter = feedAdapter
        observeViewModel()

        feedListViewModel.load(
            fromSectionType = SectionType.fromValue(sectionType),
            fromFeedURL = feedUrl
        )

        //adding actions
        dataBack.setOnClickListener { onBackPressed() }
        feedListTitle.text = if (sectionType == SectionType.GAME.value) "All Games" else "All Streamers"
    }

    private fun observeViewModel() {
        feedListViewModel.apply {
            stringLiveData.observe(this@FeedListActivity, Observer { message ->
                if (feedAdapter?.itemCount == 0) {
                    dataErrorView.show()
                    dataErrorMessage.text = message
                    dataRV.hide()
                    dataLoadView.hide()
                }
            })

            imageTexts.observe(this@FeedListActivity, Observer { items ->
                appendItems(items)
            })
        }
    }

    private fun appendItems(incomingItems: List<BasicImageText>) {
        // The click listener is attached on the first batch.
        if (feedAdapter?.listener == null) feedAdapter?.listener = this
        if (items.size == 0) {
            dataRV.show()
            dataErrorView.hide()
            dataLoadView.hide()
        }
        // Example: 9 items shown and 6 arrive gives oldSize 9, so positions 9 to 14 are reported
        // as inserted.
        val oldSize = items.size
        items.addAll(incomingItems)
        feedAdapter?.notifyItemRangeInserted(oldSize, incomingItems.size)
    }

    override fun onItemClick(item: BasicImageText) {
        if (sectionType == SectionType.GAME.value) {
            // The cast relies on the section type matching the item type: a GAME feed must deliver
            // Game items, otherwise a ClassCastException is thrown.
            val game = item as Game
            GameDetailActivity.start(this, game.uid, null, launchInfo)
        } else if (sectionType == SectionType.STREAMER.value) {
            val streamer = item as Streamer
            // When createIntent returns null, nothing is started.
            StreamerProfileActivity.createIntent(this, streamer.uid)?.let { startActivity(it) }
        }
    }

    override fun onRetry() {
        feedListViewModel.retry()
    }
}
