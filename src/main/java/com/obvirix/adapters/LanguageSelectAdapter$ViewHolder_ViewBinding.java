/*
 * Wires a language row's views into LanguageSelectAdapter.ViewHolder and routes taps on the row
 * container to the holder's onClick. Each lookup throws an IllegalStateException naming the field
 * if the view is missing or of the wrong type. unbind reverses every assignment.
 */
package com.obvirix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class LanguageSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageSelectAdapter.ViewHolder target;

  private View containerView;

  public LanguageSelectAdapter$ViewHolder_ViewBinding(final LanguageSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listitem_language_container, "field 'mContainer' and method 'onClick'");
    target.mContainer = Utils.castView(view, R.id.listitem_language_container, "field 'mContainer'", RelativeLayout.class);
    // The container is kept so unbind can remove the click listener from it.
    containerView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous tap's re-enable has
    // been posted back to the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'mName'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.language_separator, "field 'separator'");
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.language_logo, "field 'mLogo'", ImageView.class);
    target.selectedMark = Utils.findRequiredViewAsType(source, R.id.language_radio_btn, "field 'selectedMark'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.language_label, "field 'mLabel'", LocoTextView.class);
  }

  @Override
  public void unbind() {
    LanguageSelectAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mName = null;
    target.separator = null;
    target.mLogo = null;
    target.selectedMark = null;
    target.mLabel = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
