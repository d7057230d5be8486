package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belsanix.ivory.core.R;

/**
 * The leaderboard nudge over the base activity; chatNudgeRoot is the root itself.
 */
public final class ChatNudgeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatNudgeRoot;

  @NonNull
  public final TextView nudgeButton;

  @NonNull
  public final ImageView nudgeIcon;

  @NonNull
  public final TextView nudgeMessage;

  private ChatNudgeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nudgeButton, @NonNull ImageView nudgeIcon, @NonNull TextView nudgeMessage) {
    this.rootView = rootView;
    this.chatNudgeRoot = rootView;
    this.nudgeButton = nudgeButton;
    this.nudgeIcon = nudgeIcon;
    this.nudgeMessage = nudgeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatNudgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nudgeButton;
      TextView nudgeButton = ViewBindings.findChildViewById(rootView, id);
      if (nudgeButton == null) {
        break missingId;
      }

      id = R.id.nudgeIcon;
      ImageView nudgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nudgeIcon == null) {
        break missingId;
      }

      id = R.id.nudgeMessage;
      TextView nudgeMessage = ViewBindings.findChildViewById(rootView, id);
      if (nudgeMessage == null) {
        break missingId;
      }

      return new ChatNudgeLayoutBinding((ConstraintLayout) rootView, nudgeButton, nudgeIcon, nudgeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
