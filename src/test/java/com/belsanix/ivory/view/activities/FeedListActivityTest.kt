package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import section.SectionType

/** A feed section's "all" list: the games at the section's URL, in the app's graph, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedListActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun start(url: String): FeedListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedListActivity::class.java)
            .putExtra("hSectionType", SectionType.GAME.value).putExtra("urlKey", url)
        return Robolectric.buildActivity(FeedListActivity::class.java, intent).setup().get()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listsTheSectionsGamesAndOpensOne() {
        val screen = start("v1/categories/")
        val list = screen.findViewById<RecyclerView>(R.id.dataRV)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Tactics Grid", row.findViewById<TextView>(R.id.feedItemName).text.toString())
        row.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, next.component!!.className)
        assertEquals("g-tactics", next.getStringExtra("gameUID"))
    }

    @Test
    fun aFailedLoadShowsTheErrorInsteadOfTheList() {
        val screen = start("v1/no_such_list/")
        val error = screen.findViewById<View>(R.id.dataErrorView)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.dataLoadView).visibility)
        assertEquals(false, screen.findViewById<TextView>(R.id.dataErrorMessage).text.isNullOrEmpty())
    }
}
