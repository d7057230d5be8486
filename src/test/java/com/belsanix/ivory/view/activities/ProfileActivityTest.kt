package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.getUserStore
import app.util.saveUser
import app.util.windowBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Another user's profile, opened as a viewer finds it: the streamer's name in the player; an empty Streams tab says so,
 * their clip shows in its card.
 * Follow, unfollow (after its confirmation), report and block reach the backend stand-in; a follow made on another
 * screen shows on that streamer's profile alone. One's own profile, opened
 * from the drawer: its pending clips (none, then one in its card) and its medals, and a medal's share page.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    @get:Rule
    val server = BackendStandIn()

    private fun text(profile: ProfileActivity, id: Int) = profile.findViewById<TextView>(id).text.toString()

    /** Taps as a user does, a moment after the last tap (the app's buttons drop taps that come within 700 ms), and
     *  gives the screen a moment (the menu runs its choice half a second later). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun openFromPlayer(stream: String, username: String): ProfileActivity {
        runBlocking { server.signIn(server.client(), "9000000004") }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        PlayerActivity.startWithStreamUid(home, stream)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val name = player.findViewById<View>(R.id.playerUserWindow)
        server.waitFor { name.hasOnClickListeners() }
        tap(name)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(player).nextStartedActivity).setup().get()
        server.waitFor { text(profile, R.id.profileUserName) == username }
        return profile
    }

    /** The row of the profile's menu sheet that carries [label]. */
    private fun menuRow(profile: ProfileActivity, label: String): View {
        tap(profile.findViewById(R.id.menuButton))
        val rows = profile.findViewById<ViewGroup>(R.id.bottomMenuContainer)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menuText).text == label }
    }

    private fun openTab(profile: ProfileActivity, title: String) {
        val tabs = profile.findViewById<TabLayout>(R.id.profileTabLayout)
        server.waitFor { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == title } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
    }

    /** Waits for the profile's clip grid [listId] to show a card: it lies within its cell, ⋮ whole in the card and the list. */
    private fun assertClipCardFits(profile: ProfileActivity, listId: Int) {
        var list: RecyclerView? = null
        server.waitFor { profile.findViewById<RecyclerView>(listId)?.also { list = it }?.let { it.isShown && it.childCount > 0 } == true }
        val cell = list!!.getChildAt(0)
        val thumbnail = cell.findViewById<View>(R.id.clip_thumbnail).windowBox()
        val more = cell.findViewById<View>(R.id.actions_cta).windowBox()
        assertTrue(cell.windowBox().contains(thumbnail) && thumbnail.contains(more))
        assertTrue(list!!.windowBox().contains(more))
    }

    @Test
    fun streamerNameInThePlayerOpensTheirProfileWhereUnfollowingAsksFirst() {
        val profile = openFromPlayer("s-chen-live", "chen_strategy")
        // the page fills the screen: the older version's summary, in the same layout, takes no room
        val container = profile.findViewById<View>(R.id.profileContainer)
        assertTrue(container.height > 0)
        assertEquals((container.parent as View).height, container.height)
        assertEquals("Turn by turn", text(profile, R.id.profileUserBio))
        // their Streams tab has no past stream: it says so, with no button under it
        server.waitFor { profile.findViewById<View>(R.id.streamErrorView).isShown }
        assertEquals("Check back later for streams", text(profile, R.id.videoErrorTitle))
        assertFalse(profile.findViewById<View>(R.id.videoErrorCta).isShown)
        // their clip in the Clips grid: its card within its cell
        openTab(profile, "Clips")
        assertClipCardFits(profile, R.id.clips_list)

        tap(profile.findViewById(R.id.followButton))
        server.waitFor { text(profile, R.id.followButton) == "Following" }
        // the server keeps the follow: the profile opened again shows it
        val again = Robolectric.buildActivity(ProfileActivity::class.java, profile.intent).setup().get()
        server.waitFor { text(again, R.id.followButton) == "Following" }
        tap(profile.findViewById(R.id.followButton))
        assertEquals("Following", text(profile, R.id.followButton))
        tap(profile.findViewById(R.id.positiveBtn))
        server.waitFor { text(profile, R.id.followButton) == "Follow" }
    }

    @Test
    fun aFollowChangeReachesOnlyItsStreamersProfileAlsoWhileAScreenAboveStopsIt() {
        runBlocking { server.signIn(server.client(), "9000000004") }
        val controller = Robolectric.buildActivity(ProfileActivity::class.java,
            ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), "u-chen")).setup()
        val profile = controller.get()
        server.waitFor { text(profile, R.id.profileUserName) == "chen_strategy" }
        // a follow as another screen (the clip player, another profile) announces it
        val followed = { streamer: String ->
            profile.sendBroadcast(Intent("update_following").putExtra("isFollowing", true)
                .putExtra("streamerID", streamer).setPackage(profile.packageName))
            shadowOf(Looper.getMainLooper()).idle()
        }
        followed("u-asha")
        assertEquals("Follow", text(profile, R.id.followButton))
        // the clip player, opened from the profile's grid, stops the profile: its follow shows on the way back
        controller.pause().stop()
        followed("u-chen")
        controller.start().resume()
        assertEquals("Following", text(profile, R.id.followButton))
    }

    @Test
    fun reportShowsTheServersAnswerAndBlockHidesTheProfileUntilUnblocked() {
        val profile = openFromPlayer("v-asha-1", "asha_plays")
        tap(menuRow(profile, "Report"))
        val sheet = profile.findViewById<View>(R.id.bottomSheetContainer)
        server.waitFor { sheet.findViewById<View>(R.id.radioRV)?.let { (it as ViewGroup).childCount > 0 } == true }
        tap(sheet.findViewById<ViewGroup>(R.id.radioRV).getChildAt(0).findViewById(R.id.radioButton))
        tap(sheet.findViewById(R.id.positiveBtn))
        server.waitFor { sheet.findViewById<TextView>(R.id.title)?.text == "Reported" }

        tap(menuRow(profile, "Block"))
        tap(profile.findViewById(R.id.positiveBtn))
        server.waitFor { profile.findViewById<View>(R.id.unBlockBtn)?.isShown == true }
        tap(profile.findViewById(R.id.unBlockBtn))
        server.waitFor { profile.findViewById<View>(R.id.unBlockBtn)?.isShown != true }
        // the server lifted the block: the profile opened again is not blocked
        val again = Robolectric.buildActivity(ProfileActivity::class.java, profile.intent).setup().get()
        server.waitFor { text(again, R.id.profileUserName) == "asha_plays" }
        assertFalse(again.findViewById<View>(R.id.unBlockBtn)?.isShown == true)
    }

    @Test
    fun ownProfileShowsPendingClipsAndMedalsAndAMedalOpensItsSharePage() {
        runBlocking { server.signIn(server.client(), "9000000002") }
        saveUser(User(uid = "u-bilal"))
        getUserStore().userProfile.set(null) // the own profile that an earlier test's user left stored is not bilal's
        // a sticker sent in a stream earns a medal there
        server.post("chat/v2/streams/s-chen-live/chat/", """{"sticker":{"sticker_id":"st-clap"}}""")
        // from the start, which fetches the permissions that the profile's tabs follow
        val home = server.follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), HomeActivity::class.java)
        home.findViewById<View>(R.id.header).findViewById<View>(R.id.profileHeader).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        // no clip waits for review: the Pending list says so
        openTab(profile, "Clips")
        tap(profile.findViewById(R.id.pendingTv))
        val noData = profile.findViewById<TextView>(R.id.tvNoData)
        server.waitFor { noData.isShown }
        assertTrue(noData.height > 0)
        assertEquals("No clips waiting for review", noData.text.toString())
        // a clip sent for review shows there (the chips fetch the list again): its card within its cell
        server.post("ivory/v1/clips/moderation/", """{"game_id":"g-arena","title":"Clutch round"}""")
        tap(profile.findViewById(R.id.liveTv))
        tap(profile.findViewById(R.id.pendingTv))
        assertClipCardFits(profile, R.id.clipsRv)

        // the medal in a cell of its own, as tall as its content: the medal, the streamer's avatar under it
        openTab(profile, "Achievements")
        val list = profile.findViewById<RecyclerView>(R.id.achievements_list)
        server.waitFor { list.isShown && list.childCount > 0 }
        val cell = list.getChildAt(0)
        val medal = cell.findViewById<View>(R.id.trophy_img)
        val avatar = cell.findViewById<View>(R.id.user_avatar)
        assertTrue(medal.width > 0 && avatar.width > 0 && avatar.top >= medal.bottom)
        assertEquals(avatar.bottom + cell.paddingBottom, cell.height)

        // its share page: the close above the card, the labelled Share button under it
        tap(cell)
        val share = server.follow(profile, ShareDialogActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val close = share.findViewById<View>(R.id.ivClose)
        val card = share.findViewById<View>(R.id.cardWebView)
        val button = share.findViewById<TextView>(R.id.share_button)
        assertTrue(close.width > 0 && card.height > 0 && card.top >= close.bottom && button.top >= card.bottom)
        assertEquals("Share", button.text.toString())
        tap(close)
        assertTrue(share.isFinishing)
    }
}
