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

import com.belsanix.ivory.view.activities.WalletActivity;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_WalletActivity<B extends ViewBinding> extends BaseActivity<B> implements GeneratedComponentManager<Object> {
    public final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in getComponentManager never sees a partly built object.
     */
    public volatile ActivityComponentManager generatedComponentManager;
    public SavedStateHandleHolder componentManager;
    public boolean injected = false;

    public Hilt_WalletActivity(Function1<? super View, ? extends B> inflateView) {
        super(inflateView);
        // Registered right after super so the listener exists before the context-available
        // callback fires.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    // Sets up the component holder only when the application supplies components.
    private void attachComponentManager() {
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = getComponentManager().getSavedStateHandleHolder();
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public void injectActivity() {
        if (!injected) {
            // Set first: later callbacks do nothing here, and a throwing inject is not retried by
            // this method.
            injected = true;
            // y0 must return an object implementing this interface, or the cast throws
            // ClassCastException.
            WalletActivityInjector injector = ((WalletActivityInjector) generatedComponent());
            WalletActivity activity = (WalletActivity) UnsafeCasts
                    .unsafeCast(this);
            injector.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so this getter calls createComponentManager at most
                // once across threads.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when the application is not a GeneratedComponentManager, because setup is skipped then.
        if (componentManager != null) {
            componentManager.clear();
        }
    }
}
