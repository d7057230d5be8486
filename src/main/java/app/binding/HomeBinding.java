/*
 * Collects, in one pass, every view of a DrawerLayout-rooted screen that other code reaches by
 * field, plus a nested binding for the header subtree. bind looks the ids up in a fixed order,
 * binds the header as soon as it is found, and casts the root itself to get the drawer. It then
 * hands all 33 references to the constructor by position. The first id that cannot be found stops
 * the pass and is reported by name in a NullPointerException, and no HomeBinding is returned in
 * that case.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class HomeBinding implements ViewBinding {
  /**
   * rootView and homeDrawer hold the same DrawerLayout, because bind fills both from one cast of
   * the view it was given.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AlitaTextView appVersion;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final ImageButton closeIntro;

  @NonNull
  public final LottieAnimationView confetti;

  @NonNull
  public final FrameLayout confettiLayout;

  @NonNull
  public final ImageView dmCta;

  @NonNull
  public final RecyclerView drawerRecyclerView;

  @NonNull
  public final ImageView drawerUserAvatar;

  @NonNull
  public final NavigationView drawerView;

  @NonNull
  public final ImageButton expandIntro;

  /**
   * A nested binding over the header subtree, not a view: the header's children are reached
   * through its fields, and DrawerHeaderBinding.bind builds it during this class's bind.
   */
  @NonNull
  public final DrawerHeaderBinding header;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final FrameLayout homeDrawerButton;

  @NonNull
  public final DrawerLayout homeDrawer;

  @NonNull
  public final RelativeLayout homeHeaderLayout;

  @NonNull
  public final CardView homeToolBar;

  @NonNull
  public final TextView homeWalletDiamondValue;

  @NonNull
  public final ConstraintLayout homeWalletWrapper;

  @NonNull
  public final CardView introCard;

  @NonNull
  public final PlayerView introPlayer;

  @NonNull
  public final ProgressBar introProgress;

  /**
   * Filled from id ivDiamond; no id named diamondIcon is looked up.
   */
  @NonNull
  public final ImageView diamondIcon;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final LinearLayout noLoginHomeWallet;

  /**
   * Filled from id searchCTA.
   */
  @NonNull
  public final ImageView searchCta;

  @NonNull
  public final LinearLayout shareActions;

  @NonNull
  public final RelativeLayout shareView;

  /**
   * socialDis, socialFb, socialIg and socialTw come from the snake_case ids social_dis, social_fb,
   * social_ig and social_tw, and shareActions comes from share_actions.
   */
  @NonNull
  public final ImageView socialDis;

  @NonNull
  public final ImageView socialFb;

  @NonNull
  public final ImageView socialIg;

  @NonNull
  public final ImageView socialTw;

  @NonNull
  public final ImageView titleLogo;

  public HomeBinding(@NonNull DrawerLayout rootView, @NonNull AlitaTextView appVersion,
      @NonNull ImageView bgView, @NonNull ImageButton closeIntro, @NonNull LottieAnimationView confetti,
      @NonNull FrameLayout confettiLayout, @NonNull ImageView dmCta,
      @NonNull RecyclerView drawerRecyclerView, @NonNull ImageView drawerUserAvatar,
      @NonNull NavigationView drawerView, @NonNull ImageButton expandIntro,
      @NonNull DrawerHeaderBinding header, @NonNull FrameLayout homeContainer,
      @NonNull FrameLayout homeDrawerButton, @NonNull DrawerLayout homeDrawer,
      @NonNull RelativeLayout homeHeaderLayout, @NonNull CardView homeToolBar,
      @NonNull TextView homeWalletDiamondValue, @NonNull ConstraintLayout homeWalletWrapper,
      @NonNull CardView introCard, @NonNull PlayerView introPlayer,
      @NonNull ProgressBar introProgress, @NonNull ImageView diamondIcon,
      @NonNull BottomNavigationView navigationView, @NonNull LinearLayout noLoginHomeWallet,
      @NonNull ImageView searchCta, @NonNull LinearLayout shareActions,
      @NonNull RelativeLayout shareView, @NonNull ImageView socialDis, @NonNull ImageView socialFb,
      @NonNull ImageView socialIg, @NonNull ImageView socialTw, @NonNull ImageView titleLogo) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.bgView = bgView;
    this.closeIntro = closeIntro;
    this.confetti = confetti;
    this.confettiLayout = confettiLayout;
    this.dmCta = dmCta;
    this.drawerRecyclerView = drawerRecyclerView;
    this.drawerUserAvatar = drawerUserAvatar;
    this.drawerView = drawerView;
    this.expandIntro = expandIntro;
    this.header = header;
    this.homeContainer = homeContainer;
    this.homeDrawerButton = homeDrawerButton;
    this.homeDrawer = homeDrawer;
    this.homeHeaderLayout = homeHeaderLayout;
    this.homeToolBar = homeToolBar;
    this.homeWalletDiamondValue = homeWalletDiamondValue;
    this.homeWalletWrapper = homeWalletWrapper;
    this.introCard = introCard;
    this.introPlayer = introPlayer;
    this.introProgress = introProgress;
    this.diamondIcon = diamondIcon;
    this.navigationView = navigationView;
    this.noLoginHomeWallet = noLoginHomeWallet;
    this.searchCta = searchCta;
    this.shareActions = shareActions;
    this.shareView = shareView;
    this.socialDis = socialDis;
    this.socialFb = socialFb;
    this.socialIg = socialIg;
    this.socialTw = socialTw;
    this.titleLogo = titleLogo;
  }

  /**
   * Returns the DrawerLayout root itself, the same object held in homeDrawer.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view that is already inflated: it must be a DrawerLayout holding every id below, or
   * bind throws. Lookups use ViewBindings.findChildViewById, which searches beneath rootView and
   * returns null when the id is absent.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value can still be read after a break
    // jumps out of it.
    int id;
    // The labeled block gives every missing view a single exit: each failed check breaks out to
    // the throw below, while success returns from inside the block.
    missingId: {
      // Each id is written before its lookup, so on a break it names exactly the view that failed.
      // For example, if bgView is missing, id holds R.id.bgView when control reaches the throw.
      id = R.id.appVersion;
      // findChildViewById is generic, so the found view is cast to the local's type at this
      // assignment. A layout view of another class throws ClassCastException here instead of
      // reaching the missing-id message.
      AlitaTextView appVersion = ViewBindings.findChildViewById(rootView, R.id.appVersion);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.bgView;
      ImageView bgView = ViewBindings.findChildViewById(rootView, R.id.bgView);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.closeIntro;
      ImageButton closeIntro = ViewBindings.findChildViewById(rootView, R.id.closeIntro);
      if (closeIntro == null) {
        break missingId;
      }

      id = R.id.confetti;
      LottieAnimationView confetti = ViewBindings.findChildViewById(rootView, R.id.confetti);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.confettiLayout;
      FrameLayout confettiLayout = ViewBindings.findChildViewById(rootView, R.id.confettiLayout);
      if (confettiLayout == null) {
        break missingId;
      }

      id = R.id.dmCTA;
      ImageView dmCta = ViewBindings.findChildViewById(rootView, R.id.dmCTA);
      if (dmCta == null) {
        break missingId;
      }

      id = R.id.drawerRecyclerView;
      RecyclerView drawerRecyclerView = ViewBindings.findChildViewById(rootView, R.id.drawerRecyclerView);
      if (drawerRecyclerView == null) {
        break missingId;
      }

      id = R.id.drawerUserAvatar;
      ImageView drawerUserAvatar = ViewBindings.findChildViewById(rootView, R.id.drawerUserAvatar);
      if (drawerUserAvatar == null) {
        break missingId;
      }

      id = R.id.drawerView;
      NavigationView drawerView = ViewBindings.findChildViewById(rootView, R.id.drawerView);
      if (drawerView == null) {
        break missingId;
      }

      id = R.id.expandIntro;
      ImageButton expandIntro = ViewBindings.findChildViewById(rootView, R.id.expandIntro);
      if (expandIntro == null) {
        break missingId;
      }

      // This id comes from com.dorvero.ng.R rather than the app's R. The view in the layout must
      // carry that same int value for the lookup to find it.
      id = com.dorvero.ng.R.id.header;
      View header = ViewBindings.findChildViewById(rootView, com.dorvero.ng.R.id.header);
      if (header == null) {
        break missingId;
      }
      // The header subtree is bound as soon as it is found, so DrawerHeaderBinding.bind runs
      // before homeContainer and every later id are checked.
      DrawerHeaderBinding headerBinding = DrawerHeaderBinding.bind(header);

      id = R.id.homeContainer;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, R.id.homeContainer);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeDrawerButton;
      FrameLayout homeDrawerButton = ViewBindings.findChildViewById(rootView, R.id.homeDrawerButton);
      if (homeDrawerButton == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged. The drawer is the root, so a root of any
      // other type throws ClassCastException here, once the thirteen lookups above have succeeded.
      DrawerLayout homeDrawer = (DrawerLayout) rootView;

      id = R.id.homeHeaderLayout;
      RelativeLayout homeHeaderLayout = ViewBindings.findChildViewById(rootView, R.id.homeHeaderLayout);
      if (homeHeaderLayout == null) {
        break missingId;
      }

      id = R.id.homeToolBar;
      CardView homeToolBar = ViewBindings.findChildViewById(rootView, R.id.homeToolBar);
      if (homeToolBar == null) {
        break missingId;
      }

      id = R.id.homeWalletDiamondValue;
      TextView homeWalletDiamondValue = ViewBindings.findChildViewById(rootView, R.id.homeWalletDiamondValue);
      if (homeWalletDiamondValue == null) {
        break missingId;
      }

      id = R.id.homeWalletWrapper;
      ConstraintLayout homeWalletWrapper = ViewBindings.findChildViewById(rootView, R.id.homeWalletWrapper);
      if (homeWalletWrapper == null) {
        break missingId;
      }

      id = R.id.introCard;
      CardView introCard = ViewBindings.findChildViewById(rootView, R.id.introCard);
      if (introCard == null) {
        break missingId;
      }

      id = R.id.introPlayer;
      PlayerView introPlayer = ViewBindings.findChildViewById(rootView, R.id.introPlayer);
      if (introPlayer == null) {
        break missingId;
      }

      id = R.id.introProgress;
      ProgressBar introProgress = ViewBindings.findChildViewById(rootView, R.id.introProgress);
      if (introProgress == null) {
        break missingId;
      }

      // The local keeps the id's name, ivDiamond, and is passed in the constructor's diamondIcon
      // slot.
      id = R.id.ivDiamond;
      ImageView ivDiamond = ViewBindings.findChildViewById(rootView, R.id.ivDiamond);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.navigationView);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.noLoginHomeWallet;
      LinearLayout noLoginHomeWallet = ViewBindings.findChildViewById(rootView, R.id.noLoginHomeWallet);
      if (noLoginHomeWallet == null) {
        break missingId;
      }

      id = R.id.searchCTA;
      ImageView searchCta = ViewBindings.findChildViewById(rootView, R.id.searchCTA);
      if (searchCta == null) {
        break missingId;
      }

      id = R.id.share_actions;
      LinearLayout shareActions = ViewBindings.findChildViewById(rootView, R.id.share_actions);
      if (shareActions == null) {
        break missingId;
      }

      id = R.id.shareView;
      RelativeLayout shareView = ViewBindings.findChildViewById(rootView, R.id.shareView);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.social_dis;
      ImageView socialDis = ViewBindings.findChildViewById(rootView, R.id.social_dis);
      if (socialDis == null) {
        break missingId;
      }

      id = R.id.social_fb;
      ImageView socialFb = ViewBindings.findChildViewById(rootView, R.id.social_fb);
      if (socialFb == null) {
        break missingId;
      }

      id = R.id.social_ig;
      ImageView socialIg = ViewBindings.findChildViewById(rootView, R.id.social_ig);
      if (socialIg == null) {
        break missingId;
      }

      id = R.id.social_tw;
      ImageView socialTw = ViewBindings.findChildViewById(rootView, R.id.social_tw);
      if (socialTw == null) {
        break missingId;
      }

      id = R.id.titleLogo;
      ImageView titleLogo = ViewBindings.findChildViewById(rootView, R.id.titleLogo);
      if (titleLogo == null) {
        break missingId;
      }

      // Arguments are matched by position only. Many share a type (ImageView, FrameLayout,
      // CardView, ImageButton), so swapping two of them still compiles and wires the wrong view to
      // a field.
      return new HomeBinding((DrawerLayout) rootView, appVersion, bgView, closeIntro, confetti,
          confettiLayout, dmCta, drawerRecyclerView, drawerUserAvatar, drawerView, expandIntro,
          headerBinding, homeContainer, homeDrawerButton, homeDrawer, homeHeaderLayout, homeToolBar,
          homeWalletDiamondValue, homeWalletWrapper, introCard, introPlayer, introProgress,
          ivDiamond, navigationView, noLoginHomeWallet, searchCta, shareActions, shareView,
          socialDis, socialFb, socialIg, socialTw, titleLogo);
    }
    // getResourceName turns the int into its full package:type/name form, such as
    // "<package>:id/titleLogo" when titleLogo is the one missing. An id unknown to the resources
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix plus that name becomes the message, and throwing here means no partly filled
    // binding leaves bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
