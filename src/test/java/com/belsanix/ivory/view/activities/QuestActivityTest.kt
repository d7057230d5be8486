package com.belsanix.ivory.view.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.chat.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.NetworkModule
import ui.RepositoryModule

/**
 * Quests as a viewer finds them, the wallet's quest banner (home's wallet chip first): the quests list, and a
 * quest's details sheet with its tasks and its reward: locked till the quest is done, then active for a time; and
 * My rewards, which lists the reward that the quest earned.
 */
@RunWith(RobolectricTestRunner::class)
class QuestActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun theWalletsQuestBannerOpensTheQuestsAndAQuestItsDetails() {
        val client = backend.client()
        runBlocking {
            backend.signIn(client, "9876500036")
            // the viewer says hi in Asha's stream, which completes her chat quest
            RepositoryModule.createChatRepository(NetworkModule.provideChatApi(client)).sendChatMessage("s-asha-live", Message(1, "hi"))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeWalletWrapper).performClick()
        val wallet = backend.follow(home, WalletPageActivity::class.java)
        backend.waitFor { wallet.findViewById<View>(R.id.announcementLayout) != null }
        wallet.findViewById<View>(R.id.announcementLayout).performClick()

        val quests = backend.follow(wallet, QuestActivity::class.java)
        val list = { quests.findViewById<RecyclerView>(R.id.questsRV) }
        backend.waitFor { (list()?.childCount ?: 0) == 2 }
        val first = list().getChildAt(0)
        assertEquals("Watch 3 streams", first.findViewById<TextView>(R.id.badgeTitle).text.toString())
        first.performClick()

        backend.waitFor { quests.findViewById<TextView>(R.id.rewardDesc)?.isShown == true }
        assertEquals("Watch 3 streams", quests.findViewById<TextView>(R.id.questTitle).text.toString())
        assertEquals("Rewards", quests.findViewById<TextView>(R.id.rewardTitle).text.toString())
        assertEquals("Shown beside your name in chat", quests.findViewById<TextView>(R.id.rewardDesc).text.toString())
        assertEquals("Yet to be unlocked", quests.findViewById<TextView>(R.id.rewardResetTime).text.toString())
        val tasks = quests.findViewById<RecyclerView>(R.id.questTasksRV)
        backend.waitFor { tasks.childCount == 1 }
        assertEquals("Streams watched", tasks.getChildAt(0).findViewById<TextView>(R.id.taskTitle).text.toString())

        quests.findViewById<View>(R.id.questBackButton).performClick()
        list().getChildAt(1).performClick()
        val status = { quests.findViewById<TextView>(R.id.rewardResetTime).text.toString() }
        backend.waitFor { status().startsWith("Active for ") }
        assertEquals("Say hi in Asha's chat", quests.findViewById<TextView>(R.id.questTitle).text.toString())
        // each line says its own words before the bare time left
        assertTrue(status(), status().matches(Regex("Active for \\d\\d:\\d\\d:\\d\\d")))

        QuestRewardActivity.start(quests, null, null)
        val rewards = backend.follow(quests, QuestRewardActivity::class.java)
        val earned = { rewards.findViewById<RecyclerView>(R.id.rewardsRV) }
        backend.waitFor { earned().isShown && earned().childCount == 1 }
        assertEquals("Squad badge", earned().getChildAt(0).findViewById<TextView>(R.id.rewardTitle).text.toString())
        assertFalse(rewards.findViewById<View>(R.id.rewardsEmpty).isShown)
    }
}
