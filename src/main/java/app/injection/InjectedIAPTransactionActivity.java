/*
 * Performs Hilt member injection for an IAPTransactionActivity when the activity's context becomes
 * available. The constructor hooks a listener that calls inject(), and inject() reaches the
 * generated component through getComponent. getComponent builds one ActivityComponentManager
 * lazily under a lock. After super.onCreate, injectIfNeeded fetches the SavedStateHandleHolder
 * from that manager, and onDestroy clears it.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import com.belsanix.ivory.view.activities.IAPTransactionActivity;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * The object from generatedComponent() must implement IAPTransactionActivityInjector and dagger.hilt.internal.UnsafeCasts.unsafeCast(this) must
 * return an IAPTransactionActivity, else inject() throws ClassCastException.
 */
public abstract class InjectedIAPTransactionActivity<B extends androidx.viewbinding.ViewBinding> extends BaseActivity<B> implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * getComponent writes this once; it is volatile so a reader outside componentLock sees the
     * constructed manager rather than a partial one.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager component;

    public final Object componentLock = new Object();

    public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;

    /**
     * Makes inject idempotent: the component is called only on the first invocation.
     */
    public boolean injected = false;

    public InjectedIAPTransactionActivity(@NonNull Function1<? super View, ? extends B> main) {
        super(main);
        // Must happen before onCreate, because ComponentActivity dispatches context availability
        // from there.
        registerContextListener();
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels that Hilt knows are created from the component; all others fall back to the
        // superclass factory passed here.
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
        // Null unless the application implements dagger.hilt.internal.GeneratedComponentManager<Object>.
        if (componentManager != null) {
            componentManager.clear();
        }
    }

    private final void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponent() {
        // The unlocked check avoids synchronizing after creation, and the locked recheck prevents
        // a duplicate manager when first calls run concurrently.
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

    private final void injectIfNeeded() {
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            componentManager = getComponent().getSavedStateHandleHolder();
            // Only an invalid holder is given extras, so a holder that already carries them is
            // left as it is.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        // The flag is set before the component is asked, so a second dispatch or a re-entrant call
        // returns without injecting.
        if (!injected) {
            injected = true;
            ((IAPTransactionActivityInjector) generatedComponent()).inject(
                    (IAPTransactionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    @NotNull
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }
}
