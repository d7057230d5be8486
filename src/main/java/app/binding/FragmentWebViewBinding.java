/*
 * Binds a web content screen rooted in a NestedScrollView. It holds a card toolbar with close and
 * back controls, a leaderboard text, a guidelines image, a custom swipe-refresh wrapper around a
 * WebView, and two progress elements. inflate creates the tree from R.layout.fragment_web_view and
 * passes it to bind. bind checks nine child ids in declaration order and builds the binding only
 * after all of them are found. No field here aliases the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.CustomSwipeRefreshLayout;
import com.showtimeapp.R;

public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ImageView closeWebFragment;

    @NonNull
    public final ImageView ivBackGuideline;

    @NonNull
    public final AppCompatImageView ivLBGuidelines;

    /**
     * The only field of type ProgressBar in this binding.
     */
    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final AppCompatTextView tvLeaderboard;

    /**
     * Despite its name this is a LinearLayout, not a ProgressBar; progressView is the ProgressBar.
     */
    @NonNull
    public final LinearLayout webFragmentProgressBar;

    /**
     * Typed as CustomSwipeRefreshLayout. The lookup casts to that class, so a view of a different
     * class under this id makes bind throw ClassCastException.
     */
    @NonNull
    public final CustomSwipeRefreshLayout webFragmentSwipeRefreshView;

    @NonNull
    public final CardView webFragmentToolbar;

    @NonNull
    public final WebView webFragmentView;

    /**
     * Stores the views as given with no checks; only bind guarantees that none is null.
     */
    public FragmentWebViewBinding(@NonNull NestedScrollView rootView,
            @NonNull ImageView closeWebFragment, @NonNull ImageView ivBackGuideline,
            @NonNull AppCompatImageView ivLBGuidelines, @NonNull ProgressBar progressView,
            @NonNull AppCompatTextView tvLeaderboard,
            @NonNull LinearLayout webFragmentProgressBar,
            @NonNull CustomSwipeRefreshLayout webFragmentSwipeRefreshView,
            @NonNull CardView webFragmentToolbar, @NonNull WebView webFragmentView) {
        this.rootView = rootView;
        this.closeWebFragment = closeWebFragment;
        this.ivBackGuideline = ivBackGuideline;
        this.ivLBGuidelines = ivLBGuidelines;
        this.progressView = progressView;
        this.tvLeaderboard = tvLeaderboard;
        this.webFragmentProgressBar = webFragmentProgressBar;
        this.webFragmentSwipeRefreshView = webFragmentSwipeRefreshView;
        this.webFragmentToolbar = webFragmentToolbar;
        this.webFragmentView = webFragmentView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; attaching is done by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup so that, after a break, it holds the id of the first view
        // not found.
        int id;
        missingId: {
            id = R.id.closeWebFragment;
            // The generic lookup result is assigned to ImageView, so a wrong view class under this
            // id fails here with ClassCastException rather than as a missing view.
            ImageView closeWebFragment = ViewBindings.findChildViewById(rootView, id);
            if (closeWebFragment == null) {
                break missingId;
            }

            id = R.id.ivBackGuideline;
            ImageView ivBackGuideline = ViewBindings.findChildViewById(rootView, id);
            if (ivBackGuideline == null) {
                break missingId;
            }

            id = R.id.ivLBGuidelines;
            AppCompatImageView ivLBGuidelines = ViewBindings.findChildViewById(rootView, id);
            if (ivLBGuidelines == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.tvLeaderboard;
            AppCompatTextView tvLeaderboard = ViewBindings.findChildViewById(rootView, id);
            if (tvLeaderboard == null) {
                break missingId;
            }

            id = R.id.webFragmentProgressBar;
            LinearLayout webFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (webFragmentProgressBar == null) {
                break missingId;
            }

            id = R.id.webFragmentSwipeRefreshView;
            CustomSwipeRefreshLayout webFragmentSwipeRefreshView = ViewBindings.findChildViewById(rootView, id);
            if (webFragmentSwipeRefreshView == null) {
                break missingId;
            }

            id = R.id.webFragmentToolbar;
            CardView webFragmentToolbar = ViewBindings.findChildViewById(rootView, id);
            if (webFragmentToolbar == null) {
                break missingId;
            }

            id = R.id.webFragmentView;
            WebView webFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (webFragmentView == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The root cast comes last, so a root
            // other than NestedScrollView throws ClassCastException only at this point.
            return new FragmentWebViewBinding((NestedScrollView) rootView, closeWebFragment, ivBackGuideline, ivLBGuidelines, progressView, tvLeaderboard, webFragmentProgressBar, webFragmentSwipeRefreshView, webFragmentToolbar, webFragmentView);
        }
        // Example: if closeWebFragment is found but ivBackGuideline is not, id is
        // R.id.ivBackGuideline. The thrown message then ends with a name of the form
        // package:id/ivBackGuideline, and only that first absent view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
