/*
 * Injects a view-bound activity through Hilt's activity component, via SettingsActivityInjector,
 * and routes view models and saved state through the same component. The constructor gives the
 * binding function to BaseActivity and adds a context listener that runs injectActivity.
 * getComponentManager lazily builds one ActivityComponentManager, which backs both the injection
 * and the SavedStateHandleHolder fetched in onCreate. onDestroy clears that holder.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import kotlin.jvm.functions.Function1;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SettingsInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so getComponentManager's unlocked read sees a manager only after its construction
     * has completed.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public SettingsInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Putting the listener in place during construction ensures that injection is hooked
        // before the context is available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    private void initComponentLifecycle() {
        // A lifecycle is created only for a GeneratedComponentManager application; otherwise
        // componentLifecycle stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // The default creation extras go only to a holder that reports itself invalid; a
                // valid holder is not changed.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models that Hilt provides come through the component; every other view model is
        // created by the wrapped superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }

    /**
     * The recheck under componentLock means only one manager is created even if several threads
     * call this first; afterwards no lock is taken.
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
            // Because the flag is set before injecting, later calls do nothing. A component that
            // is not a SettingsActivityInjector makes the cast throw ClassCastException.
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
