/*
 * Abstract activity base that links Dagger Hilt injection and Hilt ViewModel creation to the
 * lifecycle of QuestRewardActivity. The constructor registers a context-available listener that
 * calls injectOnce, which reads the component from a lazily built, lock-guarded
 * ActivityComponentManager and passes the activity to injectQuestReward. onCreate retrieves the
 * SavedStateHandleHolder from that same manager and onDestroy clears it; the default ViewModel
 * factory is replaced by Hilt's.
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

import com.belsanix.ivory.view.activities.QuestRewardActivity;

import kotlin.jvm.functions.Function1;

/**
 * Abstract base. injectOnce casts generatedComponent() to QuestRewardEntryPoint and calls injectQuestReward, so a
 * type mismatch throws ClassCastException.
 */
public abstract class Hilt_QuestRewardActivity<B extends ViewBinding> extends BaseActivity<B>
    implements GeneratedComponentManager<Object> {

  /**
   * Stays null unless onCreate ran with a component-managing Application.
   */
  public SavedStateHandleHolder componentHolder;

  /**
   * volatile pairs with the double-checked locking so other threads see the finished manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Monitor used only while creating componentManager.
   */
  public final Object componentLock = new Object();

  /**
   * Makes injectOnce inject at most once.
   */
  public boolean injected = false;

  public Hilt_QuestRewardActivity(Function1<? super View, ? extends B> inflateViewBinding) {
    super(inflateViewBinding);
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener()  {
          @Override
          public void onContextAvailable(Context context) {
            injectOnce();
          }
        });
  }

  private void initComponentHolder() {
    // Any Application that is not a component manager leaves the holder unset.
    if (getApplication() instanceof GeneratedComponentManager) {
      componentHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given this activity's default ViewModel creation extras.
      if (componentHolder.isInvalid()) {
        componentHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to Hilt as the fallback.
    return DefaultViewModelFactories.getActivityFactory(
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
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so a thread that waited does not create a second manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injects the activity's members only the first time a context becomes available.
  public void injectOnce() {
    if (!injected) {
      // Set before injecting, so repeated or re-entrant calls return early and a failure is not
      // retried.
      injected = true;
      ((QuestRewardEntryPoint) generatedComponent()).injectQuestReward((QuestRewardActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
