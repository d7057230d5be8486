/*
 * Binds the rewards view-all screen: a ConstraintLayout root with a toolbar, a gold balance
 * header, a swipe-to-refresh list and three included state layouts for error, loading and empty
 * results. inflate loads fragment_rewards_view_all and calls bind. bind looks up twelve direct
 * views and three include roots in order, wrapping each include in its own binding class. Any
 * missing id stops bind with a NullPointerException naming that id; otherwise the constructor
 * stores all fifteen references plus the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsViewAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier and Group are ConstraintLayout helpers that draw nothing, yet they are found by id
   * like any other child; this field is looked up as R.id.barrier1, not by its own name.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView goldBalance;

  @NonNull
  public final Group groupGold;

  @NonNull
  public final Group groupHeaderData;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView labelYourGold;

  @NonNull
  public final SwipeRefreshLayout refreshViewAll;

  @NonNull
  public final RelativeLayout rlGold;

  @NonNull
  public final RecyclerView rvRewardsViewAll;

  @NonNull
  public final CardView toolbar;

  @NonNull
  public final AppCompatTextView toolbarHeading;

  @NonNull
  public final AppCompatTextView tvHeaderText;

  @NonNull
  public final RewardsErrorStateBinding viewErrorState;

  @NonNull
  public final LoadingBinding viewLoading;

  @NonNull
  public final LayoutNoRewardsBinding viewNoData;

  public RewardsViewAllBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatTextView goldBalance, @NonNull Group groupGold,
      @NonNull Group groupHeaderData, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView labelYourGold, @NonNull SwipeRefreshLayout refreshViewAll,
      @NonNull RelativeLayout rlGold, @NonNull RecyclerView rvRewardsViewAll,
      @NonNull CardView toolbar, @NonNull AppCompatTextView toolbarHeading,
      @NonNull AppCompatTextView tvHeaderText, @NonNull RewardsErrorStateBinding viewErrorState,
      @NonNull LoadingBinding viewLoading, @NonNull LayoutNoRewardsBinding viewNoData) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.goldBalance = goldBalance;
    this.groupGold = groupGold;
    this.groupHeaderData = groupHeaderData;
    this.ivBack = ivBack;
    this.labelYourGold = labelYourGold;
    this.refreshViewAll = refreshViewAll;
    this.rlGold = rlGold;
    this.rvRewardsViewAll = rvRewardsViewAll;
    this.toolbar = toolbar;
    this.toolbarHeading = toolbarHeading;
    this.tvHeaderText = tvHeaderText;
    this.viewErrorState = viewErrorState;
    this.viewLoading = viewLoading;
    this.viewNoData = viewNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order with id updated before each, so the exception names the first
   * absent view. For example, with viewLoading absent, the twelve direct views and viewErrorState
   * are found and viewErrorState's binding is built, then the break leaves id equal to
   * R.id.viewLoading.
   */
  @NonNull
  public static RewardsViewAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout id here is barrier1 while the field is barrier, so renaming the id in the
      // layout means changing this line, not the field.
      id = R.id.barrier1;;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.goldBalance;;
      AppCompatTextView goldBalance = ViewBindings.findChildViewById(rootView, id);
      if (goldBalance == null) {
        break missingId;
      }

      id = R.id.groupGold;;
      Group groupGold = ViewBindings.findChildViewById(rootView, id);
      if (groupGold == null) {
        break missingId;
      }

      id = R.id.groupHeaderData;;
      Group groupHeaderData = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderData == null) {
        break missingId;
      }

      id = R.id.ivBack;;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.labelYourGold;;
      AppCompatTextView labelYourGold = ViewBindings.findChildViewById(rootView, id);
      if (labelYourGold == null) {
        break missingId;
      }

      id = R.id.refreshViewAll;;
      SwipeRefreshLayout refreshViewAll = ViewBindings.findChildViewById(rootView, id);
      if (refreshViewAll == null) {
        break missingId;
      }

      id = R.id.rlGold;;
      RelativeLayout rlGold = ViewBindings.findChildViewById(rootView, id);
      if (rlGold == null) {
        break missingId;
      }

      id = R.id.rvRewardsViewAll;;
      RecyclerView rvRewardsViewAll = ViewBindings.findChildViewById(rootView, id);
      if (rvRewardsViewAll == null) {
        break missingId;
      }

      id = R.id.toolbar;;
      CardView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarHeading;;
      AppCompatTextView toolbarHeading = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeading == null) {
        break missingId;
      }

      id = R.id.tvHeaderText;;
      AppCompatTextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.viewErrorState;;
      View viewErrorState = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorState == null) {
        break missingId;
      }
      // The nested binding is created before the next lookup, so anything it throws comes before
      // viewLoading and viewNoData are checked.
      RewardsErrorStateBinding binding_viewErrorState = RewardsErrorStateBinding.bind(viewErrorState);

      id = R.id.viewLoading;;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      LoadingBinding binding_viewLoading = LoadingBinding.bind(viewLoading);

      id = R.id.viewNoData;;
      View viewNoData = ViewBindings.findChildViewById(rootView, id);
      if (viewNoData == null) {
        break missingId;
      }
      LayoutNoRewardsBinding binding_viewNoData = LayoutNoRewardsBinding.bind(viewNoData);

      // Every argument is non-null here, because each null lookup result broke out of the block
      // earlier.
      return new RewardsViewAllBinding((ConstraintLayout) rootView, barrier, goldBalance, groupGold,
          groupHeaderData, ivBack, labelYourGold, refreshViewAll, rlGold, rvRewardsViewAll, toolbar,
          toolbarHeading, tvHeaderText, binding_viewErrorState, binding_viewLoading,
          binding_viewNoData);
    }
    // getResourceName turns the numeric id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RewardsViewAllBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params since attachToRoot is false; attachment is done manually
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rewards_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
