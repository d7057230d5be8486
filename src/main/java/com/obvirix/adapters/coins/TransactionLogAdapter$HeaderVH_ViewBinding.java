/*
 * Connects the title text of a transaction section header to TransactionLogAdapter.HeaderVH and
 * releases it again. The constructor fails with the quoted field name if the view is missing or
 * not that text type, and a second unbind throws.
 */
package com.obvirix.adapters.coins;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class TransactionLogAdapter$HeaderVH_ViewBinding implements Unbinder {
  private TransactionLogAdapter.HeaderVH holder;

  public TransactionLogAdapter$HeaderVH_ViewBinding(TransactionLogAdapter.HeaderVH holder,
      View view) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(view, R.id.transaction_header, "field 'title'", LocoTextView.class);
  }

  @Override
  public void unbind() {
    TransactionLogAdapter.HeaderVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
  }
}
