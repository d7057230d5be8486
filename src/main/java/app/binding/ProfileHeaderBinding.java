/*
 * Binds a profile header whose ConstraintLayout root holds a separator, a more icon, a
 * RelativeLayout header block, a call-to-action label, a subtitle and a title. Only bind is
 * provided, so the caller supplies an already inflated root. bind resolves six children by id in
 * order and throws on the first one absent. The rootLayout field is the root itself rather than a
 * looked-up child, so rootView and rootLayout are one object.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final RelativeLayout profileHeader;

  @NonNull
  public final TextView tvCta;

  @NonNull
  public final AlitaTextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View headerSeparator,
      @NonNull AppCompatImageView ivMore, @NonNull RelativeLayout profileHeader,
      @NonNull TextView tvCta, @NonNull AlitaTextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.headerSeparator = headerSeparator;
    this.ivMore = ivMore;
    this.profileHeader = profileHeader;
    this.tvCta = tvCta;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.headerSeparator;
      // The separator is typed as a plain View, so whatever view carries this id is accepted. The
      // typed lookups below would instead throw ClassCastException on a type mismatch rather than
      // take the missing-view path.
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      RelativeLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.tvCta;
      TextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AlitaTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootLayout is taken from the root by cast, after all six lookups have passed; a root that
      // is not a ConstraintLayout fails here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ProfileHeaderBinding((ConstraintLayout) rootView, headerSeparator, ivMore,
          profileHeader, tvCta, tvSubTitle, tvTitle, rootLayout);
    }
    // For a header missing only its subtitle, id still holds the tvSubTitle value, so the message
    // ends in ":id/tvSubTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
