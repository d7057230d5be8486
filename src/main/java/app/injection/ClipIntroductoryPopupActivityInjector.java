/*
 * Declares one void inject method accepting a ClipIntroductoryPopupActivity instance.
 */
package app.injection;

import com.belsanix.ivory.view.activities.ClipIntroductoryPopupActivity;

public interface ClipIntroductoryPopupActivityInjector {
    void inject(ClipIntroductoryPopupActivity activity);
}
