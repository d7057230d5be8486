/*
 * Binds an image carousel card whose CardView root holds a ViewPager2 and a SpringDotsIndicator.
 * Both inflate overloads end in bind. bind requires the indicator and then the pager, and throws
 * naming the first one it cannot find. Connecting the indicator to the pager is left to the
 * caller; this holder only stores the two views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.showtimeapp.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeableImageItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SpringDotsIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager;

  public SwipeableImageItemBinding(@NonNull CardView rootView,
      @NonNull SpringDotsIndicator indicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeableImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the CardView's
    // layout_ attributes are dropped until a later parent supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeableImageItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The add below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.feed_swipe_able_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeableImageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicator;
      SpringDotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The CardView cast is unchecked, so a root of another class throws ClassCastException.
      return new SwipeableImageItemBinding((CardView) rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
