/*
 * Binds the quest details screen. inflate creates the view tree and attaches it if asked. bind
 * resolves sixteen required descendants by id, in field order, and builds the binding around a
 * FrameLayout root. The root is stored twice, as rootView and as root, and both point at the same
 * object. Only the three-argument inflate exists, so callers always choose the parent and whether
 * to attach.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class FragmentQuestDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RelativeLayout notificationLayout;

  @NonNull
  public final ImageView questBackButton;

  @NonNull
  public final TextView questCount;

  @NonNull
  public final TextView questOverallProgress;

  @NonNull
  public final RecyclerView questTasksRV;

  @NonNull
  public final TextView questTitle;

  @NonNull
  public final TextView refreshQuest;

  @NonNull
  public final TextView resetTimer;

  @NonNull
  public final TextView rewardDesc;

  @NonNull
  public final TextView rewardResetTime;

  @NonNull
  public final TextView rewardTitle;

  /**
   * Same object as rootView; bind takes it from the root cast, not from an id lookup, since the
   * lookup helper never matches the root itself.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final TextView streamerName;

  @NonNull
  public final RelativeLayout streamerNameLayout;

  /**
   * Found with an id from com.hbb20.R rather than the screen's own R, so the layout must give this
   * TextView that id.
   */
  @NonNull
  public final TextView title;

  public FragmentQuestDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeImage, @NonNull RelativeLayout notificationLayout,
      @NonNull ImageView questBackButton, @NonNull TextView questCount,
      @NonNull TextView questOverallProgress, @NonNull RecyclerView questTasksRV,
      @NonNull TextView questTitle, @NonNull TextView refreshQuest, @NonNull TextView resetTimer,
      @NonNull TextView rewardDesc, @NonNull TextView rewardResetTime,
      @NonNull TextView rewardTitle, @NonNull FrameLayout root, @NonNull ImageView streamerImage,
      @NonNull TextView streamerName, @NonNull RelativeLayout streamerNameLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.notificationLayout = notificationLayout;
    this.questBackButton = questBackButton;
    this.questCount = questCount;
    this.questOverallProgress = questOverallProgress;
    this.questTasksRV = questTasksRV;
    this.questTitle = questTitle;
    this.refreshQuest = refreshQuest;
    this.resetTimer = resetTimer;
    this.rewardDesc = rewardDesc;
    this.rewardResetTime = rewardResetTime;
    this.rewardTitle = rewardTitle;
    this.root = root;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.streamerNameLayout = streamerNameLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent when one is given, while attachment happens only
    // through the explicit addView below; attachToParent true with parent null throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_quest_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestDetailsBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id tracks the lookup in progress, so when a check breaks out the throw below names the view
    // that was absent, and views after it are never searched; a layout lacking both resetTimer and
    // title reports resetTimer only.
    missingId: {
      id = R.id.badgeImage;
      // The lookup's result is cast to the declared type on assignment, so a badgeImage id on a
      // view that is not an ImageView throws ClassCastException, not the missing-view error.
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      RelativeLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.questBackButton;
      ImageView questBackButton = ViewBindings.findChildViewById(rootView, id);
      if (questBackButton == null) {
        break missingId;
      }

      id = R.id.questCount;
      TextView questCount = ViewBindings.findChildViewById(rootView, id);
      if (questCount == null) {
        break missingId;
      }

      id = R.id.questOverallProgress;
      TextView questOverallProgress = ViewBindings.findChildViewById(rootView, id);
      if (questOverallProgress == null) {
        break missingId;
      }

      id = R.id.questTasksRV;
      RecyclerView questTasksRV = ViewBindings.findChildViewById(rootView, id);
      if (questTasksRV == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }

      id = R.id.refreshQuest;
      TextView refreshQuest = ViewBindings.findChildViewById(rootView, id);
      if (refreshQuest == null) {
        break missingId;
      }

      id = R.id.resetTimer;
      TextView resetTimer = ViewBindings.findChildViewById(rootView, id);
      if (resetTimer == null) {
        break missingId;
      }

      id = R.id.rewardDesc;
      TextView rewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.rewardResetTime;
      TextView rewardResetTime = ViewBindings.findChildViewById(rootView, id);
      if (rewardResetTime == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      // Cast here, between the lookups, so a root that is not a FrameLayout throws
      // ClassCastException before streamerImage and the later ids are searched; the same cast is
      // repeated for rootView at the return.
      FrameLayout root = (FrameLayout) rootView;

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

      id = com.hbb20.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and root receive the same FrameLayout, so the two fields can never refer to
      // different views.
      return new FragmentQuestDetailsBinding((FrameLayout) rootView, badgeImage, notificationLayout,
          questBackButton, questCount, questOverallProgress, questTasksRV, questTitle, refreshQuest,
          resetTimer, rewardDesc, rewardResetTime, rewardTitle, root, streamerImage, streamerName,
          streamerNameLayout, title);
    }
    // getResourceName yields a package:type/entry string, such as one ending in id/rewardTitle
    // when that view is missing, and the NullPointerException carries it as the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
