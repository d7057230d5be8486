/*
 * Injects a view-bound activity through Hilt's activity component, via GameDetailActivityInjector,
 * and uses the same component for view models and saved state. The constructor hands the binding
 * function to BaseActivity and registers a context listener that calls injectActivity.
 * getComponentManager lazily builds the one ActivityComponentManager that both injection and the
 * SavedStateHandleHolder fetched in onCreate depend on. onDestroy clears that holder.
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

public abstract class GameDetailInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the lock-free first check in getComponentManager observes only null or a
     * completely built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public GameDetailInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Adding the listener during construction guarantees it is registered before the activity
        // dispatches its context.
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
        // Only a GeneratedComponentManager application yields a lifecycle; otherwise
        // componentLifecycle stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Extras are supplied only to a holder that reports itself invalid; a valid one is
                // not overwritten.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models are created through the component; any other view model goes to the
        // wrapped superclass factory.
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
     * The second null check inside componentLock keeps two threads that both saw null from
     * creating separate managers. The method is final; override createComponentManager to change
     * the manager.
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
            // The flag goes up before injection, so later calls return at once. A mismatched
            // component or activity type surfaces as ClassCastException from the casts.
            injected = true;
            ((GameDetailActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
