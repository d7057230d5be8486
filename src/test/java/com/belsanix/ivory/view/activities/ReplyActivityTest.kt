package com.belsanix.ivory.view.activities

import android.content.Intent
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The replies screen: it opens for a stream and closes when no stream is given. */
@RunWith(RobolectricTestRunner::class)
class ReplyActivityTest {
    private fun start(streamUid: String?): ReplyActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), ReplyActivity::class.java)
        streamUid?.let { intent.putExtra("stream_uid", it) }
        return Robolectric.buildActivity(ReplyActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensWithTheRepliesBarForAStream() {
        val activity = start("stream-1")
        assertFalse(activity.isFinishing)
        assertEquals("Replies", activity.supportActionBar?.title)
    }

    @Test
    fun closesWithoutAStream() {
        assertTrue(start(null).isFinishing)
    }
}
