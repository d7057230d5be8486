/*
 * Binds the item_gift_transaction layout to typed fields for its ConstraintLayout root, three
 * TextViews, an AppCompatTextView and an ImageView. inflate creates the root without attaching it,
 * optionally adds it to parent, and passes it to bind. bind fills every field or throws, naming
 * the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class GiftTransactionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView expiresIn;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final TextView transactionStatus;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView username;

  public GiftTransactionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expiresIn,
      @NonNull AppCompatTextView message, @NonNull TextView transactionStatus,
      @NonNull ImageView userAvatar, @NonNull TextView username) {
    this.rootView = rootView;
    this.expiresIn = expiresIn;
    this.message = message;
    this.transactionStatus = transactionStatus;
    this.userAvatar = userAvatar;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTransactionBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps inflation and attachment as separate
    // steps. Because bind runs after attachment, a failed bind leaves the root already inside
    // parent.
    View root = inflater.inflate(R.layout.item_gift_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftTransactionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.expiresIn;
      TextView expiresIn = ViewBindings.findChildViewById(rootView, id);
      if (expiresIn == null) {
        break missingId;
      }

      // This one id is read from the com.hbb20 R class while the others use the app's R. The view
      // found must still be an AppCompatTextView, or the assignment throws ClassCastException
      // instead of breaking out.
      id = com.hbb20.R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.transactionStatus;
      TextView transactionStatus = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatus == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // All five views were found. The root must be a ConstraintLayout for this cast to pass.
      return new GiftTransactionBinding((ConstraintLayout) rootView, expiresIn, message,
          transactionStatus, userAvatar, username);
    }
    // Only the first missing id is reported, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
