/*
 * Full-screen activity that plays a rewarded video ad. On creation it copies the helper, layout
 * value and back-press listener out of the shared VmaxRewardedVideo instance, so that instance
 * must be filled before the activity starts. It then registers a receiver for the rewarded-ad
 * broadcast and asks the helper to show into its container. Action names in those broadcasts
 * either close the activity or set the started and completed flags that gate resume, pause and
 * back navigation.
 */
package com.dorvero.ng.videohelper.rewardedvideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.VmaxAdRewardedVideo

internal class VmaxRewardedVideoActivity : AppCompatActivity(){

    private var rewardedAdContainer: RelativeLayout? = null
    private var vmaxVideoAdHelper: VmaxAdHelper? = null
    private var outstreamVideoLayout: Int? = -1
    private var activityBackPressedListener: VmaxAdRewardedVideo.ActivityBackPressedListener? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var onAdStarted: Boolean = false
    private var onAdCompleted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, which is why this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        super.onCreate(savedInstanceState)
        // The layout and container id are looked up by name at runtime, so resources named
        // activity_vmax_rewarded_video and rewardedAdContainer must exist in the host package.
        setContentView(
            resources.getIdentifier(
                "activity_vmax_rewarded_video",
                "layout",
                packageName
            )
        )
        rewardedAdContainer = findViewById(resources.getIdentifier("rewardedAdContainer", "id", packageName))
        val instance = VmaxRewardedVideo.instance
        vmaxVideoAdHelper = instance!!.vmaxVideoAdHelper
        outstreamVideoLayout = instance.outstreamVideoLayout
        activityBackPressedListener = instance.activityBackPressedListener
        createCloseAdBroadcast()
        if (vmaxVideoAdHelper != null) vmaxVideoAdHelper!!.show(rewardedAdContainer!!, outstreamVideoLayout!!)
    }

    private fun createCloseAdBroadcast() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                VmaxLogger.showErrorLog("VmaxRewardedVideoActivity :: onReceive()")
                // Only the Action_Name extra is read, and any other or missing value falls through
                // the when without effect.
                val viewId = intent?.getStringExtra("Action_Name")
                when (viewId) {
                    "CloseAd" ->
                        this@VmaxRewardedVideoActivity.finish()
                    "StartAd" ->
                        onAdStarted = true
                    "AdCompleted" -> onAdCompleted = true
                }
            }
        }
        val intentFilter = IntentFilter(VmaxRewardedVideo.REWARDED_AD_BROADCAST_FILTER)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    override fun onBackPressed() {
        VmaxLogger.showDebugLog("Back key pressed :")
        // Back is ignored until the ad reports completion; after that the listener is notified
        // before the activity finishes.
        if (onAdCompleted) {
            if (activityBackPressedListener != null) {
                activityBackPressedListener!!.onActivityBackPressed()
            }
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused only while the ad has not yet completed.
        if (!onAdCompleted) {
            if (vmaxVideoAdHelper != null) vmaxVideoAdHelper!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            // receiver may already be unregistered
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume is forwarded only after the ad has reported starting, so resumes before the
        // StartAd broadcast do nothing.
        if (onAdStarted) {
            if (vmaxVideoAdHelper != null) vmaxVideoAdHelper!!.resume()
        }
    }
}
