/*
 * Binds a game option item: a category image inside a card, a name label and a selection marker,
 * all under a ConstraintLayout root. inflate creates the item and passes it to bind, or bind is
 * called directly on a view that already exists. bind finds the children in order and throws on
 * the first one that is missing. The root is stored twice, as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class SetupGameItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView categoryImage;

    @NonNull
    public final CardView categoryImageLayout;

    @NonNull
    public final AlitaTextView gameName;

    /**
     * The same object as rootView; bind assigns the cast root here rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView selected;

    public SetupGameItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView categoryImage,
            @NonNull CardView categoryImageLayout, @NonNull AlitaTextView gameName,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView selected) {
        this.rootView = rootView;
        this.categoryImage = categoryImage;
        this.categoryImageLayout = categoryImageLayout;
        this.gameName = gameName;
        this.contentLayout = contentLayout;
        this.selected = selected;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true the parent must be non-null, because the root is added with
     * addView after inflation.
     */
    @NonNull
    public static SetupGameItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_setup_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupGameItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.categoryImage;
            ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.categoryImageLayout;
            CardView categoryImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryImageLayout == null) {
                break missingId;
            }

            id = R.id.gameName;
            AlitaTextView gameName = ViewBindings.findChildViewById(rootView, id);
            if (gameName == null) {
                break missingId;
            }

            // No lookup or null check: the root itself is the content layout, and the cast throws
            // ClassCastException if it is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // This id comes from another package's R class, unlike the other ids here; the view
            // carrying it must still be a descendant of rootView.
            id = com.dorvero.ng.R.id.selected;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }

            return new SetupGameItemBinding((ConstraintLayout) rootView, categoryImage,
                    categoryImageLayout, gameName, contentLayout, selected);
        }
        // id is whichever lookup failed, for example selected when the marker is absent, and it is
        // converted to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
