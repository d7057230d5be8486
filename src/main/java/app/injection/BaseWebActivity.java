/*
 * Adds Hilt field injection to a BaseActivity subclass that must be a WebActivity. The constructor
 * registers a context-available listener that calls injectActivity once. That call gets the
 * activity component from a lazily built ActivityComponentManager and passes this activity to the
 * component's injectWeb method, seen through WebEntryPoint. onCreate takes the
 * SavedStateHandleHolder from the same manager, onDestroy clears it, and ViewModels come from a
 * Hilt factory wrapping the superclass one.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.WebActivity;

import kotlin.jvm.functions.Function1;

public abstract class BaseWebActivity<B extends androidx.viewbinding.ViewBinding> extends BaseActivity<B> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    /**
     * Volatile so a manager built under the lock is seen by threads reading outside it; null until
     * first requested.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;
    /**
     * The SavedStateHandleHolder fetched in onCreate; null before then.
     */
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;
    /**
     * Set before injecting, so any later call to injectActivity returns at once.
     */
    public boolean injected = false;

    public BaseWebActivity(Function1<? super View, ? extends B> inflateView) {
        super(inflateView);
        // Registering in the constructor puts the listener in place before creation dispatches the
        // context-available event.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    // Sets up the component holder only when the application supplies components.
    private void attachComponentManager() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = getComponentManager().getSavedStateHandleHolder();
            // Extras are written only while the holder reports itself invalid.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public void injectActivity() {
        if (!injected) {
            injected = true;
            // The component must implement WebEntryPoint, or this cast throws ClassCastException.
            WebEntryPoint injector = ((WebEntryPoint) generatedComponent());
            // Throws ClassCastException unless this instance is a WebActivity.
            WebActivity activity = (WebActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectWeb(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate that Hilt's factory wraps.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so a thread that waited reuses the manager another
                // thread built.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    /**
     * Runs at most once per instance, from getComponentManager.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when the application is not a GeneratedComponentManager, because setup is skipped then.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
