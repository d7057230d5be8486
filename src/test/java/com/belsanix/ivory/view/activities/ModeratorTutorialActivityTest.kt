package com.belsanix.ivory.view.activities

import android.content.Intent
import android.view.View
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The moderator tutorial, opened by the Intent its start() builds: with the intro video that remote config names it shows the video, not the image, and its start button closes it. */
@RunWith(RobolectricTestRunner::class)
class ModeratorTutorialActivityTest {
    @Test
    fun showsTheIntroAndStartCloses() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // the Intent that ModeratorTutorialActivity.start builds
        val intent = Intent(RuntimeEnvironment.getApplication(), ModeratorTutorialActivity::class.java)
        val activity = Robolectric.buildActivity(ModeratorTutorialActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.video_player).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivModIntro).visibility)
        activity.findViewById<View>(R.id.btnStartMod).performClick()
        assertTrue(activity.isFinishing)
    }
}
