/*
 * Declares the single method through which the activity component injects a GameSelectionActivity.
 */
package app.injection;

import com.belsanix.ivory.view.activities.GameSelectionActivity;

public interface GameSelectionEntryPoint {
    void injectGameSelection(GameSelectionActivity activity);
}
