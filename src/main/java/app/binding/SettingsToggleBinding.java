/*
 * Binds one settings row made of a title, a description and a material switch, aligned by two
 * constraint barriers inside a ConstraintLayout root. inflate creates the row layout and passes it
 * to bind, or bind can be called on a row already inflated. bind fails on the first child it
 * cannot find, so rows built from this binding always have all five children present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.showtimeapp.R;

public final class SettingsToggleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView settingTitle;

    @NonNull
    public final TextView settingsDescription;

    @NonNull
    public final SwitchMaterial settingsSwitch;

    /**
     * Barriers draw nothing but still carry ids, so bind must find both of them like any other
     * child, and a layout that drops one fails to bind.
     */
    @NonNull
    public final Barrier switchBarrier;

    @NonNull
    public final Barrier titleSwitchBarrier;

    public SettingsToggleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView settingTitle,
            @NonNull TextView settingsDescription, @NonNull SwitchMaterial settingsSwitch,
            @NonNull Barrier switchBarrier, @NonNull Barrier titleSwitchBarrier) {
        this.rootView = rootView;
        this.settingTitle = settingTitle;
        this.settingsDescription = settingsDescription;
        this.settingsSwitch = settingsSwitch;
        this.switchBarrier = switchBarrier;
        this.titleSwitchBarrier = titleSwitchBarrier;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing the parent with attachToParent false gives the row the parent's layout parameters
     * while leaving the caller to add it, for example when a list adapter inflates rows. Passing
     * true requires a non-null parent.
     */
    @NonNull
    public static SettingsToggleBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_toggle_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup ids use snake_case, such as settings_switch, while the fields use camelCase. Checks
     * run title, description, switch, switch barrier, then title-switch barrier.
     */
    @NonNull
    public static SettingsToggleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.setting_title;
            TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingTitle == null) {
                break missingId;
            }

            id = R.id.settings_description;
            TextView settingsDescription = ViewBindings.findChildViewById(rootView, id);
            if (settingsDescription == null) {
                break missingId;
            }

            id = R.id.settings_switch;
            SwitchMaterial settingsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (settingsSwitch == null) {
                break missingId;
            }

            id = R.id.switch_barrier;
            Barrier switchBarrier = ViewBindings.findChildViewById(rootView, id);
            if (switchBarrier == null) {
                break missingId;
            }

            id = R.id.title_switch_barrier;
            Barrier titleSwitchBarrier = ViewBindings.findChildViewById(rootView, id);
            if (titleSwitchBarrier == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after every
            // lookup has passed.
            return new SettingsToggleBinding((ConstraintLayout) rootView, settingTitle,
                    settingsDescription, settingsSwitch, switchBarrier, titleSwitchBarrier);
        }
        // Reached only by a break; the message names the first missing id, for example one ending
        // in id/switch_barrier when only that barrier is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
