/*
 * Builds a settings screen from rows bound to the layout's views: theme, a data saver switch, live
 * previews, notifications, about, terms and privacy pages, sign-out and account deletion. The
 * sub-screens are added as fragments into the settings container and pushed on the back stack, and
 * onBackPressed pops them before leaving the activity. Account deletion runs through a bottom
 * sheet that is inflated once. The sheet's local flags decide whether touches can still close it.
 * When the login state changes, the sign-out row is updated, and logging out finishes the
 * activity.
 */
package com.belsanix.ivory.view.activities

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.AnalyticsScreen
import analytics.TabEventData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import app.binding.SettingsBinding
import app.home2.AutoplaySettingsFragment
import app.home2.NotificationSettingsFragment
import app.injection.SettingsInjectActivity
import app.injection.startWebActivity
import app.util.getAppConfig
import app.util.getSessionToken
import app.util.getIntSetting
import app.util.getDrawableOrThrow
import app.util.getStringRes
import app.util.isLoggedIn
import app.util.logTabEvent
import app.util.logTrackedEvent
import app.util.setVisibleOrGone
import app.util.userStore
import app.clip.feed.SettingsRow

/**
 * Settings page
 */
class SettingsActivity : SettingsInjectActivity<SettingsBinding>(SettingsBinding::bind) {

    /**
     * The lazy block runs on first access, so the same view and its captured flags are reused
     * every time the sheet is shown. It is inflated against settingsRootView for layout params but
     * not attached, which leaves attaching to showBottomSheet.
     */
    val showDeleteAccount: View by lazy {
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_bottom_sheet_delete_account,
            binding.settingsRootView,
            false
        )
        // This turns true once deletion is confirmed. After that, the touch listener below stops
        // dismissing the sheet, leaving the okay button as the only way out.
        var accountedDeleted = false
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        ivClose?.setOnClickListener {
            dismissBottomSheet()
        }
        val deleteTitle = view.findViewById<TextView>(R.id.tv_delete_title)
        deleteTitle?.text = getString(R.string.delete_account) + "?"
        val deleteText = view.findViewById<TextView>(R.id.tv_delete_text)
        deleteText?.text = getString(R.string.sure_delete_account)
        view.findViewById<TextView>(R.id.tv_delete_understand_text).text =
            getString(R.string.understand_delete_account)
        // The okay button stays hidden until deletion is confirmed. Pressing it closes the sheet
        // and then calls logout().
        val okayDelete = view.findViewById<Button>(R.id.btn_okay)
        if (okayDelete != null) {
            okayDelete.setVisibleOrGone(false)
            okayDelete.setOnClickListener {
                dismissBottomSheet()
                logout()
            }
        }
        // The confirm button starts disabled, and the checkbox listener enables it only while the
        // box is checked. Unchecking disables it again.
        val confirmDeleteButton = view.findViewById<Button>(R.id.btn_confirm_delete)
        confirmDeleteButton?.let { button ->
            button.isEnabled = false
            // Confirming switches the sheet to its final state. It shows okay, hides confirm, the
            // close icon and the checkbox row, replaces the title and text, logs the event and
            // sets the flag.
            button.setOnClickListener {
                if (okayDelete != null) {
                    okayDelete.setVisibleOrGone(true)
                }
                button.setVisibleOrGone(false)
                if (ivClose != null) {
                    ivClose.setVisibleOrGone(false)
                }
                deleteTitle?.text = getString(R.string.account_will_be_deleted)
                deleteText?.text = getString(R.string.account_deletion_warning)
                view.findViewById<LinearLayout>(R.id.ll_checkboxLayout)?.let { myLinLayout ->
                    myLinLayout.setVisibleOrGone(false)
                }
                logTrackedEvent("account_delete")
                accountedDeleted = true
            }
        }
        view.findViewById<CheckBox>(R.id.cb_delete_checkbox)?.setOnCheckedChangeListener { _, isChecked ->
            // Respond to checkbox's checked state changes.
            confirmDeleteButton?.isEnabled = isChecked
        }
        var isMotionActionCta = true
        // An empty click listener makes the main layout clickable, so it consumes touches inside
        // it and they never reach the root's touch listener.
        view.findViewById<LinearLayout>(R.id.ll_mainLayout)?.setOnClickListener {
            // Do nothing.
        }
        // A touch outside the main layout closes the sheet once, unless the account was deleted
        view.setOnTouchListener { _, _ ->
            if (!accountedDeleted) {
                if (isMotionActionCta) {
                    dismissBottomSheet()
                    isMotionActionCta = false
                }
            }
            // Returning true consumes every touch that reaches the root, whether or not the sheet
            // was dismissed.
            true
        }
        view
    }

    /**
     * The sheet is shown only when a session token exists; without one, the call does nothing.
     */
    fun showDeleteAccountSheet() {
        synchronized(this) {
            if (getSessionToken() != null) {
                showBottomSheet(showDeleteAccount)
            }
        }
    }

    override fun getFragmentContainerId(): Int? = R.id.settings_fragment_container

    override fun getLayoutResId() = R.layout.settings

    override fun onBindingCreated() {
        binding.apply {
            // The SettingsRow arguments are the bound row view, the title, the subtitle, the icon
            // and the click action. The theme subtitle is read from the stored setting when the
            // row is bound.
            SettingsRow(
                themeSettings,
                getStringRes(R.string.change_app_theme),
                getThemeModeName(getIntSetting()),
                getDrawableOrThrow(R.drawable.ic_color_lens_24dp),
                {
                    showThemeMenu()
                },
            )
            // This row has an empty click action; the user changes it only through its switch.
            val dataSaverRow = SettingsRow(
                dataSaverSettings,
                getStringRes(R.string.data_saver_mode),
                "",
                getDrawableOrThrow(R.drawable.ic_data_saver),
                {
                },
            )
            val dataSaverPref = userStore.dataSaverMode
            // The switch starts from the stored preference, or false when it is unset. Each change
            // writes the preference and logs the new state with its source.
            dataSaverRow.setSwitchListener(dataSaverPref.get(false)) { _, isChecked ->
                userStore.dataSaverMode.set(isChecked)
                logTrackedEvent("data_saver_toggle", Property().apply {
                    add("switched_to", if (isChecked) "on" else "off")
                    add("source_name", "settings_home")
                })
            }
            SettingsRow(
                autoPlaySettings,
                getStringRes(R.string.live_previews),
                "",
                getDrawableOrThrow(R.drawable.ic_autoplay_icon),
                {
                    openLivePreviewsFragment()
                },
            )
            SettingsRow(
                notificationSettings,
                getStringRes(R.string.notifications),
                "",
                getDrawableOrThrow(R.drawable.ic_notification_settings),
                {
                    openNotificationsFragment()
                },
            )
            // Visibility is taken from the login state at bind time. Afterwards,
            // onLoginStateChanged keeps sign-out in step.
            signOut.apply {
                visibility = if (isLoggedIn()) View.VISIBLE else View.GONE
                setOnClickListener {
                    logout()
                }
            }
            // VISIBLE if logged in
            deleteAccount.visibility = if (isLoggedIn()) View.VISIBLE else View.GONE
            // Delete account is hidden when logged out, and showDeleteAccountSheet also checks the
            // session token again on click.
            deleteAccount.setOnClickListener {
                showDeleteAccountSheet()
            }
            SettingsRow(
                aboutSettings,
                getStringRes(R.string.about_loco),
                "",
                getDrawableOrThrow(R.drawable.ic_about_loco),
                {
                    // The URL is read from the app config when the row is clicked, not when it is
                    // bound.
                    this@SettingsActivity.startWebActivity(
                        title = getStringRes(R.string.about_loco),
                        url = getAppConfig().url.aboutLoco,
                    )
                },
            )
            val tncRow = SettingsRow(
                tncSettings,
                getStringRes(R.string.terms_and_conditions_no_full_stop),
                "",
                getDrawableOrThrow(R.drawable.ic_terms_and_conditions),
                {
                    this@SettingsActivity.startWebActivity(
                        title = getStringRes(
                            R.string.terms_and_conditions_no_full_stop,
                        ),
                        url = getAppConfig().url.tnc,
                    )
                },
            )
            // The condition is the same one that hides the sign-out and delete account rows.
            if (!isLoggedIn()) {
                tncRow.hideUnderline()
            }
            SettingsRow(
                privacySettings,
                getStringRes(R.string.privacy_policy),
                "",
                getDrawableOrThrow(R.drawable.ic_privacy_policy),
                {
                    this@SettingsActivity.startWebActivity(
                        title = getStringRes(R.string.privacy_policy),
                        url = getAppConfig().url.privacyPolicy,
                    )
                },
            )
            // The header's back button goes through the overridden onBackPressed, so it closes an
            // open sub-screen first.
            settingsBack.setOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        binding.apply {
            // Only sign-out is updated here. A logout finishes the screen, so the delete account
            // row needs no change.
            signOut.setVisibleOrGone(isLoggedIn)
            if (!isLoggedIn) {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning from a web page or from the background logs the
        // tab event again.
        logTabEvent(TabEventData(AnalyticsScreen.GLOBAL_SETTINGS))
    }

    fun openNotificationsFragment() {
        // The fragment is added over the container rather than replacing it, under the tag
        // "Notifications". Its back stack entry lets back remove it.
        supportFragmentManager.beginTransaction()
            .add(R.id.settings_fragment_container, NotificationSettingsFragment(), "Notifications")
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        // Each back press pops one fragment. The activity's own back handling runs only when the
        // stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    fun openLivePreviewsFragment() {
        // This works like the notifications screen, but the fragment is added without a tag.
        supportFragmentManager.beginTransaction()
            .add(R.id.settings_fragment_container, AutoplaySettingsFragment())
            .addToBackStack(null)
            .commit()
    }
}
