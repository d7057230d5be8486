/*
 * Binds the special product item layout, a CardView root holding a LinearLayout, two ImageViews
 * and two TextViews, to typed fields. inflate produces the item tree and passes it to bind. bind
 * finds the five children by id and returns the instance only if all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemProductSpecialBinding implements ViewBinding {
  /**
   * Root card returned by getRoot. The CardView cast in bind fixes its type.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout sProductContentView;

  @NonNull
  public final ImageView sProductIcon;

  @NonNull
  public final TextView sProductPrice;

  @NonNull
  public final TextView sProductQuantity;

  @NonNull
  public final ImageView sProductTagIcon;

  /**
   * Copies the given references into the final fields unchecked; bind supplies only non-null views
   * found under one root.
   */
  public ItemProductSpecialBinding(@NonNull CardView rootView,
      @NonNull LinearLayout sProductContentView, @NonNull ImageView sProductIcon,
      @NonNull TextView sProductPrice, @NonNull TextView sProductQuantity,
      @NonNull ImageView sProductTagIcon) {
    this.rootView = rootView;
    this.sProductContentView = sProductContentView;
    this.sProductIcon = sProductIcon;
    this.sProductPrice = sProductPrice;
    this.sProductQuantity = sProductQuantity;
    this.sProductTagIcon = sProductTagIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the card itself while still using parent's layout parameters.
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_product_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductSpecialBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. If both price and quantity
    // views were absent, the message would name sProductPrice, the first checked.
    missingId: {
      id = R.id.sProductContentView;
      LinearLayout sProductContentView = ViewBindings.findChildViewById(rootView, id);
      if (sProductContentView == null) {
        break missingId;
      }

      id = R.id.sProductIcon;
      ImageView sProductIcon = ViewBindings.findChildViewById(rootView, id);
      if (sProductIcon == null) {
        break missingId;
      }

      id = R.id.sProductPrice;
      TextView sProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (sProductPrice == null) {
        break missingId;
      }

      id = R.id.sProductQuantity;
      TextView sProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sProductQuantity == null) {
        break missingId;
      }

      id = R.id.sProductTagIcon;
      ImageView sProductTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (sProductTagIcon == null) {
        break missingId;
      }

      // The root cast comes only after all lookups pass. A root that is not a CardView throws
      // ClassCastException instead of the missing-id error.
      return new ItemProductSpecialBinding((CardView) rootView, sProductContentView, sProductIcon,
          sProductPrice, sProductQuantity, sProductTagIcon);
    }
    // Only a break reaches here. getResourceName converts the stored int id into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
