/*
 * Wraps an already inflated phone number entry view under a FrameLayout root. It holds a back
 * button, a country code picker, a number input field, a drop-down icon, an OTP request button,
 * error text and a progress container. Only bind is offered, so the caller inflates the layout and
 * passes its root in. bind resolves seven children by ID in order and throws on the first one it
 * cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class PhoneInputBinding implements ViewBinding {

    @NonNull public final FrameLayout root;

    @NonNull public final ImageView backButton;

    @NonNull public final CountryCodePicker countryCodePicker;

    @NonNull public final AlitaTextView errorText;

    @NonNull public final Button getOtpButton;

    @NonNull public final AppCompatImageView dropDownIcon;

    @NonNull public final AlitaEditText phoneNumberInput;

    /**
     * Declared as a FrameLayout while looked up under R.id.progressBar. The view carrying that ID
     * must therefore be a FrameLayout, or the assignment in bind throws ClassCastException.
     */
    @NonNull public final FrameLayout progressContainer;

    /**
     * Stores the views without validation. bind is where each one is checked for presence before
     * this runs.
     */
    public PhoneInputBinding(@NonNull FrameLayout root, @NonNull ImageView backButton,
            @NonNull CountryCodePicker countryCodePicker, @NonNull AlitaTextView errorText,
            @NonNull Button getOtpButton, @NonNull AppCompatImageView dropDownIcon,
            @NonNull AlitaEditText phoneNumberInput, @NonNull FrameLayout progressContainer) {
        this.root = root;
        this.backButton = backButton;
        this.countryCodePicker = countryCodePicker;
        this.errorText = errorText;
        this.getOtpButton = getOtpButton;
        this.dropDownIcon = dropDownIcon;
        this.phoneNumberInput = phoneNumberInput;
        this.progressContainer = progressContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PhoneInputBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns to a typed local, so a view found under the right ID but of another
        // class throws ClassCastException rather than breaking out. Only a null result breaks to
        // the throw, with id naming that view. For example, if R.id.getOtpBtn is absent, the
        // message names it and the last three lookups are skipped.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.countryCode;
            CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
            if (countryCodePicker == null) {
                break missingId;
            }

            id = R.id.errorTV;
            AlitaTextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.getOtpBtn;
            Button getOtpButton = ViewBindings.findChildViewById(rootView, id);
            if (getOtpButton == null) {
                break missingId;
            }

            id = R.id.ivBtnDown;
            AppCompatImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
            if (dropDownIcon == null) {
                break missingId;
            }

            id = R.id.phoneNumberET;
            AlitaEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInput == null) {
                break missingId;
            }

            id = R.id.progressBar;
            FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            // The root passed in must be a FrameLayout, or this cast throws ClassCastException.
            return new PhoneInputBinding((FrameLayout) rootView, backButton, countryCodePicker,
                    errorText, getOtpButton, dropDownIcon, phoneNumberInput, progressContainer);
        }
        // Turns the ID of the failed lookup into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
