/*
 * Gives typed access to a square feed card with a thumbnail, title, subtitle and call-to-action,
 * rooted in a CardView. inflate builds the layout and hands it to bind, which finds each of the
 * five children by id in turn and fails on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

/**
 * A view binding class for the layout file {@code feed_square_img_title_sub_cta_item.xml}.
 */
public final class FeedSquareCtaItemBinding implements ViewBinding {
    /**
     * The card root; each of the five child fields below is found beneath it.
     */
    @NonNull
    public final CardView rootView;

    @NonNull
    public final AlitaTextView cta;

    @NonNull
    public final LinearLayout sectionItemView;

    @NonNull
    public final AlitaTextView subTitle;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final AlitaTextView title;

    public FeedSquareCtaItemBinding(@NonNull CardView rootView, @NonNull AlitaTextView cta,
            @NonNull LinearLayout sectionItemView, @NonNull AlitaTextView subTitle,
            @NonNull ImageView thumbnail, @NonNull AlitaTextView title) {
        this.rootView = rootView;
        this.cta = cta;
        this.sectionItemView = sectionItemView;
        this.subTitle = subTitle;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedSquareCtaItemBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order, cta first and title last, so if both sectionItemView and
        // title are missing, the exception names sectionItemView only.
        missingId: {
            id = R.id.cta;
            AlitaTextView cta = ViewBindings.findChildViewById(rootView, id);
            if (cta == null) {
                break missingId;
            }

            id = R.id.sectionItemView;
            LinearLayout sectionItemView = ViewBindings.findChildViewById(rootView, id);
            if (sectionItemView == null) {
                break missingId;
            }

            id = R.id.subTitle;
            AlitaTextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Unlike the other lookups, this id is read from a different R class than the app's
            // own, so the layout's title view must carry that id for the lookup to succeed.
            id = com.hbb20.R.id.title;
            AlitaTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new FeedSquareCtaItemBinding((CardView) rootView, cta, sectionItemView, subTitle,
                    thumbnail, title);
        }
        // getResourceName turns the numeric id left in id into its resource name, which the
        // exception message reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FeedSquareCtaItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and parent null, the addView below throws NullPointerException;
        // with attachToParent false, parent may be null.
        View root = inflater.inflate(R.layout.feed_square_img_title_sub_cta_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
