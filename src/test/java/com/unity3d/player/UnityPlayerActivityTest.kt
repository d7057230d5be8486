package com.unity3d.player

import android.content.Intent
import android.os.Bundle
import app.util.DeepLinkType
import app.util.getAppStore
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.arena.GameShortcutPopupShownMap
import com.belsanix.ivory.core.model.data.arena.UnityGameDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Opening a game offers its home-screen shortcut at most once a day, and links back to the game. */
@RunWith(RobolectricTestRunner::class)
class UnityPlayerActivityTest {

    @Before
    fun createInitProvider() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    private fun openGame(): UnityPlayerActivity {
        val details = UnityGameDetails(
            game_icon = null, game_item = null, game_player_type = "solo", game_player_type_in_int = 1,
            game_id = "g1", game_name = "Puzzle", bundle_url = null, bundle_crc = null,
            bundle_hash = null, room_id = null, game_version = "1"
        )
        val bundle = Bundle().apply { putParcelable(UnityPlayerActivity.REQUIRED_GAME_DATA_FOR_UNITY, details) }
        val intent = Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity::class.java)
            .putExtra(UnityPlayerActivity.BUNDLE_DATA_FOR_UNITY, bundle)
        return Robolectric.buildActivity(UnityPlayerActivity::class.java, intent).create().get()
    }

    private fun shownAt(): Long? = getAppStore().gameShortcutPopupShownMap.get()?.shortcutPopupShownMap?.get("g1")

    @Test
    fun shortcutIsOfferedAgainOnlyAfterADay() {
        val hourAgo = System.currentTimeMillis() - 3_600_000L
        getAppStore().gameShortcutPopupShownMap.set(GameShortcutPopupShownMap(hashMapOf("g1" to hourAgo)))
        openGame()
        assertEquals(hourAgo, shownAt())

        val dayAgo = System.currentTimeMillis() - 86_400_000L
        getAppStore().gameShortcutPopupShownMap.set(GameShortcutPopupShownMap(hashMapOf("g1" to dayAgo)))
        val activity = openGame()
        assertTrue(shownAt()!! > dayAgo)
        assertEquals("https://app.example/client?type=${DeepLinkType.ARENA_GAME.value}&game_uid=g1", activity.arenaDeepLink("g1"))
    }
}
