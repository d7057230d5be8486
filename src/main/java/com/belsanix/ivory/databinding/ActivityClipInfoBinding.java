package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.media3.ui.PlayerView;
import com.google.android.material.chip.ChipGroup;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_clip_info that its screen reads. */
public final class ActivityClipInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PlayerView clippedVideoPlayer;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final TextView errorTitleTv;

  @NonNull
  public final TextView titleTvCheckText;

  @NonNull
  public final EditText descriptionEt;

  @NonNull
  public final TextView errorDesciptionTv;

  @NonNull
  public final TextView descriptionTvCheckText;

  @NonNull
  public final TextView categoryTv;

  @NonNull
  public final ChipGroup categoryChipGroup;

  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final TextView tagsTv;

  @NonNull
  public final TextView tagsSubText;

  @NonNull
  public final ChipGroup tagChipGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button btnSubmit;

  public ActivityClipInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull PlayerView clippedVideoPlayer, @NonNull ScrollView mainScrollView, @NonNull TextView titleTv, @NonNull EditText titleEt, @NonNull TextView errorTitleTv, @NonNull TextView titleTvCheckText, @NonNull EditText descriptionEt, @NonNull TextView errorDesciptionTv, @NonNull TextView descriptionTvCheckText, @NonNull TextView categoryTv, @NonNull ChipGroup categoryChipGroup, @NonNull LinearLayout loadMoreLayout, @NonNull TextView tagsTv, @NonNull TextView tagsSubText, @NonNull ChipGroup tagChipGroup, @NonNull ProgressBar progressBar, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.clippedVideoPlayer = clippedVideoPlayer;
    this.mainScrollView = mainScrollView;
    this.titleTv = titleTv;
    this.titleEt = titleEt;
    this.errorTitleTv = errorTitleTv;
    this.titleTvCheckText = titleTvCheckText;
    this.descriptionEt = descriptionEt;
    this.errorDesciptionTv = errorDesciptionTv;
    this.descriptionTvCheckText = descriptionTvCheckText;
    this.categoryTv = categoryTv;
    this.categoryChipGroup = categoryChipGroup;
    this.loadMoreLayout = loadMoreLayout;
    this.tagsTv = tagsTv;
    this.tagsSubText = tagsSubText;
    this.tagChipGroup = tagChipGroup;
    this.progressBar = progressBar;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_clip_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.clipped_video_player;
      PlayerView clippedVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (clippedVideoPlayer == null) {
        break missingId;
      }

      id = R.id.main_scroll_view;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.title_et;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.error_title_tv;
      TextView errorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv_check_text;
      TextView titleTvCheckText = ViewBindings.findChildViewById(rootView, id);
      if (titleTvCheckText == null) {
        break missingId;
      }

      id = R.id.description_et;
      EditText descriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEt == null) {
        break missingId;
      }

      id = R.id.error_desciption_tv;
      TextView errorDesciptionTv = ViewBindings.findChildViewById(rootView, id);
      if (errorDesciptionTv == null) {
        break missingId;
      }

      id = R.id.description_tv_check_text;
      TextView descriptionTvCheckText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTvCheckText == null) {
        break missingId;
      }

      id = R.id.category_tv;
      TextView categoryTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryTv == null) {
        break missingId;
      }

      id = R.id.category_chip_group;
      ChipGroup categoryChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoryChipGroup == null) {
        break missingId;
      }

      id = R.id.load_more_layout;
      LinearLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.tags_tv;
      TextView tagsTv = ViewBindings.findChildViewById(rootView, id);
      if (tagsTv == null) {
        break missingId;
      }

      id = R.id.tags_sub_text;
      TextView tagsSubText = ViewBindings.findChildViewById(rootView, id);
      if (tagsSubText == null) {
        break missingId;
      }

      id = R.id.tag_chip_group;
      ChipGroup tagChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagChipGroup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new ActivityClipInfoBinding((LinearLayout) rootView, ivClose, clippedVideoPlayer, mainScrollView, titleTv, titleEt, errorTitleTv, titleTvCheckText, descriptionEt, errorDesciptionTv, descriptionTvCheckText, categoryTv, categoryChipGroup, loadMoreLayout, tagsTv, tagsSubText, tagChipGroup, progressBar, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
