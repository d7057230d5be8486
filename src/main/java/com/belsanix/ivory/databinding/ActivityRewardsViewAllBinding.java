package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;
import android.widget.FrameLayout;

/** Typed handles to the views of R.layout.activity_rewards_view_all that its screen reads. */
public final class ActivityRewardsViewAllBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerRewardsViewAll;

  public ActivityRewardsViewAllBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerRewardsViewAll) {
    this.rootView = rootView;
    this.containerRewardsViewAll = containerRewardsViewAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsViewAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsViewAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rewards_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsViewAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerRewardsViewAll;
      FrameLayout containerRewardsViewAll = ViewBindings.findChildViewById(rootView, id);
      if (containerRewardsViewAll == null) {
        break missingId;
      }
      return new ActivityRewardsViewAllBinding((FrameLayout) rootView, containerRewardsViewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
