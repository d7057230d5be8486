/*
 * Holds the views of a row rooted in a RelativeLayout for an input with a heading, status,
 * progress indicator and verify control. A caller reaches bind either directly or through inflate.
 * bind searches for each of the ten children by id in a fixed order and builds the instance only
 * when all are present. If any child is missing, it throws naming the first such id. Each field is
 * final and points into the single view tree passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class LayoutInputDetailViewholderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a plain View, so the layout may use any view class under the id border.
   */
  @NonNull
  public final View border;

  @NonNull
  public final FrameLayout detailsContainer;

  @NonNull
  public final AlitaTextView headingLabel;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView spinnerIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final AlitaTextView statusLabel;

  /**
   * This field holds an EditText, while valueTv holds a TextView. Both are required, so the layout
   * must contain both even if only one is shown at a time.
   */
  @NonNull
  public final EditText valueEt;

  /**
   * This field is looked up under the id valueTV, which ends in capital V unlike the field name.
   */
  @NonNull
  public final TextView valueTv;

  @NonNull
  public final AlitaTextView verifyBtn;

  public LayoutInputDetailViewholderBinding(@NonNull RelativeLayout rootView,
      @NonNull View border, @NonNull FrameLayout detailsContainer,
      @NonNull AlitaTextView headingLabel, @NonNull ProgressBar loader,
      @NonNull ImageView spinnerIcon, @NonNull ImageView statusIcon,
      @NonNull AlitaTextView statusLabel, @NonNull EditText valueEt, @NonNull TextView valueTv,
      @NonNull AlitaTextView verifyBtn) {
    this.rootView = rootView;
    this.border = border;
    this.detailsContainer = detailsContainer;
    this.headingLabel = headingLabel;
    this.loader = loader;
    this.spinnerIcon = spinnerIcon;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.valueEt = valueEt;
    this.valueTv = valueTv;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputDetailViewholderBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so attaching happens only through addView. With a null
    // parent and attachToParent true, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_input_detail_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputDetailViewholderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step records its id before searching, so the exception after the block names the first
    // view that came back null. For example, if loader and statusIcon are both missing, only
    // loader is reported.
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.headingLabel;
      AlitaTextView headingLabel = ViewBindings.findChildViewById(rootView, id);
      if (headingLabel == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The id uses snake_case, spinner_icon, while the field is camelCase.
      id = R.id.spinner_icon;
      ImageView spinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIcon == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      AlitaTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.valueEt;
      EditText valueEt = ViewBindings.findChildViewById(rootView, id);
      if (valueEt == null) {
        break missingId;
      }

      id = R.id.valueTV;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      id = R.id.verifyBtn;
      AlitaTextView verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast with ClassCastException, after all
      // ten lookups have succeeded.
      return new LayoutInputDetailViewholderBinding((RelativeLayout) rootView, border,
          detailsContainer, headingLabel, loader, spinnerIcon, statusIcon, statusLabel, valueEt,
          valueTv, verifyBtn);
    }
    // Resolves the last attempted id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
