/*
 * Wraps the trending_search_item layout, a LinearLayout row with start and end icons, a title
 * inside its own layout, and a divider. inflate creates the row without attaching, optionally adds
 * it to the parent, then calls bind. bind finds each child by id in a fixed order and throws with
 * the resource name of the first missing one. Otherwise it returns a binding whose final fields
 * point at those views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class TrendingSearchItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * divider is typed as a plain View, so any kind of view under that id is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleLayout;

    public TrendingSearchItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull ImageView endIcon, @NonNull ImageView startIcon, @NonNull TextView title,
            @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.divider = divider;
        this.endIcon = endIcon;
        this.startIcon = startIcon;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrendingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params here.
        View root = inflater.inflate(R.layout.trending_search_item, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrendingSearchItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checks run in this order and stop at the first failure. For example, if end_icon and
            // title_layout are both absent, only end_icon is reported.
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider == null) {
                id = R.id.divider;
                break missingId;
            }

            ImageView endIcon = ViewBindings.findChildViewById(rootView, R.id.end_icon);
            if (endIcon == null) {
                id = R.id.end_icon;
                break missingId;
            }

            ImageView startIcon = ViewBindings.findChildViewById(rootView, R.id.start_icon);
            if (startIcon == null) {
                id = R.id.start_icon;
                break missingId;
            }

            // The title lookup uses an id from com.hbb20.R, not the app's R. It succeeds only if
            // the row's title view carries that same id value.
            TextView title = ViewBindings.findChildViewById(rootView, com.hbb20.R.id.title);
            if (title == null) {
                id = com.hbb20.R.id.title;
                break missingId;
            }

            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.title_layout);
            if (titleLayout == null) {
                id = R.id.title_layout;
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new TrendingSearchItemBinding((LinearLayout) rootView, divider, endIcon,
                    startIcon, title, titleLayout);
        }
        // The id recorded at the failed check becomes a package:type/entry name in the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
