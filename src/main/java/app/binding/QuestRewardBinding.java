/*
 * Maps the fragment_quest_reward layout, a FrameLayout root with eight required children, onto
 * typed fields: text views, nested frame and linear layouts, a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the layout, optionally attaches it and delegates to bind;
 * bind can also be called directly on an existing root. Either way, bind checks the eight ids in a
 * fixed order and throws on the first one absent, so a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class QuestRewardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView announcementBanner;

  @NonNull
  public final FrameLayout announcementLayout;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final LinearLayout rewardsEmpty;

  @NonNull
  public final LinearLayout rewardsLayout;

  @NonNull
  public final FrameLayout rewardsProgress;

  @NonNull
  public final RecyclerView rewardsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout rewardsRefresh;

  public QuestRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView announcementBanner,
      @NonNull FrameLayout announcementLayout, @NonNull TextView errorTitle,
      @NonNull LinearLayout rewardsEmpty, @NonNull LinearLayout rewardsLayout,
      @NonNull FrameLayout rewardsProgress, @NonNull RecyclerView rewardsRecyclerView,
      @NonNull SwipeRefreshLayout rewardsRefresh) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.announcementLayout = announcementLayout;
    this.errorTitle = errorTitle;
    this.rewardsEmpty = rewardsEmpty;
    this.rewardsLayout = rewardsLayout;
    this.rewardsProgress = rewardsProgress;
    this.rewardsRecyclerView = rewardsRecyclerView;
    this.rewardsRefresh = rewardsRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestRewardBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false. In that case the inflater takes no layout
    // parameters from it, and nothing is added.
    View root = inflater.inflate(R.layout.fragment_quest_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static QuestRewardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.announcementBanner;
      TextView announcementBanner = ViewBindings.findChildViewById(rootView, id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.announcementLayout;
      FrameLayout announcementLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcementLayout == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.rewardsEmpty;
      LinearLayout rewardsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rewardsEmpty == null) {
        break missingId;
      }

      id = R.id.rewardsLayout;
      LinearLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      id = R.id.rewardsProgress;
      FrameLayout rewardsProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsProgress == null) {
        break missingId;
      }

      // The field is named rewardsRecyclerView but the id read is rewardsRV. On failure, the
      // exception message uses the id's resource name, not the field name.
      id = R.id.rewardsRV;
      RecyclerView rewardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.rewardsRefresh;
      SwipeRefreshLayout rewardsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (rewardsRefresh == null) {
        break missingId;
      }

      // The FrameLayout cast applies to the root only. The announcementLayout and rewardsProgress
      // FrameLayouts are separate children found above.
      return new QuestRewardBinding((FrameLayout) rootView, announcementBanner, announcementLayout,
          errorTitle, rewardsEmpty, rewardsLayout, rewardsProgress, rewardsRecyclerView,
          rewardsRefresh);
    }
    // id keeps its last assigned value, so a missing rewardsRefresh, for example, yields a message
    // ending in that id's full resource name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
