/*
 * Binds the rewards-history screen. It holds a refreshable list, an empty-state group with image
 * and texts, a toolbar with back icon and heading, and two included layouts for the error and
 * loading states. bind resolves ten ids in a fixed order. For the two included layouts, it finds
 * each root view and passes it to that layout's own binding class, then stores the nested bindings
 * it gets back. The first absent view stops bind with an exception naming its id, so a returned
 * object has every field set. No inflate is offered; the root must already be inflated and be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class RewardsHistoryBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which lets visibility be applied to all its referenced views at once
   * rather than one by one.
   */
  @NonNull
  public final Group groupNoRewardsHistory;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivNoRewardsHistory;

  @NonNull
  public final RecyclerView rewardsHistoryRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshHistory;

  @NonNull
  public final CardView toolbarCard;

  @NonNull
  public final AppCompatTextView toolbarHeadingText;

  @NonNull
  public final AppCompatTextView tv1Text;

  @NonNull
  public final AppCompatTextView rewardsHomeText;

  /**
   * Nested binding for the included error-state layout, built from the view found under
   * viewErrorState.
   */
  @NonNull
  public final RewardsErrorStateBinding errorStateBinding;

  /**
   * Nested binding for the included loading layout, built from the view found under viewLoading.
   */
  @NonNull
  public final LoadingBinding loadingBinding;

  public RewardsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupNoRewardsHistory, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivNoRewardsHistory,
      @NonNull RecyclerView rewardsHistoryRecycler,
      @NonNull SwipeRefreshLayout swipeRefreshHistory, @NonNull CardView toolbarCard,
      @NonNull AppCompatTextView toolbarHeadingText, @NonNull AppCompatTextView tv1Text,
      @NonNull AppCompatTextView rewardsHomeText, @NonNull RewardsErrorStateBinding errorStateBinding,
      @NonNull LoadingBinding loadingBinding) {
    this.rootView = rootView;
    this.groupNoRewardsHistory = groupNoRewardsHistory;
    this.ivBack = ivBack;
    this.ivNoRewardsHistory = ivNoRewardsHistory;
    this.rewardsHistoryRecycler = rewardsHistoryRecycler;
    this.swipeRefreshHistory = swipeRefreshHistory;
    this.toolbarCard = toolbarCard;
    this.toolbarHeadingText = toolbarHeadingText;
    this.tv1Text = tv1Text;
    this.rewardsHomeText = rewardsHomeText;
    this.errorStateBinding = errorStateBinding;
    this.loadingBinding = loadingBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.groupNoRewardsHistory;
      Group groupNoRewardsHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupNoRewardsHistory == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNoRewardsHistory;
      AppCompatImageView ivNoRewardsHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivNoRewardsHistory == null) {
        break missingId;
      }

      // Field name and id differ: rewardsHistoryRecycler is looked up as rvRewardsHistory.
      id = R.id.rvRewardsHistory;
      RecyclerView rewardsHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.swipeRefreshHistory;
      SwipeRefreshLayout swipeRefreshHistory = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CardView toolbarCard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCard == null) {
        break missingId;
      }

      id = R.id.toolbarHeading;
      AppCompatTextView toolbarHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeadingText == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1Text = ViewBindings.findChildViewById(rootView, id);
      if (tv1Text == null) {
        break missingId;
      }

      id = R.id.tvRewardsHomePage;
      AppCompatTextView rewardsHomeText = ViewBindings.findChildViewById(rootView, id);
      if (rewardsHomeText == null) {
        break missingId;
      }

      id = R.id.viewErrorState;
      // Found as a plain View and handed whole to RewardsErrorStateBinding.bind; this method
      // checks only that the included root exists.
      View viewErrorState = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorState == null) {
        break missingId;
      }
      RewardsErrorStateBinding errorStateBinding = RewardsErrorStateBinding.bind(viewErrorState);

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }
      // Called only after viewLoading passed its null check, so the nested bind never receives
      // null from here.
      LoadingBinding loadingBinding = LoadingBinding.bind(viewLoading);

      // The root is cast after all ten lookups; errorStateBinding and loadingBinding are already
      // built at this point.
      return new RewardsHistoryBinding((ConstraintLayout) rootView, groupNoRewardsHistory, ivBack,
          ivNoRewardsHistory, rewardsHistoryRecycler, swipeRefreshHistory, toolbarCard,
          toolbarHeadingText, tv1Text, rewardsHomeText, errorStateBinding, loadingBinding);
    }
    // id names the failing lookup; for example, R.id.viewLoading when the loading layout is absent
    // gives a message ending in id/viewLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
