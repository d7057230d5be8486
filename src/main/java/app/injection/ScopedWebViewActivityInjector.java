package app.injection;

import com.belsanix.ivory.view.activities.ScopedWebViewActivity;

/**
 * Cast target for generatedComponent() in HiltScopedWebViewActivity.inject(); injects one ScopedWebViewActivity.
 */
public interface ScopedWebViewActivityInjector {
    void inject(ScopedWebViewActivity activity);
}
