/*
 * Lets the user choose when live previews autoplay: off, Wi-Fi only, or on both mobile data and
 * Wi-Fi. When the view is created, the stored choice selects a radio button and only then is the
 * listener attached. Each later change logs an analytics event and stores the mode code in
 * autoplaySetting. It also derives the boolean autoPlayPref from that code and the current
 * connection.
 */
package app.home2

import analytics.AnalyticsScreen
import analytics.LivePreviewMode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import app.binding.AutoplaySettingsBinding
import app.util.EventHelper
import app.util.EmulatorDetector
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.core.Property
import com.showtimeapp.R

class AutoplaySettingsFragment : BaseBindingFragment<AutoplaySettingsBinding>(AutoplaySettingsBinding::inflate) {

    /** Sets up radio button listener for autoplay mode changes. */
    private fun bindRadioListener() {
        binding.autoplayGroup.setOnCheckedChangeListener { group, checkedId ->
            onPreviewModeChanged(group, checkedId)
        }
    }

    /** Handles autoplay mode changes, logs the chosen mode and applies it. */
    private fun onPreviewModeChanged(group: RadioGroup, checkedId: Int) {
        // toMode maps any unrecognised button id to MOBILE_DATA, so an unexpected id is logged as
        // "mobile_data_and_wifi" and stored as that mode.
        val mode        = toMode(checkedId)
        val preference  = mode.code
        val name        = when (mode) {
            LivePreviewMode.OFF         -> "off"
            LivePreviewMode.MOBILE_DATA -> "mobile_data_and_wifi"
            LivePreviewMode.WIFI        -> "wifi_only"
            else                        -> "n/a"
        }
        
        // track event
        EventHelper.logFragmentEvent(
            this,
            "live_preview_toggle",
            Property()
                .add("switched_to", name) )

        // store user preference
        getUserStore().autoplaySetting.set(preference)
        // The mode code is saved first, and only then turned into the boolean that autoplay
        // actually reads.
        applyAutoplaySetting(preference)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    /** Updates radio button selection based on stored user preference. */
    fun updateRadioSelection() {
        // Defaults to the MOBILE_DATA code when nothing is stored; a stored code that matches none
        // of the three modes leaves every button unchecked.
        val setting = getUserStore().autoplaySetting.get(LivePreviewMode.MOBILE_DATA.code)
        when (setting) {
            LivePreviewMode.MOBILE_DATA.code -> binding.mobileData.isChecked = true
            LivePreviewMode.WIFI.code        -> binding.wifi.isChecked       = true
            LivePreviewMode.OFF.code         -> binding.alwaysOff.isChecked  = true
        }
    }

    /** Converts radio button ID to LivePreviewMode enum. */
    fun toMode(resId: Int): LivePreviewMode = when (resId) {
            R.id.always_off   -> LivePreviewMode.OFF
            R.id.mobile_data  -> LivePreviewMode.MOBILE_DATA
            R.id.wifi         -> LivePreviewMode.WIFI
            else              -> LivePreviewMode.MOBILE_DATA
    }

    /** Applies autoplay setting and updates live settings store. */
    fun applyAutoplaySetting(userSetting: Int) {
        // The connection is checked only at this call. For example, choosing WIFI while
        // getConnectionType reports anything other than "Wifi" stores false. Unknown codes give
        // true, the same as MOBILE_DATA.
        val configuredSetting = when (userSetting) {
            // user needs to be on mobile and wifi
            LivePreviewMode.MOBILE_DATA.code -> true

            // user needs to be on wifi
            LivePreviewMode.WIFI.code -> EmulatorDetector.getConnectionType() == "Wifi"

            // user is off
            LivePreviewMode.OFF.code -> false
            else -> true
        }

        getUserStore().autoPlayPref.set(configuredSetting)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, the toolbar's up arrow would not reach onOptionsItemSelected as
        // android.R.id.home.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.apply {
            // Applies only when the host is an AppCompatActivity; the toolbar then shows an up
            // arrow and no title.
            setSupportActionBar(binding.mainToolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        // Selecting before attaching the listener keeps the restored choice from being logged or
        // stored again.
        updateRadioSelection()
        bindRadioListener()

        EventHelper.openTabFromFragment(
            this,
            AnalyticsScreen.SETTINGS_LIVE_PREVIEW
        )
    }

}
