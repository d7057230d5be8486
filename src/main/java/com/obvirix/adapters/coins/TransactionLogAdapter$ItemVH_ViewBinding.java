/*
 * Connects the six views of one transaction row to TransactionLogAdapter.ItemVH and releases them
 * again: two icons, the time and message texts, the connector line and the reward image. Each
 * lookup fails with the quoted field name when the view is missing or of another type, so the row
 * layout must contain every id.
 */
package com.obvirix.adapters.coins;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class TransactionLogAdapter$ItemVH_ViewBinding implements Unbinder {
  private TransactionLogAdapter.ItemVH holder;

  public TransactionLogAdapter$ItemVH_ViewBinding(TransactionLogAdapter.ItemVH holder, View view) {
    this.holder = holder;

    holder.icon = Utils.findRequiredViewAsType(view, R.id.transaction_icon, "field 'icon'", ImageView.class);
    holder.line = Utils.findRequiredViewAsType(view, R.id.transaction_line, "field 'line'", RelativeLayout.class);
    holder.message = Utils.findRequiredViewAsType(view, R.id.transaction_message, "field 'message'", LocoTextView.class);
    holder.modeIcon = Utils.findRequiredViewAsType(view, R.id.transaction_mode_icon, "field 'modeIcon'", ImageView.class);
    holder.time = Utils.findRequiredViewAsType(view, R.id.transaction_time, "field 'time'", LocoTextView.class);
    holder.transactionReward = Utils.findRequiredViewAsType(view, R.id.transaction_reward, "field 'transactionReward'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransactionLogAdapter.ItemVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference first means a second unbind throws rather than clearing the
    // fields twice.
    this.holder = null;

    holder.icon = null;
    holder.line = null;
    holder.message = null;
    holder.modeIcon = null;
    holder.time = null;
    holder.transactionReward = null;
  }
}
