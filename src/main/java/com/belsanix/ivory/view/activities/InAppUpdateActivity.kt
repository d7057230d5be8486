/*
 * Base activity that drives Google Play in-app updates for its subclasses, gated by a
 * remote-config flag read in onCreate. Callers enter through startUpdate, requestImmediateUpdate
 * or requestFlexibleUpdate, which register this activity as install-state listener and query
 * AppUpdateInfo; checkUpdateAvailability then picks IMMEDIATE or FLEXIBLE from a remote-config
 * threshold and launches the Play flow. The outcome returns through onActivityResult, while
 * onStateUpdate, onResume and listenForDownloadedUpdate show a restart prompt once a flexible
 * download finishes. Mutable flags shared by these callbacks decide each branch, and many give-up
 * paths end in finishWithResult(RESULT_OK).
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import app.listeners.ScreenActionListener
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.getAppStore
import app.util.getStringRes
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.activities.AppUpdateActivity
import com.belsanix.ivory.core.model.data.core.Property

abstract class InAppUpdateActivity<B : ViewBinding>(bindingFactory: (View) -> B) : BaseActivity<B>(bindingFactory),
    InstallStateUpdatedListener {

    /**
     * Subclasses decide what finishing means; finishWithoutUpdate always passes RESULT_OK, so an
     * unavailable, refused or declined update is reported with the same code.
     */
    abstract fun finishWithResult(resultCode: Int)

    companion object

    /**
     * Built on first access rather than at construction, when the activity cannot yet serve as a
     * context.
     */
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    private val remoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Shared by every startUpdateFlowForResult call here; onActivityResult ignores results
     * carrying any other request code.
     */
    private val updateRequestCode = 10029
    /**
     * Set when startUpdateFlow launches a flow and cleared only in onActivityResult, so another
     * startUpdateFlow call before the result returns launches nothing.
     */
    private var updateInFlight = false

    /**
     * False until onCreate reads the remote-config flag; while false every update entry point
     * finishes without an update and the resume, stop and destroy hooks skip the update manager.
     */
    private var updatesEnabled: Boolean = false
    /**
     * True from checkUpdate until onStop; the restart prompt is shown only while it is set.
     */
    private var updateCheckActive = false
    protected var updateRequested = false

    /**
     * mustUpdate marks the IMMEDIATE branch, while immediateUpdate records what the caller asked
     * for in startUpdate; onResume and onActivityResult combine the two to choose between
     * resuming, finishing or the update-required screen.
     */
    protected var mustUpdate = false
    protected var immediateUpdate = false
    private var requestUpdate = false
    /**
     * Starts true; the IMMEDIATE branch turns it off, which mutes onStateUpdate and keeps a
     * RESULT_CANCELED from finishing the activity.
     */
    private var showUpdateDialog = true
    /**
     * Play's available version code, or -1 when none was seen; saved as the last cancelled version
     * so the same version is not offered again.
     */
    private var updateVersion = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per activity creation; a later remote-config change applies only to activities
        // created afterwards.
        updatesEnabled = remoteConfig.getBoolean("in_app_updates_enabled")
    }

    /**
     * Asks Play for the current install status and shows the restart prompt if a flexible download
     * has already finished, covering downloads that completed while no listener was registered.
     */
    private fun listenForDownloadedUpdate() {
        if (updatesEnabled) {
            val appUpdateManager = appUpdateManager
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showRestartPromptIfDownloaded()
                }
            }
        }
    }

    /**
     * Relaunches an IMMEDIATE flow that Play reports as already in progress, so returning to the
     * activity puts the user back into the blocking update.
     */
    private fun resumeImmediateUpdate() {
        val appUpdateManager = appUpdateManager
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, updateRequestCode)
                }
            }
    }

    /**
     * Decides asynchronously, once Play returns AppUpdateInfo, whether to launch a flow, install
     * or prompt for a finished download, or finish without updating.
     */
    private fun checkUpdateAvailability(isImmediate: Boolean) {
        if (updatesEnabled) {
            val appUpdateManager = appUpdateManager
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                val versionThreshold = remoteConfig.getLong("in_app_update_version_threshold").toInt()
                // Compares the constant 10905 with the remote-config threshold: a threshold of
                // 11000 gives true, allowing only the IMMEDIATE branch, while 10905 or lower gives
                // false, allowing only FLEXIBLE; a missing key reads as 0, so false.
                val isBelowThreshold = 10905 < versionThreshold
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Each type needs the matching request: IMMEDIATE only when isImmediate and
                    // below threshold, FLEXIBLE only for a non-immediate request not below it; any
                    // mismatch yields -1 and ends in finishWithoutUpdate.
                    val updateType = if (isBelowThreshold && isImmediate && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        showUpdateDialog = false
                        mustUpdate = true
                        AppUpdateType.IMMEDIATE
                    } else if (!isBelowThreshold && !isImmediate && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        showUpdateDialog = true
                        mustUpdate = false
                        AppUpdateType.FLEXIBLE
                    } else {
                        -1
                    }

                    updateVersion = appUpdateInfo.availableVersionCode()

                    if (showUpdateDialog) {
                        EmulatorDetector.setDialogShown(true)
                    }

                    // Example: available version 120 against a stored cancelled version 118
                    // passes, while 118 itself does not; with nothing stored the default -1 lets
                    // any version through. It also needs the dialog flag, which the FLEXIBLE
                    // branch has just set, and no pending immediate request.
                    val canShowUpdate = !immediateUpdate && EmulatorDetector.isDialogShown() &&
                        appUpdateInfo.availableVersionCode() > getAppStore().lastCancelledUpdateVersionPreferences.get(-1)

                    // With a valid update type, mustUpdate starts the flow regardless of canShowUpdate.
                    if (updateType != -1 && (canShowUpdate || mustUpdate)) {
                        startUpdateFlow(appUpdateInfo, updateType)

                        // For FLEXIBLE the dialog flag is cleared once the flow is launched, so a
                        // later check can reshow only after something sets it again, such as a
                        // cancel in onActivityResult.
                        if (showUpdateDialog) {
                            EmulatorDetector.setDialogShown(false)
                            requestUpdate = false
                        }

                        updateRequested = true
                    } else {
                        finishWithoutUpdate()
                    }
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        updateVersion = appUpdateInfo.availableVersionCode()
                        // When not below threshold, a finished download is installed at once from
                        // SplashActivity and its version saved as cancelled; other screens show
                        // the restart prompt instead.
                        if (!isBelowThreshold) {
                            if (this is SplashActivity) {
                                appUpdateManager.completeUpdate()
                                if (updateVersion != -1) {
                                    getAppStore().lastCancelledUpdateVersionPreferences.set(updateVersion)
                                }
                                EmulatorDetector.setDialogShown(false)
                            } else {
                                showRestartPromptIfDownloaded()
                            }
                        }
                    }
                    // Re-enters the IMMEDIATE flow for an update already underway, whatever its
                    // install status.
                    if (isBelowThreshold && isImmediate) {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE, this, updateRequestCode
                        )
                    }
                } else {
                    finishWithoutUpdate()
                }
            }
        } else {
            finishWithoutUpdate()
        }
    }

    /**
     * These flags clear the existing task, so AppUpdateActivity becomes the only screen and back
     * cannot return to this one.
     */
    protected fun openUpdateRequiredScreen() {
        val intent = Intent(this, AppUpdateActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Does nothing after onStop, since updateCheckActive is cleared there until the next
     * checkUpdate.
     */
    private fun showRestartPromptIfDownloaded() {
        if (updatesEnabled && updateCheckActive) {
            showRestartSnackbar()
        }
    }

    /**
     * Only the flexible case reacts: DOWNLOADED shows the restart prompt and unregisters, as no
     * further progress events are needed; DOWNLOADING clears the dialog flag.
     */
    override fun onStateUpdate(installState: InstallState) {
        if (updatesEnabled) {
            if (showUpdateDialog) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showRestartPromptIfDownloaded()
                    appUpdateManager.unregisterListener(this)
                } else if (installState.installStatus() == InstallStatus.DOWNLOADING) {
                    if (EmulatorDetector.isDialogShown()) {
                        EmulatorDetector.setDialogShown(false)
                    }
                }
            }
        }
    }

    /**
     * A SendIntentException from launching is printed and swallowed, so the caller in
     * checkUpdateAvailability still sets updateRequested.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, updateType: Int) {
        if (updatesEnabled) {
            try {
                if (!updateInFlight) {
                    updateInFlight = true
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo, updateType, this, updateRequestCode
                    )
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Records the caller's choice first because checkUpdateAvailability reads immediateUpdate when
     * computing canShowUpdate.
     */
    fun startUpdate(isImmediate: Boolean) {
        immediateUpdate = isImmediate

        if (isImmediate) {
            requestImmediateUpdate()
        } else {
            requestFlexibleUpdate(true)
        }
    }

    protected fun finishWithoutUpdate() {
        finishWithResult(RESULT_OK)
    }

    /**
     * Only onCancelRequested installs the downloaded update through completeUpdate; the other two
     * callbacks just set the dialog flag back to true.
     */
    protected fun showRestartSnackbar() {
        val restart = getStringRes(R.string.app_update)
        val message = getStringRes(R.string.update_has_been_downloaded)
        val action = getString(R.string.restart_caps)
        val cancel = getStringRes(R.string.ok)

        showAlert(restart, message, action, cancel, false, object : ScreenActionListener {
            override fun onStartRequested() {
                EmulatorDetector.setDialogShown(true)
            }

            override fun onCancelRequested() {
                appUpdateManager.completeUpdate()
                EmulatorDetector.setDialogShown(false)
            }

            override fun onFinishRequested() {
                EmulatorDetector.setDialogShown(true)
            }
        })
    }

    /**
     * Registers the install-state listener before querying, so progress from a flow launched by
     * checkUpdateAvailability reaches onStateUpdate; a failed AppUpdateInfo query finishes without
     * an update.
     */
    private fun checkUpdate(isImmediate: Boolean) {
        updateCheckActive = true
        if (updatesEnabled) {
            val appUpdateManager = appUpdateManager
            appUpdateManager.registerListener(this)

            appUpdateManager.appUpdateInfo.addOnCompleteListener {
            }
            appUpdateManager.appUpdateInfo.addOnFailureListener {
                finishWithoutUpdate()
            }

            checkUpdateAvailability(isImmediate)
        } else {
            finishWithoutUpdate()
        }
    }

    /**
     * Stores isRequestUpdate in requestUpdate, then runs the check as a non-immediate one.
     */
    fun requestFlexibleUpdate(isRequestUpdate: Boolean) {
        requestUpdate = isRequestUpdate
        checkUpdate(false)
    }

    fun requestImmediateUpdate() {
        checkUpdate(true)
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reset for every result with this request code so a later startUpdateFlow can launch
        // again.
        if (requestCode == updateRequestCode) {
            updateInFlight = false
            when (resultCode) {
                RESULT_OK -> {
                    EventHelper.logPropertyEvent(
                        this,
                        EmulatorDetector.getInAppUpdateKey(),
                        Property("action", "update")
                    )

                    // After an accepted IMMEDIATE update the activity finishes; after an accepted
                    // FLEXIBLE one it checks whether the download is already done.
                    if (mustUpdate) {
                        finishWithoutUpdate()
                    } else if (showUpdateDialog && !immediateUpdate) {
                        listenForDownloadedUpdate()
                    }
                }
                RESULT_CANCELED -> {
                    EventHelper.logPropertyEvent(
                        this,
                        EmulatorDetector.getInAppUpdateKey(),
                        Property("action", "cancel")
                    )

                    if (showUpdateDialog) {
                        EmulatorDetector.setDialogShown(true)
                    }

                    // Saving the declined version makes canShowUpdate reject it next time, until
                    // Play offers a higher version code.
                    if (updateVersion != -1) {
                        getAppStore().lastCancelledUpdateVersionPreferences.set(updateVersion)
                    }

                    // Declining a mandatory update sends the user to AppUpdateActivity on a
                    // cleared task; a declined flexible update just finishes.
                    if (mustUpdate) {
                        openUpdateRequiredScreen()
                    } else if (showUpdateDialog) {
                        finishWithoutUpdate()
                    }
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Toast.makeText(this, getStringRes(R.string.app_update_failed), Toast.LENGTH_SHORT).show()

                    if (showUpdateDialog) {
                        EmulatorDetector.setDialogShown(true)
                    } else if (mustUpdate) {
                        finishWithoutUpdate()
                    }
                }
            }
        }
        // Called for every request code so results unrelated to updates still reach the base
        // handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back also reports RESULT_OK through finishWithResult, after the default back handling.
        finishWithoutUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (updatesEnabled) {
            appUpdateManager.unregisterListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (updatesEnabled) {
            // On each resume a flexible session rechecks for a finished download, and a mandatory
            // immediate session reopens the in-progress flow.
            if (showUpdateDialog && !immediateUpdate) {
                listenForDownloadedUpdate()
            } else if (mustUpdate && immediateUpdate) {
                resumeImmediateUpdate()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing this mutes restart prompts while stopped; the listener is removed too, so
        // downloads that finish meanwhile are picked up by listenForDownloadedUpdate in onResume.
        updateCheckActive = false
        if (updatesEnabled) {
            appUpdateManager.unregisterListener(this)
        }
    }
}
