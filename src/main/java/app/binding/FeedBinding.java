/*
 * Holds typed references to the views of the clips feed layout, so callers reach them without
 * repeated lookups. A caller either calls inflate, which creates the layout and hands its root to
 * bind, or calls bind on a root it already has. bind resolves each required child by id in a fixed
 * order and builds the instance only when all of them are found. Otherwise it throws, naming the
 * first view it could not find. All fields are final and set once in the constructor, so an
 * instance points at the same view objects for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FeedBinding implements ViewBinding {
    /**
     * Root of the layout, the same view that was passed to bind; getRoot returns it so the binding
     * can be passed around as a plain ViewBinding.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView clipsBack;

    @NonNull
    public final TextView errorRefreshFeed;

    @NonNull
    public final LinearLayout feedErrorView;

    @NonNull
    public final AlitaTextView infoText;

    @NonNull
    public final AlitaTextView infoTextSmall;

    @NonNull
    public final ShimmerFrameLayout progressBar;

    @NonNull
    public final SwipeRefreshLayout refreshClips;

    @NonNull
    public final FrameLayout rootFrameLayout;

    @NonNull
    public final RecyclerView rvSubfeed;

    /**
     * Holds a nested binding built from the included skeleton view rather than the raw view, so
     * the skeleton's own children are reached through this object.
     */
    @NonNull
    public final ItemSubfeedBinding skeletonLayout;

    @NonNull
    public final ImageView uploadClips;

    @NonNull
    public final RelativeLayout uploadClipsLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores the given views unchanged; bind is the usual caller and passes them in declaration
     * order.
     */
    public FeedBinding(@NonNull FrameLayout rootView, @NonNull ImageView clipsBack,
            @NonNull TextView errorRefreshFeed, @NonNull LinearLayout feedErrorView,
            @NonNull AlitaTextView infoText, @NonNull AlitaTextView infoTextSmall,
            @NonNull ShimmerFrameLayout progressBar, @NonNull SwipeRefreshLayout refreshClips,
            @NonNull FrameLayout rootFrameLayout, @NonNull RecyclerView rvSubfeed,
            @NonNull ItemSubfeedBinding skeletonLayout, @NonNull ImageView uploadClips,
            @NonNull RelativeLayout uploadClipsLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.clipsBack = clipsBack;
        this.errorRefreshFeed = errorRefreshFeed;
        this.feedErrorView = feedErrorView;
        this.infoText = infoText;
        this.infoTextSmall = infoTextSmall;
        this.progressBar = progressBar;
        this.refreshClips = refreshClips;
        this.rootFrameLayout = rootFrameLayout;
        this.rvSubfeed = rvSubfeed;
        this.skeletonLayout = skeletonLayout;
        this.uploadClips = uploadClips;
        this.uploadClipsLayout = uploadClipsLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and adds the root by hand, so the parent is still given
     * to the inflater for its layout parameters. When attachToParent is true the parent must be
     * non-null, because addView is called on it. When it is false the root comes back detached and
     * the caller adds it later.
     */
    @NonNull
    public static FeedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_clips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child under rootView in the order below and stops at the first one not found.
     * The labeled block lets any failed check jump past the constructor call to the shared error
     * path, with id still holding the id that failed. rootView must be a FrameLayout; otherwise
     * the final cast throws ClassCastException, and only after every lookup has succeeded.
     */
    @NonNull
    public static FeedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clipsBack;
            ImageView clipsBack = ViewBindings.findChildViewById(rootView, id);
            if (clipsBack == null) {
                break missingId;
            }

            id = R.id.errorRefreshFeed;
            TextView errorRefreshFeed = ViewBindings.findChildViewById(rootView, id);
            if (errorRefreshFeed == null) {
                break missingId;
            }

            id = R.id.feedErrorView;
            LinearLayout feedErrorView = ViewBindings.findChildViewById(rootView, id);
            if (feedErrorView == null) {
                break missingId;
            }

            id = R.id.infoText;
            AlitaTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.infoTextSmall;
            AlitaTextView infoTextSmall = ViewBindings.findChildViewById(rootView, id);
            if (infoTextSmall == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ShimmerFrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.refreshClips;
            SwipeRefreshLayout refreshClips = ViewBindings.findChildViewById(rootView, id);
            if (refreshClips == null) {
                break missingId;
            }

            id = R.id.rootFrameLayout;
            FrameLayout rootFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootFrameLayout == null) {
                break missingId;
            }

            id = R.id.rvSubfeed;
            RecyclerView rvSubfeed = ViewBindings.findChildViewById(rootView, id);
            if (rvSubfeed == null) {
                break missingId;
            }

            id = R.id.skeletonLayout;
            // The skeleton is found as a plain View, and ItemSubfeedBinding.bind is called only
            // after the null check below, so it is never handed a null view.
            View skeletonLayout = ViewBindings.findChildViewById(rootView, id);
            if (skeletonLayout == null) {
                break missingId;
            }
            ItemSubfeedBinding binding_skeletonLayout = ItemSubfeedBinding.bind(skeletonLayout);

            id = R.id.uploadClips;
            ImageView uploadClips = ViewBindings.findChildViewById(rootView, id);
            if (uploadClips == null) {
                break missingId;
            }

            id = R.id.uploadClipsLayout;
            RelativeLayout uploadClipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (uploadClipsLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Constructor arguments follow the same order as the lookups above; the cast of
            // rootView is the last step.
            return new FeedBinding((FrameLayout) rootView, clipsBack, errorRefreshFeed,
                    feedErrorView, infoText, infoTextSmall, progressBar, refreshClips,
                    rootFrameLayout, rvSubfeed, binding_skeletonLayout, uploadClips,
                    uploadClipsLayout, viewPager);
        }
        // Reached only through a break, so id names the first missing view. For example, a layout
        // without clipsBack produces "Missing required view with ID: " followed by a name of the
        // form package:id/clipsBack. getResourceName turns the int id into that readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
