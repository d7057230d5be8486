package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.belsanix.ivory.view.activities.ClipsLauncherActivity;

import kotlin.jvm.functions.Function1;

/**
 * Abstract base. injectOnce casts y0() to ClipsLauncherEntryPoint and calls injectClipsLauncher,
 * so a type mismatch throws ClassCastException.
 */
public abstract class Hilt_ClipsLauncherActivity<B extends n2.a_2> extends BaseActivity<B>
    implements co.b_2 {

  public zn.g_2 componentHolder;

  /**
   * Volatile so the unlocked null check in componentManager() never sees a half-built instance.
   */
  public volatile zn.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ClipsLauncherActivity(Function1<? super View, ? extends B> inflateViewBinding) {
    super(inflateViewBinding);
    // Registered in the constructor so it is in place before the context-available callback can
    // fire.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new e.b_2()  {
          @Override
          public void a(Context context) {
            injectOnce();
          }
        });
  }

  private void initComponentHolder() {
    if (getApplication() instanceof co.b_2) {
      componentHolder = componentManager().b();
      if (componentHolder.b()) {
        componentHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return yn.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application does not implement co.b_2 or initComponentHolder never ran.
    if (componentHolder != null) {
      componentHolder.a();
    }
  }

  @Override
  public final Object y0() {
    return componentManager().y0();
  }

  // Lazily creates the component manager, guarded by double-checked locking.
  public final zn.a_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public zn.a_2 createComponentManager() {
    return new zn.a_2(this);
  }

  // Injects the activity's members only the first time a context becomes available.
  public void injectOnce() {
    if (!injected) {
      // Set before injectClipsLauncher is called, so a call that throws is not retried.
      injected = true;
      ((ClipsLauncherEntryPoint) y0()).injectClipsLauncher((ClipsLauncherActivity) co.d_2.a(this));
    }
  }
}
