package app.injection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.belsanix.ivory.view.activities.GoLiveActivity;
import com.belsanix.ivory.view.activities.ImageSelectActivity;

import kotlin.jvm.functions.Function1;

/**
 * GoLiveActivity's injector base, as Hilt_ProfileUpdateActivity is ProfileUpdateActivity's: it joins the
 * screen to the app graph's activity component, whose view-model factory builds the screen's view model.
 */
public abstract class Hilt_GoLiveActivity<B extends androidx.viewbinding.ViewBinding>
    extends ImageSelectActivity<B> implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentHolder;

  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_GoLiveActivity(Function1<? super View, ? extends B> inflateViewBinding) {
    super(inflateViewBinding);
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectOnce();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      componentHolder = componentManager().getSavedStateHandleHolder();
      if (componentHolder.isInvalid()) {
        componentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (componentHolder != null) {
      componentHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((GoLiveActivityInjector) generatedComponent()).inject((GoLiveActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}
