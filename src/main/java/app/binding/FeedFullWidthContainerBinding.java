/*
 * Wraps a layout whose root is a single LinearLayout and exposes it both as rootView and as
 * container. inflate builds the view tree and bind wraps it without any child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

public final class FeedFullWidthContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    public FeedFullWidthContainerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedFullWidthContainerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params. Adding is
        // done separately below, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.feed_full_width_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedFullWidthContainerBinding bind(@NonNull View rootView) {
        // Explicit check despite the annotation, so a null root fails with the message rootView
        // rather than at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException for any other root type; container and rootView end
        // up as the same object.
        LinearLayout container = (LinearLayout) rootView;

        return new FeedFullWidthContainerBinding((LinearLayout) rootView, container);
    }
}
