/*
 * Builds and hosts the profile screen. createIntent packs a user uid and flags into extras, and
 * onBindingCreated reads them back together with deep-link query parameters from intent.data. It
 * derives whether the profile is the signed-in user's own, then passes everything to a new
 * ProfileFragment. The public fields keep that parsed state for the activity's lifetime, and
 * getFragmentContainerId reports profileContainer as the fragment's container.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import app.injection.Hilt_ProfileActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.databinding.ActivityProfileBinding
import app.home2.ProfileFragment

class ProfileActivity : Hilt_ProfileActivity<ActivityProfileBinding>(ActivityProfileBinding::bind) {

    var profileUserUid: String? = ""
    var isOwnProfile = true
    var isFromClips = false
    var isFollowing: Boolean? = null
    var isFromEdit = false

    companion object {

        /**
         * The nullable flags are put in as given, and onBindingCreated reads each of them back
         * with a false default.
         */
        fun createIntent(context: Context, userUID: String?, isFromClips: Boolean? = false, isFollowing: Boolean?=null, isFromEdit: Boolean?=null, userClip: Clip? = null): Intent {
            return Intent(context, ProfileActivity::class.java).apply {
                putExtra("profile_useruid", userUID)
                putExtra("isFromClips", isFromClips)
                putExtra("isFromEdit", isFromEdit)
                putExtra("isFollowing", isFollowing)
                putExtra("userClip", userClip)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_profile

    override fun isGachaInitiallyEnabled(): Boolean {
        return true
    }

    override fun getFragmentContainerId(): Int {
        return R.id.profileContainer
    }

    override fun onBindingCreated() {
        profileUserUid = intent.getStringExtra("profile_useruid")
        val user = app.util.getUser()
        // If both the extra and the current user's uid are null, they compare equal and the
        // profile counts as the user's own.
        isOwnProfile = profileUserUid == user?.uid
        // toBoolean() is true only for "true" in any letter case, so a missing link or parameter
        // gives false.
        val shouldPlayLatest = intent.data?.getQueryParameter("play_latest")?.toBoolean() ?: false
        // A missing or non-numeric sub_type becomes -1; for example, "abc" gives -1.
        val subscriptionType = intent.data?.getQueryParameter("sub_type")?.toIntOrNull() ?: -1
        val sourceName = intent.data?.getQueryParameter("source_name")
        isFromClips = intent?.getBooleanExtra("isFromClips", false) ?: false
        // getBooleanExtra never returns null, so isFollowing is true or false from here on.
        isFollowing = intent?.getBooleanExtra("isFollowing", false) ?: false
        isFromEdit = intent?.getBooleanExtra("isFromEdit", false) ?: false
        // No second fragment is created when one is already found under this tag.
        if (supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName) == null) {
            val fragment = ProfileFragment.newInstance(profileUserUid, shouldPlayLatest, subscriptionType, sourceName, isFromClips, isFromEdit, isFollowing?:false).setUri(intent.data)
            openFragment(fragment)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }
}
