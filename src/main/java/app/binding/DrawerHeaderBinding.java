/*
 * Binds the header of a navigation drawer whose root is a LinearLayout: avatar, user name, login
 * button, reward balance, wallet and stream-now cards, plus a nested binding for an included VIP
 * header. bind looks up fifteen child IDs in a fixed order and wraps the included one with
 * ProfileHeaderBinding.bind. It also reuses the root itself as drawerContent, then passes
 * everything to the constructor. The first ID not found is reported by name in a
 * NullPointerException, and the public final fields never change after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView drawerAvatar;

  @NonNull
  public final TextView drawerDiamondValue;

  /**
   * Refers to the same LinearLayout as rootView; bind assigns the root to both fields rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout drawerContent;

  @NonNull
  public final Button drawerLoginButton;

  @NonNull
  public final LinearLayout drawerRewardBalance;

  @NonNull
  public final ImageView drawerStreamNowIcon;

  @NonNull
  public final TextView drawerStreamNowDesc;

  @NonNull
  public final TextView drawerStreamNowTitle;

  @NonNull
  public final ImageView drawerStreamerIndicator;

  @NonNull
  public final TextView drawerUserName;

  @NonNull
  public final FrameLayout headerStatusLayout;

  /**
   * Binding of the included header layout, not a View; built from the view found under
   * R.id.header_vip.
   */
  @NonNull
  public final ProfileHeaderBinding headerVip;

  @NonNull
  public final RelativeLayout profileHeader;

  @NonNull
  public final CardView streamNowCard;

  @NonNull
  public final TextView totalRewardsReceived;

  @NonNull
  public final CardView walletLayout;

  /**
   * Stores references without checks, so the rule that drawerContent and rootView are one object
   * holds only for instances made by bind.
   */
  public DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView drawerAvatar,
      @NonNull TextView drawerDiamondValue, @NonNull LinearLayout drawerContent,
      @NonNull Button drawerLoginButton, @NonNull LinearLayout drawerRewardBalance,
      @NonNull ImageView drawerStreamNowIcon, @NonNull TextView drawerStreamNowDesc,
      @NonNull TextView drawerStreamNowTitle, @NonNull ImageView drawerStreamerIndicator,
      @NonNull TextView drawerUserName, @NonNull FrameLayout headerStatusLayout,
      @NonNull ProfileHeaderBinding headerVip, @NonNull RelativeLayout profileHeader,
      @NonNull CardView streamNowCard, @NonNull TextView totalRewardsReceived,
      @NonNull CardView walletLayout) {
    this.rootView = rootView;
    this.drawerAvatar = drawerAvatar;
    this.drawerDiamondValue = drawerDiamondValue;
    this.drawerContent = drawerContent;
    this.drawerLoginButton = drawerLoginButton;
    this.drawerRewardBalance = drawerRewardBalance;
    this.drawerStreamNowIcon = drawerStreamNowIcon;
    this.drawerStreamNowDesc = drawerStreamNowDesc;
    this.drawerStreamNowTitle = drawerStreamNowTitle;
    this.drawerStreamerIndicator = drawerStreamerIndicator;
    this.drawerUserName = drawerUserName;
    this.headerStatusLayout = headerStatusLayout;
    this.headerVip = headerVip;
    this.profileHeader = profileHeader;
    this.streamNowCard = streamNowCard;
    this.totalRewardsReceived = totalRewardsReceived;
    this.walletLayout = walletLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any break here skips the return and lands on the error path, with id holding the ID that
    // failed. Example: with R.id.drawerUserName absent, eight lookups succeed, id becomes
    // R.id.drawerUserName, and the thrown message ends with its resource name.
    missingId: {
      id = R.id.drawerAvatar;
      ImageView drawerAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawerAvatar == null) {
        break missingId;
      }

      id = R.id.drawerDiamondValue;
      TextView drawerDiamondValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerDiamondValue == null) {
        break missingId;
      }

      // No lookup and no change to id: the root is cast and reused, so drawerContent can never be
      // the reported missing view. A root that is not a LinearLayout fails here with
      // ClassCastException before the remaining lookups run.
      LinearLayout drawerContent = (LinearLayout) rootView;

      id = R.id.drawerLoginButton;
      Button drawerLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (drawerLoginButton == null) {
        break missingId;
      }

      id = R.id.drawerRewardBalance;
      LinearLayout drawerRewardBalance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawerRewardBalance == null) {
        break missingId;
      }

      // The ID is spelled drawerStreaNowIcon while the field is drawerStreamNowIcon; search the
      // layout by the ID, not the field name.
      id = R.id.drawerStreaNowIcon;
      ImageView drawerStreamNowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawerStreamNowIcon == null) {
        break missingId;
      }

      id = R.id.drawerStreamNowDesc;
      TextView drawerStreamNowDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerStreamNowDesc == null) {
        break missingId;
      }

      id = R.id.drawerStreamNowTitle;
      TextView drawerStreamNowTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerStreamNowTitle == null) {
        break missingId;
      }

      id = R.id.drawerStreamerIndicator;
      ImageView drawerStreamerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawerStreamerIndicator == null) {
        break missingId;
      }

      id = R.id.drawerUserName;
      TextView drawerUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerUserName == null) {
        break missingId;
      }

      id = R.id.headerStatusLayout;
      FrameLayout headerStatusLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerStatusLayout == null) {
        break missingId;
      }

      id = R.id.header_vip;
      View headerVip = ViewBindings.findChildViewById(rootView, id);
      if (headerVip == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so the missing-view message covers the include
      // itself; anything ProfileHeaderBinding.bind throws passes straight out of this method.
      ProfileHeaderBinding binding_headerVip = ProfileHeaderBinding.bind(headerVip);

      id = R.id.profileHeader;
      RelativeLayout profileHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.streamNowCard;
      CardView streamNowCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (streamNowCard == null) {
        break missingId;
      }

      // Field and ID differ: totalRewardsReceived comes from R.id.tvTotalRewardsReceived, just as
      // headerVip comes from R.id.header_vip.
      id = R.id.tvTotalRewardsReceived;
      TextView totalRewardsReceived = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalRewardsReceived == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      CardView walletLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      return new DrawerHeaderBinding((LinearLayout) rootView, drawerAvatar, drawerDiamondValue,
          drawerContent, drawerLoginButton, drawerRewardBalance, drawerStreamNowIcon,
          drawerStreamNowDesc, drawerStreamNowTitle, drawerStreamerIndicator, drawerUserName,
          headerStatusLayout, binding_headerVip, profileHeader, streamNowCard,
          totalRewardsReceived, walletLayout);
    }
    // This is reached only through a break; getResourceName turns the numeric ID into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
