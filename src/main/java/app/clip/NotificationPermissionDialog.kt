/*
 * Shows a prompt asking the user to turn on notifications and reports the notification state to
 * analytics. Constructing NotificationPermissionDialog runs the launch routine at once. First,
 * updatePushStatus records the current state and may request the Android 13+ permission. Then
 * showDialogIfDue opens the dialog when the configured interval has passed and notifications are
 * off. The dialog's text and banner come from RemoteConfig, and each button logs its click and
 * dismisses the dialog; the success button also opens the system notification settings and sets a
 * flag that syncPendingPushStatus later reads and clears.
 */
package app.clip

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.util.AndroidUtils
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.canShowNotifications
import app.util.setObjectProperty
import app.util.setStringProperty
import app.util.dpToPx
import app.util.getAppStore
import app.util.getLastSyncTime
import app.util.getStringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.view.activities.HomeActivity
import com.showtimeapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.util.Date

class NotificationPermissionDialog(private val activity: BaseActivity<*>?) {
    /**
     * Registered during construction and only for HomeActivity, because AndroidX requires
     * registerForActivityResult before the activity is started. For any other activity the
     * launcher is null, so the permission request in updatePushStatus is skipped.
     */
    private val permissionLauncher = if (activity is HomeActivity)
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)
    else null

    /**
     * Set by openAppNotificationSettings and cleared by syncPendingPushStatus, so the status is
     * re-read only after settings were opened from here.
     */
    private var awaitingSettingsReturn = false

    /**
     * Runs on every construction, so creating this object logs the push status and may show the
     * dialog. Neither happens when activity is null.
     */
    init {
        updatePushStatus()
        showDialogIfDue()
    }

    // -------------------------------------------------------------------------
    // Dialog
    // -------------------------------------------------------------------------

    fun showDialog() {
        // Nothing is shown when activity is null or when showDialogLayout returns null.
        val data = RemoteConfig.getNotificationEnableData()
        activity?.showDialogLayout(R.layout.push_natification_dialog)?.let { dialog ->

            dialog.findViewById<FrameLayout>(R.id.shareBadgeLayout)?.let { badgeLayout ->
                val size = AndroidUtils.screenWidth(badgeLayout.context) - dpToPx(80)
                // Sets the badge height to the screen width less dpToPx(80). For example, the
                // height is 1080 - 220 = 860 px when dpToPx(80) is 220.
                badgeLayout.layoutParams = (badgeLayout.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    height = size
                }
            }

            // btnSuccess is looked up as a TextView here to set its label, and as a Button below
            // to attach its click listener.
            dialog.findViewById<TextView>(R.id.btnSuccess)?.text = data.successBtnTitle
            dialog.findViewById<TextView>(R.id.btnCancel)?.text = data.cancelBtnTitle
            dialog.findViewById<TextView>(R.id.tvNotificationTitle)?.text = data.title
            dialog.findViewById<TextView>(R.id.tvNotificationDesc)?.text = data.message

            // Glide is tied to the activity's lifecycle. The remote image is center-cropped, then
            // given 24 px rounded corners, and the placeholder is shown while it loads.
            dialog.findViewById<ImageView>(R.id.iv_banner)?.let { imageView ->
                activity?.let {
                    Glide.with(it)
                        .load(data.image)
                        .placeholder(R.drawable.clips_placeholder)
                        .transform(CenterCrop(), RoundedCorners(24))
                        .into(imageView)
                }
            }

            dialog.findViewById<Button>(R.id.btnSuccess)?.setOnClickListener {
                onSuccessClick(dialog, it)
            }
            dialog.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
                onCancelClick(dialog, it)
            }
            dialog.findViewById<ImageView>(R.id.close)?.setOnClickListener {
                onCloseClick(dialog, it)
            }
            // A tap on the root layout counts as a background tap and dismisses the dialog, the
            // same as cancel and close.
            dialog.findViewById<LinearLayout>(R.id.root)?.setOnClickListener {
                onBackgroundTap(dialog, it)
            }
        }
    }

    // -------------------------------------------------------------------------
    // Dialog button actions
    // -------------------------------------------------------------------------

    /** Dismiss the dialog and open the system notification settings screen. */
    private fun onSuccessClick(dialog: View, view: View) {
        // The dialog is dismissed before settings open. The settings launch sets
        // awaitingSettingsReturn so the user's choice can be synced later.
        activity?.dismissDialogLayout(dialog)
        trackButtonClick("success_button")
        openAppNotificationSettings()
    }

    /** Cancel — log the click and dismiss the dialog. */
    private fun onCancelClick(dialog: View, view: View) {
        trackButtonClick("cancel_button")
        activity?.dismissDialogLayout(dialog)
    }

    /** Close ("X") — log the click and dismiss the dialog. */
    private fun onCloseClick(dialog: View, view: View) {
        trackButtonClick("close_button")
        activity?.dismissDialogLayout(dialog)
    }

    /** User tapped the background — log the click and dismiss the dialog. */
    private fun onBackgroundTap(dialog: View, view: View) {
        trackButtonClick("background_tap")
        activity?.dismissDialogLayout(dialog)
    }
    /** If settings were opened, read the result and sync it to analytics. */
    fun syncPendingPushStatus() {
        // Returns early unless settings were opened through openAppNotificationSettings, so
        // repeated calls log at most once per settings visit.
        if (!awaitingSettingsReturn) return
        val isEnabled = activity?.canShowNotifications()
        // When activity is null, isEnabled is null and both records are skipped, but the flag
        // below is still cleared.
        activity?.let { it.setObjectProperty("push_enabled", isEnabled) }
        isEnabled?.let { EventHelper.logBooleanAttribute("push_enabled", it) }
        awaitingSettingsReturn = false
    }

    /**
     * Marks the push status for a later sync and opens the app's
     * notification settings screen.
     */
    fun openAppNotificationSettings() {
        awaitingSettingsReturn = true
        val intent = Intent()
        // On API 26+ the package name goes in the standard EXTRA_APP_PACKAGE extra; below that,
        // the same action is used without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        }
        // These two extras are added on every API level, alongside EXTRA_APP_PACKAGE where it was
        // set.
        intent.putExtra("app_package", activity?.packageName)
        intent.putExtra("app_uid", activity?.applicationInfo?.uid)
        // The flag was set before this call, so it stays true even when activity is null and
        // nothing launches.
        activity?.startActivity(intent)
    }

    // -------------------------------------------------------------------------
    // Analytics
    // -------------------------------------------------------------------------

    fun trackButtonClick(buttonAction: String) {
        // Logs "notification_enable_pop_up" with clicked_on set to the given action, for example
        // "cancel_button". No event is logged when activity is null.
        activity?.let {
            EventHelper.logPropertyEvent(
                it,
                "notification_enable_pop_up",
                Property().add("clicked_on", buttonAction)
            )
        }
    }

    // -------------------------------------------------------------------------
    // Launch routine
    // -------------------------------------------------------------------------

    /**
     * 1. Checks whether notifications are currently enabled.
     * 2. If check is done and the OS permission is missing (API 33+), requests it.
     * 3. Logs analytics events.
     */
    fun updatePushStatus() {
        activity?.let { act ->
            val isPushEnabled = act.canShowNotifications()

            // The permission request and the first-launch values are issued only while
            // app.util.checkDone is true.
            if (app.util.checkDone) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The runtime POST_NOTIFICATIONS permission exists only from API 33, so older
                    // versions never see the request.
                    if (ContextCompat.checkSelfPermission(act, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
                act.setObjectProperty("push_enabled_first_launch", isPushEnabled)
                EventHelper.logBooleanAttribute("push_enabled_first_launch", isPushEnabled)
            }

            // push_enabled_ever is written only when notifications are enabled and is never reset
            // here, so once true it stays true.
            if (isPushEnabled) {
                act.setStringProperty("push_enabled_ever",
                    act.getStringRes(R.string.val_true)
                )
                EventHelper.logStringAttribute(
                    "push_enabled_ever",
                    act.getStringRes(R.string.val_true)
                )
            }

            // push_enabled is written on every call with the current value, whether true or false.
            act.setObjectProperty("push_enabled", isPushEnabled)
            EventHelper.logBooleanAttribute("push_enabled", isPushEnabled)
        }
    }

    // -------------------------------------------------------------------------
    // Frequency-gated entry point
    // -------------------------------------------------------------------------

    /** Shows the dialog only if the configured display interval has elapsed. */
    fun showDialogIfDue() {
        val data = RemoteConfig.getNotificationEnableData()
        val lastSyncTime = getLastSyncTime()
        // Current time in seconds; 0 is used if reading the clock throws.
        val now = try {
            Date().time / 1000
        } catch (e: Exception) {
            0L
        }

        // The interval defaults to 0 when unset. For example, lastSyncTime 1000, now 5000 and a
        // 3600 s interval give 4000 > 3600, so the dialog may show.
        if (now - lastSyncTime > data.disPlayFrequencyInSec ?: 0L) {
            activity?.let {
                // The dialog shows only while notifications are off, and the timestamp is stored
                // just before it is shown.
                if (!it.canShowNotifications()) {
                    getAppStore().pushPopupShowTimeStamp.set(now)
                    showDialog()
                }
            }
        }
    }

    companion object {
        private fun onPermissionResult(isGranted: Boolean) {
            // No-op
        }
    }
}
