package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import binding.ViewBinding;
import component.ActivityUnwrapper;
import component.GeneratedComponentOwner;
import componentmanager.ActivityComponentProvider;
import componentmanager.ComponentLifecycle;
import contextaware.OnContextAvailableListener;
import kotlin.jvm.functions.Function1;
import viewmodel.ViewModelFactories;

/**
 * Abstract base that injects its subclass once, through the generated component, when a context
 * becomes available.
 */
public abstract class DynamicFeedInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;
    public boolean injected = false;

    public DynamicFeedInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registered in the constructor so the listener is in place before any context-available
        // callback can fire.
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
        // Without a GeneratedComponentOwner application no lifecycle is made, and the field stays
        // null.
        if (getApplication() instanceof GeneratedComponentOwner) {
            this.componentLifecycle = getComponentManager().createLifecycle();
            if (componentLifecycle.isRequired()) {
                componentLifecycle.initialize(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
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
        // Null if the application check failed or onCreate never ran.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }

    public final ActivityComponentProvider getComponentManager() {
        // Double-checked locking on a volatile field: at most one manager per activity, and other
        // threads see it fully built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentProvider createComponentManager() {
        return new ActivityComponentProvider(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set first so a repeated callback never injects again, even if injection threw. The
            // cast fails unless the component implements DynamicFeedEntryPoint.
            injected = true;
            ((DynamicFeedEntryPoint) generatedComponent()).injectDynamicFeed(
                    ActivityUnwrapper.unwrap(this));
        }
    }
}
