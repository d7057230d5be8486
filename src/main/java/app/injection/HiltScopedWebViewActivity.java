package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.ScopedWebViewActivity;

import kotlin.jvm.functions.Function1;

/**
 * Abstract activity base that injects once, then drives lifecycleHelper between onCreate and
 * onDestroy.
 */
public abstract class HiltScopedWebViewActivity<B extends n2.a_2>
        extends BaseActivity<B>
        implements co.b_2
{
    /**
     * Volatile so a thread that skips the lock never sees a half-built manager.
     */
    public volatile zn.a_2 componentManager;
    public final Object lock = new Object();
    public zn.g_2 lifecycleHelper;
    public boolean injected = false;

    public HiltScopedWebViewActivity(Function1<? super View, ? extends B> layoutInflater) {
        super(layoutInflater);
        // Registered in the constructor, before any lifecycle callback runs, so the context event
        // is never missed.
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(Context context) {
                HiltScopedWebViewActivity.this.inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yn.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    private void injectIfNeeded() {
        // If the application does not implement co.b_2, lifecycleHelper stays null.
        if (getApplication() instanceof co.b_2) {
            this.lifecycleHelper = getComponentManager().b();
            if (this.lifecycleHelper.b()) {
                this.lifecycleHelper.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null whenever injectIfNeeded skipped the helper, so a() is not called.
        if (lifecycleHelper != null) {
            lifecycleHelper.a();
        }
    }

    /**
     * Returns the generated component, creating it if needed.
     */
    @Override
    public final Object y0() {
        return getComponentManager().y0();
    }

    /**
     * Returns the component manager, creating it once from {@link #createComponentManager()}.
     */
    public final zn.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Runs at most once, under lock; calling getComponentManager from here recurses without end.
     */
    public zn.a_2 createComponentManager() {
        return new zn.a_2(this);
    }

    /**
     * Injects this activity once, when its context becomes available.
     */
    public void inject() {
        // y0() must implement ScopedWebViewActivityInjector and co.d_2.a(this) must be a
        // ScopedWebViewActivity, or a cast throws.
        if (!injected) {
            // Set before injecting, so a failed injection is never retried.
            injected = true;
            ((ScopedWebViewActivityInjector) y0()).inject(
                    (ScopedWebViewActivity) co.d_2.a(this));
        }

    }
}
