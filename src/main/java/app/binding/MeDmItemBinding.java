/*
 * Gives typed access to the views of the item_me_dm layout, which has a LinearLayout root. inflate
 * creates the view and optionally adds it to a parent, then hands it to bind. bind looks up eleven
 * children by id, stopping at the first one that is missing. One of those children is itself
 * wrapped in a DateDividerBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: each field is assigned once in the constructor and refers to a view inside
 * rootView.
 */
public final class MeDmItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout contentRootLayout;

    @NonNull
    public final TextView expiryTime;

    @NonNull
    public final TextView giftCta;

    @NonNull
    public final TextView giftStatus;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView requestInfo;

    @NonNull
    public final ImageView shadowBackground;

    @NonNull
    public final TextView time;

    /**
     * A nested binding, not a raw view. It is built by DateDividerBinding.bind on the child found
     * under viewDateDivider.
     */
    @NonNull
    public final DateDividerBinding dateDivider;

    public MeDmItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout contentRootLayout, @NonNull TextView expiryTime,
            @NonNull TextView giftCta, @NonNull TextView giftStatus, @NonNull TextView message,
            @NonNull TextView requestInfo, @NonNull ImageView shadowBackground,
            @NonNull TextView time, @NonNull DateDividerBinding dateDivider) {
        this.rootView = rootView;
        this.amount = amount;
        this.contentLayout = contentLayout;
        this.contentRootLayout = contentRootLayout;
        this.expiryTime = expiryTime;
        this.giftCta = giftCta;
        this.giftStatus = giftStatus;
        this.message = message;
        this.requestInfo = requestInfo;
        this.shadowBackground = shadowBackground;
        this.time = time;
        this.dateDivider = dateDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing true for attachToParent needs a non-null parent, since addView is called on it. With
     * false, parent may be null and only the inflation uses it.
     */
    @NonNull
    public static MeDmItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so inflate returns the layout's own root. That root,
        // not the parent, is what bind must receive.
        View root = inflater.inflate(R.layout.item_me_dm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after the optional addView means the lookups run on the same view object whether
        // or not it was attached.
        return bind(root);
    }

    /**
     * Checks ids in field order. The first null breaks out and produces an exception naming that
     * id.
     */
    @NonNull
    public static MeDmItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.amount;
            TextView amount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.contentRootLayout;
            ConstraintLayout contentRootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentRootLayout == null) {
                break missingId;
            }

            id = R.id.expiryTime;
            TextView expiryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (expiryTime == null) {
                break missingId;
            }

            id = R.id.giftCTA;
            TextView giftCta = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (giftCta == null) {
                break missingId;
            }

            id = R.id.giftStatus;
            TextView giftStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (giftStatus == null) {
                break missingId;
            }

            // The message and time ids are taken from the com.hbb20 R class, while the other ids
            // here come from the app's R class.
            id = com.hbb20.R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.requestInfo;
            TextView requestInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (requestInfo == null) {
                break missingId;
            }

            id = R.id.shadowBG;
            ImageView shadowBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shadowBackground == null) {
                break missingId;
            }

            id = com.hbb20.R.id.time;
            TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // Only the presence of the divider's root view is checked here. Its inner views are
            // resolved by the nested bind call.
            id = R.id.viewDateDivider;
            View viewDateDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDateDivider == null) {
                break missingId;
            }
            DateDividerBinding binding_dateDivider = DateDividerBinding.bind(viewDateDivider);

            // Casting rootView to LinearLayout happens last, so a wrong root type raises
            // ClassCastException only after every child was found.
            return new MeDmItemBinding((LinearLayout) rootView, amount, contentLayout,
                    contentRootLayout, expiryTime, giftCta, giftStatus, message, requestInfo,
                    shadowBackground, time, binding_dateDivider);
        }
        // The id left in the variable is that of the lookup that returned null, for example
        // R.id.giftStatus if amount through giftCTA were all present.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
