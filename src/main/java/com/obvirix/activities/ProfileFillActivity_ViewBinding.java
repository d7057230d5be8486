/*
 * Binds a ProfileFillActivity's view fields and click handlers to the views under a source root,
 * and later undoes that binding. The constructor finds each view by id through Utils, casts it to
 * the widget type the field declares, and stores it in the activity's field. For each clickable
 * view it also keeps its own reference and attaches a DebouncingOnClickListener that calls a
 * no-argument activity method. unbind may run only once after construction: it nulls the activity
 * fields, removes every listener and drops the kept references.
 */
package com.obvirix.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.victor.loading.rotate.RotateLoading;

public class ProfileFillActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also marks whether the bindings are still live;
   * unbind checks it to reject a second call.
   */
  private ProfileFillActivity activity;

  /**
   * The View fields below keep each clickable view so that unbind can remove its listener after
   * the activity fields are nulled; the views for close, language, contact, logout, image select,
   * policy and terms get no activity field, so these are their only references.
   */
  private View proceedButtonView;

  private View nextButtonView;

  private View referralLayoutView;

  private View cancelCropView;

  private View applyCropView;

  private View paytmLayoutView;

  private View reminderLayoutView;

  private View faqLayoutView;

  private View closeView;

  private View languageLayoutView;

  private View contactLayoutView;

  private View logoutLayoutView;

  private View imageSelectView;

  private View policyView;

  private View tncView;

  /**
   * Every lookup is required: if an id is absent from source, Utils fails with an error built from
   * the description string, which names the field and method being bound, and binding stops there.
   */
  public ProfileFillActivity_ViewBinding(final ProfileFillActivity activity, View source) {
    this.activity = activity;

    activity.mFullNameEditText = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'mFullNameEditText'", EditText.class);
    activity.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserNameEditText'", EditText.class);
    activity.mUserPhoneNumber = Utils.findRequiredViewAsType(source, R.id.profile_phone_number, "field 'mUserPhoneNumber'", EditText.class);
    activity.mCardLoader = Utils.findRequiredView(source, R.id.card_loader, "field 'mCardLoader'");
    activity.mUserImage = Utils.findRequiredViewAsType(source, com.hbb20.R.id.image, "field 'mUserImage'", ImageView.class);
    // Found once as a plain View, then cast to Button for the field; the untyped reference is the
    // one that gets the listener and is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.proceed, "field 'mProceedButton' and method 'onProceedClick'");
    activity.mProceedButton = Utils.castView(view, R.id.proceed, "field 'mProceedButton'", Button.class);
    proceedButtonView = view;
    // A DebouncingOnClickListener drops further clicks, on this or any other debouncing listener,
    // until the main thread has moved on, so a fast double tap calls onProceedClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onProceedClick();
      }
    });
    // Both this button and the proceed button call onProceedClick, so either one starts the same
    // action.
    view = Utils.findRequiredView(source, R.id.profile_next_button, "field 'nextButton' and method 'onProceedClick'");
    activity.nextButton = Utils.castView(view, R.id.profile_next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onProceedClick();
      }
    });
    // Bound as plain View with no cast, so the layout may use any widget type for these two ids.
    activity.mPlusSign = Utils.findRequiredView(source, R.id.plus_sign, "field 'mPlusSign'");
    activity.mUsernameProgress = Utils.findRequiredView(source, R.id.username_progress, "field 'mUsernameProgress'");
    activity.userNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_layout, "field 'userNameLayout'", FrameLayout.class);
    activity.phoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.phone_number_layout, "field 'phoneNumberLayout'", FrameLayout.class);
    // The whole referral row is the click target and is also kept as a RelativeLayout field.
    view = Utils.findRequiredView(source, R.id.referral_code_layout, "field 'referralCodeLayout' and method 'onReferralClick'");
    activity.referralCodeLayout = Utils.castView(view, R.id.referral_code_layout, "field 'referralCodeLayout'", RelativeLayout.class);
    referralLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onReferralClick();
      }
    });
    activity.referralInviteTitle = Utils.findRequiredViewAsType(source, R.id.referral_invite_title, "field 'referralInviteTitle'", TextView.class);
    activity.referralCodeValue = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'referralCodeValue'", TextView.class);
    activity.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropImageView'", CropImageView.class);
    activity.cropLayout = Utils.findRequiredViewAsType(source, R.id.crop_layout, "field 'cropLayout'", RelativeLayout.class);
    // The crop cancel and apply controls are ImageViews that act as buttons; they route to
    // onCancel and onCrop.
    view = Utils.findRequiredView(source, R.id.crop_cancel, "field 'cancelCropBtn' and method 'onCancel'");
    activity.cancelCropBtn = Utils.castView(view, R.id.crop_cancel, "field 'cancelCropBtn'", ImageView.class);
    cancelCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_apply, "field 'applyCropBtn' and method 'onCrop'");
    activity.applyCropBtn = Utils.castView(view, R.id.crop_apply, "field 'applyCropBtn'", ImageView.class);
    applyCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onCrop();
      }
    });
    // cropProgress must be a RotateLoading in the layout or the cast fails.
    activity.cropProgress = Utils.findRequiredViewAsType(source, R.id.crop_progress, "field 'cropProgress'", RotateLoading.class);
    activity.languageValue = Utils.findRequiredViewAsType(source, R.id.language_value, "field 'languageValue'", TextView.class);
    activity.paytmNumber = Utils.findRequiredViewAsType(source, R.id.paytm_number, "field 'paytmNumber'", TextView.class);
    activity.profileNameBackground = Utils.findRequiredViewAsType(source, R.id.profile_name_bg, "field 'profileNameBackground'", LinearLayout.class);
    activity.socialSection = Utils.findRequiredViewAsType(source, R.id.social_setting_section, "field 'socialSection'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.paytm_layout, "field 'paytmLayout' and method 'onPaytmClick'");
    activity.paytmLayout = Utils.castView(view, R.id.paytm_layout, "field 'paytmLayout'", RelativeLayout.class);
    paytmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onPaytmClick();
      }
    });
    activity.paytmTitle = Utils.findRequiredViewAsType(source, R.id.paytm_title, "field 'paytmTitle'", LocoTextView.class);
    // A click on the reminder row calls the activity's no-argument method named onClick.
    view = Utils.findRequiredView(source, R.id.reminder_layout, "field 'reminderLayout' and method 'onClick'");
    activity.reminderLayout = Utils.castView(view, R.id.reminder_layout, "field 'reminderLayout'", RelativeLayout.class);
    reminderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.faq_layout, "field 'faqLayout' and method 'onFAQClick'");
    activity.faqLayout = Utils.castView(view, R.id.faq_layout, "field 'faqLayout'", RelativeLayout.class);
    faqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onFAQClick();
      }
    });
    activity.reminderDesc = Utils.findRequiredViewAsType(source, R.id.reminder_desc, "field 'reminderDesc'", LocoTextView.class);
    // The reminder switch is bound as a field only; no listener is attached here, so any toggle
    // handling must be set up by the activity.
    activity.mRemainderSwitch = Utils.findRequiredViewAsType(source, R.id.reminder_switch, "field 'mRemainderSwitch'", SwitchCompat.class);
    activity.reminderTitle = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'reminderTitle'", LocoTextView.class);
    // From here on, views are bound only for their clicks: the description names a method but no
    // field, and nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.profile_fill_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.language_layout, "method 'onLanguageClick'");
    languageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_layout, "method 'onContactClick'");
    contactLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onLogoutClick'");
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_select, "method 'onImageSelectClick'");
    imageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onImageSelectClick();
      }
    });
    // The profile_policy view calls onProfileClick, and profile_tnc calls onTnCClick.
    view = Utils.findRequiredView(source, R.id.profile_policy, "method 'onProfileClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tnc, "method 'onTnCClick'");
    tncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onTnCClick();
      }
    });
  }

  /**
   * Clearing this.activity first makes a second unbind throw IllegalStateException instead of
   * touching views that are already released; for example, calling unbind twice fails on the
   * second call before any field is read.
   */
  @Override
  public void unbind() {
    ProfileFillActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling the activity's view fields lets the view tree be freed even if the activity object
    // stays alive.
    activity.mFullNameEditText = null;
    activity.mUserNameEditText = null;
    activity.mUserPhoneNumber = null;
    activity.mCardLoader = null;
    activity.mUserImage = null;
    activity.mProceedButton = null;
    activity.nextButton = null;
    activity.mPlusSign = null;
    activity.mUsernameProgress = null;
    activity.userNameLayout = null;
    activity.phoneNumberLayout = null;
    activity.referralCodeLayout = null;
    activity.referralInviteTitle = null;
    activity.referralCodeValue = null;
    activity.cropImageView = null;
    activity.cropLayout = null;
    activity.cancelCropBtn = null;
    activity.applyCropBtn = null;
    activity.cropProgress = null;
    activity.languageValue = null;
    activity.paytmNumber = null;
    activity.profileNameBackground = null;
    activity.socialSection = null;
    activity.paytmLayout = null;
    activity.paytmTitle = null;
    activity.reminderLayout = null;
    activity.faqLayout = null;
    activity.reminderDesc = null;
    activity.mRemainderSwitch = null;
    activity.reminderTitle = null;

    // Each listener is an anonymous class that holds the activity passed to the constructor, so
    // removing it stops the view from keeping the activity alive and stops clicks from reaching a
    // released activity.
    proceedButtonView.setOnClickListener(null);
    proceedButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    referralLayoutView.setOnClickListener(null);
    referralLayoutView = null;
    cancelCropView.setOnClickListener(null);
    cancelCropView = null;
    applyCropView.setOnClickListener(null);
    applyCropView = null;
    paytmLayoutView.setOnClickListener(null);
    paytmLayoutView = null;
    reminderLayoutView.setOnClickListener(null);
    reminderLayoutView = null;
    faqLayoutView.setOnClickListener(null);
    faqLayoutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    languageLayoutView.setOnClickListener(null);
    languageLayoutView = null;
    contactLayoutView.setOnClickListener(null);
    contactLayoutView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    imageSelectView.setOnClickListener(null);
    imageSelectView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    tncView.setOnClickListener(null);
    tncView = null;
  }
}
