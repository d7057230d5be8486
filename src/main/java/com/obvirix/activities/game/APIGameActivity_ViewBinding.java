/*
 * Binds an APIGameActivity to its layout. The constructor finds six required views by id and
 * assigns them to the activity's fields. It then attaches debounced click listeners to the special
 * card's close and call-to-action views, both calling onSpecialCardCloseClick. unbind runs once,
 * clearing those fields and listeners; a second call throws IllegalStateException.
 */
package com.obvirix.activities.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class APIGameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private APIGameActivity target;

  private View specialCardCloseView;

  private View specialCardCtaView;

  public APIGameActivity_ViewBinding(final APIGameActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainLayout'", FrameLayout.class);
    target.mQuestionLayoutContainer = Utils.findRequiredViewAsType(source, R.id.api_question_layout_container, "field 'mQuestionLayoutContainer'", FrameLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.api_game_background, "field 'background'", FrameLayout.class);
    // mRuleLayout and mSpecialCardLayout are plain View fields, so they are found without a type
    // cast.
    target.mRuleLayout = Utils.findRequiredView(source, R.id.api_rules_layout, "field 'mRuleLayout'");
    target.mStartIn = Utils.findRequiredViewAsType(source, R.id.start_in, "field 'mStartIn'", TextView.class);
    target.mSpecialCardLayout = Utils.findRequiredView(source, R.id.api_special_card_dialog, "field 'mSpecialCardLayout'");
    // These buttons have no fields in the activity; each view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.special_card_close, "method 'onSpecialCardCloseClick'");
    specialCardCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialCardCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.special_card_cta, "method 'onSpecialCardCloseClick'");
    specialCardCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialCardCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    APIGameActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mQuestionLayoutContainer = null;
    target.background = null;
    target.mRuleLayout = null;
    target.mStartIn = null;
    target.mSpecialCardLayout = null;

    // Removing the listeners stops later clicks from reaching the cleared activity.
    specialCardCloseView.setOnClickListener(null);
    specialCardCloseView = null;
    specialCardCtaView.setOnClickListener(null);
    specialCardCtaView = null;
  }
}
