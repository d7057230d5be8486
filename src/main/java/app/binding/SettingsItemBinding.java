/*
 * Binds one settings row under a FrameLayout root. The row has an icon, heading and sub-heading
 * texts in a text wrapper, a trailing arrow, a SwitchCompat toggle and an underline view, all
 * nested in a RelativeLayout. Only bind is offered, so the caller inflates the row and passes in
 * its root. bind resolves eight children by ID before constructing the holder. The class sets no
 * text, visibility or listeners itself.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class SettingsItemBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    @NonNull public final ImageView arrowIcon;

    @NonNull public final RelativeLayout itemRoot;

    @NonNull public final AlitaTextView headingText;

    @NonNull public final ImageView settingsIcon;

    @NonNull public final AlitaTextView subHeadingText;

    @NonNull public final SwitchCompat toggle;

    @NonNull public final LinearLayout textWrapper;

    /**
     * Typed as plain View, so any view class carrying R.id.underlineSettings is accepted without a
     * cast failure.
     */
    @NonNull public final View underline;

    /**
     * Stores all views unchecked. bind verifies each is present before calling this, but direct
     * construction skips that check.
     */
    public SettingsItemBinding(@NonNull FrameLayout root, @NonNull ImageView arrowIcon,
            @NonNull RelativeLayout itemRoot, @NonNull AlitaTextView headingText,
            @NonNull ImageView settingsIcon, @NonNull AlitaTextView subHeadingText,
            @NonNull SwitchCompat toggle, @NonNull LinearLayout textWrapper,
            @NonNull View underline) {
        this.root = root;
        this.arrowIcon = arrowIcon;
        this.itemRoot = itemRoot;
        this.headingText = headingText;
        this.settingsIcon = settingsIcon;
        this.subHeadingText = subHeadingText;
        this.toggle = toggle;
        this.textWrapper = textWrapper;
        this.underline = underline;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SettingsItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order. The first null breaks out with id still set, so the
        // message names that ID. For example, if R.id.switchWidget is absent, the five views
        // before it are found, the toggle lookup fails, and textWrapper and underlineSettings are
        // never looked up.
        missingId: {
            id = R.id.arrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.passiveItemRootCard;
            RelativeLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
            if (itemRoot == null) {
                break missingId;
            }

            id = R.id.settingsHeading;
            AlitaTextView headingText = ViewBindings.findChildViewById(rootView, id);
            if (headingText == null) {
                break missingId;
            }

            id = R.id.settingsIcon;
            ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
            if (settingsIcon == null) {
                break missingId;
            }

            id = R.id.settingsSubHeading;
            AlitaTextView subHeadingText = ViewBindings.findChildViewById(rootView, id);
            if (subHeadingText == null) {
                break missingId;
            }

            id = R.id.switchWidget;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = R.id.textWrapper;
            LinearLayout textWrapper = ViewBindings.findChildViewById(rootView, id);
            if (textWrapper == null) {
                break missingId;
            }

            id = R.id.underlineSettings;
            View underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new SettingsItemBinding((FrameLayout) rootView, arrowIcon, itemRoot, headingText,
                    settingsIcon, subHeadingText, toggle, textWrapper, underline);
        }
        // Reached only through a break. It converts the failing numeric ID into its resource name
        // for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
