/*
 * Binds a toolbar layout: a ConstraintLayout root holding a back button, a card used as the
 * toolbar and a frame container. Only bind exists, so callers inflate the layout first. bind then
 * checks the three children in that order and throws naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ToolbarLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final CardView toolbar;

    public ToolbarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull FrameLayout container, @NonNull CardView toolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // The container's id comes from another package's R class, unlike the other two ids;
            // it must still be found under rootView or binding fails.
            id = com.dorvero.ng.R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.toolbar;
            CardView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarLayoutBinding((ConstraintLayout) rootView, backButton, container,
                    toolbar);
        }
        // id holds the last id tried, which is the failing one, and it becomes the resource name
        // shown in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
