package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import app.home2.ClipProfilePlayerFragment
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.LiveClipInfo
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A profile's clips played from the profile's grid, started as the grid starts it (its LiveClipInfo extra). */
@RunWith(RobolectricTestRunner::class)
class ClipsProfilePlayerActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun clip(uid: String) = Clip(
        uid = uid, url = System.getProperty("ivory.backend") + "clips/$uid.mp4", title = uid, description = null, status = 2, gameUid = null,
        streamer = null, user = null, hashtags = null, gameName = null, isFollowing = true
    )

    @Test
    fun backHandsTheClipsAndTheFollowStateBackToTheProfile() {
        val info = LiveClipInfo(arrayListOf(clip("c-1"), clip("c-2")), 1)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClipsProfilePlayerActivity::class.java)
            .putExtra("LiveClipInfo", info)
        val player = Robolectric.buildActivity(ClipsProfilePlayerActivity::class.java, intent).setup().get()
        val page = player.supportFragmentManager.findFragmentById(R.id.profilePlayerContainer) as ClipProfilePlayerFragment
        val deadline = System.currentTimeMillis() + 10_000
        while (page.clips.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        player.onBackPressed()
        val result = shadowOf(player).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertEquals(listOf("c-1", "c-2"), result.getParcelableArrayListExtra("clips", Clip::class.java)!!.map { it.uid })
        assertTrue(result.getBooleanExtra("isFollowing", false))
        assertEquals(2, result.getIntExtra("oldListSize", 0))
        assertTrue(player.isFinishing)
    }

    @Test
    fun aClipKeepsItsServerAnalyticsThroughTheParcelThatStartsThePlayer() {
        val analytics = JsonObject().apply { addProperty("source", "profile_grid") }
        val parcel = Parcel.obtain()
        LiveClipInfo(arrayListOf(clip("c-1").copy(unicornAnalytics = analytics)), 0).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(analytics, LiveClipInfo.CREATOR.createFromParcel(parcel).clips[0].unicornAnalytics)
        parcel.recycle()
    }
}
