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
 * first becomes available.
 */
public abstract class GameSelectionInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;
    public boolean injected = false;

    public GameSelectionInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // The listener goes in during construction so it precedes any context-available callback.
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
        // Without a GeneratedComponentOwner application no lifecycle is created, and the field
        // stays null.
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
        // Null if the application check failed or onCreate did not run.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }

    public final ActivityComponentProvider getComponentManager() {
        // Double-checked locking: the volatile field ensures one manager per activity, visible
        // fully built to all threads.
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
            // Set before the call, so injection never repeats, even after an exception. The cast
            // fails unless the component implements GameSelectionEntryPoint.
            injected = true;
            ((GameSelectionEntryPoint) generatedComponent()).injectGameSelection(
                    ActivityUnwrapper.unwrap(this));
        }
    }
}
