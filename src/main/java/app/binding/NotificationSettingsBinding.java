/*
 * Wraps an already inflated notification settings layout. bind looks up its six required children
 * by id in a fixed order and stops at the first missing one, throwing an exception that names it.
 * Otherwise it returns an instance whose final fields expose those views. There is no inflate
 * method here, so callers must inflate the layout themselves and pass its root in. getRoot returns
 * that root as a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class NotificationSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardToolbar;

  /**
   * Unlike its sibling fields, this one is resolved through another module's resource id; see
   * bind.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Bound from the id notification_settings. The field name is its camelCase form, while error
   * messages use the id form.
   */
  @NonNull
  public final AppCompatImageView notificationSettings;

  @NonNull
  public final AppCompatImageView schedulerBack;

  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final AppCompatTextView toolbarHeading;

  /**
   * Trusts its arguments. bind is what guarantees that none of them is null.
   */
  public NotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardToolbar, @NonNull FrameLayout container,
      @NonNull AppCompatImageView notificationSettings, @NonNull AppCompatImageView schedulerBack,
      @NonNull FrameLayout settingsContainer, @NonNull AppCompatTextView toolbarHeading) {
    this.rootView = rootView;
    this.cardToolbar = cardToolbar;
    this.container = container;
    this.notificationSettings = notificationSettings;
    this.schedulerBack = schedulerBack;
    this.settingsContainer = settingsContainer;
    this.toolbarHeading = toolbarHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the first one is
      // reported, for example cardToolbar here.
      id = R.id.cardToolbar;
      CardView cardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cardToolbar == null) {
        break missingId;
      }

      // This id comes from com.dorvero.ng.R, not the app's own R, so the matching view in the layout
      // must carry that library's id.
      id = com.dorvero.ng.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      AppCompatImageView notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.schedulerBack;
      AppCompatImageView schedulerBack = ViewBindings.findChildViewById(rootView, id);
      if (schedulerBack == null) {
        break missingId;
      }

      id = R.id.settings_container;
      FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.toolbarHeading;
      AppCompatTextView toolbarHeading = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeading == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups pass. A wrong root type
      // therefore surfaces as ClassCastException rather than as the missing-view error.
      return new NotificationSettingsBinding((ConstraintLayout) rootView, cardToolbar, container,
          notificationSettings, schedulerBack, settingsContainer, toolbarHeading);
    }
    // id is the last value assigned before the break, which is always the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
