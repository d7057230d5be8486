/*
 * Binds a layout rooted in a LinearLayout and exposes its back icon, toolbar card, heading text
 * and frame container as typed fields. There is no inflate, so the caller supplies an already
 * inflated root. bind finds the four children in order and throws on the first absent one, so it
 * never returns a half-filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ClipsBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView clipsBackView;

  @NonNull
  public final CardView clipsToolbarCard;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final AppCompatTextView toolbarHeadingText;

  public ClipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView clipsBackView,
      @NonNull CardView clipsToolbarCard, @NonNull FrameLayout containerLayout,
      @NonNull AppCompatTextView toolbarHeadingText) {
    this.rootView = rootView;
    this.clipsBackView = clipsBackView;
    this.clipsToolbarCard = clipsToolbarCard;
    this.containerLayout = containerLayout;
    this.toolbarHeadingText = toolbarHeadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clipsBack;
      ImageView clipsBackView = ViewBindings.findChildViewById(rootView, id);
      if (clipsBackView == null) {
        break missingId;
      }

      id = R.id.clipsToolbar;
      CardView clipsToolbarCard = ViewBindings.findChildViewById(rootView, id);
      if (clipsToolbarCard == null) {
        break missingId;
      }

      // The container id is read from a different R class than the other three; the frame is found
      // only if that constant matches the id used in the layout.
      id = com.dorvero.ng.R.id.container;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.toolbarHeading;
      AppCompatTextView toolbarHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeadingText == null) {
        break missingId;
      }

      // The cast happens after all lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new ClipsBinding((LinearLayout) rootView, clipsBackView, clipsToolbarCard,
          containerLayout, toolbarHeadingText);
    }
    // id still holds the constant of the lookup that failed, for example R.id.clipsToolbar when
    // the card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
