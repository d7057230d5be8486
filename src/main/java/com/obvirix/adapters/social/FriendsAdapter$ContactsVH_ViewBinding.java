/*
 * ButterKnife binding for FriendsAdapter.ContactsVH: the constructor finds the contact row's name,
 * photo, invite button and shimmer views by id in the row view and stores them in the holder's
 * fields, and unbind() drops those references again.
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class FriendsAdapter$ContactsVH_ViewBinding implements Unbinder {
  private FriendsAdapter.ContactsVH target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view is of
   * another type, so the contact layout must contain all four views.
   */
  public FriendsAdapter$ContactsVH_ViewBinding(FriendsAdapter.ContactsVH target, View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_loco_name, "field 'contactName'", TextView.class);
    target.contactPhoto = Utils.findRequiredViewAsType(source, R.id.contact_loco_avatar, "field 'contactPhoto'", ImageView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.social_loco_contact_action_btn, "field 'action'", Button.class);
    target.contactProgress = Utils.findRequiredViewAsType(source, R.id.shimmer_contact, "field 'contactProgress'", ShimmerLayout.class);
  }

  /**
   * Works only once: the first call clears the target, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.ContactsVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.contactPhoto = null;
    target.action = null;
    target.contactProgress = null;
  }
}
