/*
 * Wraps the blocked-users screen layout in an object whose final fields give typed access to its
 * toolbar, user list, empty text, progress container and error view. A caller either calls
 * inflate, which builds the layout and then calls bind, or passes an already inflated root
 * straight to bind. bind looks up each child id in a fixed order and stops at the first one that
 * is absent, so a returned binding always has every field set. The root must be a
 * ConstraintLayout, because it is cast both as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.view.customviews.AlitaErrorView;
import com.showtimeapp.R;

public final class BlockedUsersBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AlitaErrorView blockedUsersErrorView;

  @NonNull
  public final TextView emptyLayoutText;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final CardView toolbarCard;

  @NonNull
  public final RecyclerView usersRecyclerView;

  public BlockedUsersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull AlitaErrorView blockedUsersErrorView, @NonNull TextView emptyLayoutText,
      @NonNull ImageView moreButton, @NonNull FrameLayout progressContainer,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull CardView toolbarCard, @NonNull RecyclerView usersRecyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blockedUsersErrorView = blockedUsersErrorView;
    this.emptyLayoutText = emptyLayoutText;
    this.moreButton = moreButton;
    this.progressContainer = progressContainer;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.toolbarCard = toolbarCard;
    this.usersRecyclerView = usersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockedUsersBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with the attach flag false lets parent supply layout parameters
    // without adding the view. The explicit addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dm_blocked_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockedUsersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches below rootView, so the root never matches its own id; null
      // means the layout has no such descendant.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blockedUsersErrorView;
      AlitaErrorView blockedUsersErrorView = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersErrorView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      TextView emptyLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutText == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // No lookup and no null check: the root doubles as contentLayout, and a root of another type
      // throws ClassCastException here rather than reaching the missing-view report.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This id constant is taken from a different R class than the others; the lookup succeeds
      // only if that constant equals the id used in the layout.
      id = com.hbb20.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CardView toolbarCard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCard == null) {
        break missingId;
      }

      id = R.id.usersRV;
      RecyclerView usersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (usersRecyclerView == null) {
        break missingId;
      }

      return new BlockedUsersBinding((ConstraintLayout) rootView, backButton, blockedUsersErrorView,
          emptyLayoutText, moreButton, progressContainer, contentLayout, titleText, toolbarCard,
          usersRecyclerView);
    }
    // Reached only through a break, with id holding the failing constant; getResourceName turns it
    // into a package:id/entry string, so a missing more button gives a message ending in
    // id/moreBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
