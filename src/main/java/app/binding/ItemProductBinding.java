/*
 * Holds typed references to the views of the product item card: a CardView root with a content
 * container, a description, an icon, a price, a tag icon and a title. Callers can call inflate,
 * which builds the layout and passes the new root to bind. Callers can also pass an already
 * inflated view straight to bind. bind looks up every child by id in a fixed order and throws on
 * the first one it cannot find, so a built object has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout productContentView;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageView productTagIcon;

  @NonNull
  public final TextView title;

  public ItemProductBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout productContentView, @NonNull TextView productDesc,
      @NonNull ImageView productIcon, @NonNull TextView productPrice,
      @NonNull ImageView productTagIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.productContentView = productContentView;
    this.productDesc = productDesc;
    this.productIcon = productIcon;
    this.productPrice = productPrice;
    this.productTagIcon = productTagIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView the constructor received; the root is never looked up by id.
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout parameters that suit
    // parent without adding the view. The view is added by hand just below when asked, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.item_layout_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.productContentView;
      RelativeLayout productContentView = ViewBindings.findChildViewById(rootView, id);
      if (productContentView == null) {
        break missingId;
      }

      id = R.id.productDesc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.productIcon;
      ImageView productIcon = ViewBindings.findChildViewById(rootView, id);
      if (productIcon == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productTagIcon;
      ImageView productTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (productTagIcon == null) {
        break missingId;
      }

      // The title id is read from another package's R class instead of the app's, so the child in
      // this layout must carry that id value for the lookup to succeed.
      id = com.hbb20.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all six children are found; a root that is not a CardView
      // fails here with a ClassCastException rather than with the missing-view error.
      return new ItemProductBinding((CardView) rootView, productContentView, productDesc,
          productIcon, productPrice, productTagIcon, title);
    }
    // This line is only reached through a break, so id holds the first id not found, in check
    // order. getResourceName turns it into a "package:id/name" string, so a missing price view is
    // reported as ending in ":id/productPrice".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
