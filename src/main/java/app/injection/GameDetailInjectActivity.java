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
 * Abstract base that injects its subclass exactly once through the generated component when a
 * context is available.
 */
public abstract class GameDetailInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;
    public boolean injected = false;

    public GameDetailInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registered during construction so the listener is in place before the context-available
        // callback.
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
        // Only a GeneratedComponentOwner application yields a lifecycle; otherwise
        // componentLifecycle stays null.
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
        // Skips release when the lifecycle was never created.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }

    public final ActivityComponentProvider getComponentManager() {
        // The volatile field and locked recheck guarantee one manager, seen fully built by any
        // thread.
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
            // Set first, so neither a repeat callback nor a thrown error triggers another
            // injection. The cast requires GameDetailActivityInjector.
            injected = true;
            ((GameDetailActivityInjector) generatedComponent()).inject(ActivityUnwrapper.unwrap(this));
        }
    }
}
