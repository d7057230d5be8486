package app.injection;

import com.belsanix.ivory.view.activities.GalleFenActivity;

/**
 * Single method taking the GalleFenActivity instance to inject into.
 */
public interface GalleFenActivityInjector {
    void inject(GalleFenActivity activity);
}
