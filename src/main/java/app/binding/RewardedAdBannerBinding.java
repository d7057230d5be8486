/*
 * Binds the rewarded_ad_banner layout, a ConstraintLayout root holding eight required views: five
 * MaterialTextViews, a nested ConstraintLayout, a CardView and a LinearLayout. inflate creates the
 * root detached, adds it to parent only when asked, and hands it to bind. bind looks up each child
 * by its snake_case id and fails fast on the first one absent. Fields use camelCase names, so the
 * id in an error message differs in form from the field name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.showtimeapp.R;

public final class RewardedAdBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView adProgress;

  @NonNull
  public final MaterialTextView refreshTime;

  @NonNull
  public final MaterialTextView rewardCredit;

  @NonNull
  public final MaterialTextView rewardDescription;

  @NonNull
  public final ConstraintLayout rewardedBannerBg;

  @NonNull
  public final CardView rewardedBannerFg;

  @NonNull
  public final LinearLayout watchAdCta;

  @NonNull
  public final MaterialTextView watchAdTitle;

  public RewardedAdBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView adProgress, @NonNull MaterialTextView refreshTime,
      @NonNull MaterialTextView rewardCredit, @NonNull MaterialTextView rewardDescription,
      @NonNull ConstraintLayout rewardedBannerBg, @NonNull CardView rewardedBannerFg,
      @NonNull LinearLayout watchAdCta, @NonNull MaterialTextView watchAdTitle) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.refreshTime = refreshTime;
    this.rewardCredit = rewardCredit;
    this.rewardDescription = rewardDescription;
    this.rewardedBannerBg = rewardedBannerBg;
    this.rewardedBannerFg = rewardedBannerFg;
    this.watchAdCta = watchAdCta;
    this.watchAdTitle = watchAdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardedAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually lets the root receive layout parameters from parent
    // even when it is not attached now.
    View root = inflater.inflate(R.layout.rewarded_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardedAdBannerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Ids here are snake_case; for example, ad_progress fills adProgress. A view renamed in the
      // layout stops matching this lookup even if the field name is unchanged.
      id = R.id.ad_progress;
      MaterialTextView adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.refresh_time;
      MaterialTextView refreshTime = ViewBindings.findChildViewById(rootView, id);
      if (refreshTime == null) {
        break missingId;
      }

      id = R.id.reward_credit;
      MaterialTextView rewardCredit = ViewBindings.findChildViewById(rootView, id);
      if (rewardCredit == null) {
        break missingId;
      }

      id = R.id.reward_description;
      MaterialTextView rewardDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardDescription == null) {
        break missingId;
      }

      id = R.id.rewarded_banner_bg;
      // rewardedBannerBg shares the ConstraintLayout type with the root but is a distinct view
      // found by id, while the root is taken from the argument.
      ConstraintLayout rewardedBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (rewardedBannerBg == null) {
        break missingId;
      }

      id = R.id.rewarded_banner_fg;
      CardView rewardedBannerFg = ViewBindings.findChildViewById(rootView, id);
      if (rewardedBannerFg == null) {
        break missingId;
      }

      id = R.id.watch_ad_cta;
      LinearLayout watchAdCta = ViewBindings.findChildViewById(rootView, id);
      if (watchAdCta == null) {
        break missingId;
      }

      id = R.id.watch_ad_title;
      MaterialTextView watchAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchAdTitle == null) {
        break missingId;
      }

      // This is reached only after all eight lookups return non-null. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new RewardedAdBannerBinding((ConstraintLayout) rootView, adProgress, refreshTime,
          rewardCredit, rewardDescription, rewardedBannerBg, rewardedBannerFg, watchAdCta,
          watchAdTitle);
    }
    // The exception reports one id only. For a layout missing both refresh_time and
    // watch_ad_title, the message names refresh_time because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
