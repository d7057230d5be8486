/*
 * Injects this AppCompatActivity subclass, which has no view binding, through Hilt's activity
 * component via ShareDialogActivityInjector. The constructor registers a context listener that
 * calls injectActivity. The component comes from a single ActivityComponentManager that
 * getComponentManager creates on first use. onCreate fetches the SavedStateHandleHolder from that
 * manager for view model state, and onDestroy clears it.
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

public abstract class ShareDialogInjectActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked check in getComponentManager sees either null or a completely
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public SavedStateHandleHolder componentLifecycle;

    /**
     * Becomes true on the first injectActivity call and then stays true, so injection happens only
     * once.
     */
    public boolean injected = false;

    public ShareDialogInjectActivity() {
        super();
        // Added during construction, so the listener is registered before any context is
        // dispatched.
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

    private void initComponentLifecycle() {
        // Only a GeneratedComponentManager application gets a lifecycle; otherwise it stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Only a holder that reports itself invalid is given the default creation extras.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so Hilt view models are built through the component and
        // other view models are delegated.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: threads that race on the first call get one shared manager, and
     * later calls skip the lock.
     */
    public final ActivityComponentManager getComponentManager() {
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
            // The flag is set before the inject call, so repeated calls return at once. If the
            // component lacks ShareDialogActivityInjector, the cast throws ClassCastException.
            injected = true;
            ((ShareDialogActivityInjector) generatedComponent()).inject(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no lifecycle was made, for example without a GeneratedComponentManager
        // application.
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }
}
