/*
 * Binds an onboarding screen holding eight streamer images and thirteen Guideline views, together
 * with back, continue and not-now controls and a start text. Only bind exists, so the caller
 * inflates the layout and passes its root, which must be a RelativeLayout. bind looks up
 * twenty-five children one by one in the order the fields are declared, then casts the root and
 * passes them all to the constructor in that same order. The first child not found ends binding
 * with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

/**
 * All twenty-six fields are final and set once by the constructor; the holder keeps no other
 * state.
 */
public final class StreamerOnboardingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as Button, so the view under the continueBtn id must be a Button or subclass for the
   * lookup's implicit cast to succeed.
   */
  @NonNull
  public final Button continueButton;

  /**
   * Eight horizontal guidelines are bound, numbered 1, 11, 2, 3, 5, 6, 8 and 9 in that order; a
   * change to this set must keep fields, constructor parameters and lookups in step.
   */
  @NonNull
  public final Guideline horizontalGuideline1;

  @NonNull
  public final Guideline horizontalGuideline11;

  @NonNull
  public final Guideline horizontalGuideline2;

  @NonNull
  public final Guideline horizontalGuideline3;

  @NonNull
  public final Guideline horizontalGuideline5;

  @NonNull
  public final Guideline horizontalGuideline6;

  @NonNull
  public final Guideline horizontalGuideline8;

  @NonNull
  public final Guideline horizontalGuideline9;

  /**
   * notNow is an AlitaTextView, so the layout's notNow view must be of that class or the lookup's
   * implicit cast fails.
   */
  @NonNull
  public final AlitaTextView notNow;

  @NonNull
  public final TextView startText;

  /**
   * streamerImage1 through streamerImage8 use ids of the same names, so field and id stay aligned
   * for these eight.
   */
  @NonNull
  public final ImageView streamerImage1;

  @NonNull
  public final ImageView streamerImage2;

  @NonNull
  public final ImageView streamerImage3;

  @NonNull
  public final ImageView streamerImage4;

  @NonNull
  public final ImageView streamerImage5;

  @NonNull
  public final ImageView streamerImage6;

  @NonNull
  public final ImageView streamerImage7;

  @NonNull
  public final ImageView streamerImage8;

  /**
   * Five vertical guidelines, found through verticalGuideLine ids numbered 1 to 5.
   */
  @NonNull
  public final Guideline verticalGuideline1;

  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  @NonNull
  public final Guideline verticalGuideline4;

  @NonNull
  public final Guideline verticalGuideline5;

  /**
   * Parameter order must match the call in bind exactly; many adjacent parameters share a type, so
   * swapping two of them still compiles yet binds the wrong view to a field.
   */
  public StreamerOnboardingBinding(@NonNull RelativeLayout root, @NonNull ImageView backButton,
      @NonNull Button continueButton, @NonNull Guideline horizontalGuideline1,
      @NonNull Guideline horizontalGuideline11, @NonNull Guideline horizontalGuideline2,
      @NonNull Guideline horizontalGuideline3, @NonNull Guideline horizontalGuideline5,
      @NonNull Guideline horizontalGuideline6, @NonNull Guideline horizontalGuideline8,
      @NonNull Guideline horizontalGuideline9, @NonNull AlitaTextView notNow,
      @NonNull TextView startText, @NonNull ImageView streamerImage1,
      @NonNull ImageView streamerImage2, @NonNull ImageView streamerImage3,
      @NonNull ImageView streamerImage4, @NonNull ImageView streamerImage5,
      @NonNull ImageView streamerImage6, @NonNull ImageView streamerImage7,
      @NonNull ImageView streamerImage8, @NonNull Guideline verticalGuideline1,
      @NonNull Guideline verticalGuideline2, @NonNull Guideline verticalGuideline3,
      @NonNull Guideline verticalGuideline4, @NonNull Guideline verticalGuideline5) {
    this.root = root;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline11 = horizontalGuideline11;
    this.horizontalGuideline2 = horizontalGuideline2;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.horizontalGuideline5 = horizontalGuideline5;
    this.horizontalGuideline6 = horizontalGuideline6;
    this.horizontalGuideline8 = horizontalGuideline8;
    this.horizontalGuideline9 = horizontalGuideline9;
    this.notNow = notNow;
    this.startText = startText;
    this.streamerImage1 = streamerImage1;
    this.streamerImage2 = streamerImage2;
    this.streamerImage3 = streamerImage3;
    this.streamerImage4 = streamerImage4;
    this.streamerImage5 = streamerImage5;
    this.streamerImage6 = streamerImage6;
    this.streamerImage7 = streamerImage7;
    this.streamerImage8 = streamerImage8;
    this.verticalGuideline1 = verticalGuideline1;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
    this.verticalGuideline4 = verticalGuideline4;
    this.verticalGuideline5 = verticalGuideline5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view bind received, typed as RelativeLayout.
    return root;
  }

  /**
   * Needs a root produced from the onboarding layout; each view is searched beneath that root, not
   * across the whole window.
   */
  @NonNull
  public static StreamerOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows one pattern: set id, search, break on null, so when control
    // reaches the exception id names the view that was not found.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Horizontal guideline lookups run 1, 11, 2, 3, 5, 6, 8, 9, matching the constructor's
      // order; with 11 missing but 1 present, the message names horizontalGuidLine11.
      id = R.id.horizontalGuidLine1;
      Guideline horizontalGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline1 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine11;
      Guideline horizontalGuideline11 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline11 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine2;
      Guideline horizontalGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline2 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine3;
      Guideline horizontalGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline3 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine5;
      Guideline horizontalGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline5 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine6;
      Guideline horizontalGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline6 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine8;
      Guideline horizontalGuideline8 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline8 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine9;
      Guideline horizontalGuideline9 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline9 == null) {
        break missingId;
      }

      id = R.id.notNow;
      AlitaTextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      // startTV binds to a plain TextView field, unlike the neighbouring AlitaTextView notNow.
      id = R.id.startTV;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // If only streamerImage5 is absent, twelve lookups before the images and four image lookups
      // succeed, binding stops at the seventeenth lookup, and the remaining three images and five
      // vertical guidelines are never searched.
      id = R.id.streamerImage1;
      ImageView streamerImage1 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage1 == null) {
        break missingId;
      }

      id = R.id.streamerImage2;
      ImageView streamerImage2 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage2 == null) {
        break missingId;
      }

      id = R.id.streamerImage3;
      ImageView streamerImage3 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage3 == null) {
        break missingId;
      }

      id = R.id.streamerImage4;
      ImageView streamerImage4 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage4 == null) {
        break missingId;
      }

      id = R.id.streamerImage5;
      ImageView streamerImage5 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage5 == null) {
        break missingId;
      }

      id = R.id.streamerImage6;
      ImageView streamerImage6 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage6 == null) {
        break missingId;
      }

      id = R.id.streamerImage7;
      ImageView streamerImage7 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage7 == null) {
        break missingId;
      }

      id = R.id.streamerImage8;
      ImageView streamerImage8 = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage8 == null) {
        break missingId;
      }

      // The vertical guidelines are searched last, so a missing one here means all twenty earlier
      // lookups already passed.
      id = R.id.verticalGuideLine1;
      Guideline verticalGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline1 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine2;
      Guideline verticalGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline2 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine3;
      Guideline verticalGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline3 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine4;
      Guideline verticalGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline4 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine5;
      Guideline verticalGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline5 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all twenty-five lookups succeed; a root of
      // another class throws ClassCastException here instead of the missing-view exception.
      return new StreamerOnboardingBinding((RelativeLayout) rootView, backButton, continueButton,
          horizontalGuideline1, horizontalGuideline11, horizontalGuideline2, horizontalGuideline3,
          horizontalGuideline5, horizontalGuideline6, horizontalGuideline8, horizontalGuideline9,
          notNow, startText, streamerImage1, streamerImage2, streamerImage3, streamerImage4,
          streamerImage5, streamerImage6, streamerImage7, streamerImage8, verticalGuideline1,
          verticalGuideline2, verticalGuideline3, verticalGuideline4, verticalGuideline5);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into a
    // package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
