package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_faq_feedback that its screen reads. */
public final class ActivityFaqFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView supportButtonList;

  public ActivityFaqFeedbackBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView supportButtonList) {
    this.rootView = rootView;
    this.supportButtonList = supportButtonList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.support_button_list;
      RecyclerView supportButtonList = ViewBindings.findChildViewById(rootView, id);
      if (supportButtonList == null) {
        break missingId;
      }

      return new ActivityFaqFeedbackBinding((LinearLayout) rootView, supportButtonList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
