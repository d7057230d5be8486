/*
 * Binds the item_subfeed_popup layout, whose root is a ConstraintLayout, to typed fields for two
 * image views, a label and the root. inflate creates the view and delegates to bind. bind resolves
 * children in order and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubfeedPopupBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backgroundImage;

    @NonNull
    public final AppCompatImageView heartIcon;

    /**
     * Refers to the root itself, so container and rootView are the same object.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView subfeedLabel;

    public SubfeedPopupBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatImageView heartIcon,
            @NonNull ConstraintLayout container, @NonNull AppCompatTextView subfeedLabel) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.heartIcon = heartIcon;
        this.container = container;
        this.subfeedLabel = subfeedLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A non-null parent is needed only when attachToParent is true, because parent.addView is then
     * called.
     */
    @NonNull
    public static SubfeedPopupBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subfeed_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubfeedPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivBackground;
            AppCompatImageView backgroundImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.ivHeart;
            AppCompatImageView heartIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (heartIcon == null) {
                break missingId;
            }

            // The root is reused rather than looked up, so this step has no id and no null check.
            // A non-ConstraintLayout root fails here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tvSubfeedLabel;
            AppCompatTextView subfeedLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subfeedLabel == null) {
                break missingId;
            }

            return new SubfeedPopupBinding((ConstraintLayout) rootView, backgroundImage, heartIcon,
                    container, subfeedLabel);
        }
        // Only a break reaches this point. id then holds ivBackground, ivHeart or tvSubfeedLabel,
        // whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
