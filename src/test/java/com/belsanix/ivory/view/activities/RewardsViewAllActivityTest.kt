package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A rewards section's "view all", opened as the rewards screen opens it: it lists the section's bundles from the backend. */
@RunWith(RobolectricTestRunner::class)
class RewardsViewAllActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun listsTheSectionsBundles() {
        runBlocking { backend.signIn(backend.client(), "9876500041") }
        val intent = Intent(RuntimeEnvironment.getApplication(), RewardsViewAllActivity::class.java).apply {
            putExtra("rewards_section_id", "1")
            putExtra("rewards_view_all_title", "Game vouchers")
            putExtra("rewards_section_type", 1)
        }
        val screen = Robolectric.buildActivity(RewardsViewAllActivity::class.java, intent).setup().get()
        val list = { screen.findViewById<RecyclerView>(R.id.rvRewardsViewAll) }
        val deadline = System.currentTimeMillis() + 10_000
        while ((list()?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the stand-in's section 1 holds two bundles
        assertEquals(2, list().adapter!!.itemCount)
        assertTrue(list().childCount > 0)
        assertEquals("Game vouchers", screen.findViewById<TextView>(R.id.toolbarHeading).text.toString())
    }
}
