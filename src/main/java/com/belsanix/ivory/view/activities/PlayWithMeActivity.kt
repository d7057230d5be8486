/*
 * Hosts a PlayWithMeFragment for one streamer under a toolbar that shows the streamer's name.
 * createIntent packs the uid and name extras that onCreate reads back. If the extras or the uid
 * are missing, the activity finishes without adding a fragment, and the toolbar's up arrow acts as
 * back.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.presentation.fragments.PlayWithMeFragment
import kotlinx.android.synthetic.main.activity_play_with_me.*

class PlayWithMeActivity : BaseActivity() {

    // Filled in onCreate, with the fallback name used when the extra is absent.
    private var streamerName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_play_with_me
    }

    override fun setLoading(show: Boolean) {}
    // The same container id the fragment is added to in onCreate.
    override fun getFragmentContainerId(): Int? = R.id.fragment_container

    companion object PlayWithMeLauncher {
        fun createIntent(context: Activity, streamerUID: String, streamerName: String): Intent {
            val launchIntent = Intent(context, PlayWithMeActivity::class.java)
            // These keys must match the ones read in onCreate.
            launchIntent.putExtra("streamer_uid", streamerUID)
            launchIntent.putExtra("streamer_name", streamerName)
            return launchIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(play_with_me_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The title is hidden because toolbar_title shows the streamer name instead.
            setDisplayShowTitleEnabled(false)
        }

        val extras = intent.extras

        extras?.let {
            val streamerUID = it.getString("streamer_uid")
            // The default applies when the key is absent or maps to null.
            streamerName = it.getString("streamer_name", "Battle Up")

            toolbar_title.text = streamerName

            // The fragment needs the uid, so without one the activity closes.
            if (streamerUID != null) {
                supportFragmentManager.beginTransaction()
                    .apply {
                        add(R.id.fragment_container, PlayWithMeFragment.newInstance(streamerUID))
                        commit()
                    }
            } else {
                finish()
            }
        } ?: run {
            // Reached when the intent carries no extras at all.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow triggers back, and the event is still passed on to super for the return
        // value.
        if (item.itemId == android.R.id.home) super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
