/*
 * Binds FriendsFragment's container, search field, clear button and banner from the inflated view
 * by ID, failing if any is absent or of the wrong type. unbind nulls those fields so the fragment
 * holds no views after teardown.
 */
package com.obvirix.activities.social;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    target.friendsFragmentContainer = Utils.findRequiredViewAsType(source, R.id.social_preview_container, "field 'friendsFragmentContainer'", FrameLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.social_preview_search, "field 'searchView'", EditText.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.social_preview_clear_search, "field 'clearBtn'", ImageButton.class);
    target.homeGraphic = Utils.findRequiredViewAsType(source, R.id.player_banner, "field 'homeGraphic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendsFragment target = this.target;
    // A cleared binding throws on a second unbind, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendsFragmentContainer = null;
    target.searchView = null;
    target.clearBtn = null;
    target.homeGraphic = null;
  }
}
