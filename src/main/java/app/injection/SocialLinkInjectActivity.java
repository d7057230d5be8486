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
 * Abstract base that injects its subclass once, via the generated component, on context
 * availability.
 */
public abstract class SocialLinkInjectActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentOwner {
    public volatile ActivityComponentProvider componentManager;
    public final Object componentLock = new Object();
    public ComponentLifecycle componentLifecycle;
    public boolean injected = false;

    public SocialLinkInjectActivity(Function1<? super View, ? extends B> function1) {
        super(function1);
        // Must happen in the constructor, or the context-available callback could fire unobserved.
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
        // The lifecycle is built only for a GeneratedComponentOwner application; otherwise the
        // field is null.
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
        // Null when the application check failed or onCreate never ran.
        if (componentLifecycle != null) {
            componentLifecycle.release();
        }
    }

    public final ActivityComponentProvider getComponentManager() {
        // Double-checked locking on the volatile field: a single manager per activity, fully built
        // when read.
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
            // Flipped before injecting, so repeats and failed attempts never re-inject. The
            // component must implement SocialLinkEntryPoint or the cast throws.
            injected = true;
            ((SocialLinkEntryPoint) generatedComponent()).injectSocialLink(
                    ActivityUnwrapper.unwrap(this));
        }
    }
}
