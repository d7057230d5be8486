/*
 * Wires the phone-number verification screen to its layout. The constructor looks up each required
 * view under the given root and assigns it to a field of the activity. It also attaches debounced
 * click listeners to the next button, the resend button and the phone-number label, and each
 * listener calls back into the activity. Those three clickable views are also kept in this object
 * so that unbind can detach their listeners. unbind nulls every field the constructor set, then
 * the stored listener views, and throws if it is called a second time.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;
import com.truecaller.android.sdk.TrueButton;
import com.victor.loading.rotate.RotateLoading;

public class PhoneNumberVerificationActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private PhoneNumberVerificationActivity target;

    /**
     * Kept apart from target.nextButton so that unbind can still clear the listener after the
     * activity's field has been nulled.
     */
    private View viewNextButton;

    private View viewResend;

    private View viewPhoneNumber;

    /**
     * Every lookup is required: a missing id, or a view of another class, throws with the
     * description string naming the field and method. The layout must therefore contain all twelve
     * ids used here.
     */
    public PhoneNumberVerificationActivity_ViewBinding(final PhoneNumberVerificationActivity target, View source) {
        this.target = target;

        View view;
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberTextView'", EditText.class);
        // A view that has both a field and a click method is fetched first as a plain View. The
        // same instance is then cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.phone_next_bottom, "field 'nextButton' and method 'OnEnterNumber'");
        target.nextButton = Utils.castView(view, R.id.phone_next_bottom, "field 'nextButton'", LocoButton.class);
        viewNextButton = view;
        // Debounced, so a rapid double tap does not call OnEnterNumber twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnEnterNumber();
            }
        });
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.verification_loading, "field 'loader'", RotateLoading.class);
        // Same pattern as the next button: one lookup serves the resend field, the stored
        // reference and the onResendClick listener.
        view = Utils.findRequiredView(source, R.id.resend, "field 'resend' and method 'onResendClick'");
        target.resend = Utils.castView(view, R.id.resend, "field 'resend'", LocoButton.class);
        viewResend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onResendClick();
            }
        });
        // Tapping the displayed phone number forwards to onEditMobile.
        view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'onEditMobile'");
        target.phoneNumber = Utils.castView(view, R.id.phone_number, "field 'phoneNumber'", LocoTextView.class);
        viewPhoneNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditMobile();
            }
        });
        target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
        target.termsAndPrivacyTextView = Utils.findRequiredViewAsType(source, R.id.tnc, "field 'termsAndPrivacyTextView'", TextView.class);
        target.requestProgress = Utils.findRequiredViewAsType(source, R.id.request_progress, "field 'requestProgress'", ProgressBar.class);
        target.requestingLoader = Utils.findRequiredViewAsType(source, R.id.requesting_loader, "field 'requestingLoader'", RelativeLayout.class);
        target.mTrueButton = Utils.findRequiredViewAsType(source, R.id.com_truecaller_android_sdk_truebutton, "field 'mTrueButton'", TrueButton.class);
    }

    @Override
    public void unbind() {
        PhoneNumberVerificationActivity target = this.target;
        // A second unbind fails here, before it can dereference the listener views that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipper = null;
        target.mNumberTextView = null;
        target.nextButton = null;
        target.loadingLayout = null;
        target.loader = null;
        target.resend = null;
        target.phoneNumber = null;
        target.ccp = null;
        target.termsAndPrivacyTextView = null;
        target.requestProgress = null;
        target.requestingLoader = null;
        target.mTrueButton = null;

        // Listeners are cleared through the stored views because the activity's own fields were
        // nulled above. Removing them releases the anonymous listeners, which hold the activity.
        viewNextButton.setOnClickListener(null);
        viewNextButton = null;
        viewResend.setOnClickListener(null);
        viewResend = null;
        viewPhoneNumber.setOnClickListener(null);
        viewPhoneNumber = null;
    }
}
