package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2
import app.clips.viewmodel.ClipsViewModel2
import app.home2.ClipsFragment
import app.repository.BackendStandIn
import app.util.getAppStore
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.UploadService
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.User
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NetworkModule
import ui.RepositoryModule

/**
 * The clips feed as a signed-in user reaches it: home's Clips tab (served by the experiment stand-in) with the
 * backend stand-in's clips, and the clip upload that starts there.
 */
@RunWith(RobolectricTestRunner::class)
class ClipsFeedTest {
    @get:Rule
    val server = BackendStandIn()

    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
        getAppStore().deviceToken.set(null)
        getAppStore().deviceRefreshToken.set(null)
    }

    /** Home for the signed-in [phone] ([uid]), switched to its Clips tab once the first clip's row shows. */
    private fun clipsTab(phone: String, uid: String): HomeActivity {
        runBlocking { server.signIn(server.client(), phone) }
        getUserStore().user.set(User(uid = uid))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val menu = home.getBinding().navigationView.menu
        server.waitFor { menu.size() > 0 }
        val nav = home.getBinding().navigationView
        // the tab's first load starts its player and images: slow on a busy machine; a late tab config rebuilds the bar
        // on its first tab, where a user taps Clips again
        server.waitFor(30_000) {
            val clips = (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title == "Clips" }?.itemId
            if (clips != null && nav.selectedItemId != clips) nav.selectedItemId = clips
            home.findViewById<TextView>(R.id.streamerUserName)?.text?.isNotEmpty() == true
        }
        return home
    }

    private fun ivory() = server.client().let { RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(it), NetworkModule.provideYenApi(it)) }

    @Test
    fun aClipPlaysAndItsAuthorOpensTheirProfile() {
        val home = clipsTab("9000000004", "u-dev")
        assertEquals("asha_plays", home.findViewById<TextView>(R.id.streamerUserName).text.toString())
        // the first clip plays from the backend stand-in's media: its video view shows once the player is ready (the
        // player's clock moves on, as on a device)
        val video = generateSequence(home.findViewById<View>(R.id.streamerUserName)) { it.parent as? View }
            .firstNotNullOf { it.findViewById<PlayerView>(R.id.playerView) }
        server.waitWhileTimePasses { video.isShown && video.height > 0 && video.player?.playWhenReady == true }
        home.findViewById<View>(R.id.streamerUserName).performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component?.className)
        assertEquals("u-asha", profile.getStringExtra("profile_useruid"))

        // swiped on to the next clip and back, the first comes back from the pager's cache with the player it
        // released on leaving the screen: it plays again
        val pager = home.findViewById<ViewPager2>(R.id.viewPager)
        swipe(pager, -1)
        server.waitWhileTimePasses { pager.currentItem == 1 && !video.isShown }
        swipe(pager, 1)
        server.waitWhileTimePasses { pager.currentItem == 0 && video.isShown && video.player?.playWhenReady == true }

        // left for another tab and back, the feed shows each clip once, counted once the tab's new page has come
        val clips = pager.adapter!!.itemCount
        val tab = home.supportFragmentManager.fragments.filterIsInstance<ClipsFragment>().single()
        val page = ViewModelProvider(tab)[ClipsViewModel2::class.java].clipsLiveData
        val shown = page.value
        val nav = home.getBinding().navigationView
        val clipsTab = nav.selectedItemId
        nav.selectedItemId = home.getTabMenuIds()["trending"]!!
        server.waitWhileTimePasses { !tab.isAdded }
        nav.selectedItemId = clipsTab
        server.waitWhileTimePasses { page.value !== shown }
        assertEquals(clips, home.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    /** A user's drag of most of the pager's height: up to the next page ([direction] -1) or down to the previous (1). */
    private fun swipe(pager: ViewPager2, direction: Int) {
        pager.beginFakeDrag()
        repeat(10) { pager.fakeDragBy(direction * pager.height * 0.07f); shadowOf(Looper.getMainLooper()).idle() }
        pager.endFakeDrag()
    }

    @Test
    fun likeAndFollowReachTheBackend() {
        val home = clipsTab("9000000004", "u-dev")
        val likes = home.findViewById<TextView>(R.id.likeBtn)
        val before = likes.text.toString().toInt()
        home.findViewById<View>(R.id.likeBtnIcon).performClick()
        server.waitFor { likes.text.toString() == (before + 1).toString() }
        val follow = home.findViewById<TextView>(R.id.followBtn)
        follow.performClick()
        server.waitFor { follow.text == home.getString(R.string.following) }
        val asha = runBlocking { ivory().fetchUserProfile("u-asha") } as Success
        assertTrue(asha.data.data!!.isFollowing)
    }

    @Test
    fun aClipUploadedFromTheClipsTabReachesModeration() {
        val home = clipsTab("9000000002", "u-bilal")
        server.waitFor { home.findViewById<View>(R.id.uploadClipsLayout).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.uploadClipsLayout).performClick()
        val upload = Robolectric.buildActivity(ClipUploadActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        val picked = ClipUploadActivityTest.video(megabytes = 2, millis = 15_000)
        upload.findViewById<View>(R.id.upload_button).performClick()
        val request = shadowOf(upload).lastRequestedPermission
        upload.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(upload).receiveResult(shadowOf(upload).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        val edit = Robolectric.buildActivity(ClipEditActivity::class.java, shadowOf(upload).nextStartedActivityForResult.intent).setup().get()
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        val info = Robolectric.buildActivity(ClipInfoActivity::class.java, shadowOf(edit).nextStartedActivityForResult.intent).setup().get()

        val categories = info.findViewById<ChipGroup>(R.id.category_chip_group)
        val tags = info.findViewById<ChipGroup>(R.id.tag_chip_group)
        // the tag list loads beside the categories; a category's own tags show once both are in
        server.waitFor { categories.childCount > 0 && tags.childCount > 0 }
        (0 until categories.childCount).map { categories.getChildAt(it) as Chip }.first { it.text == "Tactics Grid" }.performClick()
        (0 until tags.childCount).map { tags.getChildAt(it) as Chip }.first { it.text == "Clutch" }.performClick()
        info.findViewById<TextView>(R.id.title_et).text = "My first clip"
        info.findViewById<View>(R.id.btn_submit).performClick()

        val app = RuntimeEnvironment.getApplication()
        server.waitFor { shadowOf(app).peekNextStartedService() != null }
        @Suppress("DEPRECATION")
        val service = shadowOf(app).nextStartedService.getParcelableExtra<UploadService>("UploadService")!!
        val moderated = (runBlocking { ivory().fetchModeratedClips("0", "10") } as Success).data.result.single()
        assertEquals("Tactics Grid", service.categoryName)
        assertEquals(service.clipId, moderated.clipData?.uid)
        assertEquals("My first clip", moderated.clipData?.title)
        assertEquals(15, moderated.clipData?.duration)
    }
}
