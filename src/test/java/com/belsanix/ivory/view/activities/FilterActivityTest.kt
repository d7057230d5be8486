package com.belsanix.ivory.view.activities

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.home.FilterModel
import com.belsanix.ivory.core.model.data.home.FilterResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feed filter, opened as the home feed opens it: an active filter goes back as the result, an inactive one only shows why. */
@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    private fun start(): FilterActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val filters = FilterResponse(
            selectedName = "All", selectionTitle = "Show streams",
            filterData = listOf(
                FilterModel("All", "0", isActive = true, isSelected = true),
                FilterModel("Nearby", "1", isActive = true),
                FilterModel("Friends", "2", errorMessage = "Sign in first", isActive = false)
            )
        )
        val intent = FilterActivity.createIntent(RuntimeEnvironment.getApplication(), filters)
        return Robolectric.buildActivity(FilterActivity::class.java, intent).setup().get()
    }

    private fun tapRow(activity: FilterActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.filterRV)
        val deadline = System.currentTimeMillis() + 10_000
        while (list.findViewHolderForAdapterPosition(position) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingAnActiveFilterReturnsIt() {
        val activity = start()
        tapRow(activity, 1)
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1", result.getParcelableExtra<FilterModel>("filter_data")!!.id)
    }

    @Test
    fun anInactiveFilterShowsItsMessageAndKeepsTheScreen() {
        val activity = start()
        tapRow(activity, 2)
        assertFalse(activity.isFinishing)
        assertEquals("Sign in first", ShadowToast.getTextOfLatestToast())
    }
}
