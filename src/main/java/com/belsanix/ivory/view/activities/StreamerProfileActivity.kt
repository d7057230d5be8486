/*
 * Hosts the profile fragment for a user whose uid arrives as an intent extra. The companion builds
 * that intent, and it yields null instead of an intent for a missing uid or for the signed-in
 * user's own uid.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.BaseFragmentHostActivity
import app.util.getUser
import app.home2.ProfileFragment

class StreamerProfileActivity : BaseFragmentHostActivity() {


    override val containerId: Int? get() = R.id.streamerContainer

    /**
     * Left empty, so top bar visibility requests have no effect on this screen.
     */
    override fun setTopBarVisible(visible: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_streamer_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent, null is passed straight to the fragment.
        loadFragment(ProfileFragment.newInstance(intent.getStringExtra(USER_UID)))
    }

    companion object Launcher {
        const val USER_UID = "profile_useruid"
        /**
         * Callers must handle a null result; no intent is produced when the uid is null.
         */
        fun createIntent(context: Context, userId: String?): Intent? {
            return if (userId != null) {
                // No profile screen is opened for the signed-in user's own uid
                if (userId == app.util.getUser()?.uid) {
                    return null
                }
                Intent(context, StreamerProfileActivity::class.java).also {

                    it.putExtra(USER_UID, userId)
                }
            } else {
                null
            }
        }
    }
}
