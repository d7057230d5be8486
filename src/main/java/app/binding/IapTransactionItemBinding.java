/*
 * Binds one in-app purchase transaction row: a RelativeLayout root with amount, status, time and
 * title text views, an icon, an icon container, an info layout and a Lottie animation view.
 * inflate builds the row and calls bind. bind resolves eight children in turn and builds the
 * holder, or throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;

public final class IapTransactionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Constructor parameters differ from the field order: iconContainer comes last here but is
   * declared third among the views. Callers must pass arguments in this parameter order.
   */
  public IapTransactionItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView amount,
      @NonNull ImageView icon, @NonNull LinearLayout info,
      @NonNull LottieAnimationView lottie, @NonNull TextView status, @NonNull TextView time,
      @NonNull TextView title, @NonNull FrameLayout iconContainer) {
    this.rootView = rootView;
    this.amount = amount;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.info = info;
    this.lottie = lottie;
    this.status = status;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IapTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation is detached so the parent only informs layout params; addView attaches the row on
    // request, and it requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_item_iap_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IapTransactionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.iapTransactionAmount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.iapTransactionIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iapTransactionInfo;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.iapTransactionLottie;
      // The lottie field is typed LottieAnimationView, so the view under this ID must be that
      // class or a subclass for the assignment to hold.
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.iapTransactionStatus;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.iapTransactionTime;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.iapTransactionTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // iconContainer is looked up last, under tIconContainer, which lacks the iapTransaction
      // prefix of the other IDs.
      id = R.id.tIconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // iconContainer goes last to match the constructor's parameter list, and the cast requires a
      // RelativeLayout root.
      return new IapTransactionItemBinding((RelativeLayout) rootView, amount, icon, info, lottie,
          status, time, title, iconContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
