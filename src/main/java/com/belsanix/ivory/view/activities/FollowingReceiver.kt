/*
 * Declares a broadcast receiver whose onReceive only checks whether the intent carries both the
 * isFollowing and streamerID extras.
 */
package com.belsanix.ivory.view.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FollowingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("isFollowing") && intent.hasExtra("streamerID")) {
        }
    }
}
