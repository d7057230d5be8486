package app.injection;

import com.belsanix.ivory.view.activities.ScratchCardActivity;

/** Fills the screen's members from the app's graph. */
public interface ScratchCardActivityInjector {
    void inject(ScratchCardActivity activity);
}
