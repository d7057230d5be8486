package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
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

/**
 * The edit step of the clip upload, started as ClipUploadActivity starts it (the picked video as
 * data, the tag as an extra), through its Hilt base and injector.
 */
@RunWith(RobolectricTestRunner::class)
class ClipEditActivityTest {
    private val video = Uri.parse("content://media/external/video/media/7")

    private fun start(): ClipEditActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClipEditActivity::class.java)
            .setData(video).putExtra("tag_id", "tag-3")
        return Robolectric.buildActivity(ClipEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun nextHandsTheVideoAndItsTagToTheDetailsScreen() {
        val activity = start()
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        val next = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ClipInfoActivity::class.java.name, next.component?.className)
        assertEquals(video, next.data)
        assertEquals("tag-3", next.getStringExtra("tag_id"))
    }

    @Test
    fun aPasteThatTakesTheTitlePastItsLimitKeepsTheTitle() {
        val activity = start()
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        val info = Robolectric.buildActivity(ClipInfoActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        val title = info.findViewById<EditText>(R.id.title_et)
        title.setText("My first clip")
        title.setSelection(title.length())
        title.text.insert(title.length(), "x".repeat(140))
        assertEquals("My first clip", title.text.toString())
    }

    @Test
    fun closingAsksTheUploadScreenToPickAgain() {
        val activity = start()
        activity.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isFromEditActivity", false))
        assertTrue(activity.isFinishing)
    }
}
