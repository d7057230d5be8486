/*
 * Injects the concrete activity through Hilt's activity component, via FaqFeedbackInjector, and
 * sends view model creation and saved state through the same component. A context listener
 * registered in the constructor calls injectActivity. That method takes the component from
 * getComponentManager, which creates one ActivityComponentManager lazily and keeps it. onCreate
 * then gets the SavedStateHandleHolder from that manager, and onDestroy clears it.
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

public abstract class FaqFeedbackInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the lock-free read in getComponentManager never sees a half-constructed
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public FaqFeedbackInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registering here, before any lifecycle callback, ensures the listener exists when the
        // context becomes available.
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
        // If the application is not a GeneratedComponentManager, no holder is fetched and
        // componentLifecycle stays null, which onDestroy checks for.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the default one, so Hilt view models resolve through the
        // component and others use the superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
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

    /**
     * The outer null check avoids locking once the manager exists; the inner check under
     * componentLock keeps racing threads from creating two managers.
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
            // Because the flag is set first, later calls skip injection. A component that is not a
            // FaqFeedbackInjector fails the cast with ClassCastException.
            injected = true;
            ((FaqFeedbackInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
