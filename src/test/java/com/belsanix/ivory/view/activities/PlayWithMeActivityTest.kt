package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.presentation.fragments.PlayWithMeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A streamer's play-with-me page, opened with createIntent: the events the streamer hosts, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayWithMeActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun listsTheEventsTheStreamerHosts() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = PlayWithMeActivity.createIntent(from, "u-asha", "Asha")
        val screen = Robolectric.buildActivity(PlayWithMeActivity::class.java, intent).setup().get()
        assertEquals("Asha", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragment_container) is PlayWithMeFragment)

        val list = screen.findViewById<RecyclerView>(R.id.pwmEventsList)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Arena Cup with Asha", row.findViewById<TextView>(R.id.pwmEventTitle).text.toString())
    }

    @Test
    fun closesWithoutAStreamer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayWithMeActivity::class.java)
        val screen = Robolectric.buildActivity(PlayWithMeActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }
}
