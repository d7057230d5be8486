/*
 * ButterKnife binding for FriendsAdapter.PermissionVH: finds the import button, the graphic block,
 * the progress block and the progress bar of the contacts-import card, and unbind() releases them.
 */
package com.obvirix.adapters.social;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsAdapter$PermissionVH_ViewBinding implements Unbinder {
  private FriendsAdapter.PermissionVH target;

  /**
   * contactProgress is bound as a LinearLayout holding the progress display, while progress is the
   * ProgressBar inside; the PermissionVH constructor recolors progress right after this runs, so
   * every id must be present or construction throws.
   */
  public FriendsAdapter$PermissionVH_ViewBinding(FriendsAdapter.PermissionVH target,
      View source) {
    this.target = target;

    target.importContactBtn = Utils.findRequiredViewAsType(source, R.id.social_import_contact_btn, "field 'importContactBtn'", Button.class);
    target.graphicLayout = Utils.findRequiredViewAsType(source, R.id.social_graphic_layout, "field 'graphicLayout'", LinearLayout.class);
    target.contactProgress = Utils.findRequiredViewAsType(source, R.id.retrive_contacts_layout, "field 'contactProgress'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.contacts_upload_progress, "field 'progress'", ProgressBar.class);
  }

  /**
   * Calling it again after the bindings are cleared throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FriendsAdapter.PermissionVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.importContactBtn = null;
    target.graphicLayout = null;
    target.contactProgress = null;
    target.progress = null;
  }
}
