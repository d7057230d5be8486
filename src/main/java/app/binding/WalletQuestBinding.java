/*
 * Binds a wallet quest screen whose LinearLayout root holds a back button, a title, a CardView
 * toolbar and a FrameLayout container. Only bind is provided, so the caller passes an already
 * inflated root. bind finds the four children by id in order and returns them with the root, or
 * throws naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class WalletQuestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView questBackButton;

  @NonNull
  public final FrameLayout questContainer;

  @NonNull
  public final TextView walletTitle;

  @NonNull
  public final CardView walletToolbar;

  public WalletQuestBinding(@NonNull LinearLayout rootView, @NonNull ImageView questBackButton,
      @NonNull FrameLayout questContainer, @NonNull TextView walletTitle,
      @NonNull CardView walletToolbar) {
    this.rootView = rootView;
    this.questBackButton = questBackButton;
    this.questContainer = questContainer;
    this.walletTitle = walletTitle;
    this.walletToolbar = walletToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletQuestBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The back button is checked first, so a layout missing every child reports questBackButton.
      id = R.id.questBackButton;
      ImageView questBackButton = ViewBindings.findChildViewById(rootView, id);
      if (questBackButton == null) {
        break missingId;
      }

      id = R.id.questContainer;
      FrameLayout questContainer = ViewBindings.findChildViewById(rootView, id);
      if (questContainer == null) {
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

      // The root is cast to LinearLayout only after all four children are found; a root of another
      // type throws ClassCastException here.
      return new WalletQuestBinding((LinearLayout) rootView, questBackButton, questContainer,
          walletTitle, walletToolbar);
    }
    // id is the id of the lookup that failed, so for a missing toolbar the message ends in
    // ":id/walletToolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
