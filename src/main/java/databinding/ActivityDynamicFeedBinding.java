package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_dynamic_feed that its screen reads. */
public final class ActivityDynamicFeedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout feedErrorView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final SwipeRefreshLayout refreshFeed;

  @NonNull
  public final RecyclerView feedRV;

  public ActivityDynamicFeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView toolbarTitle, @NonNull ProgressBar progressBar, @NonNull LinearLayout feedErrorView, @NonNull TextView infoText, @NonNull SwipeRefreshLayout refreshFeed, @NonNull RecyclerView feedRV) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.toolbarTitle = toolbarTitle;
    this.progressBar = progressBar;
    this.feedErrorView = feedErrorView;
    this.infoText = infoText;
    this.refreshFeed = refreshFeed;
    this.feedRV = feedRV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dynamic_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.feed_error_view;
      LinearLayout feedErrorView = ViewBindings.findChildViewById(rootView, id);
      if (feedErrorView == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.refresh_feed;
      SwipeRefreshLayout refreshFeed = ViewBindings.findChildViewById(rootView, id);
      if (refreshFeed == null) {
        break missingId;
      }

      id = R.id.feedRV;
      RecyclerView feedRV = ViewBindings.findChildViewById(rootView, id);
      if (feedRV == null) {
        break missingId;
      }

      return new ActivityDynamicFeedBinding((LinearLayout) rootView, backButton, toolbarTitle, progressBar, feedErrorView, infoText, refreshFeed, feedRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
