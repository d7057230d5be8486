/*
 * Shows a popup asking the user to pick one filter from those in the passed metadata that have
 * popupEnabled set, with its texts taken from RemoteConfig.getSubfeedPopup. onCreate reads the
 * metadata, derives the popup filters and the skip result, loads the popup data, and only then
 * binds the texts and the two-column grid. Adapter callbacks store the chosen filter and enable
 * Continue, which returns that filter. Close, or back when skipping is enabled, returns the skip
 * filter and logs a skip event. Both paths mark the preference CONSUMED and set the flags that
 * onStop checks; leaving any other way makes onStop record NOT_CONSUMED and log "closed app".
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import analytics.TabId
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.FilterAdapter
import app.injection.Hilt_ClipIntroductoryPopupActivity
import app.util.ConsumptionState
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.appStore
import app.util.dpToPx
import app.util.loadImageIntoText
import com.belsanix.ivory.core.model.data.clips.ClipSubfeedPopupMetaData
import com.belsanix.ivory.core.model.data.clips.Filter
import com.belsanix.ivory.core.model.data.clips.SubfeedPopup
import com.belsanix.ivory.core.model.data.core.Property
import app.binding.FragmentClipIntroductoryPopupBinding

class ClipIntroductoryPopupActivity : Hilt_ClipIntroductoryPopupActivity(), FilterAdapter.FilterListener {
    companion object {
        private const val META_DATA = "meta_data"
        /**
         * Packs the metadata under META_DATA, which onCreate reads back.
         */
        fun createIntent(context: Activity, subfeedPopupMetaData: ClipSubfeedPopupMetaData): Intent {
            val result = Intent(context, ClipIntroductoryPopupActivity::class.java)
            result.putExtra(META_DATA, subfeedPopupMetaData)
            return result
        }
    }

    private var metaData: ClipSubfeedPopupMetaData? = null
    private var popupFilters: List<Filter> = ArrayList()
    private lateinit var subfeedPopupData: SubfeedPopup
    /**
     * The first entry of the unfiltered metadata list, returned on skip even if its popupEnabled
     * is false.
     */
    private var skipResultFilter: Filter? = null
    private lateinit var binding: FragmentClipIntroductoryPopupBinding
    /**
     * These flags let onStop, which also runs after finish, tell a deliberate exit from leaving
     * the screen.
     */
    private var consumed: Boolean = false
    private var skippedByBack: Boolean = false
    private var skippedByClose: Boolean = false

    private fun loadLayoutContents() = with(binding) {
        // Close is shown only when isSkipEnabled is exactly true; null hides it.
        binding.rlClose.isVisible = subfeedPopupData.isSkipEnabled == true
        // Takes the active image of the first configured tab whose id matches the clips tab, or
        // null when the config or tab is absent.
        val activeImageUrl = RemoteConfig.tabConfig?.tabs?.filter { it.tabId == TabId.CLIPS.value }?.firstOrNull()?.tabActiveImage
        tvWelcome.loadImageIntoText(
            originalText = subfeedPopupData.welcomeText,
            url = activeImageUrl,
            replaceText = "<clip_icon>",
            imageHeight = 24.dpToPx(),
            imageWidth = 24.dpToPx()
        )
        tvWelcome.setText(subfeedPopupData.welcomeText)
        tvExperience.setText(subfeedPopupData.descriptionText)
        tvFav.setText(subfeedPopupData.selectText)
        isTvWatchClips.setText(subfeedPopupData.watchClipText.replace("<coin>", " [img src=ic_coin_12dp/] "))
        // At first load selectedFilter is still null, so Continue starts disabled until a filter
        // callback arrives.
        continueButton.isEnabled = selectedFilter != null
        rlClose.setOnClickListener {
            skippedByClose = true
            EventHelper.logPropertyEvent(this@ClipIntroductoryPopupActivity, "subfeed_prompt_skipped", Property("skipped_via", "close button"))
            appStore.subfeedPopupSkippedPreferences.set(ConsumptionState.CONSUMED.value)
            setResult(RESULT_OK, Intent().putExtra("subfeed_data", skipResultFilter))
            finish()
        }
        continueButton.setOnClickListener {
            consumed = true
            appStore.subfeedPopupSkippedPreferences.set(ConsumptionState.CONSUMED.value)
            setResult(RESULT_OK, Intent().putExtra("subfeed_data", selectedFilter))
            finish()
        }
    }

    /**
     * Lazy, so the adapter captures popupFilters at first access in setupRecyclerView, after
     * onCreate has assigned it.
     */
    private val adapter by lazy { FilterAdapter(popupFilters, this) }
    private var selectedFilter: Filter? = null

    private fun setupRecyclerView() = with(binding) {
        rvSubfeedPopup.layoutManager = GridLayoutManager(this@ClipIntroductoryPopupActivity, 2)
        rvSubfeedPopup.adapter = adapter
    }

    override fun onFilterSelected(data: Filter) {
        selectedFilter = data
        binding.continueButton.isEnabled = true
    }

    /**
     * Unlike onFilterSelected, this also tells the adapter to mark the filter selected.
     */
    override fun onFilterLiked(data: Filter) {
        selectedFilter = data
        adapter.selectFilter(data)
        binding.continueButton.isEnabled = true
    }

    override fun onBackPressed() {
        // When skipping is disabled the back press is swallowed and the popup stays open.
        if (subfeedPopupData.isSkipEnabled == true) {
            skippedByBack = true
            EventHelper.logPropertyEvent(this, "subfeed_prompt_skipped", Property("skipped_via", "back button"))
            appStore.subfeedPopupSkippedPreferences.set(ConsumptionState.CONSUMED.value)
            setResult(RESULT_OK, Intent().putExtra("subfeed_data", skipResultFilter))
            super.onBackPressed()
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        binding = FragmentClipIntroductoryPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        metaData = intent?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableExtra(META_DATA, ClipSubfeedPopupMetaData::class.java)
            } else {
                it.getParcelableExtra<Parcelable>(META_DATA) as? ClipSubfeedPopupMetaData
            }
        }
        // Missing metadata or list gives an empty grid.
        popupFilters = metaData?.list?.filter { it.popupEnabled } ?: ArrayList()
        skipResultFilter = metaData?.list?.firstOrNull()
        // Must be assigned before loadLayoutContents and before any back press, since the lateinit
        // field is read there.
        subfeedPopupData = RemoteConfig.getSubfeedPopup()
        loadLayoutContents()
        setupRecyclerView()
    }

    override fun onStop() {
        super.onStop()
        // Skips the update after a deliberate exit so CONSUMED is not overwritten.
        if (skippedByClose || skippedByBack || consumed) {
            return
        }
        appStore.subfeedPopupSkippedPreferences.set(ConsumptionState.NOT_CONSUMED.value)
        EventHelper.logPropertyEvent(this, "subfeed_prompt_skipped", Property("skipped_via", "closed app"))
    }
}
