/*
 * Wraps an already inflated wallet layout whose root is a RelativeLayout. bind finds the six
 * required children by id in a fixed order and throws an exception naming the first one that is
 * absent. Otherwise it builds an instance that exposes them through final fields, and getRoot
 * returns the root. There is no inflate method here, so callers inflate the layout and pass its
 * root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class WalletBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * iapContainer and walletContainer are both FrameLayouts, and bind tells them apart only by id.
   * Swapping those ids in the layout would bind without error, but to the wrong containers.
   */
  @NonNull
  public final FrameLayout iapContainer;

  @NonNull
  public final ImageView walletBackButton;

  @NonNull
  public final FrameLayout walletContainer;

  @NonNull
  public final ImageView walletHelp;

  @NonNull
  public final TextView walletTitle;

  /**
   * The toolbar is a CardView, so the layout must declare a CardView, or a subclass, under
   * walletToolbar.
   */
  @NonNull
  public final CardView walletToolbar;

  public WalletBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout iapContainer,
      @NonNull ImageView walletBackButton, @NonNull FrameLayout walletContainer,
      @NonNull ImageView walletHelp, @NonNull TextView walletTitle,
      @NonNull CardView walletToolbar) {
    this.rootView = rootView;
    this.iapContainer = iapContainer;
    this.walletBackButton = walletBackButton;
    this.walletContainer = walletContainer;
    this.walletHelp = walletHelp;
    this.walletTitle = walletTitle;
    this.walletToolbar = walletToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The first missing view in this order ends the search. For example, with walletHelp and
      // walletTitle both absent, only walletHelp is named.
      id = R.id.iapContainer;
      FrameLayout iapContainer = ViewBindings.findChildViewById(rootView, id);
      if (iapContainer == null) {
        break missingId;
      }

      id = R.id.walletBackButton;
      ImageView walletBackButton = ViewBindings.findChildViewById(rootView, id);
      if (walletBackButton == null) {
        break missingId;
      }

      id = R.id.walletContainer;
      FrameLayout walletContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletContainer == null) {
        break missingId;
      }

      id = R.id.walletHelp;
      ImageView walletHelp = ViewBindings.findChildViewById(rootView, id);
      if (walletHelp == null) {
        break missingId;
      }

      id = R.id.walletTitle;
      TextView walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      id = R.id.walletToolbar;
      CardView walletToolbar = ViewBindings.findChildViewById(rootView, id);
      if (walletToolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all six lookups pass, so a wrong root type
      // shows up as ClassCastException, not as the missing-view message.
      return new WalletBinding((RelativeLayout) rootView, iapContainer, walletBackButton,
          walletContainer, walletHelp, walletTitle, walletToolbar);
    }
    // id holds the value set just before the break that led here, so the resolved name is always
    // that of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
