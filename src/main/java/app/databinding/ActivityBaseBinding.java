package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belsanix.ivory.core.R;
import ui.binding.ConnectingInBinding;

/**
 * The frame of every base activity: the content stub, the bottom sheet with its scrim, the modal, dialog and
 * progress stubs, the nudges and the streak indicator.
 */
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomSheetBg;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final ViewStub dialogCardStub;

  @NonNull
  public final ViewStub modalStub;

  @NonNull
  public final ViewStub progressStub;

  @NonNull
  public final ImageView streakIndicator;

  @NonNull
  public final ChatNudgeLayoutBinding chatNudgeLayout;

  @NonNull
  public final ConnectingInBinding connectingLayout;

  @NonNull
  public final StickerLimitLayoutBinding stickerLimitLayout;

  private ActivityBaseBinding(@NonNull CoordinatorLayout rootView, @NonNull View bottomSheetBg, @NonNull FrameLayout bottomSheetContainer, @NonNull ViewStub contentStub, @NonNull ViewStub dialogCardStub, @NonNull ViewStub modalStub, @NonNull ViewStub progressStub, @NonNull ImageView streakIndicator, @NonNull ChatNudgeLayoutBinding chatNudgeLayout, @NonNull ConnectingInBinding connectingLayout, @NonNull StickerLimitLayoutBinding stickerLimitLayout) {
    this.rootView = rootView;
    this.bottomSheetBg = bottomSheetBg;
    this.bottomSheetContainer = bottomSheetContainer;
    this.contentStub = contentStub;
    this.dialogCardStub = dialogCardStub;
    this.modalStub = modalStub;
    this.progressStub = progressStub;
    this.streakIndicator = streakIndicator;
    this.chatNudgeLayout = chatNudgeLayout;
    this.connectingLayout = connectingLayout;
    this.stickerLimitLayout = stickerLimitLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheetBg;
      View bottomSheetBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBg == null) {
        break missingId;
      }

      id = R.id.bottomSheetContainer;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.contentStub;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.dialogCardStub;
      ViewStub dialogCardStub = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardStub == null) {
        break missingId;
      }

      id = R.id.modalStub;
      ViewStub modalStub = ViewBindings.findChildViewById(rootView, id);
      if (modalStub == null) {
        break missingId;
      }

      id = R.id.progressStub;
      ViewStub progressStub = ViewBindings.findChildViewById(rootView, id);
      if (progressStub == null) {
        break missingId;
      }

      id = R.id.streakIndicator;
      ImageView streakIndicator = ViewBindings.findChildViewById(rootView, id);
      if (streakIndicator == null) {
        break missingId;
      }

      id = R.id.chatNudgeLayout;
      View chatNudgeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (chatNudgeLayoutView == null) {
        break missingId;
      }
      ChatNudgeLayoutBinding chatNudgeLayout = ChatNudgeLayoutBinding.bind(chatNudgeLayoutView);

      id = R.id.connectingLayout;
      View connectingLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (connectingLayoutView == null) {
        break missingId;
      }
      ConnectingInBinding connectingLayout = ConnectingInBinding.bind(connectingLayoutView);

      id = R.id.stickerLimitLayout;
      View stickerLimitLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (stickerLimitLayoutView == null) {
        break missingId;
      }
      StickerLimitLayoutBinding stickerLimitLayout = StickerLimitLayoutBinding.bind(stickerLimitLayoutView);

      return new ActivityBaseBinding((CoordinatorLayout) rootView, bottomSheetBg, bottomSheetContainer, contentStub, dialogCardStub, modalStub, progressStub, streakIndicator, chatNudgeLayout, connectingLayout, stickerLimitLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
