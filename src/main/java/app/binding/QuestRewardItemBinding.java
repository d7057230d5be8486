/*
 * Binds one quest reward item: its count, title, reward image and shadow, plus a streamer image
 * and a name inside its own layout. inflate builds item_quest_reward without attaching it,
 * optionally adds it to parent, and passes the new root to bind. bind looks up the seven children
 * in declaration order and stops at the first missing one. It then throws a NullPointerException
 * with that id's resource name, so a binding is either complete or not created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class QuestRewardItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView rewardCount;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final ImageView rewardShadow;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final TextView streamerName;

  @NonNull
  public final RelativeLayout streamerNameLayout;

  /**
   * Only assigns fields. The argument order must match the order in which bind passes views,
   * because several parameters share a type and a swap would compile silently.
   */
  public QuestRewardItemBinding(@NonNull FrameLayout rootView, @NonNull TextView rewardCount,
      @NonNull ImageView rewardImage, @NonNull ImageView rewardShadow,
      @NonNull TextView rewardTitle, @NonNull ImageView streamerImage,
      @NonNull TextView streamerName, @NonNull RelativeLayout streamerNameLayout) {
    this.rootView = rootView;
    this.rewardCount = rewardCount;
    this.rewardImage = rewardImage;
    this.rewardShadow = rewardShadow;
    this.rewardTitle = rewardTitle;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.streamerNameLayout = streamerNameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root rather than parent, which
    // bind needs. The parent is still used to build the layout params.
    View root = inflater.inflate(R.layout.item_quest_reward, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestRewardItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break from any lookup leaves id set to that view and skips straight to the throw. For
    // example, id is R.id.rewardShadow if that view alone is absent.
    missingId: {
      id = R.id.rewardCount;
      TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.rewardShadow;
      ImageView rewardShadow = ViewBindings.findChildViewById(rootView, id);
      if (rewardShadow == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = R.id.streamerImage;
      ImageView streamerImage = ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      TextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      id = R.id.streamerNameLayout;
      RelativeLayout streamerNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamerNameLayout == null) {
        break missingId;
      }

      return new QuestRewardItemBinding((FrameLayout) rootView, rewardCount, rewardImage,
          rewardShadow, rewardTitle, streamerImage, streamerName, streamerNameLayout);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
