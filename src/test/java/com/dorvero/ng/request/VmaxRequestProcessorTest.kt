package com.dorvero.ng.request

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.enums.AdClickBrowser
import com.dorvero.ng.enums.Orientation
import com.dorvero.ng.videohelper.VmaxAdRewardedVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VmaxRequestProcessorTest {

    @Test
    fun requestBodyCarriesWhatTheAdSpaceAndTheDeviceSet() {
        val context = RuntimeEnvironment.getApplication()
        // The app version goes into every request; the manifest here gives none.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "9.1"
        VmaxManager.getInstance()!!.apply {
            applicationContext = context
            appId = "app.test"
        }
        VmaxRegistry.getInstance()!!.addVmaxAd(VmaxAdRewardedVideo::class.java)
        val adSpace = VmaxAdSpace("tag42", context)
        adSpace.setAdClickBrowser(AdClickBrowser.EMBEDED)
        adSpace.setRequestedAdOrientation(Orientation.LANDSCAPE)

        val processor = VmaxRequestProcessor()
        processor.vmaxAdSpaceList = listOf(adSpace)
        assertTrue(processor.checkIfSignaturesRegistered())
        assertTrue(processor.validateRequestParams().first)
        val body = processor.getRequestBody()

        val imp = body.imp.single()
        assertEquals("tag42", imp.tagid)
        assertEquals(1, imp.secure)
        assertEquals(0, imp.clickbrowser)
        assertEquals(2, imp.ext!!.orientation)
        assertEquals("app.test", body.app!!.bundle)
        assertEquals("9.1", body.app!!.ver)
        assertEquals("AN", body.device!!.os)
        // The registry is the app's one instance: other screens may have registered their ad types too.
        assertTrue("iab.rewardedvideo" in body.ext!!.modules.signatures)

        adSpace.allRequestAttributes.first { it.key == "tagid" }.value = null
        assertFalse(processor.validateRequestParams().first)
    }
}
