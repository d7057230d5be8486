/*
 * Starts QuestActivity, adding the quest_id extra only when an id is given.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent

open class QuestLauncher {

    fun start(
        context: Context,
        questId: String? = null
    ) {
        val intent = Intent(context, QuestActivity::class.java)
        if (questId != null) intent.putExtra("quest_id", questId)
        // A PlayerActivity caller gets FLAG_ACTIVITY_NEW_TASK, and this assignment replaces any
        // flags already on the intent.
        if (context is PlayerActivity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
