/*
 * Guides the user through turning off the overlay and accessibility permissions that quick EPG
 * access uses. The caller passes flags saying which of the two are on; onCreate stores them, along
 * with the partner logo, in static fields and shows PermissionRevokeStep. Continue there goes to
 * OverlayPermissionStep when overlay is on, otherwise to AccessibilityPermissionStep when
 * accessibility is on, otherwise it finishes. Each permission step opens system settings for a
 * result and, on return, reads the real permission state. The overlay step then moves on to the
 * accessibility step or finishes; the accessibility step records "epg" as false and finishes once
 * the service is off.
 */
package in.oblanix.library.components;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.tv.core.R;
import app.tv.core.accessibility.AccessibilityUtils;

import in.oblanix.library.Utils;

import java.util.List;

public class EpgPermissionRevoke extends FragmentActivity {

    /**
     * The first step reads these to choose the next one; onCreate sets them from the intent
     * extras.
     */
    public static boolean
            accessibilityEnabled = false,
            overlayEnabled = false;
    /**
     * All three steps use this as their guidance icon.
     */
    public static Drawable partnerLogo;
    private final static int[] icons = new int[] {
            R.drawable.box_office_icon,
            R.drawable.box_office_icon,
            R.drawable.box_office_icon
    };


    private final static String[] titles = new String[] {
            "Home Button",
            "All Apps"
    };
    private final static String[] desc = new String[] {
            "Disable this to open epg on Home button Long press",
            "Disable this to open epg on All Apps button Long press"
    };


    /**
     * Adds a plain action with the given id, title and description. The steps' d() methods compare
     * action.getId() with 1 (continue or open settings) and 2 (cancel).
     */
    public static void addAction(List<GuidedAction> actions, long id, String title,
                                  String desc) {
        GuidedAction.Builder builder = new GuidedAction.Builder();
        builder.id(id);
        builder.title(title);
        builder.description(desc);
        actions.add(builder.build());
    }


    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does not finish the activity by default;
        // BackPressHelper decides what happens.
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must not be null: the activity has to be started with these extras, or this
        // line throws. The keys are matched exactly as the caller spells them, including
        // "ovelay_per_key".
        EpgPermissionRevoke.accessibilityEnabled =
                getIntent().getExtras().getBoolean("accessibility_per_key");
        EpgPermissionRevoke.overlayEnabled =
                getIntent().getExtras().getBoolean("ovelay_per_key");
        // Set before the root step is added, because every step's guidance reads it.
        EpgPermissionRevoke.partnerLogo = Utils.setPartnerLogo(
                this,
                Utils.getPrefs(this ,"default_drawable", "")
        );

        GuidedStepSupportFragment.addAsRoot(this,
                new PermissionRevokeStep(this),
                android.R.id.content
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * First screen: explains the revoke and offers continue (id 1) or cancel (id 2).
     */
    public static class PermissionRevokeStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;

        /**
         * The empty constructor lets the system recreate the fragment; onAttach then fills in
         * activity.
         */
        public PermissionRevokeStep() {
        }

        public PermissionRevokeStep(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Resets activity from the attaching context, so the field is set no matter which
            // constructor built the fragment.
            this.activity = (FragmentActivity) context;
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            return new GuidanceStylist.Guidance(
                    "Revoke permission to disable epg",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            String guideGuidedInstructions = "Revoke Accessibility and overlay permissions to disable epg";
            // One builder is cast twice, so multilineDescription and focusable(false) both apply
            // to the single info-only row that gets added.
            GuidedAction.BuilderBase instructionsBaseAction = new GuidedAction.Builder();
            instructionsBaseAction.title("Instructions");
            instructionsBaseAction.description(guideGuidedInstructions);
            instructionsBaseAction.infoOnly(true);
            GuidedAction.Builder instructionsAction = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction.multilineDescription(true);
            GuidedAction.Builder instructionsAction2 = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction2.focusable(false);
            actions.add(instructionsAction2.build());



            String INSTRUCTION_POPUP_BUTTON_VISIBLE = "Continue";
            String INSTRUCTION_POPUP_BUTTON_NOT_VISIBLE = "Cancel";

            // onGuidedActionClicked checks only for id 1; any other id finishes the activity.
            EpgPermissionRevoke.addAction(actions, 1, INSTRUCTION_POPUP_BUTTON_VISIBLE, "Press continue to proceed");
            EpgPermissionRevoke.addAction(actions, 2, INSTRUCTION_POPUP_BUTTON_NOT_VISIBLE, "");
        }

        @Override
        public void onResume() {
            super.onResume();
        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            FragmentManager fragmentManager = getParentFragmentManager();
            // Example: with overlay off and accessibility on, the overlay step is skipped and the
            // accessibility step is added; with both off, continue just finishes.
            if (action.getId() == 1) {
                if (EpgPermissionRevoke.overlayEnabled) {
                    OverlayPermissionStep overlayGuided = new OverlayPermissionStep(this.activity);
                    // add pushes the new step onto the back stack above this one instead of
                    // replacing the root.
                    GuidedStepSupportFragment.add(fragmentManager, overlayGuided, android.R.id.content);
                    return;
                }

                if (EpgPermissionRevoke.accessibilityEnabled) {
                    AccessibilityPermissionStep accessibilityGuided = new AccessibilityPermissionStep(this.activity);
                    GuidedStepSupportFragment.add(fragmentManager, accessibilityGuided, android.R.id.content);
                    return;
                }
            }
            this.getActivity().finish();
        }
    }

    /**
     * Second screen, reached when overlay is on. It shows the settings path for the overlay
     * permission and opens settings.
     */
    public static class OverlayPermissionStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;

        public OverlayPermissionStep() {
        }

        public OverlayPermissionStep(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            this.activity = (FragmentActivity) context;
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            return new GuidanceStylist.Guidance(
                    "Revoke permission to disable epg",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            // Stays "" when package_id is missing or the package is not found, so the text ends in
            // "Display over other apps >  App".
            String applicationName = "";
            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            String instructions = "Settings > Apps > Special App Access > Display over other apps > "+
                    applicationName + " App";
            GuidedAction.BuilderBase instructionsBaseAction = new GuidedAction.Builder();
            instructionsBaseAction.title("Instructions");
            instructionsBaseAction.description(instructions);
            instructionsBaseAction.infoOnly(true);
            GuidedAction.Builder instructionsAction = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction.multilineDescription(true);
            GuidedAction.Builder instructionsAction2 = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction2.focusable(false);
            actions.add(instructionsAction2.build());



            String DEFAULT_CONTINUE_VISIBLE = "Open Settings";
            String DEFAULT_CONTINUE_NOT_VISIBLE = "Cancel";

            EpgPermissionRevoke.addAction(
                    actions,
                    1,
                    DEFAULT_CONTINUE_VISIBLE,
                    "Revoke display over other apps permission"
            );

            EpgPermissionRevoke.addAction(
                    actions,
                    2,
                    DEFAULT_CONTINUE_NOT_VISIBLE,
                    ""
            );

        }

        @Override
        public void onResume() {
            super.onResume();
        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            if (action.getId() == 1) {
                try {
                    // Request code 0 is what onActivityResult checks for on return.
                    this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                            0,
                            null
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the app-management screen cannot open, the general settings screen is
                    // used instead, with the same request code.
                    this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                            0,
                            null
                    );
                }
            } else if (action.getId() == 11) {
                action.isChecked();
            } else {
                // Cancel (id 2), and any id other than 1 and 11, closes the whole activity, not
                // just this step.
                this.getActivity().finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                // resultCode is not used; the permission state is read again instead, so the
                // outcome depends on what the user actually changed.
                if (requestCode == 0) {
                    // Below API 23 nothing happens on return, and the user stays on this step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this.activity)) {
                            Utils.showToast(this.activity, "Overlay Permission Revoked");

                            FragmentManager fragmentManager = getParentFragmentManager();

                            // Once overlay is off, accessibility is checked live through
                            // AccessibilityUtils, not taken from the flag passed at start.
                            if (AccessibilityUtils.isServiceEnabled(this.activity)) {
                                AccessibilityPermissionStep accessibilityGuided = new AccessibilityPermissionStep(this.activity);
                                GuidedStepSupportFragment.add(fragmentManager, accessibilityGuided, android.R.id.content);
                            } else {
                                this.activity.finish();
                            }
                        } else {
                            // Overlay is still allowed: the user stays here and can open settings
                            // again.
                            Utils.showToast(this.activity, "Disable permission to continue");
                        }
                    }
                }
            } catch (Exception e) {
                Utils.showToast(this.activity, "Disable permission to continue");
            }
        }
    }

    /**
     * Last screen: shows the accessibility settings path and opens settings, then finishes once
     * the service is off.
     */
    public static class AccessibilityPermissionStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;

        public AccessibilityPermissionStep() {
        }

        public AccessibilityPermissionStep(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            this.activity = (FragmentActivity) context;
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            return new GuidanceStylist.Guidance(
                    "Revoke Accessibility permissions",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            String applicationName = "";
            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            // With no resolvable app name the path ends in "Accessibility > ".
            String instructions = "Settings > Accessibility > "+applicationName;
            GuidedAction.BuilderBase instructionsBaseAction = new GuidedAction.Builder();
            instructionsBaseAction.title("Instructions");
            instructionsBaseAction.description(instructions);
            instructionsBaseAction.infoOnly(true);
            GuidedAction.Builder instructionsAction = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction.multilineDescription(true);
            GuidedAction.Builder instructionsAction2 = ((GuidedAction.Builder) instructionsBaseAction);
            instructionsAction2.focusable(false);
            actions.add(instructionsAction2.build());



            String DEFAULT_CONTINUE_VISIBLE = "Open Settings";
            String DEFAULT_CONTINUE_NOT_VISIBLE = "Cancel";

            EpgPermissionRevoke.addAction(
                    actions,
                    1,
                    DEFAULT_CONTINUE_VISIBLE,
                    "Revoke accessibilty permissions"
            );

            EpgPermissionRevoke.addAction(
                    actions,
                    2,
                    DEFAULT_CONTINUE_NOT_VISIBLE,
                    ""
            );
        }

        @Override
        public void onResume() {
            super.onResume();
        }


        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            if (action.getId() == 1) {
                try {
                    // Opens the general settings screen; if it fails to start, the failure is only
                    // logged.
                    this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                            0,
                            null
                    );
                } catch (Exception e) { e.printStackTrace(); }
            } else if (action.getId() == 11) {
                action.isChecked();
            } else {
                // Any id other than 1 and 11 closes the whole activity.
                this.getActivity().finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                if (requestCode == 0) {
                    // While the service is still on nothing happens, and the user stays on this
                    // step.
                    if (!AccessibilityUtils.isServiceEnabled(this.activity)) {
                        Utils.showToast(this.activity, "Accessibitly is disabled");
                        // Records that EPG is off before closing. finish ends the activity
                        // whichever step is on top.
                        Utils.updatePrefs(this.getContext(), "epg", false);
                        this.activity.finish();
                    }
                }
            } catch (Exception e) {
                Utils.showToast(this.activity, "Disable permission to continue");
            }
        }
    }
}
