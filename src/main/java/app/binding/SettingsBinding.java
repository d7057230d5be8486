/*
 * Binds the settings screen layout, a RelativeLayout root, to typed fields. Some fields are plain
 * views such as LinearLayouts, TextViews, an ImageView and a FrameLayout. Seven others, for the
 * about, autoplay, data saver, notification, privacy, theme and terms entries, are
 * SettingsItemBinding objects made from views included in this layout. No inflate method is
 * provided, so callers must already have the view tree and pass its root to bind. bind walks the
 * ids in a fixed order, wraps each included view in a SettingsItemBinding as soon as it is found,
 * and throws a NullPointerException naming the first id that has no matching child.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class SettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Its type comes from the RelativeLayout cast at
   * the end of bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding rather than a view. Its own fields reach the views inside the included entry,
   * and it exists only if bind found the entry's root.
   */
  @NonNull
  public final SettingsItemBinding aboutSettings;

  @NonNull
  public final SettingsItemBinding autoPlaySettings;

  @NonNull
  public final LinearLayout autoplayParent;

  @NonNull
  public final TextView autoplayParentTitle;

  @NonNull
  public final LinearLayout communicationParent;

  @NonNull
  public final TextView communicationTitle;

  @NonNull
  public final TextView dataSaverInfo;

  @NonNull
  public final LinearLayout dataSaverParent;

  @NonNull
  public final TextView dataSaverParentTitle;

  @NonNull
  public final SettingsItemBinding dataSaverSettings;

  @NonNull
  public final LinearLayout deleteAccount;

  @NonNull
  public final SettingsItemBinding notificationSettings;

  @NonNull
  public final SettingsItemBinding privacySettings;

  @NonNull
  public final ImageView settingsBack;

  /**
   * A FrameLayout found by id. Nothing in this class adds any child to it.
   */
  @NonNull
  public final FrameLayout settingsFragmentContainer;

  @NonNull
  public final LinearLayout settingsRootView;

  @NonNull
  public final LinearLayout signOut;

  @NonNull
  public final SettingsItemBinding themeSettings;

  @NonNull
  public final SettingsItemBinding tncSettings;

  /**
   * Takes both plain views and nested bindings and stores them as given; bind ensures each one
   * came from a view that was actually present.
   */
  public SettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsItemBinding aboutSettings, @NonNull SettingsItemBinding autoPlaySettings,
      @NonNull LinearLayout autoplayParent, @NonNull TextView autoplayParentTitle,
      @NonNull LinearLayout communicationParent, @NonNull TextView communicationTitle,
      @NonNull TextView dataSaverInfo, @NonNull LinearLayout dataSaverParent,
      @NonNull TextView dataSaverParentTitle, @NonNull SettingsItemBinding dataSaverSettings,
      @NonNull LinearLayout deleteAccount, @NonNull SettingsItemBinding notificationSettings,
      @NonNull SettingsItemBinding privacySettings, @NonNull ImageView settingsBack,
      @NonNull FrameLayout settingsFragmentContainer, @NonNull LinearLayout settingsRootView,
      @NonNull LinearLayout signOut, @NonNull SettingsItemBinding themeSettings,
      @NonNull SettingsItemBinding tncSettings) {
    this.rootView = rootView;
    this.aboutSettings = aboutSettings;
    this.autoPlaySettings = autoPlaySettings;
    this.autoplayParent = autoplayParent;
    this.autoplayParentTitle = autoplayParentTitle;
    this.communicationParent = communicationParent;
    this.communicationTitle = communicationTitle;
    this.dataSaverInfo = dataSaverInfo;
    this.dataSaverParent = dataSaverParent;
    this.dataSaverParentTitle = dataSaverParentTitle;
    this.dataSaverSettings = dataSaverSettings;
    this.deleteAccount = deleteAccount;
    this.notificationSettings = notificationSettings;
    this.privacySettings = privacySettings;
    this.settingsBack = settingsBack;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.settingsRootView = settingsRootView;
    this.signOut = signOut;
    this.themeSettings = themeSettings;
    this.tncSettings = tncSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to build an instance here, given an existing view. It is never null-checked, so a
   * null view fails inside the first lookup rather than with the missing-id message.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View view) {
    int id;
    // id tracks the last attempted id. A break after a failed lookup leaves it pointing at that
    // id, which the code after the block turns into the exception message.
    missingId: {
      id = R.id.aboutSettings;
      // The included entry is looked up as a plain View, because its concrete type is left to
      // SettingsItemBinding.bind.
      View aboutSettings = ViewBindings.findChildViewById(view, id);
      if (aboutSettings == null) {
        break missingId;
      }
      // Any exception from this nested bind, such as its own missing view, propagates out
      // unchanged rather than through the message below. The nested bind also runs before later
      // ids are checked, so its failure can hide a missing sibling.
      SettingsItemBinding binding_aboutSettings = SettingsItemBinding.bind(aboutSettings);

      id = R.id.autoPlaySettings;
      View autoPlaySettings = ViewBindings.findChildViewById(view, id);
      if (autoPlaySettings == null) {
        break missingId;
      }
      // The same pattern as the about entry. Only a non-null view reaches the nested bind, because
      // the check above breaks out first.
      SettingsItemBinding binding_autoPlaySettings = SettingsItemBinding.bind(autoPlaySettings);

      id = R.id.autoplay_parent;
      LinearLayout autoplayParent = ViewBindings.findChildViewById(view, id);
      if (autoplayParent == null) {
        break missingId;
      }

      id = R.id.autoplay_parent_title;
      TextView autoplayParentTitle = ViewBindings.findChildViewById(view, id);
      if (autoplayParentTitle == null) {
        break missingId;
      }

      id = R.id.communication_parent;
      LinearLayout communicationParent = ViewBindings.findChildViewById(view, id);
      if (communicationParent == null) {
        break missingId;
      }

      id = R.id.communication_title;
      TextView communicationTitle = ViewBindings.findChildViewById(view, id);
      if (communicationTitle == null) {
        break missingId;
      }

      id = R.id.data_saver_info;
      TextView dataSaverInfo = ViewBindings.findChildViewById(view, id);
      if (dataSaverInfo == null) {
        break missingId;
      }

      id = R.id.data_saver_parent;
      LinearLayout dataSaverParent = ViewBindings.findChildViewById(view, id);
      if (dataSaverParent == null) {
        break missingId;
      }

      id = R.id.data_saver_parent_title;
      TextView dataSaverParentTitle = ViewBindings.findChildViewById(view, id);
      if (dataSaverParentTitle == null) {
        break missingId;
      }

      id = R.id.dataSaverSettings;
      View dataSaverSettings = ViewBindings.findChildViewById(view, id);
      if (dataSaverSettings == null) {
        break missingId;
      }
      // The data saver entry is bound after its parent container and title lookups, which follow
      // the order of the constructor's arguments.
      SettingsItemBinding binding_dataSaverSettings = SettingsItemBinding.bind(dataSaverSettings);

      id = R.id.deleteAccount;
      LinearLayout deleteAccount = ViewBindings.findChildViewById(view, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.notificationSettings;
      View notificationSettings = ViewBindings.findChildViewById(view, id);
      if (notificationSettings == null) {
        break missingId;
      }
      // If the notification entry is present but its nested bind throws, the privacy, theme and
      // terms entries are never examined.
      SettingsItemBinding binding_notificationSettings = SettingsItemBinding.bind(notificationSettings);

      id = R.id.privacySettings;
      View privacySettings = ViewBindings.findChildViewById(view, id);
      if (privacySettings == null) {
        break missingId;
      }
      SettingsItemBinding binding_privacySettings = SettingsItemBinding.bind(privacySettings);

      id = R.id.settingsBack;
      ImageView settingsBack = ViewBindings.findChildViewById(view, id);
      if (settingsBack == null) {
        break missingId;
      }

      // The only snake_case id among the later lookups. The field name is camelCase, but the R
      // constant must match the layout's id spelling exactly.
      id = R.id.settings_fragment_container;
      FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(view, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.settingsRootView;
      LinearLayout settingsRootView = ViewBindings.findChildViewById(view, id);
      if (settingsRootView == null) {
        break missingId;
      }

      id = R.id.signOut;
      LinearLayout signOut = ViewBindings.findChildViewById(view, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.themeSettings;
      View themeSettings = ViewBindings.findChildViewById(view, id);
      if (themeSettings == null) {
        break missingId;
      }
      SettingsItemBinding binding_themeSettings = SettingsItemBinding.bind(themeSettings);

      id = R.id.tncSettings;
      View tncSettings = ViewBindings.findChildViewById(view, id);
      if (tncSettings == null) {
        break missingId;
      }
      // The last nested binding. After this all nineteen children are resolved and construction
      // cannot fail except on the root cast.
      SettingsItemBinding binding_tncSettings = SettingsItemBinding.bind(tncSettings);

      // The RelativeLayout cast comes only after every lookup and nested bind succeed. A root of
      // any other type throws ClassCastException here.
      return new SettingsBinding((RelativeLayout) view, binding_aboutSettings,
          binding_autoPlaySettings, autoplayParent, autoplayParentTitle, communicationParent,
          communicationTitle, dataSaverInfo, dataSaverParent, dataSaverParentTitle,
          binding_dataSaverSettings, deleteAccount, binding_notificationSettings,
          binding_privacySettings, settingsBack, settingsFragmentContainer, settingsRootView,
          signOut, binding_themeSettings, binding_tncSettings);
    }
    // Reached only by a break. Nested bind failures never arrive here, so this message always
    // names an id looked up directly in this method.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
