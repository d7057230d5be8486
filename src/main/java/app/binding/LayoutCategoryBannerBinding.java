/*
 * Binds a section layout rooted in a ConstraintLayout. It holds a title row with a section title,
 * a view-more text and icon, a description, and a rewards banner custom view. inflate builds it
 * from R.layout.layout_category_banner and hands it to bind. bind resolves six children in order
 * and aliases the root as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.view.customviews.AlitaRewardsBannerView;
import com.showtimeapp.R;

public final class LayoutCategoryBannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView description;

    /**
     * Not a separate child: bind fills it with the root itself, so it is the same ConstraintLayout
     * as rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AlitaRewardsBannerView rewardsBanner;

    /**
     * Typed as ConstraintLayout; a view of another class under R.id.rlTitle makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rlTitle;

    @NonNull
    public final AppCompatTextView sectionTitle;

    @NonNull
    public final AlitaTextView viewMore;

    @NonNull
    public final AppCompatImageView viewMoreImage;

    /**
     * Stores the views as given with no checks; only bind guarantees none is null.
     */
    public LayoutCategoryBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView description, @NonNull ConstraintLayout container,
            @NonNull AlitaRewardsBannerView rewardsBanner,
            @NonNull ConstraintLayout rlTitle,
            @NonNull AppCompatTextView sectionTitle, @NonNull AlitaTextView viewMore,
            @NonNull AppCompatImageView viewMoreImage) {
        this.rootView = rootView;
        this.description = description;
        this.container = container;
        this.rewardsBanner = rewardsBanner;
        this.rlTitle = rlTitle;
        this.sectionTitle = sectionTitle;
        this.viewMore = viewMore;
        this.viewMoreImage = viewMoreImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCategoryBannerBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; addView does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_category_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCategoryBannerBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup so that, after a break, it still holds the id of the
        // first view not found.
        int id;
        missingId: {
            id = R.id.description;
            AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // The root is cast right after the description lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException before the other five children are
            // checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.rewardsBanner;
            // The generic result is assigned to AlitaRewardsBannerView, so a view of another class
            // under this id throws ClassCastException rather than being reported as missing.
            AlitaRewardsBannerView rewardsBanner = ViewBindings.findChildViewById(rootView, id);
            if (rewardsBanner == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            ConstraintLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.sectionTitle;
            AppCompatTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }

            id = R.id.viewMore;
            AlitaTextView viewMore = ViewBindings.findChildViewById(rootView, id);
            if (viewMore == null) {
                break missingId;
            }

            id = R.id.viewMoreImage;
            AppCompatImageView viewMoreImage = ViewBindings.findChildViewById(rootView, id);
            if (viewMoreImage == null) {
                break missingId;
            }

            // All six lookups passed; the root is cast again for rootView and is the same object
            // as container.
            return new LayoutCategoryBannerBinding((ConstraintLayout) rootView, description, container, rewardsBanner, rlTitle, sectionTitle, viewMore, viewMoreImage);
        }
        // Example: with description present and rewardsBanner absent, id is R.id.rewardsBanner,
        // and the message ends with a name of the form package:id/rewardsBanner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
