package app.ads.banner

import adserver.AdServer
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import app.util.getUserStore
import app.util.now
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest
import com.belsanix.ivory.core.model.data.user.UserPermission
import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxApplication
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.displayhelper.VmaxAdDisplay
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdEventListener
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.videohelper.VmaxAdInstreamVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VmaxAdHelper2Test {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startPreferences() {
        // The provider that opens the app's preference stores; the Application of the manifest
        // starts it in the app.
        Robolectric.setupContentProvider(CoreInitProvider::class.java, "com.showtimeapp.coreinitprovider")
    }

    private val listener = object : BannerAdHelper.BannerAdListener {
        var requested = 0
        override fun onBannerRequested(tagID: String) { requested++ }
        override fun onBannerRendered(tagID: String) {}
        override fun onBannerError(tagID: String, errorCode: Int?, errorDescription: String?, errorTitle: String?) {}
        override fun onBannerAdClicked(tagID: String) {}
    }

    private fun showBanner() =
        BannerAdHelper.showBannerAd("feedbanner1", listener, FrameLayout(app), BannerAdRequest(screen = "home", page = "feed"))

    @Test
    fun adFreeKeepsBannersAwayUntilItExpires() {
        val permission = getUserStore().userPermission

        permission.set(UserPermission(isAdFree = true, adExpirationTime = now() + 60_000))
        assertTrue(VmaxAdHelper2.hasActiveAdFree())
        assertNull(showBanner())
        assertEquals(0, listener.requested)

        permission.set(UserPermission(isAdFree = true, adExpirationTime = now() - 1))
        assertFalse(VmaxAdHelper2.hasActiveAdFree())

        permission.set(UserPermission(isAdFree = true))
        assertFalse(VmaxAdHelper2.hasActiveAdFree())

        permission.set(UserPermission(isAdFree = false, adExpirationTime = now() + 60_000))
        assertFalse(VmaxAdHelper2.hasActiveAdFree())
    }

    /** Polls the main looper until the condition holds, for at most ten seconds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun aPlacementGetsTheAdOfItsKindFromTheAdServer() {
        val server = AdServer.start(0)
        System.setProperty("ivory.adserver", "http://127.0.0.1:${server.port()}/")
        try {
            VmaxAdHelper2.initialize(app)
            val manager = VmaxManager.getInstance()!!
            assertTrue(waitFor { manager.createVmaxAdSpace("probe", app) != null })

            val errors = mutableListOf<Int?>()
            fun request(tagId: String): VmaxAdSpace {
                val space = manager.createVmaxAdSpace(tagId, app)!!
                space.setAdEventListener(object : VmaxAdEventListener {
                    override fun onAdReady(vmaxAdSpace: VmaxAdSpace?) {}
                    override fun onAdError(vmaxAdSpace: VmaxAdSpace?, vmaxError: VmaxError?) { errors.add(vmaxError?.errorCode) }
                    override fun onAdRefresh(vmaxAdSpace: VmaxAdSpace?) {}
                    override fun onAdRender(vmaxAdSpace: VmaxAdSpace?) {}
                    override fun onAdClick(vmaxAdSpace: VmaxAdSpace?) {}
                    override fun onAdClose(vmaxAdSpace: VmaxAdSpace?) {}
                })
                manager.process(manager.createAdspotRequestBuilder().addAdSpace(space).build()!!)
                return space
            }

            // The ad the SDK took from the answer and is preparing; the space reports it ready once
            // its web view or player has loaded, which needs a device.
            fun adOf(space: VmaxAdSpace): VmaxAd? {
                val spot = VmaxAdSpace::class.java.getDeclaredField("vmaxAdSpot").apply { isAccessible = true }
                return (spot.get(space) as VmaxAdSpot?)?.experience
            }

            val feed = request("feedbanner1")
            assertTrue(waitFor { adOf(feed) != null })
            assertTrue(adOf(feed) is VmaxAdDisplay)
            assertTrue(adOf(feed)!!.getAdMarkup()!!.startsWith("<html>"))

            val preRoll = request("prerollvideo1")
            assertTrue(waitFor { adOf(preRoll) != null })
            assertTrue(adOf(preRoll) is VmaxAdInstreamVideo)
            assertTrue(adOf(preRoll)!!.getAdMarkup()!!.contains("<VAST version=\"3.0\">"))
            assertEquals(emptyList<Int?>(), errors)
        } finally {
            System.clearProperty("ivory.adserver")
            server.stop()
            // The SDK keeps the app's version and the registered ad classes for the process; later
            // tests set their own.
            VmaxApplication::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            VmaxRegistry::class.java.getDeclaredField("classNames").apply { isAccessible = true }.set(null, null)
        }
    }
}
