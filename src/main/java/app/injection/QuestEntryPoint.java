/*
 * Declares the single method through which the activity component injects a QuestActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.QuestActivity;

public interface QuestEntryPoint {
    void injectQuest(QuestActivity activity);
}
