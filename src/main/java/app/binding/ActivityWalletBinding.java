package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout activity_wallet: the older wallet screen finds its views by id itself, so the
 * binding holds only the root.
 */
public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityWalletBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    return new ActivityWalletBinding(rootView);
  }
}
