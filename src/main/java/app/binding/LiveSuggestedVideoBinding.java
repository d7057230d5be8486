/*
 * Binds the live-suggestion screen layout, rooted in a RelativeLayout, into typed fields for its
 * listing frame, call-to-action frame, title, description and exit button. bind fills five fields
 * by searching below the root by id and fills two more by casting the root itself, then passes
 * everything to the constructor. Any absent child aborts the method with a NullPointerException
 * that names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * A view binding class for the layout file {@code fragment_live_suggested_video.xml}.
 */
public final class LiveSuggestedVideoBinding implements ViewBinding {
    /**
     * Same object as liveSuggestionWrapper, since bind uses the root for both.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout liveSuggestedVideoListing;

    @NonNull
    public final FrameLayout liveSuggestionCtaWrapper;

    @NonNull
    public final TextView liveSuggestionDesc;

    /**
     * Not a separate child: it holds the root view, so any visibility or layout change made
     * through it applies to the whole screen.
     */
    @NonNull
    public final RelativeLayout liveSuggestionWrapper;

    @NonNull
    public final TextView liveSuggestionTitle;

    @NonNull
    public final Button lsExit;

    public LiveSuggestedVideoBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout liveSuggestedVideoListing,
            @NonNull FrameLayout liveSuggestionCtaWrapper, @NonNull TextView liveSuggestionDesc,
            @NonNull RelativeLayout liveSuggestionWrapper, @NonNull TextView liveSuggestionTitle,
            @NonNull Button lsExit) {
        this.rootView = rootView;
        this.liveSuggestedVideoListing = liveSuggestedVideoListing;
        this.liveSuggestionCtaWrapper = liveSuggestionCtaWrapper;
        this.liveSuggestionDesc = liveSuggestionDesc;
        this.liveSuggestionWrapper = liveSuggestionWrapper;
        this.liveSuggestionTitle = liveSuggestionTitle;
        this.lsExit = lsExit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveSuggestedVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.liveSuggestedVideoListing;
            FrameLayout liveSuggestedVideoListing = ViewBindings.findChildViewById(rootView, id);
            if (liveSuggestedVideoListing == null) {
                break missingId;
            }

            id = R.id.liveSuggestionCtaWrapper;
            FrameLayout liveSuggestionCtaWrapper = ViewBindings.findChildViewById(rootView, id);
            if (liveSuggestionCtaWrapper == null) {
                break missingId;
            }

            id = R.id.liveSuggestionDesc;
            TextView liveSuggestionDesc = ViewBindings.findChildViewById(rootView, id);
            if (liveSuggestionDesc == null) {
                break missingId;
            }

            // There is no lookup or null check here because the wrapper is the root itself, so id
            // is not updated for this step.
            RelativeLayout liveSuggestionWrapper = (RelativeLayout) rootView;

            id = R.id.liveSuggestionTitle;
            TextView liveSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
            if (liveSuggestionTitle == null) {
                break missingId;
            }

            id = R.id.lsExit;
            Button lsExit = ViewBindings.findChildViewById(rootView, id);
            if (lsExit == null) {
                break missingId;
            }

            // The root is cast twice, once here and once for liveSuggestionWrapper, so both fields
            // end up as the same RelativeLayout.
            return new LiveSuggestedVideoBinding((RelativeLayout) rootView,
                    liveSuggestedVideoListing, liveSuggestionCtaWrapper, liveSuggestionDesc,
                    liveSuggestionWrapper, liveSuggestionTitle, lsExit);
        }
        // Only a failed lookup reaches here. For example, a layout without lsExit passes the first
        // four lookups, leaves id at R.id.lsExit, and the exception carries that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LiveSuggestedVideoBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The fragment layout is inflated against parent but not attached to it; addView attaches
        // it only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_live_suggested_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
