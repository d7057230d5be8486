/*
 * Injects a DynamicFeedActivity through Hilt's activity component and routes its view models and
 * saved state through that component. The constructor registers a context listener that calls
 * injectActivity. injectActivity gets the component from getComponentManager, which builds one
 * ActivityComponentManager lazily and reuses it. onCreate takes the SavedStateHandleHolder from
 * the same manager, and onDestroy clears it.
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

public abstract class DynamicFeedInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked read in getComponentManager sees either null or a fully built
     * manager, never a partly built one.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public DynamicFeedInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registered in the constructor, before any lifecycle callback, so the listener is in
        // place when the context arrives.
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
        // Without a GeneratedComponentManager application no lifecycle is made, and the field stays
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Extras are set only when the holder reports itself invalid; a valid holder is
                // left as it is.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory, so Hilt view models come from
        // the component and other view models fall back to the default factory.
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
     * Double-checked locking: once the manager exists, the lock is skipped, and the second check
     * under componentLock stops two racing threads from each creating one. The method is final, so
     * subclasses change the manager only through createComponentManager.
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
            // The flag is set before the inject call, so injection happens at most once. Both
            // casts are checked: a component without DynamicFeedEntryPoint, or an instance that is
            // not a DynamicFeedActivity, throws ClassCastException.
            injected = true;
            ((DynamicFeedEntryPoint) generatedComponent()).injectDynamicFeed(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
