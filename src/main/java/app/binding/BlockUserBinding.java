/*
 * Binds the views of a block-user form: a message, a button, an error text, an AlitaEditText,
 * cross and tick images and three text views. The static bind method finds each view beneath a
 * ConstraintLayout root in a fixed order and passes them all to the constructor. On the first
 * absent view it throws a NullPointerException naming that view's resource id. Callers inflate the
 * layout themselves, since no inflate method is provided.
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

import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.showtimeapp.R;

public final class BlockUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView blockUserMsg;

  @NonNull
  public final AppCompatButton btnBlockUserName;

  @NonNull
  public final AppCompatTextView errorUserMsg;

  /**
   * Bound as the custom AlitaEditText type; bind throws ClassCastException if the view with this
   * id is not an AlitaEditText or a subclass of it.
   */
  @NonNull
  public final AlitaEditText etBlockUserName;

  @NonNull
  public final AppCompatImageView ivCross;

  @NonNull
  public final AppCompatImageView ivTick;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final AppCompatTextView text3;

  public BlockUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView blockUserMsg, @NonNull AppCompatButton btnBlockUserName,
      @NonNull AppCompatTextView errorUserMsg, @NonNull AlitaEditText etBlockUserName,
      @NonNull AppCompatImageView ivCross, @NonNull AppCompatImageView ivTick,
      @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
      @NonNull AppCompatTextView text3) {
    this.rootView = rootView;
    this.blockUserMsg = blockUserMsg;
    this.btnBlockUserName = btnBlockUserName;
    this.errorUserMsg = errorUserMsg;
    this.etBlockUserName = etBlockUserName;
    this.ivCross = ivCross;
    this.ivTick = ivTick;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a ConstraintLayout root, but the cast happens only in the final return after all nine
   * lookups succeed, so a missing id is reported before a wrong root type.
   */
  @NonNull
  public static BlockUserBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.blockUserMsg;
      AppCompatTextView blockUserMsg = ViewBindings.findChildViewById(rootView, id);
      if (blockUserMsg == null) {
        break missingId;
      }

      id = R.id.btnBlockUserName;
      AppCompatButton btnBlockUserName = ViewBindings.findChildViewById(rootView, id);
      if (btnBlockUserName == null) {
        break missingId;
      }

      id = R.id.errorUserMsg;
      AppCompatTextView errorUserMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorUserMsg == null) {
        break missingId;
      }

      id = R.id.etBlockUserName;
      AlitaEditText etBlockUserName = ViewBindings.findChildViewById(rootView, id);
      if (etBlockUserName == null) {
        break missingId;
      }

      id = R.id.ivCross;
      AppCompatImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivTick;
      AppCompatImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // This id comes from the com.hbb20 R class, not the app's R, so the layout must give its
      // view that id for the lookup to succeed.
      id = com.hbb20.R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      return new BlockUserBinding((ConstraintLayout) rootView, blockUserMsg, btnBlockUserName,
          errorUserMsg, etBlockUserName, ivCross, ivTick, text1, text2, text3);
    }
    // id holds the last id tried, so the message names exactly the view that was null; for
    // example, a missing tick image yields the resource name of ivTick, and text1, text2 and text3
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
