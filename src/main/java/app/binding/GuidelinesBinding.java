/*
 * Binds an already inflated guidelines layout with a ConstraintLayout root to fields for its okay
 * button, description text and rule view. bind checks three ids in order and throws, naming the
 * first one that has no matching child.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.ivory.core.ui.base.custom.views.VIPRuleView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelinesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOkay;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView guidelineDesc;

  @NonNull
  public final VIPRuleView guidelinesRule;

  public GuidelinesBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnOkay,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView guidelineDesc,
      @NonNull VIPRuleView guidelinesRule) {
    this.rootView = rootView;
    this.btnOkay = btnOkay;
    this.contentLayout = contentLayout;
    this.guidelineDesc = guidelineDesc;
    this.guidelinesRule = guidelinesRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelinesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnOkay;
      AppCompatButton btnOkay = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a looked-up child, so after bind it and rootView are
      // the same object. findChildViewById searches only below rootView, so the root could not be
      // found by id. A root that is not a ConstraintLayout throws ClassCastException here, before
      // the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tvGuidelineDesc;
      AppCompatTextView guidelineDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelineDesc == null) {
        break missingId;
      }

      id = R.id.tvGuidelinesRule;
      VIPRuleView guidelinesRule = (VIPRuleView) ViewBindings.findChildViewById(rootView, id);
      if (guidelinesRule == null) {
        break missingId;
      }

      return new GuidelinesBinding((ConstraintLayout) rootView, btnOkay, contentLayout,
          guidelineDesc, guidelinesRule);
    }
    // Reached only through a break. id then holds the id that failed, for example tvGuidelineDesc
    // when btnOkay was found but the description was not. getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
