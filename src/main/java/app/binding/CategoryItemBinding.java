/*
 * Holds typed references to the views of one category item layout whose root is a LinearLayout. An
 * instance comes from inflate, which creates the layout and then binds it, or from bind, which
 * takes a view tree that already exists. bind looks up each of the five children by id in a fixed
 * order and throws at the first one it cannot find, so an instance it returns has every child
 * field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

/**
 * A view binding class for the layout file {@code layout_item_category.xml}.
 */
public final class CategoryItemBinding implements ViewBinding {
    /**
     * Root of the item. getRoot returns this same object, and bind fills it by casting the view it
     * was given.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AlitaTextView categoryFollowersCard;

    @NonNull
    public final ImageView categoryImage;

    @NonNull
    public final TextView categoryLiveIndicator;

    @NonNull
    public final AlitaTextView categoryName;

    @NonNull
    public final AlitaTextView categoryViewerCard;

    /**
     * Stores the views as given without checking them; bind is the path that checks each child
     * exists before calling this.
     */
    public CategoryItemBinding(@NonNull LinearLayout rootView,
            @NonNull AlitaTextView categoryFollowersCard, @NonNull ImageView categoryImage,
            @NonNull TextView categoryLiveIndicator, @NonNull AlitaTextView categoryName,
            @NonNull AlitaTextView categoryViewerCard) {
        this.rootView = rootView;
        this.categoryFollowersCard = categoryFollowersCard;
        this.categoryImage = categoryImage;
        this.categoryLiveIndicator = categoryLiveIndicator;
        this.categoryName = categoryName;
        this.categoryViewerCard = categoryViewerCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so a break out of this block leaves
        // the failing id behind for the error message below.
        missingId: {
            id = R.id.categoryFollowersCard;
            AlitaTextView categoryFollowersCard = ViewBindings.findChildViewById(rootView, id);
            if (categoryFollowersCard == null) {
                break missingId;
            }

            id = R.id.categoryImage;
            ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.categoryLiveIndicator;
            TextView categoryLiveIndicator = ViewBindings.findChildViewById(rootView, id);
            if (categoryLiveIndicator == null) {
                break missingId;
            }

            id = R.id.categoryName;
            AlitaTextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.categoryViewerCard;
            AlitaTextView categoryViewerCard = ViewBindings.findChildViewById(rootView, id);
            if (categoryViewerCard == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views; the cast still throws
            // ClassCastException if the bound root is not a LinearLayout.
            return new CategoryItemBinding((LinearLayout) rootView, categoryFollowersCard,
                    categoryImage, categoryLiveIndicator, categoryName, categoryViewerCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but attachToParent false lets the root take layout parameters
        // from parent. Attaching is then done by addView, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
