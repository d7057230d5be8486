/*
 * Gives typed access to the views of a tag chooser panel, bound from an already inflated view
 * whose root is a ConstraintLayout. bind looks up six child ids in order and either returns a
 * binding holding them all or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.showtimeapp.R;

public final class TagChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addTagText;

  @NonNull
  public final TextView chooseTagText;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ChipGroup tagChipGroup;

  public TagChooserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addTagText,
      @NonNull TextView chooseTagText, @NonNull TextView doneText, @NonNull ImageView closeIcon,
      @NonNull ProgressBar progressBar, @NonNull ChipGroup tagChipGroup) {
    this.rootView = rootView;
    this.addTagText = addTagText;
    this.chooseTagText = chooseTagText;
    this.doneText = doneText;
    this.closeIcon = closeIcon;
    this.progressBar = progressBar;
    this.tagChipGroup = tagChipGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids use short forms such as addTagTv, doneTv and ivClose, while the fields spell out
      // addTagText, doneText and closeIcon; keep both in step when editing the layout.
      id = R.id.addTagTv;
      TextView addTagText = ViewBindings.findChildViewById(rootView, id);
      if (addTagText == null) {
        break missingId;
      }

      id = R.id.chooseTagTv;
      TextView chooseTagText = ViewBindings.findChildViewById(rootView, id);
      if (chooseTagText == null) {
        break missingId;
      }

      id = R.id.doneTv;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tagChipGroup;
      ChipGroup tagChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagChipGroup == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six children are found, so a wrong
      // root type shows up as ClassCastException rather than as a missing-view error.
      return new TagChooserBinding((ConstraintLayout) rootView, addTagText, chooseTagText, doneText,
          closeIcon, progressBar, tagChipGroup);
    }
    // For example, if the chip group is absent, id still equals R.id.tagChipGroup and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
