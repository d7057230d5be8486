/*
 * Injects a view-bound activity through Hilt's activity component, via
 * EnterPhoneNoActivityInjector, and gives view models and saved state the same component. The
 * constructor passes the binding function to BaseActivity and registers a context listener that
 * triggers injectActivity. getComponentManager builds one ActivityComponentManager lazily, and
 * this manager serves both the injection and the SavedStateHandleHolder that onCreate reads.
 * onDestroy clears that holder.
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

public abstract class PhoneNoInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unsynchronised read in getComponentManager sees null or a complete manager,
     * not a partial one.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public PhoneNoInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // The listener goes in at construction time so it cannot miss the moment the context
        // becomes available.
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
        // Only a GeneratedComponentManager application gets a lifecycle; otherwise the field is left
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // An invalid holder is given the default creation extras; a holder that is already
                // valid is left alone.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt view models resolve through the component; all others reach the wrapped superclass
        // factory.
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
     * The inner check under componentLock stops concurrent first calls from building two managers;
     * later calls skip the lock entirely.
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
            // With the flag set first, injection runs at most once per instance. A component that
            // is not an EnterPhoneNoActivityInjector makes the cast throw ClassCastException.
            injected = true;
            ((EnterPhoneNoActivityInjector) generatedComponent()).inject(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
