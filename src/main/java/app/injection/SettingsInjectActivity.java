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
 * Abstract base that injects its subclass a single time, through the generated component, on
 * context availability.
 */
public abstract class SettingsInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;
    public boolean injected = false;

    public SettingsInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Registering here, in the constructor, guarantees the listener exists before the
        // context-available callback.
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
        // A lifecycle is created only for a GeneratedComponentOwner application; otherwise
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
        // Skips release when no lifecycle was ever created.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }

    public final ActivityComponentProvider getComponentManager() {
        // Volatile field with a locked recheck: createComponentManager runs at most once, and
        // readers see a finished object.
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
            // Marked first, so a repeat callback or an exception never causes a second injection.
            // The cast requires SettingsActivityInjector.
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject(
                    ActivityUnwrapper.unwrap(this));
        }
    }
}
