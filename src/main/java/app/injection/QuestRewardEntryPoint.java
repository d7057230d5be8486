/*
 * Declares the single method through which the activity component injects a QuestRewardActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.QuestRewardActivity;

public interface QuestRewardEntryPoint {
    void injectQuestReward(QuestRewardActivity activity);
}
