/*
 * Injects a SearchActivity through Hilt's activity component and uses that same component for view
 * model creation and saved state. The constructor forwards the binding function to BaseActivity
 * and registers a context listener that calls injectActivity. getComponentManager lazily creates
 * the single ActivityComponentManager; it provides both the component used for injection and the
 * SavedStateHandleHolder taken in onCreate. onDestroy clears that holder.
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

public abstract class SearchInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the lock-free read in getComponentManager never returns a manager whose
     * construction is still in progress.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public SearchInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registered while constructing, so the listener is ready before the context is
        // dispatched.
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
        // The lifecycle exists only for a GeneratedComponentManager application; otherwise
        // componentLifecycle remains null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Extras are set only if the holder says it is invalid; a valid holder is kept
                // unchanged.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass factory: Hilt view models are built through
        // the component, and others are delegated.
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
     * Double-checked locking: the unlocked check serves every call after the first, and the locked
     * recheck makes sure racing first calls create only one manager.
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
            // The flag is raised before the inject call, so injection is one-shot. The casts throw
            // ClassCastException unless the component is a SearchEntryPoint and this is a
            // SearchActivity.
            injected = true;
            ((SearchEntryPoint) generatedComponent()).injectSearch(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
