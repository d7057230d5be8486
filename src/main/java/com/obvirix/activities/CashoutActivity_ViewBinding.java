/*
 * Finds each view the activity needs by id, assigns it to the activity's fields and wires the
 * cashout, back, close and four share buttons to the matching activity methods. Each lookup is
 * required, so a layout missing any id fails with an exception that names the field or method. The
 * buttons are kept in fields so unbind can remove their listeners; unbind clears the activity
 * fields and may run only once.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

import nl.dionsegijn.konfetti.KonfettiView;

public class CashoutActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses it to detect a second call.
   */
  private CashoutActivity target;

  /**
   * Button views are held only so unbind can detach their listeners.
   */
  private View cashoutButton;

  private View shareCardCloseView;

  private View backButton;

  private View cashoutShareView;

  private View cashoutWhatsappView;

  private View cashoutTwitterView;

  private View cashoutFbView;

  public CashoutActivity_ViewBinding(final CashoutActivity target, View source) {
    this.target = target;

    View view;
    target.mBalanceTextView = Utils.findRequiredViewAsType(source, R.id.cashout_balance, "field 'mBalanceTextView'", TextView.class);
    target.mPaytmNumberTextView = Utils.findRequiredViewAsType(source, R.id.cashout_paytm_number, "field 'mPaytmNumberTextView'", TextView.class);
    target.mKonfettiView = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'mKonfettiView'", KonfettiView.class);
    target.shareCard = Utils.findRequiredView(source, R.id.share_card, "field 'shareCard'");
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameTextView'", TextView.class);
    target.winAmountTextView = Utils.findRequiredViewAsType(source, R.id.win_amount, "field 'winAmountTextView'", TextView.class);
    target.usemycodeTextView = Utils.findRequiredViewAsType(source, R.id.my_code, "field 'usemycodeTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", ImageView.class);
    // The close view is both an activity field and a click target, so it is stored on the activity
    // and again here for unbind.
    view = Utils.findRequiredView(source, R.id.share_card_close, "field 'cardCloseView' and method 'onShareCardClose'");
    target.cardCloseView = view;
    shareCardCloseView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareCardClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashout_btn, "method 'onCashoutClicked'");
    cashoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // The four share buttons share one handler and pass the clicked view, whose id onCashoutShare
    // uses to choose the target.
    view = Utils.findRequiredView(source, R.id.cashout_share, "method 'onCashoutShare'");
    cashoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashoutShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashout_whatsapp, "method 'onCashoutShare'");
    cashoutWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashoutShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashout_twitter, "method 'onCashoutShare'");
    cashoutTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashoutShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashout_fb, "method 'onCashoutShare'");
    cashoutFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCashoutShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CashoutActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity throws NullPointerException.
    target.mBalanceTextView = null;
    target.mPaytmNumberTextView = null;
    target.mKonfettiView = null;
    target.shareCard = null;
    target.usernameTextView = null;
    target.winAmountTextView = null;
    target.usemycodeTextView = null;
    target.avatarImageView = null;
    target.cardCloseView = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable.
    shareCardCloseView.setOnClickListener(null);
    shareCardCloseView = null;
    cashoutButton.setOnClickListener(null);
    cashoutButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    cashoutShareView.setOnClickListener(null);
    cashoutShareView = null;
    cashoutWhatsappView.setOnClickListener(null);
    cashoutWhatsappView = null;
    cashoutTwitterView.setOnClickListener(null);
    cashoutTwitterView = null;
    cashoutFbView.setOnClickListener(null);
    cashoutFbView = null;
  }
}
