/*
 * Gives typed access to the views of a clips player screen whose root is a FrameLayout, including
 * a nested binding for an included skeleton layout. inflate builds
 * R.layout.fragment_clips_profile_player, optionally attaches it to a parent, and then defers to
 * bind. bind resolves nine children under the root and either constructs the binding or throws,
 * naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClipsProfilePlayerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView errorRefreshFeed;

  @NonNull
  public final LinearLayout feedErrorView;

  @NonNull
  public final AlitaTextView infoText;

  @NonNull
  public final AlitaTextView infoTextSmall;

  /**
   * Typed as a ShimmerFrameLayout, so callers work with it through that class's API and not as an
   * Android ProgressBar.
   */
  @NonNull
  public final ShimmerFrameLayout progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshClips;

  /**
   * This is not a View but the binding of the included layout, built by ItemSubfeedBinding.bind
   * from the view found under R.id.skeletonLayout.
   */
  @NonNull
  public final ItemSubfeedBinding skeletonLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ClipsProfilePlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView errorRefreshFeed, @NonNull LinearLayout feedErrorView,
      @NonNull AlitaTextView infoText, @NonNull AlitaTextView infoTextSmall,
      @NonNull ShimmerFrameLayout progressBar, @NonNull SwipeRefreshLayout refreshClips,
      @NonNull ItemSubfeedBinding skeletonLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorRefreshFeed = errorRefreshFeed;
    this.feedErrorView = feedErrorView;
    this.infoText = infoText;
    this.infoTextSmall = infoTextSmall;
    this.progressBar = progressBar;
    this.refreshClips = refreshClips;
    this.skeletonLayout = skeletonLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipsProfilePlayerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params without
    // adding the view, and the add is then done by hand only when asked. parent may be null only
    // when attachToParent is false; otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_clips_profile_player, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind throws, the parent already holds the
      // unbound view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipsProfilePlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed check breaks out of this block with id left at the failing ID. Example: if
    // R.id.infoText is absent, the first three lookups succeed, id becomes R.id.infoText, and the
    // exception names it.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.errorRefreshFeed;
      TextView errorRefreshFeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorRefreshFeed == null) {
        break missingId;
      }

      id = R.id.feedErrorView;
      LinearLayout feedErrorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedErrorView == null) {
        break missingId;
      }

      id = R.id.infoText;
      AlitaTextView infoText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoTextSmall;
      AlitaTextView infoTextSmall = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoTextSmall == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ShimmerFrameLayout progressBar = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshClips;
      SwipeRefreshLayout refreshClips = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshClips == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      View skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so an absent include is reported under
      // R.id.skeletonLayout by this method; anything ItemSubfeedBinding.bind throws passes
      // straight out of this one.
      ItemSubfeedBinding binding_skeletonLayout = ItemSubfeedBinding.bind(skeletonLayout);

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a FrameLayout; anything else gives
      // ClassCastException here.
      return new ClipsProfilePlayerBinding((FrameLayout) rootView, backButton, errorRefreshFeed,
          feedErrorView, infoText, infoTextSmall, progressBar, refreshClips,
          binding_skeletonLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
