/*
 * Binds a small layout rooted in a ConstraintLayout that holds one required image. bind casts the
 * root, checks that single child and exposes the root again as container, so rootView and
 * container are one object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class LayoutNoRewardsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView ivNoRewards;

    public LayoutNoRewardsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivNoRewards) {
        this.rootView = rootView;
        this.container = container;
        this.ivNoRewards = ivNoRewards;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoRewardsBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root of another type throws ClassCastException before the
        // image is looked up.
        ConstraintLayout container = (ConstraintLayout) rootView;

        int id = R.id.ivNoRewards;
        AppCompatImageView ivNoRewards = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup no labeled block is needed. The id is always R.id.ivNoRewards,
        // reported as a name of the form package:id/ivNoRewards.
        if (ivNoRewards == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LayoutNoRewardsBinding((ConstraintLayout) rootView, container, ivNoRewards);
    }
}
