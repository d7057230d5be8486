/*
 * Binds a CoinView's icon and ticker by id, failing at bind time if either is missing or of
 * another type, and clears both on unbind, throwing if called twice.
 */
package com.obvirix.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.robinhood.ticker.TickerView;
import com.showtimeapp.R;

public class CoinView_ViewBinding implements Unbinder {
  private CoinView target;

  public CoinView_ViewBinding(CoinView target, View source) {
    this.target = target;

    target.coinIcon = Utils.findRequiredViewAsType(source, R.id.coin_image, "field 'coinIcon'", ImageView.class);
    target.coinValue = Utils.findRequiredViewAsType(source, R.id.coin_value, "field 'coinValue'", TickerView.class);
  }

  @Override
  public void unbind() {
    CoinView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coinIcon = null;
    target.coinValue = null;
  }
}
