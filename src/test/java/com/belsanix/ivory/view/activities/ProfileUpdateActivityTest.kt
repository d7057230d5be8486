package com.belsanix.ivory.view.activities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.repository.BackendStandIn
import androidx.recyclerview.widget.RecyclerView
import app.util.getProfile
import app.util.saveUser
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * One's own profile (opened from the drawer's profile row) leads to its editor, which shows the stored details and saves an
 * picked tag and an edited bio to the backend stand-in; the profile shows it on return.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileUpdateActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun editorShowsTheStoredDetailsAndSavesTheBio() {
        runBlocking { server.signIn(server.client(), "9000000004") }
        saveUser(User(uid = "u-dev"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.header).findViewById<View>(R.id.profileHeader).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        server.waitFor { text(profile, R.id.profileUserName) == "dev_watcher" }

        profile.findViewById<View>(R.id.editButton).performClick()
        val editIntent = shadowOf(profile).nextStartedActivity
        val editor = Robolectric.buildActivity(ProfileUpdateActivity::class.java, editIntent).setup().get()
        server.waitFor { text(editor, R.id.phone_number) == "+91-9000000004" }
        val dob = editor.findViewById<View>(R.id.dobView)
        assertEquals("07/2001", dob.findViewById<TextView>(R.id.valueTV).text.toString())
        assertEquals("Your profile is 100% complete", text(editor, R.id.profileCompleteLabel))

        // tags: the picker lists the served tags; the one picked is saved at once and listed in the editor
        editor.findViewById<View>(R.id.add_tags_cta).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(TagSelectionActivity::class.java, pick.intent).setup().get()
        val served = picker.findViewById<RecyclerView>(R.id.choose_tags_list)
        server.waitFor { served.childCount == 3 }
        served.getChildAt(0).performClick()
        shadowOf(picker).clickMenuItem(R.id.save_tags)
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        server.waitFor { getProfile()?.tags?.map { it.tag_uid } == listOf("t-fps") }
        assertEquals(1, editor.findViewById<RecyclerView>(R.id.choose_tags_list).adapter?.itemCount)

        val save = editor.findViewById<TextView>(R.id.editProfileSave)
        assertEquals(false, save.isEnabled)
        editor.findViewById<View>(R.id.bioView).findViewById<EditText>(R.id.valueEt).setText("Chat and clips")
        assertTrue(save.isEnabled)
        // A name too short turns Save off; the stored name typed back turns it on again.
        val name = editor.findViewById<View>(R.id.nameView).findViewById<EditText>(R.id.valueEt)
        assertTrue(name.isEnabled)
        name.setText("dev")
        assertEquals(false, save.isEnabled)
        name.setText("dev_watcher")
        assertTrue(save.isEnabled)
        save.performClick()
        server.waitFor { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        server.waitFor { text(profile, R.id.profileUserBio) == "Chat and clips" }
    }
}
