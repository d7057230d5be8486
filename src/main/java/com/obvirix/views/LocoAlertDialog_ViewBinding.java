/*
 * Binds LocoAlertDialog's title view and routes clicks on its positive and negative buttons to
 * onPositiveClick and onNegativeClick. Clicks go through DebouncingOnClickListener, which ignores
 * further clicks until the main thread has handled the current one. The button views are kept so
 * that unbind can remove their listeners.
 */
package com.obvirix.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public final class LocoAlertDialog_ViewBinding implements Unbinder {
  private LocoAlertDialog target;

  private View positiveButton;
  private View negativeButton;

  public LocoAlertDialog_ViewBinding(LocoAlertDialog target, View source) {
    this.target = target;

    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.loco_dialog_title, "field 'dialogTitle'", LocoTextView.class);
    View view;
    // A missing id throws, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.loco_dialog_positive_btn, "method 'onPositiveClick'");
    positiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loco_dialog_negative_btn, "method 'onNegativeClick'");
    negativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LocoAlertDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;

    positiveButton.setOnClickListener(null);
    positiveButton = null;
    negativeButton.setOnClickListener(null);
    negativeButton = null;
  }
}
