/*
 * Performs Hilt member injection for a UserIntentActivity when the context becomes available. The
 * listener added by the constructor calls inject(), which casts the generated component to
 * UserIntentEntryPoint and calls injectUserIntent with this activity. The component comes from an
 * ActivityComponentManager that getComponent builds lazily. injectIfNeeded and onDestroy handle
 * that manager's SavedStateHandleHolder.
 */
package app.injection;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.viewbinding.ViewBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import com.belsanix.ivory.view.activities.UserIntentActivity;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * The object from generatedComponent() must implement UserIntentEntryPoint, whose method here is injectUserIntent,
 * and UnsafeCasts.unsafeCast(this) must return a UserIntentActivity, else ClassCastException.
 */
public abstract class InjectedUserIntentActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    /**
     * One manager per activity, created by getComponent; volatile so the lock-free check sees it
     * fully constructed.
     */
    public volatile ActivityComponentManager component;

    public final Object componentLock = new Object();

    /**
     * Fetched by injectIfNeeded and cleared in onDestroy.
     */
    public SavedStateHandleHolder componentManager;

    /**
     * Ensures injectUserIntent is reached at most once for this activity.
     */
    public boolean injected = false;

    public InjectedUserIntentActivity(@NonNull Function1<? super View, ? extends B> main) {
        super(main);
        // Registered before any lifecycle callback so it catches the dispatch from onCreate.
        registerContextListener();
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory handles ViewModels that Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, so the component that inject() created there is normally reused.
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null unless the application implements GeneratedComponentManager.
        if (componentManager != null) {
            componentManager.clear();
        }
    }

    private final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponent() {
        // Double-checked locking: callers skip synchronization once the manager exists, and the
        // inner check prevents creating two.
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
    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    private final void injectIfNeeded() {
        // Applications that are not Hilt component managers skip fetching the holder and giving it
        // extras.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = getComponent().getSavedStateHandleHolder();
            // Only an invalid holder receives the default ViewModel creation extras.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        // The flag flips before the call, so later dispatches or a thrown exception do not trigger
        // a retry.
        if (!injected) {
            injected = true;
            ((UserIntentEntryPoint) generatedComponent()).injectUserIntent(
                    (UserIntentActivity) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    @NotNull
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
