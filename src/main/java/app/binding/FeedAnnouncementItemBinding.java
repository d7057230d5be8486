/*
 * Wraps the feed_announcment_item layout, whose root is a CardView holding one thumbnail
 * ImageView. The one-argument inflate delegates with no parent and no attaching. The
 * three-argument form inflates, optionally adds the root to the parent, then calls bind. bind
 * throws with the resource name if the thumbnail id is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class FeedAnnouncementItemBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ImageView thumbnail;

    public FeedAnnouncementItemBinding(@NonNull CardView rootView, @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params until it is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feed_announcment_item, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedAnnouncementItemBinding bind(@NonNull View rootView) {
        ImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
        if (thumbnail == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.thumbnail);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a CardView, or this cast throws ClassCastException.
        return new FeedAnnouncementItemBinding((CardView) rootView, thumbnail);
    }
}
