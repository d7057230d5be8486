/*
 * ButterKnife binding for the rule fragment; all three lookups are required, so a layout lacking
 * rule_img, rule_title or rule_desc makes binding throw instead of leaving a field null. unbind
 * nulls the three fields and the stored target, and calling it a second time throws
 * IllegalStateException.
 */
package com.obvirix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class ContestRuleFragment_ViewBinding implements Unbinder {
  private ContestRuleFragment target;

  @UiThread
  public ContestRuleFragment_ViewBinding(ContestRuleFragment target, View source) {
    this.target = target;

    target.ruleImage = Utils.findRequiredViewAsType(source, R.id.rule_img, "field 'ruleImage'", ImageView.class);
    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    target.ruleDesc = Utils.findRequiredViewAsType(source, R.id.rule_desc, "field 'ruleDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestRuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleImage = null;
    target.ruleTitle = null;
    target.ruleDesc = null;
  }
}
