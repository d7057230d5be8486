/*
 * Injects a SocialLinkActivity through Hilt's activity component and uses that component for view
 * model creation and saved state as well. The constructor hands the binding function to
 * BaseActivity and registers a context listener that calls injectActivity. getComponentManager
 * creates one ActivityComponentManager on first use; that manager provides both the injection
 * component and the SavedStateHandleHolder that onCreate obtains. onDestroy clears that holder.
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

public abstract class SocialLinkInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked first read in getComponentManager sees null or a finished manager,
     * never one still being built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentLifecycle;
    public boolean injected = false;

    public SocialLinkInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registering during construction guarantees the listener is present when the context
        // arrives.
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
        // The lifecycle is built only for a GeneratedComponentManager application; otherwise the
        // field is null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
            if (componentLifecycle.isInvalid()) {
                // Only an invalid holder receives the default creation extras; a valid one is not
                // touched.
                componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in Hilt's activity factory, so Hilt view models are built
        // through the component and the rest are delegated.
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
     * Double-checked locking on componentLock produces a single manager even when first calls
     * race; once it exists, calls read the field without locking.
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
            // Setting the flag first limits injection to one run. The casts throw
            // ClassCastException unless the component is a SocialLinkEntryPoint and this is a
            // SocialLinkActivity.
            injected = true;
            ((SocialLinkEntryPoint) generatedComponent()).injectSocialLink(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}
