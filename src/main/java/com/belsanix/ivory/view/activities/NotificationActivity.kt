package com.belsanix.ivory.view.activities

import androidx.fragment.app.Fragment
import com.belsanix.ivory.R
import app.binding.NotificationSettingsBinding
import app.home2.NotificationFragment
import app.home2.NotificationSettingsFragment
import app.injection.BaseNotificationActivity
import app.util.EventHelper
import analytics.AnalyticsScreen

class NotificationActivity : BaseNotificationActivity<NotificationSettingsBinding>(NotificationSettingsBinding::bind) {

    private fun setupListeners() {
        binding.schedulerBack.setOnClickListener {
            onBackPressed()
        }
        binding.notificationSettings.setOnClickListener {
            val transaction =
                supportFragmentManager.beginTransaction()

            // Each tap adds another settings fragment on the back stack. Back removes the top one.
            transaction.add(R.id.settings_container, NotificationSettingsFragment())
                .addToBackStack("").commit()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notification
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onBindingCreated() {
        setupListeners()
        // A recreated screen already holds its restored page.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) showFragment(NotificationFragment())
        EventHelper.openTab(this, AnalyticsScreen.NOTIFICATION_TAB)
    }

    /**
     * The fragment is added on top of whatever is in the container, not swapped in. It is recorded
     * on the back stack when something was already there, so back on the first page closes the screen.
     */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragment)
        if (supportFragmentManager.findFragmentById(R.id.container) != null) transaction.addToBackStack(null)
        transaction.commit()
    }
}
