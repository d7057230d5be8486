/*
 * Binds the rewards header, exposing the gold value, its label, and an earn-gold layout with its
 * text. inflate builds layout_rewards_header detached, attaches it only on request, and calls
 * bind. bind finds the four children by id and throws a NullPointerException naming the first one
 * absent. The root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView goldValue;

  @NonNull
  public final AppCompatTextView labelYourGold;

  @NonNull
  public final RelativeLayout earnGoldLayout;

  @NonNull
  public final AppCompatTextView earnGoldText;

  /**
   * Fields are assigned in a different order than the parameters arrive. Each still receives the
   * argument of the same name, so callers must pass views in parameter order.
   */
  public RewardsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView goldValue, @NonNull AppCompatTextView labelYourGold,
      @NonNull RelativeLayout earnGoldLayout, @NonNull AppCompatTextView earnGoldText) {
    this.rootView = rootView;
    this.earnGoldText = earnGoldText;
    this.earnGoldLayout = earnGoldLayout;
    this.goldValue = goldValue;
    this.labelYourGold = labelYourGold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is not attached until the explicit
    // addView below.
    View root = inflater.inflate(R.layout.layout_rewards_header, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.goldValue;
      AppCompatTextView goldValue = ViewBindings.findChildViewById(rootView, id);
      if (goldValue == null) {
        break missingId;
      }

      id = R.id.labelYourGold;
      AppCompatTextView labelYourGold = ViewBindings.findChildViewById(rootView, id);
      if (labelYourGold == null) {
        break missingId;
      }

      // The layout ids rlEarnGold and tvEarnGold map to the fields earnGoldLayout and
      // earnGoldText.
      id = R.id.rlEarnGold;
      RelativeLayout earnGoldLayout = ViewBindings.findChildViewById(rootView, id);
      if (earnGoldLayout == null) {
        break missingId;
      }

      id = R.id.tvEarnGold;
      AppCompatTextView earnGoldText = ViewBindings.findChildViewById(rootView, id);
      if (earnGoldText == null) {
        break missingId;
      }

      return new RewardsHeaderBinding((ConstraintLayout) rootView, goldValue, labelYourGold,
          earnGoldLayout, earnGoldText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
