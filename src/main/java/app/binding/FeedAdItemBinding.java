/*
 * Wraps the feed ad item layout, exposing its ConstraintLayout root twice, as rootView and as
 * container, plus one required child, adContainer. bind looks up adContainer and throws a
 * NullPointerException with its resource name if it is absent; inflate loads feed_ad_item and
 * delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedAdItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final ConstraintLayout container;

  public FeedAdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedAdItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.showtimeapp.R.id.adContainer;;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // container needs no lookup: it is rootView cast to ConstraintLayout, so both fields point
      // at the same view, and the cast throws ClassCastException for any other root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FeedAdItemBinding((ConstraintLayout) rootView, adContainer, container);
    }
    // Reached only through the break above, with id still holding R.id.adContainer, the one id
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedAdItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.showtimeapp.R.layout.feed_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
