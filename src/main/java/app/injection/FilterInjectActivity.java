/*
 * Injects this plain AppCompatActivity subclass through Hilt's activity component, using
 * FilterInjector, without a view binding. The constructor registers a context listener that calls
 * injectActivity. The component comes from an ActivityComponentManager that getComponentManager
 * creates lazily and keeps. onCreate fetches the SavedStateHandleHolder from that manager for view
 * model state, and onDestroy clears it.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FilterInjectActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that getComponentManager's unlocked read sees a fully built manager or null.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;

    /**
     * Stays true once set, so injectActivity's work happens once per instance.
     */
    public boolean injected = false;

    public FilterInjectActivity() {
        super();
        // The listener must exist before the context is available, so it is added during
        // construction.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // Without a GeneratedComponentManager application the holder is never fetched, and
        // componentLifecycle remains null.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Requests for Hilt view models go through the component; other requests reach the wrapped
        // superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking keeps a single manager per activity even if two threads call this
        // first; after creation no lock is taken.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing. The casts throw
            // ClassCastException if the component lacks FilterInjector.
            injected = true;
            ((FilterInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }
}
