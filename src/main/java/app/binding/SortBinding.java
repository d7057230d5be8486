/*
 * Binds a sort control laid out as a FrameLayout root holding a LinearLayout with a text and an
 * image. bind finds those three children by id, reuses the root as the container, and builds the
 * binding. It throws a NullPointerException naming the first id it cannot find. No inflate is
 * offered, so the caller supplies an existing view tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class SortBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AlitaTextView sortByText;

    @NonNull
    public final ImageView sortImage;

    @NonNull
    public final LinearLayout sortLayout;

    /**
     * The same object as rootView; both are filled from the view passed to bind.
     */
    @NonNull
    public final FrameLayout sortContainer;

    public SortBinding(@NonNull FrameLayout rootView, @NonNull AlitaTextView sortByText,
            @NonNull ImageView sortImage, @NonNull LinearLayout sortLayout,
            @NonNull FrameLayout sortContainer) {
        this.rootView = rootView;
        this.sortByText = sortByText;
        this.sortImage = sortImage;
        this.sortLayout = sortLayout;
        this.sortContainer = sortContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * sortByText must be an AlitaTextView or a subclass; a plain TextView at that id throws
     * ClassCastException on assignment.
     */
    @NonNull
    public static SortBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sortByText;
            AlitaTextView sortByText = ViewBindings.findChildViewById(rootView, id);
            if (sortByText == null) {
                break missingId;
            }
            id = R.id.sortImage;
            ImageView sortImage = ViewBindings.findChildViewById(rootView, id);
            if (sortImage == null) {
                break missingId;
            }
            id = R.id.sortLayout;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) {
                break missingId;
            }
            // The container is the root itself, because the child search never returns the root,
            // and a root that is not a FrameLayout throws ClassCastException here.
            FrameLayout sortContainer = (FrameLayout) rootView;

            return new SortBinding((FrameLayout) rootView, sortByText, sortImage, sortLayout,
                    sortContainer);
        }
        // For example, if sortImage is missing, id still holds R.id.sortImage and the message ends
        // with its name in the form package:id/sortImage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
