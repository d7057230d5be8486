package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_game_detail that its screen reads. */
public final class ActivityGameDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout gameAppbarLayout;

  @NonNull
  public final View gameBackgroundView;

  @NonNull
  public final ImageView gameCoverURL;

  @NonNull
  public final ImageView gameBackButton;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final CategoryTagView gameCategoryView;

  @NonNull
  public final TextView gameViewerCount;

  @NonNull
  public final TextView gameFollowersCount;

  @NonNull
  public final Button gameFollowButton;

  @NonNull
  public final ProgressBar gameFollowProgress;

  @NonNull
  public final TabLayout gameTabLayout;

  @NonNull
  public final ViewPager gamePager;

  public ActivityGameDetailBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout gameAppbarLayout, @NonNull View gameBackgroundView, @NonNull ImageView gameCoverURL, @NonNull ImageView gameBackButton, @NonNull ImageView gameIcon, @NonNull TextView gameName, @NonNull CategoryTagView gameCategoryView, @NonNull TextView gameViewerCount, @NonNull TextView gameFollowersCount, @NonNull Button gameFollowButton, @NonNull ProgressBar gameFollowProgress, @NonNull TabLayout gameTabLayout, @NonNull ViewPager gamePager) {
    this.rootView = rootView;
    this.gameAppbarLayout = gameAppbarLayout;
    this.gameBackgroundView = gameBackgroundView;
    this.gameCoverURL = gameCoverURL;
    this.gameBackButton = gameBackButton;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
    this.gameCategoryView = gameCategoryView;
    this.gameViewerCount = gameViewerCount;
    this.gameFollowersCount = gameFollowersCount;
    this.gameFollowButton = gameFollowButton;
    this.gameFollowProgress = gameFollowProgress;
    this.gameTabLayout = gameTabLayout;
    this.gamePager = gamePager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_appbar_layout;
      AppBarLayout gameAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameAppbarLayout == null) {
        break missingId;
      }

      id = R.id.game_background_view;
      View gameBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (gameBackgroundView == null) {
        break missingId;
      }

      id = R.id.gameCoverURL;
      ImageView gameCoverURL = ViewBindings.findChildViewById(rootView, id);
      if (gameCoverURL == null) {
        break missingId;
      }

      id = R.id.game_back_button;
      ImageView gameBackButton = ViewBindings.findChildViewById(rootView, id);
      if (gameBackButton == null) {
        break missingId;
      }

      id = R.id.game_icon;
      ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_category_view;
      CategoryTagView gameCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (gameCategoryView == null) {
        break missingId;
      }

      id = R.id.game_viewer_count;
      TextView gameViewerCount = ViewBindings.findChildViewById(rootView, id);
      if (gameViewerCount == null) {
        break missingId;
      }

      id = R.id.game_followers_count;
      TextView gameFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (gameFollowersCount == null) {
        break missingId;
      }

      id = R.id.game_follow_button;
      Button gameFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (gameFollowButton == null) {
        break missingId;
      }

      id = R.id.game_follow_progress;
      ProgressBar gameFollowProgress = ViewBindings.findChildViewById(rootView, id);
      if (gameFollowProgress == null) {
        break missingId;
      }

      id = R.id.game_tab_layout;
      TabLayout gameTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameTabLayout == null) {
        break missingId;
      }

      id = R.id.game_pager;
      ViewPager gamePager = ViewBindings.findChildViewById(rootView, id);
      if (gamePager == null) {
        break missingId;
      }

      return new ActivityGameDetailBinding((LinearLayout) rootView, gameAppbarLayout, gameBackgroundView, gameCoverURL, gameBackButton, gameIcon, gameName, gameCategoryView, gameViewerCount, gameFollowersCount, gameFollowButton, gameFollowProgress, gameTabLayout, gamePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
