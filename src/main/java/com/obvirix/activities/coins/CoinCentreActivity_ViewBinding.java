/*
 * Connects a CoinCentreActivity to the views of its layout. The constructor looks up each required
 * view in source by id and stores it in the activity's fields. It also attaches click listeners
 * that call the activity's money, coin and back handlers, and keeps those three views in its own
 * fields. unbind reverses this exactly once, nulling the activity's view fields and removing the
 * listeners.
 */
package com.obvirix.activities.coins;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class CoinCentreActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private CoinCentreActivity target;

  /**
   * Kept only so unbind can remove the click listener from the money view.
   */
  private View moneyView;

  private View backButtonView;

  private View coinView;

  public CoinCentreActivity_ViewBinding(final CoinCentreActivity target, View source) {
    this.target = target;

    View view;
    target.coinRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_coin_center, "field 'coinRecyclerView'", RecyclerView.class);
    target.winScrollView = Utils.findRequiredViewAsType(source, R.id.win_card_scroll_view, "field 'winScrollView'", HorizontalScrollView.class);
    target.rewardCardContainer = Utils.findRequiredViewAsType(source, R.id.reward_card_container, "field 'rewardCardContainer'", LinearLayout.class);
    // The money view is both a field and a click target, so it is found once as a plain View and
    // then cast; the description string names both uses for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.money, "field 'moneyButton' and method 'onMoneyClick'");
    target.moneyButton = Utils.castView(view, R.id.money, "field 'moneyButton'", LocoTextView.class);
    moneyView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a burst
    // of taps reaches onMoneyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoneyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coin, "field 'coinButton' and method 'onCoinClick'");
    target.coinButton = Utils.castView(view, R.id.coin, "field 'coinButton'", LocoTextView.class);
    coinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinClick();
      }
    });
    target.currentIcon = Utils.findRequiredViewAsType(source, R.id.current_icon, "field 'currentIcon'", ImageView.class);
    target.totalIcon = Utils.findRequiredViewAsType(source, R.id.total_icon, "field 'totalIcon'", ImageView.class);
    target.currentValue = Utils.findRequiredViewAsType(source, R.id.coin_center_current_value, "field 'currentValue'", LocoTextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.coin_center_total_value, "field 'totalValue'", LocoTextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.coin_center_appbar, "field 'appBarLayout'", AppBarLayout.class);
    // The back button has no field in the activity; only its listener is bound, so the view is
    // kept in backButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.coin_center_back_btn, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    CoinCentreActivity target = this.target;
    // Guards against unbinding twice: this.target is nulled just below, so a second call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinRecyclerView = null;
    target.winScrollView = null;
    target.rewardCardContainer = null;
    target.moneyButton = null;
    target.coinButton = null;
    target.currentIcon = null;
    target.totalIcon = null;
    target.currentValue = null;
    target.totalValue = null;
    target.appBarLayout = null;

    // Listeners are removed as well as references, so a click after unbind cannot call into the
    // released activity.
    moneyView.setOnClickListener(null);
    moneyView = null;
    coinView.setOnClickListener(null);
    coinView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
