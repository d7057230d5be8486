/*
 * Binds a ConstraintLayout root to seven required children: an AppCompatButton, an
 * AppCompatImageView and five AppCompatTextViews. No inflate method is offered, so callers inflate
 * the layout themselves and pass its root to bind. bind returns a binding only when every child
 * was found by id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class UpdateInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton updateButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView heading;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  public UpdateInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton updateButton, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView heading,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatTextView text3) {
    this.rootView = rootView;
    this.updateButton = updateButton;
    this.image = image;
    this.description = description;
    this.heading = heading;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateInfoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Field names differ from ids; for example, updateButton is read from btnUpdate and
      // description from tvDesc. The error message uses the id name.
      id = R.id.btnUpdate;
      AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The image id is taken from the com.hbb20 R class while every other id here comes from the
      // app's R. The view found must still be an AppCompatImageView, or the assignment throws
      // ClassCastException.
      id = com.hbb20.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // text1 to text3 are three separate lookups in order, so if tvText2 and tvText3 are both
      // absent, the message names tvText2.
      id = R.id.tvText1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tvText2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.tvText3;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // All seven lookups passed. The root cast needs a ConstraintLayout.
      return new UpdateInfoBinding((ConstraintLayout) rootView, updateButton, image, description,
          heading, text1, text2, text3);
    }
    // getResourceName gives the package-qualified name of id, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
