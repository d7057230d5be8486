/*
 * Binds the home screen layout, whose root is a CoordinatorLayout. It holds an app bar with
 * collapsing and filter toolbars, a swipe-refresh feed list and a Lottie progress animation. It
 * also has separate error and no-data panels, each with its own texts. inflate creates the tree
 * from R.layout.fragment_home and hands it to bind. bind looks up sixteen children in order, wraps
 * the included filter layout in its own FilterSelectionBinding, and constructs the binding only
 * when every lookup has succeeded. The root is also exposed as container, so rootView and
 * container refer to one object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final TextView errorRefreshFeed;

    @NonNull
    public final ImageView feedErrorImageView;

    @NonNull
    public final RelativeLayout feedErrorView;

    @NonNull
    public final RelativeLayout feedNoDataView;

    /**
     * Holds the nested binding for the included filter layout rather than the raw view, so callers
     * reach its children through this object.
     */
    @NonNull
    public final FilterSelectionBinding filterLayout;

    @NonNull
    public final Toolbar filterToolbar;

    /**
     * Looked up under R.id.homeRV, so a missing-view message for it names homeRV rather than this
     * field.
     */
    @NonNull
    public final RecyclerView homeRecyclerView;

    /**
     * Not a separate child: bind fills it with the root itself, so it is the same
     * CoordinatorLayout as rootView.
     */
    @NonNull
    public final CoordinatorLayout container;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final AlitaTextView infoTextNoData;

    @NonNull
    public final AlitaTextView infoTextSmall;

    @NonNull
    public final AlitaTextView infoTextSmallNoData;

    /**
     * Typed as LottieAnimationView, not ProgressBar, so ProgressBar methods do not apply to it
     * despite the field name.
     */
    @NonNull
    public final LottieAnimationView progressBar;

    /**
     * Looked up under the snake_case id R.id.progress_indicator_container, unlike the camelCase
     * ids around it.
     */
    @NonNull
    public final FrameLayout progressIndicatorContainer;

    @NonNull
    public final SwipeRefreshLayout refreshFeed;

    /**
     * Stores the views as given with no checks; only bind guarantees they were found.
     */
    public FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull TextView errorRefreshFeed, @NonNull ImageView feedErrorImageView,
            @NonNull RelativeLayout feedErrorView, @NonNull RelativeLayout feedNoDataView,
            @NonNull FilterSelectionBinding filterLayout, @NonNull Toolbar filterToolbar,
            @NonNull RecyclerView homeRecyclerView, @NonNull CoordinatorLayout container,
            @NonNull AlitaTextView infoText, @NonNull AlitaTextView infoTextNoData,
            @NonNull AlitaTextView infoTextSmall, @NonNull AlitaTextView infoTextSmallNoData,
            @NonNull LottieAnimationView progressBar,
            @NonNull FrameLayout progressIndicatorContainer,
            @NonNull SwipeRefreshLayout refreshFeed) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.errorRefreshFeed = errorRefreshFeed;
        this.feedErrorImageView = feedErrorImageView;
        this.feedErrorView = feedErrorView;
        this.feedNoDataView = feedNoDataView;
        this.filterLayout = filterLayout;
        this.filterToolbar = filterToolbar;
        this.homeRecyclerView = homeRecyclerView;
        this.container = container;
        this.infoText = infoText;
        this.infoTextNoData = infoTextNoData;
        this.infoTextSmall = infoTextSmall;
        this.infoTextSmallNoData = infoTextSmallNoData;
        this.progressBar = progressBar;
        this.progressIndicatorContainer = progressIndicatorContainer;
        this.refreshFeed = refreshFeed;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root resolve its layout params against
        // parent without being added to it. addView below does the attaching, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a break out of the labeled block it names
        // the first view that was not found.
        int id;
        missingId: {
            id = R.id.appBar;
            // The generic result is assigned to AppBarLayout, so a view of another class under
            // this id throws ClassCastException here instead of being reported as missing.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.errorRefreshFeed;
            TextView errorRefreshFeed = ViewBindings.findChildViewById(rootView, id);
            if (errorRefreshFeed == null) {
                break missingId;
            }

            id = R.id.feedErrorImageView;
            ImageView feedErrorImageView = ViewBindings.findChildViewById(rootView, id);
            if (feedErrorImageView == null) {
                break missingId;
            }

            id = R.id.feedErrorView;
            RelativeLayout feedErrorView = ViewBindings.findChildViewById(rootView, id);
            if (feedErrorView == null) {
                break missingId;
            }

            id = R.id.feedNoDataView;
            RelativeLayout feedNoDataView = ViewBindings.findChildViewById(rootView, id);
            if (feedNoDataView == null) {
                break missingId;
            }

            id = R.id.filterLayout;
            // Fetched as a plain View because it is the root of an included layout that gets its
            // own binding on the next step.
            View filterLayout = ViewBindings.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }
            // The nested binding is built here, before filterToolbar and the later views are
            // checked; only this wrapper, not the raw view, is passed to the constructor.
            FilterSelectionBinding filterLayoutBinding = FilterSelectionBinding.bind(filterLayout);

            id = R.id.filterToolbar;
            Toolbar filterToolbar = ViewBindings.findChildViewById(rootView, id);
            if (filterToolbar == null) {
                break missingId;
            }

            id = R.id.homeRV;
            RecyclerView homeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (homeRecyclerView == null) {
                break missingId;
            }

            // Casting the root here, partway through the sequence, means a root that is not a
            // CoordinatorLayout throws ClassCastException before infoText and the later views are
            // even looked up.
            CoordinatorLayout container = (CoordinatorLayout) rootView;

            id = R.id.infoText;
            AlitaTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.infoTextNoData;
            AlitaTextView infoTextNoData = ViewBindings.findChildViewById(rootView, id);
            if (infoTextNoData == null) {
                break missingId;
            }

            id = R.id.infoTextSmall;
            AlitaTextView infoTextSmall = ViewBindings.findChildViewById(rootView, id);
            if (infoTextSmall == null) {
                break missingId;
            }

            id = R.id.infoTextSmallNoData;
            AlitaTextView infoTextSmallNoData = ViewBindings.findChildViewById(rootView, id);
            if (infoTextSmallNoData == null) {
                break missingId;
            }

            id = R.id.progressBar;
            LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_indicator_container;
            FrameLayout progressIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicatorContainer == null) {
                break missingId;
            }

            id = R.id.refreshFeed;
            SwipeRefreshLayout refreshFeed = ViewBindings.findChildViewById(rootView, id);
            if (refreshFeed == null) {
                break missingId;
            }

            // All sixteen lookups passed. The root is cast again for rootView, which gives the
            // same object as container.
            return new FragmentHomeBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar, errorRefreshFeed, feedErrorImageView, feedErrorView, feedNoDataView, filterLayoutBinding, filterToolbar, homeRecyclerView, container, infoText, infoTextNoData, infoTextSmall, infoTextSmallNoData, progressBar, progressIndicatorContainer, refreshFeed);
        }
        // Example: with appBar and collapsingToolbar present but errorRefreshFeed absent, id is
        // R.id.errorRefreshFeed, and the message ends with a name of the form
        // package:id/errorRefreshFeed. Ids such as homeRV appear under their resource name, not
        // the field name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
