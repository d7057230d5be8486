/*
 * Connects the progress bar and the message text of an empty-list row to
 * TransactionLogAdapter.EmptyVH and releases them again. The constructor fails with the quoted
 * field name if either view is missing or of another type. unbind nulls both fields and may run
 * only once, throwing on a second call.
 */
package com.obvirix.adapters.coins;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

public class TransactionLogAdapter$EmptyVH_ViewBinding implements Unbinder {
  private TransactionLogAdapter.EmptyVH holder;

  public TransactionLogAdapter$EmptyVH_ViewBinding(TransactionLogAdapter.EmptyVH holder,
      View view) {
    this.holder = holder;

    holder.emptyMessage = Utils.findRequiredViewAsType(view, R.id.transaction_empty_message, "field 'emptyMessage'", LocoTextView.class);
    holder.progress = Utils.findRequiredViewAsType(view, R.id.transaction_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TransactionLogAdapter.EmptyVH holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.emptyMessage = null;
    holder.progress = null;
  }
}
