/*
 * Binds the rewards screen: a SwipeRefreshLayout, a RecyclerView of sections, and three included
 * sub-layouts, each wrapped in its own nested binding. inflate builds fragment_rewards and passes
 * the root to bind. bind finds the two plain views directly. For each include, it finds the
 * include's root by id and then passes that view to the nested binding's bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardsFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRewardsSection;

  /**
   * A nested binding rather than a plain view, so its children are reached as fields of
   * errorState.
   */
  @NonNull
  public final RewardsErrorStateBinding errorState;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final LayoutNoRewardsBinding noData;

  public RewardsFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvRewardsSection,
      @NonNull RewardsErrorStateBinding errorState, @NonNull LoadingBinding loading,
      @NonNull LayoutNoRewardsBinding noData) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.rvRewardsSection = rvRewardsSection;
    this.errorState = errorState;
    this.loading = loading;
    this.noData = noData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RewardsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvRewardsSection;
      RecyclerView rvRewardsSection = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvRewardsSection);
      if (rvRewardsSection == null) {
        break missingId;
      }

      // For an included layout, the id searched is the include's own, viewErrorState. id is set
      // first, so a missing include is reported under that name before any nested bind runs.
      id = R.id.viewErrorState;
      View viewErrorState = ViewBindings.findChildViewById(rootView, R.id.viewErrorState);
      if (viewErrorState == null) {
        break missingId;
      }
      // Called only after the included root was found, so this call never passes null to the
      // nested bind.
      RewardsErrorStateBinding errorState = RewardsErrorStateBinding.bind(viewErrorState);

      id = R.id.viewLoading;
      View viewLoading = ViewBindings.findChildViewById(rootView, R.id.viewLoading);
      if (viewLoading == null) {
        break missingId;
      }
      LoadingBinding loading = LoadingBinding.bind(viewLoading);

      // Same pattern as the other two includes: look up by the include id, check for null, then
      // wrap the view in its binding.
      id = R.id.viewNoData;
      View viewNoData = ViewBindings.findChildViewById(rootView, R.id.viewNoData);
      if (viewNoData == null) {
        break missingId;
      }
      LayoutNoRewardsBinding noData = LayoutNoRewardsBinding.bind(viewNoData);

      // Reached only when all five lookups succeeded. The root must be a ConstraintLayout for this
      // cast to pass.
      return new RewardsFragmentBinding((ConstraintLayout) rootView, refreshLayout,
          rvRewardsSection, errorState, loading, noData);
    }
    // Names whichever id was set last: one of the two plain views or one of the three include
    // roots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
