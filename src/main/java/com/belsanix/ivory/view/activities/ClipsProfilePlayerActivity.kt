/*
 * Plays a profile's clips inside ClipProfilePlayerFragment and reports the fragment's state back
 * to the caller on back. onCreate reads a LiveClipInfo parcelable from the intent and opens the
 * fragment only when one is present. onBackPressed looks up the fragment in the container given by
 * getFragmentContainerId. If that fragment is the player, it returns the clips, the follow state
 * and the initial clip count with RESULT_OK.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.injection.Hilt_ClipsProfilePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.clips.LiveClipInfo
import com.belsanix.ivory.databinding.ActivityClipsProfilePlayerBinding
import dagger.hilt.android.AndroidEntryPoint
import app.home2.ClipProfilePlayerFragment

@AndroidEntryPoint
class ClipsProfilePlayerActivity : Hilt_ClipsProfilePlayerActivity<ActivityClipsProfilePlayerBinding>(
    ActivityClipsProfilePlayerBinding::bind
) {

    var liveClipInfo: LiveClipInfo? = null

    /**
     * Override the layout id
     */
    override fun getLayoutResId(): Int = R.layout.activity_clips_profile_player

    /**
     * Callback after binding created
     */
    override fun onBindingCreated() {

    }

    /**
     * Callback if the user's login state changed
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    override fun onBackPressed() {
        val currentFragment =
            getFragmentContainerId()?.let { supportFragmentManager.findFragmentById(it) }
        if (currentFragment is ClipProfilePlayerFragment) {
            // isFollowing comes from the first clip only, and it is null when the clip list is
            // empty.
            val resultIntent = Intent().putExtra(
                "isFollowing",
                currentFragment.clips.firstOrNull()?.isFollowing
            )
            resultIntent.putExtra("clips", currentFragment.clips)
            resultIntent.putExtra("oldListSize", currentFragment.initialClipCount)
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveClipInfo = intent?.let {
            // API 33 added the type-checked getParcelableExtra; older versions use the deprecated
            // untyped call with a safe cast, so an extra of another type gives null and no
            // fragment is opened.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableExtra("LiveClipInfo", LiveClipInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("LiveClipInfo") as? LiveClipInfo
            }
        }
        liveClipInfo?.let {
            openFragment(ClipProfilePlayerFragment.newInstance(it))
        }
    }

    override fun getFragmentContainerId(): Int? {
        return R.id.profilePlayerContainer
    }
}
