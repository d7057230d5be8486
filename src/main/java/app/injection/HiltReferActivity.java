/*
 * Injects a BaseActivity subclass through Hilt and keeps a saved-state holder for it between
 * creation and destruction. The constructor's context listener calls inject(), which gets the
 * generated component from a component manager built once under lock and injects this activity as
 * a ReferActivity. onCreate retrieves the holder from the same manager when the application has a
 * generated component, and onDestroy clears it.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.ReferActivity;

import kotlin.jvm.functions.Function1;

public abstract class HiltReferActivity<B extends androidx.viewbinding.ViewBinding>
        extends BaseActivity<B>
        implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
    /**
     * Volatile so the unlocked null check in getComponentManager never sees a half-built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder lifecycleHelper;
    public boolean injected = false;

    public HiltReferActivity(Function1<? super View, ? extends B> layoutInflater) {
        super(layoutInflater);
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires from ComponentActivity's onCreate, so injection finishes before
                // injectIfNeeded.
                HiltReferActivity.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory becomes the fallback behind Hilt's activity view-model factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    private void injectIfNeeded() {
        // If the application does not implement GeneratedComponentManager, lifecycleHelper stays null.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            // Reuses the manager that injection created; the holder is stored so onDestroy can
            // clear it.
            this.lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
            if (this.lifecycleHelper.isInvalid()) {
                this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No holder means injectIfNeeded skipped it, and there is nothing to clear.
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }

    /**
     * Returns the generated component, creating it if needed.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it once from {@link #createComponentManager()}.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The outer check avoids the lock on later calls; the inner check keeps a waiting thread
        // from creating a second manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        // The manager is given this activity, and getComponentManager builds it once per activity
        // instance.
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Injects this activity once, when its context becomes available.
     */
    public void inject() {
        // y0() must implement ReferActivityInjector and dagger.hilt.internal.UnsafeCasts.unsafeCast(this) must be a ReferActivity, or
        // a cast throws.
        if (!injected) {
            // Marking first means a nested or repeated call leaves without injecting again.
            injected = true;
            ((ReferActivityInjector) generatedComponent()).inject(
                    (ReferActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }

    }
}
