/*
 * Ties a ConstraintLayout root to its ViewFlipper and to seven nested bindings, one per subtree
 * found by id, so each panel's own views are reachable through these fields. inflate builds the
 * layout and then calls bind. bind finds each subtree, binds it right away, and throws naming the
 * first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ModeratorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BlockWordBinding blockWordLayout;

  /**
   * The same object as rootView: bind takes it from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LiveModeratorBinding liveModeratorLayout;

  @NonNull
  public final ChatSettingsBinding moderatorMain;

  @NonNull
  public final ViewFlipper moderatorViewFlipper;

  @NonNull
  public final TextDialogBinding viewBlockUser;

  @NonNull
  public final DeleteChatDialogBinding viewDeleteChat;

  /**
   * Filled from id viewLayoutBlockUSer, whose capital S differs from this field's spelling.
   */
  @NonNull
  public final BlockUserBinding viewLayoutBlockUser;

  @NonNull
  public final TimeoutSettingsBinding viewTimeoutUser;

  public ModeratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockWordBinding blockWordLayout, @NonNull ConstraintLayout container,
      @NonNull LiveModeratorBinding liveModeratorLayout,
      @NonNull ChatSettingsBinding moderatorMain, @NonNull ViewFlipper moderatorViewFlipper,
      @NonNull TextDialogBinding viewBlockUser,
      @NonNull DeleteChatDialogBinding viewDeleteChat,
      @NonNull BlockUserBinding viewLayoutBlockUser,
      @NonNull TimeoutSettingsBinding viewTimeoutUser) {
    this.rootView = rootView;
    this.blockWordLayout = blockWordLayout;
    this.container = container;
    this.liveModeratorLayout = liveModeratorLayout;
    this.moderatorMain = moderatorMain;
    this.moderatorViewFlipper = moderatorViewFlipper;
    this.viewBlockUser = viewBlockUser;
    this.viewDeleteChat = viewDeleteChat;
    this.viewLayoutBlockUser = viewLayoutBlockUser;
    this.viewTimeoutUser = viewTimeoutUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static ModeratorBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root. Attaching is done by hand below, so bind receives the inflated root either way.
    View root = inflater.inflate(R.layout.fragment_moderator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeratorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blockWordLayout;
      View blockWordLayout = ViewBindings.findChildViewById(rootView, R.id.blockWordLayout);
      if (blockWordLayout == null) {
        break missingId;
      }
      // Each nested binding is built right after its subtree is found, so its bind runs before the
      // next id here is checked.
      BlockWordBinding blockWordLayoutBinding = BlockWordBinding.bind(blockWordLayout);

      // This cast sits between lookups and leaves id unchanged, so a root that is not a
      // ConstraintLayout throws ClassCastException only after blockWordLayout is found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.liveModeratorLayout;
      View liveModeratorLayout = ViewBindings.findChildViewById(rootView, R.id.liveModeratorLayout);
      if (liveModeratorLayout == null) {
        break missingId;
      }
      LiveModeratorBinding liveModeratorLayoutBinding = LiveModeratorBinding.bind(liveModeratorLayout);

      id = R.id.moderatorMain;
      View moderatorMain = ViewBindings.findChildViewById(rootView, R.id.moderatorMain);
      if (moderatorMain == null) {
        break missingId;
      }
      ChatSettingsBinding moderatorMainBinding = ChatSettingsBinding.bind(moderatorMain);

      // The flipper is kept as a plain view, not wrapped in a binding.
      id = R.id.moderatorViewFlipper;
      ViewFlipper moderatorViewFlipper = ViewBindings.findChildViewById(rootView, R.id.moderatorViewFlipper);
      if (moderatorViewFlipper == null) {
        break missingId;
      }

      id = R.id.viewBlockUser;
      View viewBlockUser = ViewBindings.findChildViewById(rootView, R.id.viewBlockUser);
      if (viewBlockUser == null) {
        break missingId;
      }
      TextDialogBinding viewBlockUserBinding = TextDialogBinding.bind(viewBlockUser);

      id = R.id.viewDeleteChat;
      View viewDeleteChat = ViewBindings.findChildViewById(rootView, R.id.viewDeleteChat);
      if (viewDeleteChat == null) {
        break missingId;
      }
      DeleteChatDialogBinding viewDeleteChatBinding = DeleteChatDialogBinding.bind(viewDeleteChat);

      id = R.id.viewLayoutBlockUSer;
      View viewLayoutBlockUSer = ViewBindings.findChildViewById(rootView, R.id.viewLayoutBlockUSer);
      if (viewLayoutBlockUSer == null) {
        break missingId;
      }
      BlockUserBinding viewLayoutBlockUSerBinding = BlockUserBinding.bind(viewLayoutBlockUSer);

      id = R.id.viewTimeoutUser;
      View viewTimeoutUser = ViewBindings.findChildViewById(rootView, R.id.viewTimeoutUser);
      if (viewTimeoutUser == null) {
        break missingId;
      }
      TimeoutSettingsBinding viewTimeoutUserBinding = TimeoutSettingsBinding.bind(viewTimeoutUser);

      // Arguments go in by position. Every type differs except rootView and container, which are
      // the same root, so a wrong order mostly fails to compile.
      return new ModeratorBinding((ConstraintLayout) rootView, blockWordLayoutBinding, container,
          liveModeratorLayoutBinding, moderatorMainBinding, moderatorViewFlipper,
          viewBlockUserBinding, viewDeleteChatBinding, viewLayoutBlockUSerBinding,
          viewTimeoutUserBinding);
    }
    // Reports the full resource name of whichever id broke out; for example, the viewTimeoutUser
    // id if that subtree is the only one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
