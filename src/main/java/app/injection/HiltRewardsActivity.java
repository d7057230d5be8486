/*
 * Sets up Hilt injection and a saved-state holder for a BaseActivity subclass. Construction
 * registers a context listener whose callback calls inject(). That method reaches the generated
 * component through a lazily built component manager and injects this activity as a
 * RewardsActivity, only once. onCreate fetches the holder from the manager when the application
 * has a generated component, and onDestroy clears it.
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

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.RewardsActivity;

import kotlin.jvm.functions.Function1;

public abstract class HiltRewardsActivity<B extends ViewBinding>
        extends BaseActivity<B>
        implements GeneratedComponentManager<Object>
{
    /**
     * Null until first needed; volatile so a thread skipping the lock still sees a fully
     * constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public SavedStateHandleHolder lifecycleHelper;
    /**
     * Once true, inject() does nothing, however often the context listener fires.
     */
    public boolean injected = false;

    public HiltRewardsActivity(Function1<? super View, ? extends B> layoutInflater) {
        super(layoutInflater);
        // Registered before onCreate so the listener is waiting when the context becomes
        // available.
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltRewardsActivity.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles the view models it provides and falls back to the inherited
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when injection has already cached the component manager.
        injectIfNeeded();
    }

    private void injectIfNeeded() {
        // If the application does not implement GeneratedComponentManager, lifecycleHelper stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
            // Valid holders keep their state; only an invalid one gets the activity's default
            // creation extras.
            if (this.lifecycleHelper.isInvalid()) {
                this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null whenever injectIfNeeded skipped the helper, so clear() is not called.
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
    public final ActivityComponentManager getComponentManager() {
        // Two threads racing here can both pass the first check, but under lock only the first
        // sees null and creates the manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        // Subclasses can override this to supply a different manager; it runs under lock.
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity once, when its context becomes available.
     */
    public void inject() {
        // generatedComponent() must implement RewardsActivityInjector and UnsafeCasts.unsafeCast(this) must be a
        // RewardsActivity, or a cast throws.
        if (!injected) {
            injected = true;
            ((RewardsInjector) generatedComponent()).inject(
                    (RewardsActivity) UnsafeCasts.unsafeCast(this));
        }

    }
}
