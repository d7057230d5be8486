/*
 * Shows the filter options carried in a FilterResponse and returns the one the user picks to the
 * caller. createIntent puts the response under the "filter_data" key, and a valid pick goes back
 * under that same key as a FilterModel with RESULT_OK. Taps reach onFilterChosen through
 * HomeFilterAdapter's listener; the chosen switch is logged before the screen finishes.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import analytics.AnalyticsScreen
import app.adapters.HomeFilterAdapter
import app.injection.FilterInjectActivity
import app.util.EventHelper
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.FilterModel
import com.belsanix.ivory.core.model.data.home.FilterResponse
import app.binding.FilterActivityBinding

class FilterActivity : FilterInjectActivity(), HomeFilterAdapter.HomeFilterListener {

    private lateinit var binding: FilterActivityBinding
    private var filterResponse: FilterResponse? = null

    companion object {
        /**
         * The caller is expected to read the result's FilterModel from the same "filter_data" key.
         */
        fun createIntent(context: Context, filterResponse: FilterResponse) = Intent(context, FilterActivity::class.java).apply {
            putExtra("filter_data", filterResponse)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FilterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An IllegalStateException from forcing portrait is swallowed, so the screen still opens
        // in its current orientation.
        try {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
        }
        // API 33+ uses the typed lookup, while older versions cast the untyped extra. Either way,
        // a missing or wrong-type extra yields null, leaving the title empty and the list without
        // an adapter.
        filterResponse= if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelableExtra("filter_data", FilterResponse::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("filter_data") as? FilterResponse
        }
        setupViews()
    }

    private fun setupViews() {
        binding.closeFilter.setOnClickListener{
            onBackClick(it)
        }
        binding.titleText.text = filterResponse?.selectionTitle
        filterResponse?.filterData?.let {
            binding.filterList.adapter = HomeFilterAdapter(it, this)
        }
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onFilterChosen(filterModel: FilterModel) {
        // An inactive option only shows its errorMessage as a toast, and the screen stays open for
        // another choice.
        if (filterModel.isActive) {
            trackSwitch(filterModel)
            setResult(Activity.RESULT_OK, Intent().putExtra("filter_data", filterModel))
            finish()
        } else {
            Toast.makeText(this, filterModel.errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()
        EventHelper.openTab(this, AnalyticsScreen.FILTER_FEED)
    }

    fun trackSwitch(filterModel: FilterModel) {
        // Only non-null values become properties. For example, selectedName "A", a null title and
        // tabId "t" send switched_from=A and tab=t.
        val property = Property()
        filterResponse?.selectedName?.let {
            property.add("switched_from", it)
        }
        filterModel.title?.let {
            property.add("switched_to", it)
        }
        filterResponse?.tabId?.let {
            property.add("tab", it)
        }
        EventHelper.trackEvent(this, "filter_feed", property)
    }
}
