/*
 * Binds the fragment_profile layout, whose root is a CoordinatorLayout, to typed fields for its
 * required child views. inflate creates the tree and passes it to bind. bind looks up each child
 * by id in a fixed order and throws, naming the id, at the first one that is missing. The root
 * itself is not looked up; it fills both rootView and profileCoordinator. Several fields use
 * custom view classes from the core UI and util packages, so the layout must declare compatible
 * classes under the matching ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.belsanix.ivory.core.util.SwipeLockableViewPager;
import com.showtimeapp.R;

public final class ProfileBinding implements ViewBinding {
  /**
   * The same object as profileCoordinator; both come from the view passed to bind.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * AlitaTextView comes from the core custom views package. Many text fields here use it, so the
   * layout must declare it, or a subclass, under each of their ids.
   */
  @NonNull
  public final AlitaTextView addBioButton;

  @NonNull
  public final FrameLayout avatarLayout;

  /**
   * Bound from the id diamond_value. A missing view is reported under that id, not under this
   * field name.
   */
  @NonNull
  public final AlitaTextView diamondValue;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final AlitaTextView followButton;

  @NonNull
  public final AlitaTextView followers;

  @NonNull
  public final LinearLayout goLiveButton;

  /**
   * As with diamondValue, the id differs from the field name: it is gold_value.
   */
  @NonNull
  public final AlitaTextView goldValue;

  @NonNull
  public final AlitaTextView live;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final LinearLayout myCurrencyData;

  @NonNull
  public final AlitaTextView myFollowersCount;

  @NonNull
  public final LinearLayout myProfileFollowInfo;

  @NonNull
  public final AlitaTextView myViewerCount;

  @NonNull
  public final LinearLayout otherStreamerFollowData;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ImageView profileAvatarBg;

  @NonNull
  public final ImageView profileBackButton;

  @NonNull
  public final ConstraintLayout profileBasicData;

  @NonNull
  public final RelativeLayout profileData;

  /**
   * Not found by id. bind assigns the root view itself, because findChildViewById searches only
   * the root's descendants and so would never return the root.
   */
  @NonNull
  public final CoordinatorLayout profileCoordinator;

  @NonNull
  public final LinearLayout profileDataView;

  @NonNull
  public final ImageButton profileOverflowButton;

  /**
   * Typed as the core util package's SwipeLockableViewPager, so the layout must use that class, or
   * a subclass, under profilePager or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeLockableViewPager profilePager;

  @NonNull
  public final FrameLayout profileProgressView;

  @NonNull
  public final FrameLayout profileStatsAction;

  @NonNull
  public final TabLayout profileTabLayout;

  /**
   * Also a custom class from the core custom views package, with the same constraint on the layout
   * as profilePager.
   */
  @NonNull
  public final CategoryTagView profileTags;

  /**
   * This is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar. A layout that
   * uses the platform class under this id fails the cast in bind.
   */
  @NonNull
  public final Toolbar profileToolbar;

  @NonNull
  public final AlitaTextView profileUserBio;

  @NonNull
  public final FrameLayout profileUserBioLayout;

  @NonNull
  public final AlitaTextView profileUserName;

  @NonNull
  public final LinearLayout rightAction;

  /**
   * Despite its name, this is typed as LottieAnimationView, so the layout must declare that class
   * under the shareButton id.
   */
  @NonNull
  public final LottieAnimationView shareButton;

  @NonNull
  public final AlitaTextView totalViews;

  @NonNull
  public final LinearLayout userCurrency;

  /**
   * Takes all the views in the same order that bind passes them. Many parameters share a type
   * (AlitaTextView, LinearLayout, ImageView), so swapping two arguments still compiles but wires
   * the wrong views. Keep the order in step with the fields.
   */
  public ProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull AlitaTextView addBioButton,
      @NonNull FrameLayout avatarLayout, @NonNull AlitaTextView diamondValue,
      @NonNull ImageView editButton, @NonNull AlitaTextView followButton,
      @NonNull AlitaTextView followers, @NonNull LinearLayout goLiveButton,
      @NonNull AlitaTextView goldValue, @NonNull AlitaTextView live, @NonNull ImageView liveImage,
      @NonNull ImageView menuButton, @NonNull LinearLayout myCurrencyData,
      @NonNull AlitaTextView myFollowersCount, @NonNull LinearLayout myProfileFollowInfo,
      @NonNull AlitaTextView myViewerCount, @NonNull LinearLayout otherStreamerFollowData,
      @NonNull ImageView profileAvatar, @NonNull ImageView profileAvatarBg,
      @NonNull ImageView profileBackButton, @NonNull ConstraintLayout profileBasicData,
      @NonNull RelativeLayout profileData, @NonNull CoordinatorLayout profileCoordinator,
      @NonNull LinearLayout profileDataView, @NonNull ImageButton profileOverflowButton,
      @NonNull SwipeLockableViewPager profilePager, @NonNull FrameLayout profileProgressView,
      @NonNull FrameLayout profileStatsAction, @NonNull TabLayout profileTabLayout,
      @NonNull CategoryTagView profileTags, @NonNull Toolbar profileToolbar,
      @NonNull AlitaTextView profileUserBio, @NonNull FrameLayout profileUserBioLayout,
      @NonNull AlitaTextView profileUserName, @NonNull LinearLayout rightAction,
      @NonNull LottieAnimationView shareButton, @NonNull AlitaTextView totalViews,
      @NonNull LinearLayout userCurrency) {
    this.rootView = rootView;
    this.addBioButton = addBioButton;
    this.avatarLayout = avatarLayout;
    this.diamondValue = diamondValue;
    this.editButton = editButton;
    this.followButton = followButton;
    this.followers = followers;
    this.goLiveButton = goLiveButton;
    this.goldValue = goldValue;
    this.live = live;
    this.liveImage = liveImage;
    this.menuButton = menuButton;
    this.myCurrencyData = myCurrencyData;
    this.myFollowersCount = myFollowersCount;
    this.myProfileFollowInfo = myProfileFollowInfo;
    this.myViewerCount = myViewerCount;
    this.otherStreamerFollowData = otherStreamerFollowData;
    this.profileAvatar = profileAvatar;
    this.profileAvatarBg = profileAvatarBg;
    this.profileBackButton = profileBackButton;
    this.profileBasicData = profileBasicData;
    this.profileData = profileData;
    this.profileCoordinator = profileCoordinator;
    this.profileDataView = profileDataView;
    this.profileOverflowButton = profileOverflowButton;
    this.profilePager = profilePager;
    this.profileProgressView = profileProgressView;
    this.profileStatsAction = profileStatsAction;
    this.profileTabLayout = profileTabLayout;
    this.profileTags = profileTags;
    this.profileToolbar = profileToolbar;
    this.profileUserBio = profileUserBio;
    this.profileUserBioLayout = profileUserBioLayout;
    this.profileUserName = profileUserName;
    this.rightAction = rightAction;
    this.shareButton = shareButton;
    this.totalViews = totalViews;
    this.userCurrency = userCurrency;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets parent build the root's layout parameters;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view failure leaves the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error code, with id still set to the lookup that
    // failed. Falling off the end of the block is impossible, because the block ends in a return.
    missingId: {
      // Lookups run in field order. For example, if followers and totalViews are both missing,
      // only followers is reported, because the first break ends the search.
      id = R.id.addBioButton;
      // findChildViewById is generic, so a view found under this id but of an unrelated class
      // throws ClassCastException at this assignment rather than yielding null.
      AlitaTextView addBioButton = ViewBindings.findChildViewById(rootView, id);
      if (addBioButton == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.diamond_value;
      AlitaTextView diamondValue = ViewBindings.findChildViewById(rootView, id);
      if (diamondValue == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.followButton;
      AlitaTextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followers;
      AlitaTextView followers = ViewBindings.findChildViewById(rootView, id);
      if (followers == null) {
        break missingId;
      }

      id = R.id.goLiveButton;
      LinearLayout goLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (goLiveButton == null) {
        break missingId;
      }

      id = R.id.gold_value;
      AlitaTextView goldValue = ViewBindings.findChildViewById(rootView, id);
      if (goldValue == null) {
        break missingId;
      }

      id = R.id.live;
      AlitaTextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.liveImage;
      ImageView liveImage = ViewBindings.findChildViewById(rootView, id);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.myCurrencyData;
      LinearLayout myCurrencyData = ViewBindings.findChildViewById(rootView, id);
      if (myCurrencyData == null) {
        break missingId;
      }

      id = R.id.myFollowersCount;
      AlitaTextView myFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (myFollowersCount == null) {
        break missingId;
      }

      id = R.id.myProfileFollowInfo;
      LinearLayout myProfileFollowInfo = ViewBindings.findChildViewById(rootView, id);
      if (myProfileFollowInfo == null) {
        break missingId;
      }

      id = R.id.myViewerCount;
      AlitaTextView myViewerCount = ViewBindings.findChildViewById(rootView, id);
      if (myViewerCount == null) {
        break missingId;
      }

      id = R.id.otherStreamerFollowData;
      LinearLayout otherStreamerFollowData = ViewBindings.findChildViewById(rootView, id);
      if (otherStreamerFollowData == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      ImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileAvatarBg;
      ImageView profileAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarBg == null) {
        break missingId;
      }

      id = R.id.profileBackButton;
      ImageView profileBackButton = ViewBindings.findChildViewById(rootView, id);
      if (profileBackButton == null) {
        break missingId;
      }

      id = R.id.profileBasicData;
      ConstraintLayout profileBasicData = ViewBindings.findChildViewById(rootView, id);
      if (profileBasicData == null) {
        break missingId;
      }

      id = R.id.profileData;
      RelativeLayout profileData = ViewBindings.findChildViewById(rootView, id);
      if (profileData == null) {
        break missingId;
      }

      // Taken by a direct cast, with no lookup and no change to id. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException here, partway through the lookups,
      // before any later missing child can be reported.
      CoordinatorLayout profileCoordinator = (CoordinatorLayout) rootView;

      id = R.id.profileDataView;
      LinearLayout profileDataView = ViewBindings.findChildViewById(rootView, id);
      if (profileDataView == null) {
        break missingId;
      }

      id = R.id.profileOverflowButton;
      ImageButton profileOverflowButton = ViewBindings.findChildViewById(rootView, id);
      if (profileOverflowButton == null) {
        break missingId;
      }

      id = R.id.profilePager;
      SwipeLockableViewPager profilePager = ViewBindings.findChildViewById(rootView, id);
      if (profilePager == null) {
        break missingId;
      }

      id = R.id.profileProgressView;
      FrameLayout profileProgressView = ViewBindings.findChildViewById(rootView, id);
      if (profileProgressView == null) {
        break missingId;
      }

      id = R.id.profileStatsAction;
      FrameLayout profileStatsAction = ViewBindings.findChildViewById(rootView, id);
      if (profileStatsAction == null) {
        break missingId;
      }

      id = R.id.profileTabLayout;
      TabLayout profileTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileTabLayout == null) {
        break missingId;
      }

      id = R.id.profileTags;
      CategoryTagView profileTags = ViewBindings.findChildViewById(rootView, id);
      if (profileTags == null) {
        break missingId;
      }

      id = R.id.profileToolbar;
      Toolbar profileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profileToolbar == null) {
        break missingId;
      }

      id = R.id.profileUserBio;
      AlitaTextView profileUserBio = ViewBindings.findChildViewById(rootView, id);
      if (profileUserBio == null) {
        break missingId;
      }

      id = R.id.profileUserBioLayout;
      FrameLayout profileUserBioLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileUserBioLayout == null) {
        break missingId;
      }

      id = R.id.profileUserName;
      AlitaTextView profileUserName = ViewBindings.findChildViewById(rootView, id);
      if (profileUserName == null) {
        break missingId;
      }

      id = R.id.rightAction;
      LinearLayout rightAction = ViewBindings.findChildViewById(rootView, id);
      if (rightAction == null) {
        break missingId;
      }

      id = R.id.shareButton;
      LottieAnimationView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.totalViews;
      AlitaTextView totalViews = ViewBindings.findChildViewById(rootView, id);
      if (totalViews == null) {
        break missingId;
      }

      id = R.id.userCurrency;
      LinearLayout userCurrency = ViewBindings.findChildViewById(rootView, id);
      if (userCurrency == null) {
        break missingId;
      }

      // This cast repeats the one made for profileCoordinator, so by this point it cannot fail.
      // rootView and profileCoordinator end up as the same object.
      return new ProfileBinding((CoordinatorLayout) rootView, addBioButton, avatarLayout, diamondValue,
          editButton, followButton, followers, goLiveButton, goldValue, live, liveImage, menuButton,
          myCurrencyData, myFollowersCount, myProfileFollowInfo, myViewerCount,
          otherStreamerFollowData, profileAvatar, profileAvatarBg, profileBackButton, profileBasicData,
          profileData, profileCoordinator, profileDataView, profileOverflowButton, profilePager,
          profileProgressView, profileStatsAction, profileTabLayout, profileTags, profileToolbar,
          profileUserBio, profileUserBioLayout, profileUserName, rightAction, shareButton, totalViews,
          userCurrency);
    }
    // Example: if diamond_value is absent, the two earlier lookups succeed, id holds
    // R.id.diamond_value, and the message is the fixed prefix followed by a name ending in
    // :id/diamond_value.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so it also propagates out of inflate to
    // whoever called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
