/*
 * Holds typed references to the phone-verification screen built from the
 * fragment_phone_verification layout. These include the country code picker, the phone number
 * entry and its error text, the get-OTP button, four OtpEditText digits, the OTP status and number
 * texts, the resend and verify controls, and a ViewFlipper. inflate creates the view tree
 * detached, optionally attaches it, and then hands it to bind. bind resolves nineteen child ids in
 * sequence and returns the holder only when all of them exist. Every field is final, so a holder
 * is never rebound to other views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.belsanix.ivory.core.ui.base.custom.views.OtpEditText;
import com.showtimeapp.R;

public final class PhoneVerificationBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    /**
     * countryCodePicker is bound from R.id.countryCode and is a CountryCodePicker from the
     * com.hbb20 library; the field name and the id name differ.
     */
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final ImageView editPhoneNo;
    /**
     * getOtpButton is typed Button, while resendOtpButton and verifyOtpButton are typed TextView.
     * bind casts each view to its declared type, so changing a view's class in the layout also
     * requires changing the field type here.
     */
    @NonNull
    public final Button getOtpButton;
    /**
     * otpDigit1 to otpDigit4 come from the ids otp1 to otp4 in that order, so for example
     * otpDigit3 holds the view with id otp3.
     */
    @NonNull
    public final OtpEditText otpDigit1;
    @NonNull
    public final OtpEditText otpDigit2;
    @NonNull
    public final OtpEditText otpDigit3;
    @NonNull
    public final OtpEditText otpDigit4;
    @NonNull
    public final LinearLayout otpLayout;
    @NonNull
    public final TextView otpNumber;
    @NonNull
    public final TextView otpStatus;
    @NonNull
    public final TextView otpText;
    @NonNull
    public final TextView phoneNumberError;
    /**
     * phoneNumberEditText is bound from R.id.phoneNumberEt and phoneNumberError from
     * R.id.phone_number_error, so search by the id name when tracing either one in the layout.
     */
    @NonNull
    public final EditText phoneNumberEditText;
    @NonNull
    public final LinearLayout phoneNumberLayout;
    /**
     * phoneVerificationFlipper is a ViewFlipper. Nothing here chooses which child it shows, so
     * callers switch pages through the flipper's own API.
     */
    @NonNull
    public final ViewFlipper phoneVerificationFlipper;
    @NonNull
    public final TextView resendOtpButton;
    @NonNull
    public final RelativeLayout rlCountryCode;
    /**
     * signInLayout, phoneNumberLayout and otpLayout are three separate LinearLayouts, and bind
     * requires every one of them.
     */
    @NonNull
    public final LinearLayout signInLayout;
    @NonNull
    public final TextView verifyOtpButton;

    /**
     * Takes twenty arguments in the same order as the fields and as the call in bind. Six
     * TextViews, four OtpEditTexts and three LinearLayouts share types, so a reordering compiles
     * but binds the wrong view.
     */
    public PhoneVerificationBinding2(@NonNull FrameLayout frameLayout, @NonNull CountryCodePicker countryCodePicker,
                              @NonNull ImageView imageView, @NonNull Button button,
                              @NonNull OtpEditText otpEditText, @NonNull OtpEditText otpEditText2, @NonNull OtpEditText otpEditText3, @NonNull OtpEditText otpEditText4,
                              @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
                              @NonNull TextView textView4,
                              @NonNull EditText editText, @NonNull LinearLayout linearLayout2, @NonNull ViewFlipper viewFlipper, @NonNull TextView textView5,
                              @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout3, @NonNull TextView textView6) {
        this.root = frameLayout;
        this.countryCodePicker = countryCodePicker;
        this.editPhoneNo = imageView;
        this.getOtpButton = button;
        this.otpDigit1 = otpEditText;
        this.otpDigit2 = otpEditText2;
        this.otpDigit3 = otpEditText3;
        this.otpDigit4 = otpEditText4;
        this.otpLayout = linearLayout;
        this.otpNumber = textView;
        this.otpStatus = textView2;
        this.otpText = textView3;
        this.phoneNumberError = textView4;
        this.phoneNumberEditText = editText;
        this.phoneNumberLayout = linearLayout2;
        this.phoneVerificationFlipper = viewFlipper;
        this.resendOtpButton = textView5;
        this.rlCountryCode = relativeLayout;
        this.signInLayout = linearLayout3;
        this.verifyOtpButton = textView6;
    }

    @NonNull
    public static PhoneVerificationBinding2 bind(@NonNull View view) {
        // i names the id under lookup. For example, if every view through otpText exists but
        // phone_number_error is absent, i equals R.id.phone_number_error when the nesting unwinds
        // and the message names it.
        int i = R.id.countryCode;
        // Each findChildViewById result is cast to its declared type. A null from a missing id
        // passes the cast and is caught by the null check right after it, while a view of the
        // wrong class throws ClassCastException here.
        CountryCodePicker countryCodePicker = (CountryCodePicker) ViewBindings.findChildViewById(view, R.id.countryCode);
        if (countryCodePicker != null) {
            i = R.id.editPhoneNo;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.editPhoneNo);
            if (imageView != null) {
                i = R.id.getOtpBtn;
                Button button = (Button) ViewBindings.findChildViewById(view, R.id.getOtpBtn);
                if (button != null) {
                    i = R.id.otp1;
                    OtpEditText otpEditText = (OtpEditText) ViewBindings.findChildViewById(view, R.id.otp1);
                    if (otpEditText != null) {
                        i = R.id.otp2;
                        OtpEditText otpEditText2 = (OtpEditText) ViewBindings.findChildViewById(view, R.id.otp2);
                        if (otpEditText2 != null) {
                            i = R.id.otp3;
                            OtpEditText otpEditText3 = (OtpEditText) ViewBindings.findChildViewById(view, R.id.otp3);
                            if (otpEditText3 != null) {
                                i = R.id.otp4;
                                OtpEditText otpEditText4 = (OtpEditText) ViewBindings.findChildViewById(view, R.id.otp4);
                                if (otpEditText4 != null) {
                                    i = R.id.otpLayout;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.otpLayout);
                                    if (linearLayout != null) {
                                        i = R.id.otpNumber;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.otpNumber);
                                        if (textView != null) {
                                            i = R.id.otpStatus;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.otpStatus);
                                            if (textView2 != null) {
                                                i = R.id.otpText;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.otpText);
                                                if (textView3 != null) {
                                                    i = R.id.phone_number_error;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.phone_number_error);
                                                    if (textView4 != null) {
                                                        i = R.id.phoneNumberEt;
                                                        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.phoneNumberEt);
                                                        if (editText != null) {
                                                            i = R.id.phoneNumberLayout;
                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.phoneNumberLayout);
                                                            if (linearLayout2 != null) {
                                                                i = R.id.phoneVerificationFlipper;
                                                                ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.phoneVerificationFlipper);
                                                                if (viewFlipper != null) {
                                                                    i = R.id.resendOtpBtn;
                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.resendOtpBtn);
                                                                    if (textView5 != null) {
                                                                        i = R.id.rlCountryCode;
                                                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlCountryCode);
                                                                        if (relativeLayout != null) {
                                                                            i = R.id.signInLayout;
                                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.signInLayout);
                                                                            if (linearLayout3 != null) {
                                                                                i = R.id.verify_otp_button;
                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.verify_otp_button);
                                                                                if (textView6 != null) {
                                                                                    // The root is cast to FrameLayout, so bind accepts
                                                                                    // only a view of that class. Any other root throws
                                                                                    // ClassCastException, even after all nineteen
                                                                                    // lookups have succeeded.
                                                                                    return new PhoneVerificationBinding2((FrameLayout) view, countryCodePicker, imageView, button,
                                                                                            otpEditText, otpEditText2, otpEditText3, otpEditText4,
                                                                                            linearLayout, textView, textView2, textView3,
                                                                                            textView4,
                                                                                            editText, linearLayout2, viewFlipper, textView5,
                                                                                            relativeLayout, linearLayout3, textView6);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. concat joins the fixed prefix
        // with the full resource name of i, so the message ends with the missing id's name, for
        // instance the entry otp3 when that digit view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * viewGroup may be null only when z is false. The inflater never attaches the view itself, so
     * the view is added at most once, by addView below.
     */
    @NonNull
    public static PhoneVerificationBinding2 inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_phone_verification, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the FrameLayout that was passed to bind, satisfying ViewBinding with a narrower
     * return type.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
