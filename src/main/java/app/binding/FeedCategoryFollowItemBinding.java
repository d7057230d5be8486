/*
 * Binds the views of a feed category item whose root is a CardView. inflate creates the item from
 * its layout and hands it to bind. bind finds each required child by id and stops at the first
 * absent one with a NullPointerException that names it. Otherwise it builds the binding with the
 * root cast to CardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FeedCategoryFollowItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AlitaTextView cta;

  @NonNull
  public final TextView liveIndicator;

  @NonNull
  public final LinearLayout sectionItemView;

  @NonNull
  public final AlitaTextView subTitle;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AlitaTextView title;

  public FeedCategoryFollowItemBinding(@NonNull CardView rootView, @NonNull AlitaTextView cta,
      @NonNull TextView liveIndicator, @NonNull LinearLayout sectionItemView,
      @NonNull AlitaTextView subTitle, @NonNull ImageView thumbnail, @NonNull AlitaTextView title) {
    this.rootView = rootView;
    this.cta = cta;
    this.liveIndicator = liveIndicator;
    this.sectionItemView = sectionItemView;
    this.subTitle = subTitle;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCategoryFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout parameters
    // for the root, while leaving the choice to attach to the flag below.
    View root = inflater.inflate(R.layout.feed_category_follow_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null here or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCategoryFollowItemBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last attempted id, so a break leaves the failing one for the error message
    // after the block.
    missingId: {
      id = R.id.cta;
      AlitaTextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.liveIndicator;
      TextView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.sectionItemView;
      LinearLayout sectionItemView = ViewBindings.findChildViewById(rootView, id);
      if (sectionItemView == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AlitaTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // title uses the id constant from com.hbb20.R instead of the app's own; the lookup finds a
      // child only if one carries that same integer id.
      id = com.hbb20.R.id.title;
      AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the root given to bind is not a CardView.
      return new FeedCategoryFollowItemBinding((CardView) rootView, cta, liveIndicator,
          sectionItemView, subTitle, thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
