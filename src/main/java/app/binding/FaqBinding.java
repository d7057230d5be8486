/*
 * Binds an already inflated FAQ screen, whose root must be a LinearLayout, to typed fields for its
 * back button, title, toolbar card, support button list and support button card. bind looks up
 * each child by id in a fixed order. It either returns a binding with every field set or throws,
 * naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FaqBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView toolbar;

  @NonNull
  public final RecyclerView supportButtonList;

  @NonNull
  public final CardView supportButton;

  public FaqBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView titleText, @NonNull CardView toolbar,
      @NonNull RecyclerView supportButtonList, @NonNull CardView supportButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.supportButtonList = supportButtonList;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Control then
    // reaches the throw below with id still naming the view that was not found. For example, if
    // faqBackButton exists but faqTitle does not, the message names faqTitle.
    missingId: {
      id = R.id.faqBackButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.faqTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.faqToolbar;
      CardView toolbar = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rvSupportBtns;
      RecyclerView supportButtonList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (supportButtonList == null) {
        break missingId;
      }

      id = R.id.supportBtn;
      CardView supportButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // The root itself is cast, not looked up. A root of another type therefore fails here with
      // ClassCastException rather than with the missing-view error, and only after all five
      // children were found.
      return new FaqBinding((LinearLayout) rootView, backButton, titleText, toolbar,
          supportButtonList, supportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
