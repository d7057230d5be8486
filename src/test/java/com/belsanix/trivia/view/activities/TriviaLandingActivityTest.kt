package com.belsanix.trivia.view.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.repository.BackendStandIn
import com.belsanix.trivia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The quiz lobby loads the day's contest schedule from the backend stand-in into its pager. */
@RunWith(RobolectricTestRunner::class)
class TriviaLandingActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun showsTheContestSchedule() {
        val activity = Robolectric.buildActivity(TriviaLandingActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.scheduleVP)
        val deadline = System.currentTimeMillis() + 10_000
        while ((pager.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, pager.adapter!!.itemCount)
        // the load has finished: the schedule and the referral card show, the contest data view is left
        assertTrue(pager.isShown)
        assertTrue(activity.findViewById<View>(R.id.clReferFriend).isShown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.triviaContestDataView).visibility)
        pager.measure(1080, 1920)
        pager.layout(0, 0, 1080, 400)
        val card = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Daily Quiz", card.findViewById<TextView>(R.id.contest_title).text.toString())
    }
}
