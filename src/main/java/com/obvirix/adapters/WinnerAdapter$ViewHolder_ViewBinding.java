/*
 * Connects the five views of a winner card to the fields of a WinnerAdapter.ViewHolder and later
 * releases them. The constructor finds each view by id under the given root and casts it to the
 * field's type. It fails with the quoted field name when a view is missing or of another type, and
 * unbind then nulls the same fields.
 */
package com.obvirix.adapters;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class WinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WinnerAdapter.ViewHolder holder;

  public WinnerAdapter$ViewHolder_ViewBinding(WinnerAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'mAvatar'", AvatarView.class);
    holder.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
    holder.mAmount = Utils.findRequiredViewAsType(view, R.id.amount, "field 'mAmount'", TextView.class);
    holder.avatarLayout = Utils.findRequiredViewAsType(view, R.id.avatar_layout, "field 'avatarLayout'", FrameLayout.class);
    holder.winnerRoot = Utils.findRequiredViewAsType(view, R.id.winner_card_root, "field 'winnerRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WinnerAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a second unbind call throw instead of running twice.
    this.holder = null;

    holder.mAvatar = null;
    holder.mName = null;
    holder.mAmount = null;
    holder.avatarLayout = null;
    holder.winnerRoot = null;
  }
}
