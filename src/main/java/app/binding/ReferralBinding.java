/*
 * Holds typed references to the views of a referral layout: a toolbar with back button, a title,
 * label, description and image, a copy button, and share buttons identified as insta, telegram,
 * whatsapp and more. There is no inflate method, so callers bind an existing view. bind resolves
 * the children by id in a fixed order and throws with the resource name of the first missing one.
 * Otherwise it casts the root to ConstraintLayout and constructs the binding, whose fields are
 * final.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ReferralBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView instaButton;

    @NonNull
    public final TextView moreButton;

    @NonNull
    public final TextView referDescription;

    @NonNull
    public final ImageView referImage;

    @NonNull
    public final TextView referLabel;

    @NonNull
    public final Button referralCopyButton;

    @NonNull
    public final TextView referTitle;

    @NonNull
    public final CardView referToolbar;

    @NonNull
    public final ImageView telegramButton;

    @NonNull
    public final ImageView whatsappButton;

    /**
     * The constructor takes instaButton, moreButton and backButton first, an order that differs
     * from the fields. Several parameters share the ImageView or TextView type, so a misordered
     * call compiles but wires the wrong views.
     */
    public ReferralBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView instaButton,
            @NonNull TextView moreButton, @NonNull ImageView backButton,
            @NonNull TextView referDescription, @NonNull ImageView referImage,
            @NonNull TextView referLabel, @NonNull TextView referTitle,
            @NonNull CardView referToolbar, @NonNull Button referralCopyButton,
            @NonNull ImageView telegramButton, @NonNull ImageView whatsappButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.instaButton = instaButton;
        this.moreButton = moreButton;
        this.referDescription = referDescription;
        this.referImage = referImage;
        this.referLabel = referLabel;
        this.referTitle = referTitle;
        this.referToolbar = referToolbar;
        this.referralCopyButton = referralCopyButton;
        this.telegramButton = telegramButton;
        this.whatsappButton = whatsappButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReferralBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups stop at the first absent id. For example, if instaBtn and whatsappBtn are
            // both missing, only instaBtn is named in the exception.
            ImageView instaButton = ViewBindings.findChildViewById(rootView, R.id.instaBtn);
            if (instaButton == null) {
                id = R.id.instaBtn;
                break missingId;
            }

            // DmChatBinding binds the same moreBtn id as an ImageView. In this layout the view
            // under that id must be a TextView, or the assignment throws ClassCastException.
            TextView moreButton = ViewBindings.findChildViewById(rootView, R.id.moreBtn);
            if (moreButton == null) {
                id = R.id.moreBtn;
                break missingId;
            }

            // The backButton field is filled from the referBackButton id, not a plain backButton
            // id.
            ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.referBackButton);
            if (backButton == null) {
                id = R.id.referBackButton;
                break missingId;
            }

            TextView referDescription = ViewBindings.findChildViewById(rootView, R.id.referDesc);
            if (referDescription == null) {
                id = R.id.referDesc;
                break missingId;
            }

            ImageView referImage = ViewBindings.findChildViewById(rootView, R.id.referImage);
            if (referImage == null) {
                id = R.id.referImage;
                break missingId;
            }

            TextView referLabel = ViewBindings.findChildViewById(rootView, R.id.referLabel);
            if (referLabel == null) {
                id = R.id.referLabel;
                break missingId;
            }

            TextView referTitle = ViewBindings.findChildViewById(rootView, R.id.referTitle);
            if (referTitle == null) {
                id = R.id.referTitle;
                break missingId;
            }

            CardView referToolbar = ViewBindings.findChildViewById(rootView, R.id.referToolbar);
            if (referToolbar == null) {
                id = R.id.referToolbar;
                break missingId;
            }

            // referralCopyButton comes from the referralCopy id and must be a Button in this
            // layout.
            Button referralCopyButton = ViewBindings.findChildViewById(rootView, R.id.referralCopy);
            if (referralCopyButton == null) {
                id = R.id.referralCopy;
                break missingId;
            }

            ImageView telegramButton = ViewBindings.findChildViewById(rootView, R.id.telegramBtn);
            if (telegramButton == null) {
                id = R.id.telegramBtn;
                break missingId;
            }

            ImageView whatsappButton = ViewBindings.findChildViewById(rootView, R.id.whatsappBtn);
            if (whatsappButton == null) {
                id = R.id.whatsappBtn;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ReferralBinding((ConstraintLayout) rootView, instaButton, moreButton,
                    backButton, referDescription, referImage, referLabel, referTitle, referToolbar,
                    referralCopyButton, telegramButton, whatsappButton);
        }
        // The failing id is resolved to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
