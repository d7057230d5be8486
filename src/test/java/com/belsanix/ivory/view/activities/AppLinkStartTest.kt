package com.belsanix.ivory.view.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.home2.CommentsBottomSheetFragment
import app.repository.BackendStandIn
import app.util.ClientUrls
import app.util.getAppStore
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.user.User
import com.facebook.internal.FacebookInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.ReportClickListener

/**
 * A link of the app's own (ClientUrls) opened from outside, as a tap or a push's tap opens it: Android picks the
 * splash for it, which hands it on to home, also for a signed-in user whose device holds no device token of its own;
 * home opens what it names, here a past video at its comments, once.
 */
@RunWith(RobolectricTestRunner::class)
class AppLinkStartTest {
    @get:Rule
    val server = BackendStandIn()

    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
    }

    @Test
    fun aLinkFromOutsideStartsTheSplashWhichHandsItOnToItsTarget() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        runBlocking { server.signIn(server.client(), "9000000001") }
        getUserStore().user.set(User(uid = "u-asha"))
        getAppStore().deviceToken.set(null)
        val app = RuntimeEnvironment.getApplication()
        val link = Uri.parse(ClientUrls.playerUrl("v-asha-1")).buildUpon()
            .appendQueryParameter("sub_type", ReportClickListener.VOD_COMMENTS.code.toString()).build()
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, target.name)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, view.setClassName(app, target.name)).setup().get()
        val end = System.currentTimeMillis() + 15_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
            Thread.sleep(10)
        }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        assertEquals(link, next?.data)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val player = server.follow(home, PlayerActivity::class.java)
        server.waitFor(20_000) { player.supportFragmentManager.fragments.any { it is CommentsBottomSheetFragment && it.isVisible } }
        // the link's target acts once: one sheet
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, player.supportFragmentManager.fragments.count { it is CommentsBottomSheetFragment })
    }
}
