/*
 * Binds the help item layout: inflate or bind finds the card, icon, title and description under a
 * RelativeLayout root and returns them as one object, throwing if any of them is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class HelpItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Looked up by the id FAQCard; the field name differs from it only in case.
     */
    @NonNull
    public final CardView faqCard;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    public HelpItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView faqCard,
            @NonNull ImageView icon, @NonNull TextView description, @NonNull TextView title) {
        this.rootView = rootView;
        this.faqCard = faqCard;
        this.icon = icon;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is given to the inflater even when not attaching, so the root gets layout
     * parameters from it. A null parent works only with attachToParent false, because the true
     * branch calls addView on it.
     */
    @NonNull
    public static HelpItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in the order card, icon, description, title, so when several views are absent the
     * error names the earliest of them in that order. The lookups use the ids ivIcon,
     * tvDescription and tvTitle, while the fields drop those prefixes.
     */
    @NonNull
    public static HelpItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.FAQCard;
            CardView faqCard = ViewBindings.findChildViewById(rootView, id);
            if (faqCard == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new HelpItemBinding((RelativeLayout) rootView, faqCard, icon, description,
                    title);
        }
        // id keeps the value from the check that failed. For example, a missing tvTitle yields the
        // fixed text followed by the full resource name of tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
