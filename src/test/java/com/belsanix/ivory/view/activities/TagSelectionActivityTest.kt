package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.Tag
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The game-selection screen, opened as the profile editor opens it (the profile's games under "tags"): it returns the games chosen there. */
@RunWith(RobolectricTestRunner::class)
class TagSelectionActivityTest {
    @get:Rule
    val server = BackendStandIn()


    private fun tap(list: RecyclerView, name: String) {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.selectableTag).text == name }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun returnsTheChosenGamesAndKeepsAtLeastOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TagSelectionActivity::class.java)
            .putParcelableArrayListExtra("tags", arrayListOf(Tag("t-fps", "Shooter", true)))
        val controller = Robolectric.buildActivity(TagSelectionActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.choose_tags_list)
        server.waitFor { list.childCount == 3 }

        tap(list, "Shooter") // the only chosen game stays chosen
        assertEquals(setOf("t-fps"), activity.selectedTagIds)
        tap(list, "Strategy")
        tap(list, "Shooter")
        assertEquals(setOf("t-strategy"), activity.selectedTagIds)

        shadowOf(activity).clickMenuItem(R.id.save_tags)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val chosen = shadowOf(activity).resultIntent.getParcelableArrayListExtra("tags", Tag::class.java)!!
        assertEquals(listOf("t-strategy"), chosen.map { it.tag_uid })
    }
}
