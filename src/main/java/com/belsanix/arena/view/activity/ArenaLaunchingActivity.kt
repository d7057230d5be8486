/*
 * Hosts the arena launch screen. onCreate reads the game uid, version, room id, tournament id,
 * campaign source and a parcelable LaunchInfo from the intent. On a fresh start only, it hands
 * them all to a new ArenaLaunchFragment in the container. createIntent writes those same extras
 * under the same keys, so reader and writer must change together. Visibility changes from the base
 * activity go to the visible fragments that implement VisibleFragment, and the toolbar back button
 * goes through onBackPressed.
 */
package com.belsanix.arena.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.belsanix.arena.R
import com.belsanix.arena.view.fragment.ArenaLaunchFragment
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.ui.base.VisibleFragment
import com.belsanix.ivory.core.util.Logger
import com.belsanix.common.core.util.logScreen

class ArenaLaunchingActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_arena

    /**
     * Replaces whatever is in the container and, when something was already there, records the
     * change on the back stack under the fragment's class name, so back reverses it.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment)
            // The transaction is not applied until commit, so this check sees the container as it
            // was before the replace. On the first call the container is empty, no entry is added,
            // and pressing back from that first fragment leaves the activity.
            if (supportFragmentManager.findFragmentById(R.id.container) != null) {
                addToBackStack(fragment.javaClass.canonicalName)
            }
        }.commit()
    }

    override fun onUserVisibilityChanged(isUserVisible: Boolean) {
        notifyVisibleFragments(isUserVisible)
    }

    /**
     * Fragments that are hidden or are not VisibleFragment are skipped, and each notified one is
     * logged by its simple class name.
     */
    fun notifyVisibleFragments(isUserVisible: Boolean) {
        supportFragmentManager.fragments
            .filter { it.isVisible }
            .filterIsInstance<VisibleFragment>()
            .forEach {
                Logger.log("Fragment", it::class.java.simpleName)
                it.notifyVisibilityChanged(isUserVisible)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gameUid = intent.getStringExtra("deep_link_game_uid")
        val gameVersion = intent.getStringExtra("deep_link_game_version")
        val gameRoomId = intent.getStringExtra("deep_link_game_room_id")
        val tournamentId = intent.getStringExtra("deep_link_game_tournament_id")
        val campaignSource = intent.getStringExtra("deep_link_campaign_source")
        val launchInfo = intent.getParcelableExtra<LaunchInfo?>("launchInfo")
        // A restored instance gets its fragment back from the fragment manager, so adding one here
        // as well would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(
                ArenaLaunchFragment.newInstance(
                    gameUid,
                    gameVersion,
                    gameRoomId,
                    tournamentId,
                    campaignSource,
                    launchInfo
                )
            )
        }
        logScreen(ScreenName.ARENA_HOME)
        findViewById<ImageView>(R.id.arenaBack).setOnClickListener {
            onBackPressed()
        }
    }

    companion object {

        // send launchInfo in extras.
        fun createIntent(
            context: Context,
            gameUid: String?,
            gameVersion: String?,
            gameRoomId: String?,
            gameTournamentId: String?,
            campaignSource: String?,
            launchInfo: LaunchInfo?
        ): Intent {
            // Any argument may be null; onCreate then reads null for that key and passes it to the
            // fragment unchanged.
            return Intent(context, ArenaLaunchingActivity::class.java).apply {
                putExtra("deep_link_game_uid", gameUid)
                putExtra("deep_link_game_room_id", gameRoomId)
                putExtra("deep_link_game_tournament_id", gameTournamentId)
                putExtra("deep_link_game_version", gameVersion)
                putExtra("deep_link_campaign_source", campaignSource)
                putExtra("launchInfo", launchInfo)
            }
        }
    }
}
