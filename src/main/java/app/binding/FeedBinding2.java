/*
 * Holds typed references to the views of a feed screen whose root is a LinearLayout. These views
 * are a back button, a toolbar card with a title, a swipe-refresh wrapper, a list, a progress bar,
 * an info text and an error frame. The static bind method is the entry point. It looks up each of
 * the eight children by resource id in a fixed order and constructs the binding only when all of
 * them are found, so a finished instance never holds a null view. Callers then use getRoot for the
 * whole tree and the public final fields for individual views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FeedBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final FrameLayout feedErrorView;

    /**
     * Looked up under R.id.feedRV rather than an id matching this field name, so a missing-view
     * error for it names feedRV.
     */
    @NonNull
    public final RecyclerView feedRecyclerView;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshFeed;

    @NonNull
    public final CardView toolbar;

    @NonNull
    public final AlitaTextView toolbarTitle;

    /**
     * Stores the views exactly as given and does no checks; only bind guarantees that they were
     * all found.
     */
    public FeedBinding2(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
            @NonNull FrameLayout feedErrorView, @NonNull RecyclerView feedRecyclerView,
            @NonNull AlitaTextView infoText, @NonNull ProgressBar progressBar,
            @NonNull SwipeRefreshLayout refreshFeed, @NonNull CardView toolbar,
            @NonNull AlitaTextView toolbarTitle) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.feedErrorView = feedErrorView;
        this.feedRecyclerView = feedRecyclerView;
        this.infoText = infoText;
        this.progressBar = progressBar;
        this.refreshFeed = refreshFeed;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedBinding2 bind(@NonNull View rootView) {
        // id is declared outside the labeled block and overwritten before every lookup, so when a
        // break leaves the block it still holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.backButton;
            // findChildViewById is generic and its result is assigned to an ImageView, so a view
            // with this id but of another class fails here with ClassCastException instead of
            // yielding null.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.feedErrorView;
            FrameLayout feedErrorView = ViewBindings.findChildViewById(rootView, id);
            if (feedErrorView == null) {
                break missingId;
            }

            id = R.id.feedRV;
            RecyclerView feedRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (feedRecyclerView == null) {
                break missingId;
            }

            id = R.id.infoText;
            AlitaTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.refreshFeed;
            SwipeRefreshLayout refreshFeed = ViewBindings.findChildViewById(rootView, id);
            if (refreshFeed == null) {
                break missingId;
            }

            id = R.id.toolbar;
            CardView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            AlitaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root cast happens last, so a root that
            // is not a LinearLayout throws ClassCastException only after all children were found.
            return new FeedBinding2((LinearLayout) rootView, backButton, feedErrorView, feedRecyclerView, infoText, progressBar, refreshFeed, toolbar, toolbarTitle);
        }
        // Example: if backButton is found but feedErrorView is not, id is R.id.feedErrorView.
        // getResourceName then yields a name of the form package:id/feedErrorView, which is
        // appended to the message. Because lookups are ordered, only the first absent view is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
