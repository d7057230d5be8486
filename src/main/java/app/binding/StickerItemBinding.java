/*
 * Holds the animated sticker view, the currency icon and the currency value text of one sticker
 * item, under a ConstraintLayout root. inflate builds item_sticker and passes its root to bind.
 * bind finds the three children in order and throws an exception naming the first id that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaStickerView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A custom view type; bind's cast requires the view with id stickerAnimView to be this class or
   * a subclass of it.
   */
  @NonNull
  public final AlitaStickerView stickerAnimView;

  @NonNull
  public final ImageView stickerCurrency;

  /**
   * Bound from id stickerCurrencyValueVH, not from an id that matches the field name.
   */
  @NonNull
  public final TextView stickerCurrencyValue;

  public StickerItemBinding(@NonNull ConstraintLayout root,
      @NonNull AlitaStickerView stickerAnimView, @NonNull ImageView stickerCurrency,
      @NonNull TextView stickerCurrencyValue) {
    this.root = root;
    this.stickerAnimView = stickerAnimView;
    this.stickerCurrency = stickerCurrency;
    this.stickerCurrencyValue = stickerCurrencyValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached afterwards only when asked, so the returned
    // binding is built the same way either way. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if stickerCurrency is absent, id holds R.id.stickerCurrency when the break runs, so
   * the message names it, and stickerCurrencyValueVH is never searched.
   */
  @NonNull
  public static StickerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.stickerAnimView;
      AlitaStickerView stickerAnimView = (AlitaStickerView) ViewBindings.findChildViewById(rootView, R.id.stickerAnimView);
      if (stickerAnimView == null) {
        break missingId;
      }

      id = R.id.stickerCurrency;
      ImageView stickerCurrency = (ImageView) ViewBindings.findChildViewById(rootView, R.id.stickerCurrency);
      if (stickerCurrency == null) {
        break missingId;
      }

      id = R.id.stickerCurrencyValueVH;
      TextView stickerCurrencyValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.stickerCurrencyValueVH);
      if (stickerCurrencyValue == null) {
        break missingId;
      }

      // Reached only after all three lookups passed. The root itself must be a ConstraintLayout
      // for the cast to succeed.
      return new StickerItemBinding((ConstraintLayout) rootView, stickerAnimView, stickerCurrency,
          stickerCurrencyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
