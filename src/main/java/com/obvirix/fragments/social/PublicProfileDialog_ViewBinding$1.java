package com.obvirix.fragments.social;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends close-button clicks to the dialog's dismiss(). The base class debounces rapid repeats.
 */
class PublicProfileDialog_ViewBinding$1 extends DebouncingOnClickListener {
  private PublicProfileDialog dialog;

  PublicProfileDialog_ViewBinding$1(PublicProfileDialog_ViewBinding binding,
          PublicProfileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.dismiss();
  }
}
