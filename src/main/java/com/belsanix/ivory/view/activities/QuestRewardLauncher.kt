/*
 * Starts QuestRewardActivity with the page id and reward id as string extras, either of which may
 * be null. A page id that does not parse as a whole number opens on the first page.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent

open class QuestRewardLauncher {

    fun start(
        context: Context,
        pageId: String?,
        rewardId: String?
    ) {
        val intent = Intent(context, QuestRewardActivity::class.java)
        intent.putExtra("sub_type", pageId)
        intent.putExtra("reward_id", rewardId)
        // A PlayerActivity caller gets FLAG_ACTIVITY_NEW_TASK, which replaces any existing intent
        // flags.
        if (context is PlayerActivity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
