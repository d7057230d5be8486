package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_clips_launcher that its screen reads. */
public final class ActivityClipsLauncherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar clipsToolbar;

  @NonNull
  public final ImageView clipsBackView;

  public ActivityClipsLauncherBinding(@NonNull LinearLayout rootView, @NonNull Toolbar clipsToolbar, @NonNull ImageView clipsBackView) {
    this.rootView = rootView;
    this.clipsToolbar = clipsToolbar;
    this.clipsBackView = clipsBackView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipsLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipsLauncherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clips_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipsLauncherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clips_toolbar;
      Toolbar clipsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clipsToolbar == null) {
        break missingId;
      }

      id = R.id.clips_back_view;
      ImageView clipsBackView = ViewBindings.findChildViewById(rootView, id);
      if (clipsBackView == null) {
        break missingId;
      }

      return new ActivityClipsLauncherBinding((LinearLayout) rootView, clipsToolbar, clipsBackView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
