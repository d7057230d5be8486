package com.belsanix.ivory.view.activities

import adserver.AdServer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The ads as the served ads config places them: the masthead on top of the trending feed loads its
 * banner from the ad-server stand-in and shows it in its row; a stream opens with its pre-roll.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FeedAdsTest.LoadingWebView::class])
class FeedAdsTest {
    /** The device's web view: a page handed to it finishes loading (Robolectric's never does). */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            performSuccessfulPageLoadClientCallbacks()
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        }
    }

    @get:Rule
    val server = BackendStandIn()
    private lateinit var ads: AdServer.Handle

    @Before
    fun startAdServer() {
        ads = AdServer.start(0)
        System.setProperty("ivory.adserver", "http://127.0.0.1:${ads.port()}/")
        // The in-stream helper lives as long as the process; a player that an earlier test left with
        // its pre-roll request open lost the answer with that test's looper, so the wait is ended.
        Class.forName("app.ads.banner.VmaxInStreamAdHelper").getDeclaredField("adInProgress")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    @After
    fun stopAdServer() {
        System.clearProperty("ivory.adserver")
        ads.stop()
    }

    private fun openHome(): HomeActivity {
        runBlocking { server.signIn(server.client(), "9000000004") }
        getUserStore().user.set(User(uid = "u-dev", username = "dev_watcher"))
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** Waits until home's feed shows the masthead with the ad server's banner, and returns the banner. */
    private fun HomeActivity.mastheadBanner(): WebView {
        val feed = findViewById<RecyclerView>(R.id.homeRV)
        var banner: WebView? = null
        server.waitWhileTimePasses {
            val masthead = feed.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewGroup>(R.id.adContainer)
            banner = masthead?.getChildAt(0) as? WebView
            masthead != null && masthead.isShown && banner != null
        }
        return banner!!
    }

    @Test
    fun theMastheadShowsTheAdServersBanner() {
        openHome().mastheadBanner()
        assertTrue(ads.events().toString(), ads.events().any { it.startsWith("win") })
    }

    @Test
    fun aCallLinkInTheMastheadGoesToTheDialerNotTheBrowser() {
        val home = openHome()
        val banner = home.mastheadBanner()
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:5550100")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(banner).webViewClient.shouldOverrideUrlLoading(banner, tap)
        val dial = shadowOf(home).nextStartedActivity
        assertEquals("tel:5550100", dial.dataString)
        assertNull(dial.`package`)
    }

    @Test
    fun aLiveStreamOpensWithThePreRollOfTheAdServer() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.homeRV)
        server.waitWhileTimePasses { feed.findViewById<View>(R.id.thumbnailLayout) != null }
        (feed.findViewById<View>(R.id.thumbnailLayout).parent.parent as View).performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val ad = player.findViewById<ViewGroup>(R.id.adContainer)
        server.waitWhileTimePasses { ad.isShown && ad.childCount > 0 && ads.events().any { it.startsWith("impression") } }
    }
}
