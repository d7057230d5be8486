package com.belsanix.ivory.view.activities

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.appStore
import app.util.windowBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.clips.ClipSubfeedPopupMetaData
import com.belsanix.ivory.core.model.data.clips.Filter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subfeed popup, started through its createIntent: the chosen subfeed, or the skip subfeed, goes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class ClipIntroductoryPopupActivityTest {
    private val all = Filter("all", "All", false, "loco://clips/all", popupEnabled = false)
    private val racing = Filter("racing", "Racing", false, "loco://clips/racing")
    private val puzzles = Filter("puzzles", "Puzzles", false, "loco://clips/puzzles")

    private fun start(): ClipIntroductoryPopupActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = ClipIntroductoryPopupActivity.createIntent(caller, ClipSubfeedPopupMetaData(listOf(all, racing, puzzles)))
        return Robolectric.buildActivity(ClipIntroductoryPopupActivity::class.java, intent).setup().get()
    }

    @Test
    fun theTappedSubfeedIsReturnedOnContinue() {
        val popup = start()
        // Its parts each show in room of their own, the grid with its cards (they were all drawn at its top-left).
        val parts = listOf(R.id.rlClose, R.id.tvWelcome, R.id.tvExperience, R.id.tvFav, R.id.rvSubfeedPopup, R.id.isTvWatchClips, R.id.btnContinue)
            .map { id -> popup.findViewById<View>(id).windowBox() }
        parts.forEach { assertFalse("$it", it.isEmpty) }
        parts.forEachIndexed { i, a -> parts.drop(i + 1).forEach { b -> assertFalse("$a over $b", Rect.intersects(a, b)) } }
        val grid = popup.findViewById<RecyclerView>(R.id.rvSubfeedPopup)
        assertEquals(2, grid.childCount)
        val next = popup.findViewById<TextView>(R.id.btnContinue)
        assertEquals("Continue", next.text.toString())
        assertFalse(next.isEnabled)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(next.isEnabled)
        next.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(popup).resultCode)
        assertEquals(puzzles, shadowOf(popup).resultIntent.getParcelableExtra("subfeed_data", Filter::class.java))
        assertEquals(1, appStore.subfeedPopupSkippedPreferences.get())
        assertTrue(popup.isFinishing)
    }

    @Test
    fun closingReturnsTheSkipSubfeed() {
        val popup = start()
        popup.findViewById<View>(R.id.rlClose).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(popup).resultCode)
        assertEquals(all, shadowOf(popup).resultIntent.getParcelableExtra("subfeed_data", Filter::class.java))
        assertTrue(popup.isFinishing)
    }
}
