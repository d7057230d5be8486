package app.injection;

import com.belsanix.ivory.view.activities.ScopedWebViewActivity;

/**
 * Cast target for y0() in HiltScopedWebViewActivity.inject(); injects one ScopedWebViewActivity.
 */
public interface ScopedWebViewActivityInjector {
    void inject(ScopedWebViewActivity activity);
}
