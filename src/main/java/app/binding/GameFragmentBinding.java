/*
 * Binds a game screen laid out under a CoordinatorLayout. It covers an app bar with cover image,
 * icon, name, category tag, viewer and follower counts, a follow button with its progress bar and
 * wrappers, and a back button, plus a TabLayout and a ViewPager for paged content. Only bind is
 * offered, so the caller inflates the layout itself and passes its CoordinatorLayout root. bind
 * resolves seventeen children by id in a fixed order, builds the binding from them, and throws a
 * NullPointerException naming the first id that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class GameFragmentBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to CoordinatorLayout; getRoot returns it.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout clGameFollowWrapper;

    @NonNull
    public final AppBarLayout gameAppbarLayout;

    @NonNull
    public final CardView gameAvatarWrapper;

    @NonNull
    public final ImageButton gameBackButton;

    /**
     * Typed as plain View, so any view class placed at this id satisfies bind.
     */
    @NonNull
    public final View gameBackgroundView;

    /**
     * A custom view type, so the layout must declare exactly this class, or a subclass, at the
     * gameCategoryView id.
     */
    @NonNull
    public final CategoryTagView gameCategoryView;

    @NonNull
    public final ImageView gameCoverURL;

    /**
     * The follow button, its progress bar and the two wrappers are four separate required views.
     * The layout must contain every one of them even if only some are shown at a time.
     */
    @NonNull
    public final Button gameFollowButton;

    @NonNull
    public final ProgressBar gameFollowProgress;

    @NonNull
    public final FrameLayout gameFollowWrapper;

    @NonNull
    public final TextView gameFollowersCount;

    @NonNull
    public final ImageView gameIcon;

    @NonNull
    public final TextView gameName;

    /**
     * The pager and the tab layout are stored independently; this class does not connect them, so
     * any linking is left to the caller.
     */
    @NonNull
    public final ViewPager gamePager;

    @NonNull
    public final TabLayout gameTabLayout;

    @NonNull
    public final TextView gameViewerCount;

    @NonNull
    public final LinearLayout llFollowersViews;

    public GameFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout clGameFollowWrapper,
            @NonNull AppBarLayout gameAppbarLayout, @NonNull CardView gameAvatarWrapper,
            @NonNull ImageButton gameBackButton, @NonNull View gameBackgroundView,
            @NonNull CategoryTagView gameCategoryView, @NonNull ImageView gameCoverURL,
            @NonNull Button gameFollowButton, @NonNull ProgressBar gameFollowProgress,
            @NonNull FrameLayout gameFollowWrapper, @NonNull TextView gameFollowersCount,
            @NonNull ImageView gameIcon, @NonNull TextView gameName, @NonNull ViewPager gamePager,
            @NonNull TabLayout gameTabLayout, @NonNull TextView gameViewerCount,
            @NonNull LinearLayout llFollowersViews) {
        this.rootView = rootView;
        this.clGameFollowWrapper = clGameFollowWrapper;
        this.gameAppbarLayout = gameAppbarLayout;
        this.gameAvatarWrapper = gameAvatarWrapper;
        this.gameBackButton = gameBackButton;
        this.gameBackgroundView = gameBackgroundView;
        this.gameCategoryView = gameCategoryView;
        this.gameCoverURL = gameCoverURL;
        this.gameFollowButton = gameFollowButton;
        this.gameFollowProgress = gameFollowProgress;
        this.gameFollowWrapper = gameFollowWrapper;
        this.gameFollowersCount = gameFollowersCount;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.gamePager = gamePager;
        this.gameTabLayout = gameTabLayout;
        this.gameViewerCount = gameViewerCount;
        this.llFollowersViews = llFollowersViews;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a CoordinatorLayout. Lookups search only its descendants, through
     * findChildViewById iterating its children, so none of the seventeen ids may sit on the root
     * itself.
     */
    @NonNull
    public static GameFragmentBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so that after a break it still holds the id that failed.
        int id;
        // Each failed lookup jumps past the constructor call to the message-building code below.
        missingId: {
            id = R.id.clGameFollowWrapper;
            // The generic lookup is checked against the declared type on assignment, so a wrong
            // view class at this id gives ClassCastException, not null.
            ConstraintLayout clGameFollowWrapper = ViewBindings.findChildViewById(rootView, id);
            if (clGameFollowWrapper == null) {
                break missingId;
            }
            id = R.id.gameAppbarLayout;
            AppBarLayout gameAppbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (gameAppbarLayout == null) {
                break missingId;
            }
            id = R.id.gameAvatarWrapper;
            CardView gameAvatarWrapper = ViewBindings.findChildViewById(rootView, id);
            if (gameAvatarWrapper == null) {
                break missingId;
            }
            id = R.id.gameBackButton;
            ImageButton gameBackButton = ViewBindings.findChildViewById(rootView, id);
            if (gameBackButton == null) {
                break missingId;
            }
            id = R.id.gameBackgroundView;
            View gameBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (gameBackgroundView == null) {
                break missingId;
            }
            id = R.id.gameCategoryView;
            CategoryTagView gameCategoryView = ViewBindings.findChildViewById(rootView, id);
            if (gameCategoryView == null) {
                break missingId;
            }
            id = R.id.gameCoverURL;
            ImageView gameCoverURL = ViewBindings.findChildViewById(rootView, id);
            if (gameCoverURL == null) {
                break missingId;
            }
            id = R.id.gameFollowButton;
            Button gameFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (gameFollowButton == null) {
                break missingId;
            }
            id = R.id.gameFollowProgress;
            ProgressBar gameFollowProgress = ViewBindings.findChildViewById(rootView, id);
            if (gameFollowProgress == null) {
                break missingId;
            }
            id = R.id.gameFollowWrapper;
            FrameLayout gameFollowWrapper = ViewBindings.findChildViewById(rootView, id);
            if (gameFollowWrapper == null) {
                break missingId;
            }
            id = R.id.gameFollowersCount;
            TextView gameFollowersCount = ViewBindings.findChildViewById(rootView, id);
            if (gameFollowersCount == null) {
                break missingId;
            }
            id = R.id.gameIcon;
            ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
            if (gameIcon == null) {
                break missingId;
            }
            id = R.id.gameName;
            TextView gameName = ViewBindings.findChildViewById(rootView, id);
            if (gameName == null) {
                break missingId;
            }
            id = R.id.gamePager;
            // For example, if the layout lacks gamePager but has every id before it, lookups one
            // to thirteen succeed, id is left at R.id.gamePager, and the message names gamePager.
            ViewPager gamePager = ViewBindings.findChildViewById(rootView, id);
            if (gamePager == null) {
                break missingId;
            }
            id = R.id.gameTabLayout;
            TabLayout gameTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (gameTabLayout == null) {
                break missingId;
            }
            id = R.id.gameViewerCount;
            TextView gameViewerCount = ViewBindings.findChildViewById(rootView, id);
            if (gameViewerCount == null) {
                break missingId;
            }
            id = R.id.llFollowersViews;
            LinearLayout llFollowersViews = ViewBindings.findChildViewById(rootView, id);
            if (llFollowersViews == null) {
                break missingId;
            }
            // The root cast happens only after every lookup succeeds, so a non-CoordinatorLayout
            // root surfaces as ClassCastException here.
            return new GameFragmentBinding((CoordinatorLayout) rootView, clGameFollowWrapper,
                    gameAppbarLayout, gameAvatarWrapper, gameBackButton, gameBackgroundView,
                    gameCategoryView, gameCoverURL, gameFollowButton, gameFollowProgress,
                    gameFollowWrapper, gameFollowersCount, gameIcon, gameName, gamePager,
                    gameTabLayout, gameViewerCount, llFollowersViews);
        }
        // getResourceName yields the id in the form package:id/entry, which is appended to the
        // fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
