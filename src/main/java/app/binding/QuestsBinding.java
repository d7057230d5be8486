/*
 * Exposes the views of the player quest screen, inflated from fragment_player_quest, as typed
 * fields. inflate creates the layout unattached, optionally adds it to parent, and calls bind.
 * bind finds seven children in order, casts the root to FrameLayout and constructs the holder. Any
 * missing child makes bind throw a NullPointerException with that child's resource name, so a
 * returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class QuestsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout questLayout;

  /**
   * A FrameLayout found by the questProgress id, separate from the root FrameLayout held in
   * rootView.
   */
  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Here the refresh layout is a child found by the questRefresh id, not the root view.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView questsList;

  public QuestsBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout questLayout,
      @NonNull FrameLayout progressLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView title, @NonNull RecyclerView questsList) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyLayout = emptyLayout;
    this.questLayout = questLayout;
    this.progressLayout = progressLayout;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.questsList = questsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, which bind expects; a null
    // parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.fragment_player_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestsBinding bind(@NonNull View rootView) {
    int id;
    // On a null result control leaves the block with id still set; a missing questsRV after six
    // successful lookups reports questsRV.
    missingId: {
      id = R.id.questBackButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.questEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.questLayout;
      LinearLayout questLayout = ViewBindings.findChildViewById(rootView, id);
      if (questLayout == null) {
        break missingId;
      }

      id = R.id.questProgress;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.questRefresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.questsRV;
      RecyclerView questsList = ViewBindings.findChildViewById(rootView, id);
      if (questsList == null) {
        break missingId;
      }

      // Passing a root that is not a FrameLayout throws ClassCastException here, only after all
      // seven children are found.
      return new QuestsBinding((FrameLayout) rootView, backButton, emptyLayout, questLayout,
          progressLayout, refreshLayout, title, questsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
