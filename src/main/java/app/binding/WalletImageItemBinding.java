/*
 * Gives typed access to the wallet image item layout, a LinearLayout root holding a divider view
 * and the wallet image. inflate creates the layout and passes its root to bind. bind finds both
 * children, reuses the root itself for the root field, and throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class WalletImageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View devider;

  /**
   * This is the same object as rootView; bind assigns it by casting the root, not by searching for
   * a child.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView walletImage;

  public WalletImageItemBinding(@NonNull LinearLayout rootView, @NonNull View devider,
      @NonNull LinearLayout root, @NonNull ImageView walletImage) {
    this.rootView = rootView;
    this.devider = devider;
    this.root = root;
    this.walletImage = walletImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletImageItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent-derived layout params but not attached. It is added by hand
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.devider;
      View devider = ViewBindings.findChildViewById(rootView, id);
      if (devider == null) {
        break missingId;
      }

      // The root is cast after devider was found but before walletImage is looked up. A root that
      // is not a LinearLayout, with devider present, therefore throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.walletImage;
      ImageView walletImage = ViewBindings.findChildViewById(rootView, id);
      if (walletImage == null) {
        break missingId;
      }

      return new WalletImageItemBinding((LinearLayout) rootView, devider, root, walletImage);
    }
    // id holds whichever of the two IDs was searched last, devider or walletImage. Its resource
    // name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
