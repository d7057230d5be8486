/*
 * Binds the autoplay settings screen: a toolbar, a radio group and three radio buttons labelled
 * always off, mobile data and Wi-Fi. inflate builds the tree from the layout and passes it to
 * bind. bind resolves each required view in turn and either returns a holder with all five
 * children plus the root, or throws naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.showtimeapp.R;

public final class AutoplaySettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton alwaysOff;

  @NonNull
  public final RadioGroup autoplayGroup;

  /**
   * mainToolbar is filled from the autoplay_toolbar ID, so the field name and the layout ID differ
   * and must be kept in step by hand.
   */
  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final MaterialRadioButton mobileData;

  @NonNull
  public final MaterialRadioButton wifi;

  public AutoplaySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton alwaysOff, @NonNull RadioGroup autoplayGroup,
      @NonNull Toolbar mainToolbar, @NonNull MaterialRadioButton mobileData,
      @NonNull MaterialRadioButton wifi) {
    this.rootView = rootView;
    this.alwaysOff = alwaysOff;
    this.autoplayGroup = autoplayGroup;
    this.mainToolbar = mainToolbar;
    this.mobileData = mobileData;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape the layout params without attaching;
    // attachment then happens through addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.autoplay_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoplaySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.always_off;
      MaterialRadioButton alwaysOff = ViewBindings.findChildViewById(rootView, id);
      if (alwaysOff == null) {
        break missingId;
      }

      id = R.id.autoplay_setting_group;
      RadioGroup autoplayGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoplayGroup == null) {
        break missingId;
      }

      id = R.id.autoplay_toolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.mobile_data;
      MaterialRadioButton mobileData = ViewBindings.findChildViewById(rootView, id);
      if (mobileData == null) {
        break missingId;
      }

      id = R.id.wifi;
      MaterialRadioButton wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      // Arguments follow the constructor's order: root, alwaysOff, autoplayGroup, mainToolbar,
      // mobileData, wifi. The cast requires the layout root to be a LinearLayout.
      return new AutoplaySettingsBinding((LinearLayout) rootView, alwaysOff, autoplayGroup,
          mainToolbar, mobileData, wifi);
    }
    // id still holds the ID of the lookup that returned null, so getResourceName turns it into a
    // readable name of the form package:id/wifi for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
