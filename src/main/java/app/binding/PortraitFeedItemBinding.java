/*
 * Binds a card-shaped feed item from feed_portrait_image_title_sub_cta_item. It exposes the item's
 * call-to-action, live indicator, section container, subtitle, thumbnail and title. inflate builds
 * the layout detached, adds it to parent only when attachToParent is true, then calls bind. bind
 * resolves the six children by id in order. It either returns a binding whose root is the CardView
 * or throws a NullPointerException naming the first absent id.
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

public final class PortraitFeedItemBinding implements ViewBinding {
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

  public PortraitFeedItemBinding(@NonNull CardView rootView, @NonNull AlitaTextView cta,
      @NonNull TextView liveIndicator, @NonNull LinearLayout sectionItemView,
      @NonNull AlitaTextView subTitle, @NonNull ImageView thumbnail,
      @NonNull AlitaTextView title) {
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
  public static PortraitFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the card the parent's layout params
    // without adding it yet. The returned view is the card itself.
    View root = inflater.inflate(R.layout.feed_portrait_image_title_sub_cta_item, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortraitFeedItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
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

      // The title id comes from com.hbb20.R rather than the app's R class. findChildViewById still
      // matches it as a plain integer against the card's descendants, so the layout's title view
      // must carry that same id value.
      id = com.hbb20.R.id.title;
      AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException at this cast.
      return new PortraitFeedItemBinding((CardView) rootView, cta, liveIndicator, sectionItemView,
          subTitle, thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
