package app.util

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTextTest {

    @Test
    fun textGoesToTheChosenAppDirectlyOrThroughTheChooser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        activity.shareText("watch https://x.test/v/1 now", null as Int?, "com.example.chat")
        val direct = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, direct.action)
        assertEquals("com.example.chat", direct.`package`)
        assertEquals("watch https://x.test/v/1 now", direct.getStringExtra(Intent.EXTRA_TEXT))

        activity.shareText("watch", null as Int?)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val inner = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", inner.type)
        assertEquals("watch", inner.getStringExtra(Intent.EXTRA_TEXT))
    }
}
