package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_clip_upload that its screen reads. */
public final class ActivityClipUploadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView uploadButton;

  @NonNull
  public final TextView gotoSettingTv;

  @NonNull
  public final TextView galleryPermissionTv;

  @NonNull
  public final TextView infoText1;

  @NonNull
  public final TextView infoText2;

  @NonNull
  public final TextView infoText3;

  public ActivityClipUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView uploadButton, @NonNull TextView gotoSettingTv, @NonNull TextView galleryPermissionTv, @NonNull TextView infoText1, @NonNull TextView infoText2, @NonNull TextView infoText3) {
    this.rootView = rootView;
    this.uploadButton = uploadButton;
    this.gotoSettingTv = gotoSettingTv;
    this.galleryPermissionTv = galleryPermissionTv;
    this.infoText1 = infoText1;
    this.infoText2 = infoText2;
    this.infoText3 = infoText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clip_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.upload_button;
      TextView uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.goto_setting_tv;
      TextView gotoSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (gotoSettingTv == null) {
        break missingId;
      }

      id = R.id.gallery_permission_tv;
      TextView galleryPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (galleryPermissionTv == null) {
        break missingId;
      }

      id = R.id.info_text1;
      TextView infoText1 = ViewBindings.findChildViewById(rootView, id);
      if (infoText1 == null) {
        break missingId;
      }

      id = R.id.info_text2;
      TextView infoText2 = ViewBindings.findChildViewById(rootView, id);
      if (infoText2 == null) {
        break missingId;
      }

      id = R.id.info_text3;
      TextView infoText3 = ViewBindings.findChildViewById(rootView, id);
      if (infoText3 == null) {
        break missingId;
      }

      return new ActivityClipUploadBinding((LinearLayout) rootView, uploadButton, gotoSettingTv, galleryPermissionTv, infoText1, infoText2, infoText3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
