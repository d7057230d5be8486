/*
 * Abstract ImageSelectActivity subclass that ties Dagger Hilt injection and Hilt ViewModel
 * creation to the lifecycle of ProfileUpdateActivity. Its constructor registers a listener that
 * calls injectOnce when a context appears; injectOnce casts the component from a lazily created
 * ActivityComponentManager to ProfileUpdateActivityInjector, throwing ClassCastException on a
 * mismatch. onCreate fetches the SavedStateHandleHolder from that manager and onDestroy clears it.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.belsanix.ivory.view.activities.ImageSelectActivity;
import com.belsanix.ivory.view.activities.ProfileUpdateActivity;

import kotlin.jvm.functions.Function1;

public abstract class Hilt_ProfileUpdateActivity<B extends androidx.viewbinding.ViewBinding>
    extends ImageSelectActivity<B> implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  /**
   * Assigned in onCreate only for a component-managing Application.
   */
  public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentHolder;

  /**
   * volatile backs the lock-free fast path of componentManager().
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Prevents a second injection into this instance.
   */
  public boolean injected = false;

  public Hilt_ProfileUpdateActivity(Function1<? super View, ? extends B> inflateViewBinding) {
    super(inflateViewBinding);
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectOnce();
          }
        });
  }

  private void initComponentHolder() {
    // Any other Application leaves componentHolder null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      componentHolder = componentManager().getSavedStateHandleHolder();
      // Default ViewModel creation extras go only to an invalid holder.
      if (componentHolder.isInvalid()) {
        componentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory passed as fallback.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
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
    // Null when the application does not implement GeneratedComponentManager or initComponentHolder never ran.
    if (componentHolder != null) {
      componentHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager, guarded by double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Inner null check stops a thread that waited on the lock from building a duplicate
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  // Injects the activity's members only the first time a context becomes available.
  public void injectOnce() {
    if (!injected) {
      // Set first, so a re-entrant or repeated call skips injection and a failure is not retried.
      injected = true;
      ((ProfileUpdateActivityInjector) generatedComponent()).inject((ProfileUpdateActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
