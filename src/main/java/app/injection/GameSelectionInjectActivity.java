/*
 * Injects a GameSelectionActivity through Hilt's activity component and shares that component with
 * view model creation and saved state. The constructor passes the binding function to BaseActivity
 * and registers a context listener that calls injectActivity. getComponentManager lazily creates
 * one ActivityComponentManager, which supplies both the component for injection and the
 * SavedStateHandleHolder that onCreate fetches. onDestroy clears that holder.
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

public abstract class GameSelectionInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so that reading it without the lock in getComponentManager never yields a partly
     * initialised manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public GameSelectionInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registered at construction, so injection is wired before the activity's context becomes
        // available.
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
        // Without a GeneratedComponentManager application no lifecycle is created, and the field
        // stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Only an invalid holder receives the default creation extras; otherwise the
                // holder keeps what it has.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory in Hilt's activity factory, so Hilt view models come from the
        // component and others from the superclass.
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
     * Double-checked locking on componentLock: threads racing on the first call still produce a
     * single manager, and later calls read the field without locking.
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
            // Setting the flag first makes injection one-shot. The activity must really be a
            // GameSelectionActivity and the component a GameSelectionEntryPoint, or a cast throws
            // ClassCastException.
            injected = true;
            ((GameSelectionEntryPoint) generatedComponent()).injectGameSelection(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
