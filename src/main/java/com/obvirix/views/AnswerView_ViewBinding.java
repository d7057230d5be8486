/*
 * Binds and clears the three child views of an AnswerView by id.
 */
package com.obvirix.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class AnswerView_ViewBinding implements Unbinder {
  private AnswerView target;

  public AnswerView_ViewBinding(AnswerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so binding
    // fails at inflation rather than on later use.
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'",
            ProgressBar.class);
    target.mAnswer =
        Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswer'", LocoTextView.class);
    target.mCountView =
        Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerView target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mProgressBar = null;
    target.mAnswer = null;
    target.mCountView = null;
  }
}
