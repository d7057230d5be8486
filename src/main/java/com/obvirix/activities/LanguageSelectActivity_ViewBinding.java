/*
 * Binds the language screen's two views. The constructor looks up the container and the
 * RecyclerView by id and assigns them to the activity's fields, failing with the quoted field name
 * if either is missing or has the wrong type. unbind clears both fields once and throws if it is
 * called again.
 */
package com.obvirix.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class LanguageSelectActivity_ViewBinding implements Unbinder {
  private LanguageSelectActivity activity;

  public LanguageSelectActivity_ViewBinding(LanguageSelectActivity activity, View source) {
    this.activity = activity;

    activity.mContainterView = Utils.findRequiredView(source, R.id.languages_select_container, "field 'mContainterView'");
    activity.mLanguageSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.languages_select, "field 'mLanguageSelectRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageSelectActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first sends any second unbind into the check above.
    this.activity = null;

    activity.mContainterView = null;
    activity.mLanguageSelectRecyclerView = null;
  }
}
