package app.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import compat.CompatActivity;
import component.ActivityUnwrapper;
import component.GeneratedComponentOwner;
import componentmanager.ActivityComponentProvider;
import componentmanager.ComponentLifecycle;
import contextaware.OnContextAvailableListener;
import viewmodel.ViewModelFactories;

/**
 * Abstract base without view binding that injects its subclass once through the generated
 * component.
 */
public abstract class FilterInjectActivity extends CompatActivity implements GeneratedComponentOwner {

    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;

    public boolean injected = false;

    public FilterInjectActivity() {
        super();
        // Registering in the no-arg constructor ensures the context-available callback is not
        // missed.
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
        // Without a GeneratedComponentOwner application the lifecycle is skipped and stays null.
        if (getApplication() instanceof GeneratedComponentOwner) {
            componentLifecycle = getComponentManager().createLifecycle();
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

    public final ActivityComponentProvider getComponentManager() {
        // The volatile read and locked recheck create exactly one manager, even with concurrent
        // first calls.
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
            // Set first, so repeated callbacks or a throwing injection never inject twice. The
            // cast requires FilterInjector.
            injected = true;
            ((FilterInjector) generatedComponent()).inject(ActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponentLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where no lifecycle was created.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }
}
