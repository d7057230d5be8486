/*
 * Gives typed access to the views of a clip introduction popup. inflate creates the tree from the
 * layout resource, optionally adds it to a parent, and passes it to bind. bind resolves eleven
 * required descendants and builds the binding. Lookups run in a fixed order and stop at the first
 * absent id, which is reported by resource name through a NullPointerException. Every field is
 * final, so it is set once in the constructor and never changes afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.util.ImageSpannedTextView;
import com.dorvero.ng.R;

/**
 * Binding for fragment_clip_introductory_popup. The layout and most ids come from
 * com.showtimeapp.R, while barrier goes through the imported com.dorvero.ng.R; each lookup succeeds
 * only if the inflated layout carries that exact id.
 */
public final class FragmentClipIntroductoryPopupBinding implements ViewBinding {
  /**
   * The inflated root, also returned by getRoot; the other fields are views found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Held as continueButton but found through the btnContinue id, so an error for it names
   * btnContinue.
   */
  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageSpannedTextView isTvWatchClips;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final ConstraintLayout rlPopup;

  @NonNull
  public final RecyclerView rvSubfeedPopup;

  @NonNull
  public final AppCompatTextView tvExperience;

  @NonNull
  public final AppCompatTextView tvFav;

  @NonNull
  public final AppCompatTextView tvWelcome;

  public FragmentClipIntroductoryPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatButton continueButton,
      @NonNull Guideline guidelineBottom, @NonNull ImageSpannedTextView isTvWatchClips,
      @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout rlClose,
      @NonNull ConstraintLayout rlPopup, @NonNull RecyclerView rvSubfeedPopup,
      @NonNull AppCompatTextView tvExperience, @NonNull AppCompatTextView tvFav,
      @NonNull AppCompatTextView tvWelcome) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.continueButton = continueButton;
    this.guidelineBottom = guidelineBottom;
    this.isTvWatchClips = isTvWatchClips;
    this.ivClose = ivClose;
    this.rlClose = rlClose;
    this.rlPopup = rlPopup;
    this.rvSubfeedPopup = rvSubfeedPopup;
    this.tvExperience = tvExperience;
    this.tvFav = tvFav;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipIntroductoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClipIntroductoryPopupBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true the root is added by
    // parent.addView instead, which needs a non-null parent.
    View root = inflater.inflate(com.showtimeapp.R.layout.fragment_clip_introductory_popup, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipIntroductoryPopupBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Leaving this block by break skips the return, so the code after it runs only for a failed
    // lookup, with id still set to that lookup's id.
    missingId: {
      id = R.id.barrier;
      // findChildViewById checks the root's descendants but not the root, and returns null when
      // the root is not a ViewGroup, so a non-group root fails here on the first lookup with
      // barrier reported as missing.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.btnContinue;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.isTvWatchClips;
      // The generic lookup casts to the declared type on assignment, so a view with this id that
      // is not an ImageSpannedTextView throws ClassCastException rather than yielding null.
      ImageSpannedTextView isTvWatchClips = ViewBindings.findChildViewById(rootView, id);
      if (isTvWatchClips == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.rlClose;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.rlPopup;
      ConstraintLayout rlPopup = ViewBindings.findChildViewById(rootView, id);
      if (rlPopup == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.rvSubfeedPopup;
      RecyclerView rvSubfeedPopup = ViewBindings.findChildViewById(rootView, id);
      if (rvSubfeedPopup == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvExperience;
      AppCompatTextView tvExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvExperience == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvFav;
      AppCompatTextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.tvWelcome;
      AppCompatTextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups succeed; a root that holds every child
      // but is not a ConstraintLayout throws ClassCastException here.
      return new FragmentClipIntroductoryPopupBinding((ConstraintLayout) rootView, barrier,
          continueButton, guidelineBottom, isTvWatchClips, ivClose, rlClose, rlPopup,
          rvSubfeedPopup, tvExperience, tvFav, tvWelcome);
    }
    // getResourceName turns the id into a string of the form package:type/entry; for example, a
    // missing ivClose gives a message ending in package:id/ivClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
