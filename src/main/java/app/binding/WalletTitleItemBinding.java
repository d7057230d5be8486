/*
 * Binds a layout whose root is itself an ImageSpannedTextView, with no child views to look up.
 * inflate loads wallet_title_item and passes its root to bind, which checks for null, casts the
 * root, and stores that same object as both rootView and textView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsanix.ivory.core.util.ImageSpannedTextView;
import com.showtimeapp.R;

public final class WalletTitleItemBinding implements ViewBinding {
  @NonNull
  public final ImageSpannedTextView rootView;

  @NonNull
  public final ImageSpannedTextView textView;

  public WalletTitleItemBinding(@NonNull ImageSpannedTextView rootView,
      @NonNull ImageSpannedTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ImageSpannedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the text view itself; attaching, when asked, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.wallet_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletTitleItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    ImageSpannedTextView textView = (ImageSpannedTextView) rootView;

    return new WalletTitleItemBinding((ImageSpannedTextView) rootView, textView);
  }
}
