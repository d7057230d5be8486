/*
 * Hooks Hilt field injection into the AndroidX lifecycle for an AppUpdateRequiredActivity. A
 * listener added in the constructor calls inject() when ComponentActivity dispatches context
 * availability during onCreate. inject() gets the generated component from a lazily built
 * ActivityComponentManager. injectIfNeeded then fetches the SavedStateHandleHolder, which
 * onDestroy clears.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import com.belsanix.ivory.view.activities.AppUpdateRequiredActivity;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * The object from generatedComponent() must implement AppUpdateRequiredActivityInjector and dagger.hilt.internal.UnsafeCasts.unsafeCast(this) must
 * return an AppUpdateRequiredActivity, else inject() throws ClassCastException.
 */
public abstract class InjectedAppUpdateRequiredActivity<B extends androidx.viewbinding.ViewBinding> extends BaseActivity<B> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * getComponent assigns this under componentLock; it is volatile so the unlocked first null
     * check sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object componentLock = new Object();

    public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;

    /**
     * Guards inject so the component is asked to inject this activity at most once per instance.
     */
    public boolean injected = false;

    /**
     * The listener must exist before onCreate runs, so it is added during construction.
     */
    public InjectedAppUpdateRequiredActivity(@NonNull Function1<? super View, ? extends B> main) {
        super(main);
        registerContextListener();
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so Hilt-provided ViewModels come from the component while
        // others still use the superclass factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentManager != null) {
            componentManager.clear();
        }
    }

    /**
     * Public and final; a second call adds another listener, but the injected flag makes that
     * listener's inject() do nothing.
     */
    public final void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        // The outer test skips locking once the manager is built; the inner test stops two racing
        // threads from both creating one.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    @NonNull
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponent() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public final void injectIfNeeded() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = getComponent().getSavedStateHandleHolder();
            // An invalid holder is given the activity's default ViewModel creation extras.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        // The flag flips before the component call, so re-entrant calls return at once and a
        // failed injection is not retried.
        if (!injected) {
            injected = true;
            ((AppUpdateRequiredActivityInjector) generatedComponent()).inject(
                    (AppUpdateRequiredActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    @NotNull
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
