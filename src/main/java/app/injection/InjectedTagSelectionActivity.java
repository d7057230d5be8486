package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import com.belsanix.ivory.view.activities.TagSelectionActivity;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * The object from y0() must implement TagSelectionActivityInjector and co.d_2.a(this) must return
 * a TagSelectionActivity, else inject() throws ClassCastException.
 */
public abstract class InjectedTagSelectionActivity<B extends n2.a_2> extends BaseActivity<B> implements co.b_2 {
    public volatile zn.a_2 component;

    public final Object componentLock = new Object();

    public zn.g_2 componentManager;

    public boolean injected = false;

    public InjectedTagSelectionActivity(@NonNull Function1<? super View, ? extends B> main) {
        super(main);
        // Added in the constructor so the listener is registered before context-available
        // callbacks are dispatched during creation.
        registerContextListener();
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return yn.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null unless the application implements co.b_2.
        if (componentManager != null) {
            componentManager.a();
        }
    }

    private final void registerContextListener() {
        addOnContextAvailableListener(new e.b_2() {
            @Override
            public void a(@NonNull Context context) {
                inject();
            }
        });
    }

    public final zn.a_2 getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so createComponent runs at most once per instance.
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    @NonNull
    public zn.a_2 createComponent() {
        return new zn.a_2(this);
    }

    private final void injectIfNeeded() {
        if (getApplication() instanceof co.b_2) {
            componentManager = getComponent().b();
            if (componentManager.b()) {
                componentManager.c(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        if (!injected) {
            // Set first, so repeat calls do nothing and a throwing inject is not retried.
            injected = true;
            ((TagSelectionActivityInjector) y0()).inject(
                    (TagSelectionActivity) co.d_2.a(this)
            );
        }
    }

    @Override
    @NotNull
    public final Object y0() {
        return getComponent().y0();
    }
}
