package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.PlayerActivity;

import kotlin.jvm.functions.Function1;

public abstract class BasePlayerActivity<B extends n2.a_2> extends BaseActivity<B> implements co.b_2 {
    public final Object componentLock = new Object();
    /**
     * Volatile so the unlocked read in getComponentManager never sees a partly built object.
     */
    public volatile zn.a_2 generatedComponentManager;
    public zn.g_2 componentManager;
    public boolean injected = false;

    public BasePlayerActivity(Function1<? super View, ? extends B> inflateView) {
        super(inflateView);
        // Registered right after super so the listener exists before the context-available
        // callback fires.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    // Sets up the component holder only when the application supplies components.
    private void attachComponentManager() {
        if (getApplication() instanceof co.b_2) {
            componentManager = getComponentManager().b();
            if (componentManager.b()) {
                componentManager.c(getDefaultViewModelCreationExtras());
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
            PlayerActivityInjector injector = ((PlayerActivityInjector) y0());
            PlayerActivity activity = (PlayerActivity) co.d_2
                    .a(this);
            injector.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yn.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object y0() {
        return getComponentManager().y0();
    }

    public final zn.a_2 getComponentManager() {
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

    public zn.a_2 createComponentManager() {
        return new zn.a_2(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when the application is not a co.b_2, because setup is skipped then.
        if (componentManager != null) {
            componentManager.a();
        }
    }
}
