/*
 * Wraps the rewards error-state layout: a refresh button, an error image, a title and a
 * description inside a ConstraintLayout root. inflate creates the view tree without letting the
 * inflater attach it, attaches it to parent only on request, and passes the root to bind. bind
 * resolves four children by id in order and reuses the root as contentLayout. If a child is
 * missing, it throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of R.layout.layout_rewards_error_state. After bind returns, every field is
 * non-null, and getRoot() returns the root ConstraintLayout.
 */
public final class RewardsErrorStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRefresh;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView titleText;

  public RewardsErrorStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRefresh, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView errorImage, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.contentLayout = contentLayout;
    this.errorImage = errorImage;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, if given, shapes the root's layout params. Attaching is done below so that the same
    // root is then handed to bind. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rewards_error_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsErrorStateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnRefresh;
      AppCompatButton btnRefresh = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root is reused as contentLayout because findChildViewById searches only below
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivError;
      AppCompatImageView errorImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView descriptionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and contentLayout receive the same object, so either field reaches the root
      // ConstraintLayout.
      return new RewardsErrorStateBinding((ConstraintLayout) rootView, btnRefresh, contentLayout,
          errorImage, descriptionText, titleText);
    }
    // With btnRefresh and ivError found but tvDesc missing, id holds tvDesc here. The message
    // names that view, not the title, which was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
