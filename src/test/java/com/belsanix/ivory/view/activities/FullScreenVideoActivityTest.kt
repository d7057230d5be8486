package com.belsanix.ivory.view.activities

import android.app.Activity
import android.net.Uri
import android.view.View
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen video, started through its launcher: it plays the given stream, and skip closes it. */
@RunWith(RobolectricTestRunner::class)
class FullScreenVideoActivityTest {
    @Test
    fun playsTheGivenStreamAndSkipCloses() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "http://127.0.0.1:9/videos/intro/master.m3u8"
        FullScreenVideoActivity.launch(host, url)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(FullScreenVideoActivity::class.java, intent).setup().get()

        val player = activity.findViewById<PlayerView>(R.id.fullscreen_player).player!!
        assertEquals(Uri.parse(url), player.currentMediaItem?.playbackProperties?.uri)
        assertTrue(player.playWhenReady)

        activity.findViewById<View>(R.id.skip_btn).performClick()
        assertTrue(activity.isFinishing)
    }
}
