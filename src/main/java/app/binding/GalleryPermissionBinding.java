/*
 * Holds typed references to the views of a layout with a prompt text, a settings text, three
 * numbered icon-and-text info rows, a learn-more row and an upload button with its image. There is
 * no inflate method here, so callers pass an already inflated view to bind. bind looks up each
 * child by id in a fixed order and throws with the resource name of the first one missing.
 * Otherwise it casts the root to ConstraintLayout and passes the views to the constructor, whose
 * final fields then stay fixed for the binding's life.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class GalleryPermissionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView galleryPermissionText;

    @NonNull
    public final TextView gotoSettingText;

    @NonNull
    public final ImageView infoIcon1;

    @NonNull
    public final ImageView infoIcon2;

    @NonNull
    public final ImageView infoIcon3;

    @NonNull
    public final TextView infoText1;

    @NonNull
    public final TextView infoText2;

    @NonNull
    public final TextView infoText3;

    @NonNull
    public final LinearLayout learnMoreLayout;

    @NonNull
    public final TextView learnMoreText;

    @NonNull
    public final Button uploadButton;

    @NonNull
    public final ImageView uploadImage;

    /**
     * The parameter order differs from the field order: learnMoreText comes before
     * learnMoreLayout, and the icons come before the info texts. With six TextView and four
     * ImageView parameters, swapping two arguments of the same type compiles but binds the wrong
     * view.
     */
    public GalleryPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView galleryPermissionText, @NonNull TextView gotoSettingText,
            @NonNull ImageView infoIcon1, @NonNull ImageView infoIcon2,
            @NonNull ImageView infoIcon3, @NonNull TextView learnMoreText,
            @NonNull LinearLayout learnMoreLayout, @NonNull TextView infoText1,
            @NonNull TextView infoText2, @NonNull TextView infoText3, @NonNull Button uploadButton,
            @NonNull ImageView uploadImage) {
        this.rootView = rootView;
        this.galleryPermissionText = galleryPermissionText;
        this.gotoSettingText = gotoSettingText;
        this.infoIcon1 = infoIcon1;
        this.infoIcon2 = infoIcon2;
        this.infoIcon3 = infoIcon3;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.learnMoreLayout = learnMoreLayout;
        this.learnMoreText = learnMoreText;
        this.uploadButton = uploadButton;
        this.uploadImage = uploadImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryPermissionBinding bind(@NonNull View rootView) {
        // id holds the id of the first view found missing. Each failed check breaks out of the
        // labelled block and lands on the throw after it.
        int id;
        missingId: {
            // Checks run in this order and stop at the first failure. For example, if ivInfo2 and
            // uploadButton are both absent, only ivInfo2 is reported.
            TextView galleryPermissionText = ViewBindings.findChildViewById(rootView, R.id.galleryPermissionTv);
            if (galleryPermissionText == null) {
                id = R.id.galleryPermissionTv;
                break missingId;
            }

            TextView gotoSettingText = ViewBindings.findChildViewById(rootView, R.id.gotoSettingTv);
            if (gotoSettingText == null) {
                id = R.id.gotoSettingTv;
                break missingId;
            }

            ImageView infoIcon1 = ViewBindings.findChildViewById(rootView, R.id.ivInfo1);
            if (infoIcon1 == null) {
                id = R.id.ivInfo1;
                break missingId;
            }

            ImageView infoIcon2 = ViewBindings.findChildViewById(rootView, R.id.ivInfo2);
            if (infoIcon2 == null) {
                id = R.id.ivInfo2;
                break missingId;
            }

            ImageView infoIcon3 = ViewBindings.findChildViewById(rootView, R.id.ivInfo3);
            if (infoIcon3 == null) {
                id = R.id.ivInfo3;
                break missingId;
            }

            // The TextView is found under the learnMoreText id, while the LinearLayout
            // learnMoreLayout comes from learnMoreTv. Each view's type must match the layout, or
            // the assignment throws ClassCastException.
            TextView learnMoreText = ViewBindings.findChildViewById(rootView, R.id.learnMoreText);
            if (learnMoreText == null) {
                id = R.id.learnMoreText;
                break missingId;
            }

            LinearLayout learnMoreLayout = ViewBindings.findChildViewById(rootView, R.id.learnMoreTv);
            if (learnMoreLayout == null) {
                id = R.id.learnMoreTv;
                break missingId;
            }

            // tvInfo ids fill the infoText fields and ivInfo ids fill the infoIcon fields, paired
            // by the same digit.
            TextView infoText1 = ViewBindings.findChildViewById(rootView, R.id.tvInfo1);
            if (infoText1 == null) {
                id = R.id.tvInfo1;
                break missingId;
            }

            TextView infoText2 = ViewBindings.findChildViewById(rootView, R.id.tvInfo2);
            if (infoText2 == null) {
                id = R.id.tvInfo2;
                break missingId;
            }

            TextView infoText3 = ViewBindings.findChildViewById(rootView, R.id.tvInfo3);
            if (infoText3 == null) {
                id = R.id.tvInfo3;
                break missingId;
            }

            Button uploadButton = ViewBindings.findChildViewById(rootView, R.id.uploadButton);
            if (uploadButton == null) {
                id = R.id.uploadButton;
                break missingId;
            }

            ImageView uploadImage = ViewBindings.findChildViewById(rootView, R.id.uploadImage);
            if (uploadImage == null) {
                id = R.id.uploadImage;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException before
            // any binding is returned.
            return new GalleryPermissionBinding((ConstraintLayout) rootView, galleryPermissionText,
                    gotoSettingText, infoIcon1, infoIcon2, infoIcon3, learnMoreText, learnMoreLayout,
                    infoText1, infoText2, infoText3, uploadButton, uploadImage);
        }
        // The id is converted to its package:type/entry resource name, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
