package com.belsanix.ivory.view.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The clip upload screen, started as its start helper starts it: with the video permission it opens the
 * picker, checks the picked video against the upload limits and hands it to the edit step.
 */
@RunWith(RobolectricTestRunner::class)
class ClipUploadActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        /** An mp4 of [megabytes] MB and [millis] ms, served by the app's file provider as a picker serves it. */
        fun video(megabytes: Int, millis: Long): Uri {
            val app = RuntimeEnvironment.getApplication()
            val provider = app.packageManager.resolveContentProvider("com.showtimeapp.provider", PackageManager.GET_META_DATA)!!
            Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
            val file = File(app.getExternalFilesDir(null), "Download/clip.mp4")
            file.parentFile!!.mkdirs()
            file.writeBytes(ByteArray(megabytes * 1024 * 1024))
            val uri = FileProvider.getUriForFile(app, "com.showtimeapp.provider", file)
            val source = DataSource.toDataSource(app, uri)
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
            return uri
        }
    }

    private fun started(screen: Activity) = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent }

    /** Starts the screen for tag-9, taps upload, grants the permission and picks [picked]. */
    private fun pick(picked: Uri): ClipUploadActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ClipUploadActivity.start(caller, "tag-9")
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(ClipUploadActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.upload_button).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = started(screen).first { it.action == Intent.ACTION_CHOOSER }
        val target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT, target.action)
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        return screen
    }

    @Test
    fun aVideoWithinTheLimitsGoesToTheEditStepWithItsTag() {
        val picked = video(megabytes = 2, millis = 15_000)
        val screen = pick(picked)
        val edit = started(screen).first { it.component?.className == ClipEditActivity::class.java.name }
        assertEquals(picked, edit.data)
        assertEquals(2.0, edit.getDoubleExtra("originalClipLength", 0.0), 0.001)
        assertEquals("tag-9", edit.getStringExtra("tag_id"))
    }

    @Test
    fun aVideoShorterThanTheMinimumIsRefused() {
        val screen = pick(video(megabytes = 2, millis = 9_000))
        assertTrue(started(screen).none { it.component?.className == ClipEditActivity::class.java.name })
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage)
        assertEquals(app.getString(R.string.video_length_should_be, "10"), toast.text.toString())
    }

    @Test
    fun aRefusedPermissionLeadsToTheAppSettings() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val screen = Robolectric.buildActivity(ClipUploadActivity::class.java, Intent(app, ClipUploadActivity::class.java)).setup().get()
        val settings = screen.findViewById<View>(R.id.goto_setting_tv)
        assertEquals(View.GONE, settings.visibility)
        screen.findViewById<View>(R.id.upload_button).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, settings.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gallery_permission_tv).visibility)
        settings.performClick()
        val opened = generateSequence { shadowOf(screen).nextStartedActivity }
            .first { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals("package:" + app.packageName, opened.data.toString())
    }
}
