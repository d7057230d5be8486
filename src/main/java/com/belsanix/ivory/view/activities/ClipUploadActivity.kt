package com.belsanix.ivory.view.activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import analytics.AnalyticsScreen
import analytics.TabEventData
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.injection.Hilt_ClipUploadActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.ClipUploadConfig
import com.belsanix.ivory.databinding.ActivityClipUploadBinding
import dagger.hilt.android.AndroidEntryPoint
import app.util.DebugConfig
import app.util.RemoteConfig
import app.util.getStringRes
import app.util.logMessage
import app.util.logVisitTab
import app.util.setVisible
import java.io.File

@AndroidEntryPoint
class ClipUploadActivity : Hilt_ClipUploadActivity<ActivityClipUploadBinding>(
    ActivityClipUploadBinding::bind
) {

    companion object {
        fun start(context: Context, tagId: String? = null) {
            val intent = Intent(context, ClipUploadActivity::class.java)
            intent.putExtra("tag_id", tagId)
            context.startActivity(intent)
        }
    }

    /**
     * Read once per activity instance, so every pick in this screen uses the same config.
     */
    private val configLazy by lazy { RemoteConfig.clipUploadConfig }

    // Register for result for the video picker
    private val takeVideoResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onTakeVideoResult(it)
    }

    // Register for result for the ClipEditActivity
    private val clipEditResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onClipEditResult(it)
    }

    // Register for result for the storage permission
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }

    private fun onClipEditResult(result: ActivityResult) {
        // A cancelled or empty result from the edit screen leaves this screen as it is.
        if (result.resultCode != RESULT_OK || result.data == null) {
            logMessage("backPressedResult", "backPressedResult data is null")
            return
        }
        // The edit screen can ask to go back to picking. It does so by returning this flag, which
        // reopens the picker.
        if (result.data?.getBooleanExtra("isFromEditActivity", false) == true) {
            openVideoPicker()
        }
    }


    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter only matches "finish", but the action is checked again before closing.
            if (intent.action == "finish") {
                finish()
            }
        }
    }

    /**
     * Override the layout resource id of the activity
     */
    override fun getLayoutResId(): Int = R.layout.activity_clip_upload

    /**
     * Callback after binding created
     */
    override fun onBindingCreated() {
        bindUserInstructions()
        bindClickListeners()
        logVisitTab(
            TabEventData(
                AnalyticsScreen.CLIP_UPLOAD
            )
        )
    }


    /**
     * Callback if the user's login state changed
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * Destroys the activity and unregisters the receiver
     */
    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // for example when onStart never ran.
        try {
            unregisterReceiver(finishReceiver)
        } catch (e: Exception) {
            if (DebugConfig.isDebugMode) e.printStackTrace()
        }
    }

    /**
     * Registers the receiver that finishes this activity
     */
    override fun onStart() {
        super.onStart()
        // The receiver is registered as not exported, so only broadcasts from this app can close
        // the screen.
        ContextCompat.registerReceiver(
            this,
            finishReceiver,
            IntentFilter("finish"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Bind all required click listeners
     */
    private fun bindClickListeners() {
        binding.uploadButton.setOnClickListener {
            onPickVideoClick(it)
        }
        binding.gotoSettingTv.setOnClickListener {
            openAppSettings(it)
        }
    }

    /**
     * Request the storage permissions when the upload button is clicked
     */
    private fun onPickVideoClick(view: View) = requestStoragePermissions()

    /**
     * Open the application settings
     */
    private fun openAppSettings(view: View) {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", packageName, null)
            data = uri
            startActivity(this)
        }
    }

    /**
     * Check if the storage permission is granted or not.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        if (hasAllPermissions(permissions)) {
            openVideoPicker()
        } else {
            hidePermissionDeniedViews()
        }
    }

    /**
     * This will trigger when the user will select the file.
     */
    private fun onTakeVideoResult(result: ActivityResult) {
        // A cancelled picker returns a non-OK code or no data. That case is only logged.
        if (result.resultCode != RESULT_OK || result.data == null) {
            logMessage("takeVideoResultLauncher", "takeVideoResultLauncher data is null")
            return
        }

        val resultIntent = result.data
        val videoUri = resultIntent?.data
        val resolver = contentResolver
        if (videoUri == null) {
            showToast(getStringRes(R.string.file_not_found))
            return
        }

        // Get remote config and set the duration and size
        val config = getConfig()
        // minDuration is in seconds and the metadata duration is in milliseconds. With the default
        // of 10, the minimum is 10 * 1000 = 10000 ms.
        val minClipLength = (config?.minDuration ?: 10) * 1000
        // Both size limits are in MB and are compared with fileSizeInMB below. The defaults are 1
        // and 500.
        val minClipSize = config?.minUploadSize ?: 1
        val maxClipSize = config?.maxUploadSize ?: 500

        // Check the file type if the file is a video clip.
        if (resolver.getType(videoUri) != "video/mp4") {
            showToast(getStringRes(R.string.can_only_upload_mp4))
            return
        }

        resultIntent.data?.let {
            val path = it.path
            val mFile: File? = if (path != null) File(path) else null

            if (mFile != null && mFile.exists() && !mFile.canRead()) {
                showToast(getStringRes(R.string.cannot_read_file))
                return
            }

            // Check if the file is playable or not.
            if (videoUri.path != null && !isVideoPlayable(videoUri)) {
                // If the video file is corrupted, show a warning message.
                showToast(getStringRes(R.string.video_file_corrupted))
                return
            }

            // Now fetch the metadata of the file to get the duration of the clip.
            val mMetaDataRetriever = MediaMetadataRetriever()
            mMetaDataRetriever.setDataSource(this@ClipUploadActivity, videoUri)
            val mediaDuration: String? =
                mMetaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            mMetaDataRetriever.release()

            logMessage("mediaDuration", mediaDuration.toString())

            // A missing duration counts as 0 and is rejected as too short.
            if ((mediaDuration?.toLong() ?: 0L) < minClipLength) {
                // Show warning if the duration of the clip is less than the minimum duration.
                val warning = getStringRes(R.string.video_length_should_be)
                val formattedWarning = String.format(
                    warning, (minClipLength / 1000).toString()
                )
                showToast(formattedWarning)
                return
            }

            // Now fetch the file size to check the size of the file.
            val fd = this@ClipUploadActivity
                .applicationContext
                .contentResolver
                .openAssetFileDescriptor(it, "r")

            // Integer division by 1024 gives whole KB, and the next line gives MB as a double.
            // Example: 5,242,880 bytes is 5120 KB, which is 5.0 MB.
            val fileSize = (fd?.length ?: 0L) / 1024
            fd?.close()
            val fileSizeInMB = fileSize.toDouble() / 1024

            // If the file size is 0 or below the minimum size, show a warning.
            if (fileSize == 0L || fileSizeInMB < minClipSize) {
                val warning = getStringRes(R.string.clip_too_short)
                val formattedWarning = String.format(
                    warning, minClipSize.toString()
                )
                showToast(formattedWarning)
                return
            }

            // Now check the file selected is too large or not.
            if (fileSizeInMB > maxClipSize) {
                val warning = getStringRes(R.string.clip_too_large)
                val formattedWarning = String.format(
                    warning, maxClipSize.toString()
                )
                showToast(formattedWarning)
                return
            }

            // Fetch the tag id from the intent if any one is passed through navigation.
            val tagId = intent.getStringExtra("tag_id")

            // Move to the next activity to edit and upload the clip
            val intent = Intent(this@ClipUploadActivity, ClipEditActivity::class.java)
            intent.data = it
            // This extra carries the size in MB, not the duration.
            intent.putExtra("originalClipLength", fileSizeInMB)
            intent.putExtra("tag_id", tagId)
            clipEditResultLauncher.launch(intent)
        } ?: showToast("video uri is null")
    }

    /**
     * Returns whether the given permission is present in the result and granted.
     */
    fun isPermissionGranted(permissions: Map<String, Boolean>, permission: String): Boolean {
        // A permission that is missing from the result map counts as not granted.
        if (permissions.keys.contains(permission)) {
            return permissions[permission] == true
        }
        return false
    }

    /**
     * Request the storage permissions required by the running Android version.
     */
    fun requestStoragePermissions() {
        val sdkInt = Build.VERSION.SDK_INT
        // From API 33, video access needs READ_MEDIA_VIDEO. API 29–32 also asks for
        // ACCESS_MEDIA_LOCATION. Lower versions ask for read and write storage only.
        if (sdkInt >= 33) {
            permissionLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_VIDEO))
        } else if (sdkInt >= 29) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                )
            )
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    /**
     * Counts the granted permissions and checks them against the count expected for the running Android version.
     */
    fun hasAllPermissions(permissions: Map<String, Boolean>): Boolean {
        // READ and WRITE storage are counted on every version. The total must then match the exact
        // count expected for the running SDK.
        var grantedCount = if (isPermissionGranted(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) 1 else 0
        if (isPermissionGranted(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            grantedCount++
        }
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 33) {
            // On API 33+, the count must be exactly 1. A map that grants READ_MEDIA_VIDEO plus a
            // legacy storage permission fails this check.
            if ((if (isPermissionGranted(permissions, Manifest.permission.READ_MEDIA_VIDEO)) grantedCount + 1 else grantedCount) == 1) {
                return true
            }
        } else if (sdkInt >= 29) {
            // On API 29–32, all three requested permissions must be granted.
            if ((if (isPermissionGranted(permissions, Manifest.permission.ACCESS_MEDIA_LOCATION)) grantedCount + 1 else grantedCount) == 3) {
                return true
            }
        } else if (grantedCount == 2) {
            return true
        }
        return false
    }

    /**
     * Returns whether the media at the given uri contains a video track.
     */
    fun isVideoPlayable(uri: Uri): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            retriever.release()
            return false
        }
        // METADATA_KEY_HAS_VIDEO is "yes" only when the media has a video track. A uri that cannot
        // be opened returns false from the catch above.
        val hasVideo = "yes" == retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
        retriever.release()
        return hasVideo
    }

    /**
     * Open a chooser to pick an mp4 video.
     */
    fun openVideoPicker() {
        try {
            val intent = Intent()
            // The broad type lets GET_CONTENT providers match. EXTRA_MIME_TYPES then narrows the
            // choice to mp4.
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/mp4"))
            intent.action = Intent.ACTION_GET_CONTENT
            takeVideoResultLauncher.launch(Intent.createChooser(intent, "Select Video"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bind the user instructions from the remote config. If there isn't any, we will use the default instructions.
     */
    fun bindUserInstructions() {
        val config = getConfig()
        config?.userInstructions?.let { defaultInstructions ->
            binding.apply {
                // The first instruction always comes from the remote list. Later entries fall back
                // to the defaults when the remote list is shorter. With two remote entries, the
                // third text comes from defaultConfig.
                infoText1.text = defaultInstructions[0]
                infoText2.text =
                    if (defaultInstructions.size > 1) defaultInstructions[1] else ClipUploadConfig.defaultConfig.userInstructions[1]
                infoText3.text =
                    (if (defaultInstructions.size > 2) defaultInstructions else ClipUploadConfig.defaultConfig.userInstructions)[2]
            }
        }
    }

    /**
     * When the user permanently denies the storage permission, update the permission views.
     */
    fun hidePermissionDeniedViews() {
        // After a denial, a false rationale means the system will not show the dialog again. The
        // settings link views are then updated so the user can grant access from settings.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (!shouldShowRequestPermissionRationale(permission)) {
            binding.galleryPermissionTv.setVisible()
            binding.gotoSettingTv.setVisible()
        }
    }

    /**
     * It gets remote config data if its not already fetched
     */
    private fun getConfig(): ClipUploadConfig? {
        return configLazy
    }
}
