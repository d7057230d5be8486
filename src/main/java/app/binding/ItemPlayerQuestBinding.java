/*
 * Binds an item layout rooted in a LinearLayout. It shows a badge (an image inside a frame, a
 * title and a description), a progress bar, and a streamer image and name inside a RelativeLayout.
 * inflate builds it from R.layout.item_player_quest and hands it to bind. bind looks up eight
 * children in order and exposes the root both as rootView and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemPlayerQuestBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView badgeDesc;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final FrameLayout badgeLayout;

    @NonNull
    public final TextView badgeTitle;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not a separate child: bind fills it with the root itself, so it is the same LinearLayout as
     * rootView.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView streamerImage;

    @NonNull
    public final TextView streamerName;

    @NonNull
    public final RelativeLayout streamerNameLayout;

    /**
     * Stores the views as given with no checks; only bind guarantees they were all found.
     */
    public ItemPlayerQuestBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeDesc,
            @NonNull ImageView badgeImage, @NonNull FrameLayout badgeLayout,
            @NonNull TextView badgeTitle, @NonNull ProgressBar progressBar,
            @NonNull LinearLayout container, @NonNull ImageView streamerImage,
            @NonNull TextView streamerName, @NonNull RelativeLayout streamerNameLayout) {
        this.rootView = rootView;
        this.badgeDesc = badgeDesc;
        this.badgeImage = badgeImage;
        this.badgeLayout = badgeLayout;
        this.badgeTitle = badgeTitle;
        this.progressBar = progressBar;
        this.container = container;
        this.streamerImage = streamerImage;
        this.streamerName = streamerName;
        this.streamerNameLayout = streamerNameLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPlayerQuestBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params. Attaching is done by
        // addView, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_player_quest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlayerQuestBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup so that, when a break leaves the labeled block, it still
        // holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.badgeDesc;
            // The generic result is assigned to TextView, so a view of an unrelated class under
            // this id throws ClassCastException here.
            TextView badgeDesc = ViewBindings.findChildViewById(rootView, id);
            if (badgeDesc == null) {
                break missingId;
            }

            id = R.id.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.badgeLayout;
            FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = R.id.badgeTitle;
            TextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (badgeTitle == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root cast sits between the progressBar and streamerImage lookups. A root that is
            // not a LinearLayout throws ClassCastException after the first five children are found
            // and before the remaining three are checked.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.streamerImage;
            ImageView streamerImage = ViewBindings.findChildViewById(rootView, id);
            if (streamerImage == null) {
                break missingId;
            }

            id = R.id.streamerName;
            TextView streamerName = ViewBindings.findChildViewById(rootView, id);
            if (streamerName == null) {
                break missingId;
            }

            id = R.id.streamerNameLayout;
            RelativeLayout streamerNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (streamerNameLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the root is cast again for rootView and
            // is the same object as container.
            return new ItemPlayerQuestBinding((LinearLayout) rootView, badgeDesc, badgeImage, badgeLayout, badgeTitle, progressBar, container, streamerImage, streamerName, streamerNameLayout);
        }
        // Example: if badgeDesc is found but badgeImage is not, id is R.id.badgeImage. The message
        // then ends with a name of the form package:id/badgeImage, and only that first absent view
        // is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
