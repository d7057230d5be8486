package com.dorvero.ng.videohelper.rewardedvideo

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.videohelper.VmaxAdRewardedVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VmaxRewardedVideoActivityTest {

    /** Records what the screen asks of the ad's helper. */
    private class RecordingHelper : VmaxAdHelper {
        var container: ViewGroup? = null
        override fun prepare(context: Context?, adData: String?) {}
        override fun show(adContainer: ViewGroup?, adLayoutId: Int) { container = adContainer }
        override fun getAdAssetView(): ViewGroup? = null
        override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {}
        override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo) = vmaxAdInfo
        override fun pause() {}
        override fun resume() {}
        override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {}
        override fun handleAdClick() {}
        override fun close() {}
    }

    private fun broadcast(context: Context, action: String) {
        context.sendBroadcast(Intent(VmaxRewardedVideo.REWARDED_AD_BROADCAST_FILTER).putExtra("Action_Name", action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheAdAndLetsTheUserLeaveOnlyOnceItIsEarned() {
        val helper = RecordingHelper()
        var backReported = false
        VmaxRewardedVideo.instance!!.apply {
            reset()
            vmaxVideoAdHelper = helper
            activityBackPressedListener = object : VmaxAdRewardedVideo.ActivityBackPressedListener {
                override fun onActivityBackPressed() { backReported = true }
            }
        }

        val activity = Robolectric.buildActivity(VmaxRewardedVideoActivity::class.java).setup().get()
        val containerId = activity.resources.getIdentifier("rewardedAdContainer", "id", activity.packageName)
        assertEquals(containerId, helper.container!!.id)

        activity.onBackPressed()
        assertFalse(backReported || activity.isFinishing)

        broadcast(activity, "AdCompleted")
        activity.onBackPressed()
        assertTrue(backReported && activity.isFinishing)
    }

    @Test
    fun closesWhenTheAdCloses() {
        VmaxRewardedVideo.instance!!.apply { reset(); vmaxVideoAdHelper = RecordingHelper() }
        val activity = Robolectric.buildActivity(VmaxRewardedVideoActivity::class.java).setup().get()

        broadcast(activity, "CloseAd")
        assertTrue(activity.isFinishing)
    }
}
