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
 * Abstract base without view binding that injects its subclass once via the generated component
 * when a context appears.
 */
public abstract class ShareDialogInjectActivity extends CompatActivity implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;

    public final Object componentLock = new Object();

    public ComponentLifecycle componentLifecycle;

    public boolean injected = false;

    public ShareDialogInjectActivity() {
        super();
        // The no-arg constructor registers the listener before any context-available callback can
        // fire.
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
        // Only a GeneratedComponentOwner application gets a lifecycle; otherwise it stays null.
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
        // Double-checked locking: the volatile field yields a single, fully built manager per
        // activity.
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
            // Flag set first, so injection never repeats, even if it threw. The cast requires
            // ShareDialogActivityInjector.
            injected = true;
            ((ShareDialogActivityInjector) generatedComponent()).inject(
                    ActivityUnwrapper.unwrap(this));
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
        // Null when no lifecycle was made, for example without a GeneratedComponentOwner
        // application.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }
}
