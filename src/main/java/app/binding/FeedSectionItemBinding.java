/*
 * Binds a feed section laid out as a vertical LinearLayout: a title row made of a RelativeLayout,
 * title text, icon, "view more" text and image, plus a horizontal RecyclerView. inflate inflates
 * the feed_section_item layout and passes its root to bind. bind resolves each child by id, builds
 * the binding, and throws a NullPointerException naming the first id it cannot find. Callers fill
 * the RecyclerView and title views through the public fields and add getRoot to their parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class FeedSectionItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView horizontalRecyclerView;

    /**
     * The same object as rootView; the root LinearLayout doubles as the section's container.
     */
    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Its id constant comes from another package's R class, so the layout must use that exact id
     * for the title text.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleIcon;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final AlitaTextView viewMore;

    @NonNull
    public final ImageView viewMoreImage;

    public FeedSectionItemBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView horizontalRecyclerView, @NonNull LinearLayout containerLayout,
            @NonNull TextView title, @NonNull ImageView titleIcon,
            @NonNull RelativeLayout titleLayout, @NonNull AlitaTextView viewMore,
            @NonNull ImageView viewMoreImage) {
        this.rootView = rootView;
        this.horizontalRecyclerView = horizontalRecyclerView;
        this.containerLayout = containerLayout;
        this.title = title;
        this.titleIcon = titleIcon;
        this.titleLayout = titleLayout;
        this.viewMore = viewMore;
        this.viewMoreImage = viewMoreImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is then called on it.
     */
    @NonNull
    public static FeedSectionItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the LinearLayout itself rather than parent, which is what
        // bind's cast requires, while parent still supplies the layout params.
        View root = inflater.inflate(R.layout.feed_section_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The RecyclerView is checked first, so a tree missing both it and the title reports
     * horizontalRecyclerView.
     */
    @NonNull
    public static FeedSectionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.horizontalRecyclerView;
            RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalRecyclerView == null) {
                break missingId;
            }
            // This cast runs before the remaining lookups, so a root that is not a LinearLayout
            // throws ClassCastException even when later ids are also missing.
            LinearLayout containerLayout = (LinearLayout) rootView;

            // The title lookup uses the other package's id, and a view found there must be a
            // TextView or the assignment throws ClassCastException.
            id = com.hbb20.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.title_icon;
            ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleIcon == null) {
                break missingId;
            }
            id = R.id.titleLayout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            id = R.id.viewMore;
            AlitaTextView viewMore = ViewBindings.findChildViewById(rootView, id);
            if (viewMore == null) {
                break missingId;
            }
            id = R.id.viewMoreImage;
            ImageView viewMoreImage = ViewBindings.findChildViewById(rootView, id);
            if (viewMoreImage == null) {
                break missingId;
            }
            // Reaching this point means all six lookups returned non-null.
            return new FeedSectionItemBinding((LinearLayout) rootView, horizontalRecyclerView,
                    containerLayout, title, titleIcon, titleLayout, viewMore, viewMoreImage);
        }
        // getResourceName turns the failing id into the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
