package in.oblanix.library.components;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import b.m.a.d_2;
import b.m.a.j_2;
import b.o.n.i_2;
import b.o.t.t;
import b.o.t.u;

import app.tv.core.R;
import app.tv.core.accessibility.AccessibilityUtils;

import in.oblanix.library.Utils;

import java.util.List;

/**
 * Guided flow for switching off EPG quick access. It starts with instructions, then goes to the
 * overlay step and/or the accessibility step, depending on which flags the launching intent marked
 * as enabled.
 */
public class EpgPermissionRevoke extends d_2 {

    /**
     * These are set from the intent in onCreate and read by every step, so they hold the values of
     * the most recent launch.
     */
    public static boolean
            accessibilityEnabled = false,
            overlayEnabled = false;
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
     * action.a with 1 (continue or open settings) and 2 (cancel).
     */
    public static void addAction(List<u> actions, long id, String title,
                                  String desc) {
        u.a_2 builder = new u.a_2();
        builder.a = id;
        builder.b = title;
        builder.d = desc;
        actions.add(builder.a());
    }


    @Override
    public void onBackPressed() {
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must pass the extras; getExtras() returns null when the intent carries none.
        EpgPermissionRevoke.accessibilityEnabled =
                getIntent().getExtras().getBoolean("accessibility_per_key");
        // The key is spelled "ovelay_per_key", and the sender must use the same spelling.
        EpgPermissionRevoke.overlayEnabled =
                getIntent().getExtras().getBoolean("ovelay_per_key");
        // The logo is loaded once here and shown in the header of all three steps.
        EpgPermissionRevoke.partnerLogo = Utils.setPartnerLogo(
                this,
                Utils.getPrefs(this ,"default_drawable", "")
        );

        i_2.a(
                this,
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

    public static class PermissionRevokeStep extends i_2 {
        public d_2 activity;

        public PermissionRevokeStep(d_2 activity) {
            this.activity = activity;
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            return new t.a_2(
                    "Revoke permission to disable epg",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void a(List<u> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            String guideGuidedInstructions = "Revoke Accessibility and overlay permissions to disable epg";
            u.b_2 instructionsBaseAction = new u.a_2();
            instructionsBaseAction.b = "Instructions";
            instructionsBaseAction.d = guideGuidedInstructions;
            // The casts below point to the same object, so the flags set through each of them all
            // apply to the one action added.
            instructionsBaseAction.d(true);
            u.a_2 instructionsAction = ((u.a_2) instructionsBaseAction);
            instructionsAction.c(true);
            u.a_2 instructionsAction2 = ((u.a_2) instructionsBaseAction);
            instructionsAction2.b(false);
            actions.add(instructionsAction2.a());



            String INSTRUCTION_POPUP_BUTTON_VISIBLE = "Continue";
            String INSTRUCTION_POPUP_BUTTON_NOT_VISIBLE = "Cancel";

            EpgPermissionRevoke.addAction(actions, 1, INSTRUCTION_POPUP_BUTTON_VISIBLE, "Press continue to proceed");
            EpgPermissionRevoke.addAction(actions, 2, INSTRUCTION_POPUP_BUTTON_NOT_VISIBLE, "");
        }

        @Override
        public void j0() {
            super.j0();
        }


        @Override
        public void d(u action) {
            j_2 fragmentManager = B;
            // Continue opens the overlay step first when overlay is enabled, or the accessibility
            // step when only accessibility is enabled. Cancel, or Continue with neither flag set,
            // closes the activity.
            if (action.a == 1) {
                if (EpgPermissionRevoke.overlayEnabled) {
                    OverlayPermissionStep overlayGuided = new OverlayPermissionStep(this.activity);
                    i_2.a(fragmentManager, overlayGuided, android.R.id.content);
                    return;
                }

                if (EpgPermissionRevoke.accessibilityEnabled) {
                    AccessibilityPermissionStep accessibilityGuided = new AccessibilityPermissionStep(this.activity);
                    i_2.a(fragmentManager, accessibilityGuided, android.R.id.content);
                    return;
                }
            }
            this.g().finish();
        }
    }

    public static class OverlayPermissionStep extends i_2 {
        public d_2 activity;

        public OverlayPermissionStep(d_2 activity) {
            this.activity = activity;
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            return new t.a_2(
                    "Revoke permission to disable epg",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void a(List<u> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            String applicationName = "";
            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            // If the stored package is not found, the name stays empty and the path ends in " App"
            // alone.
            String instructions = "Settings > Apps > Special App Access > Display over other apps > "+
                    applicationName + " App";
            u.b_2 instructionsBaseAction = new u.a_2();
            instructionsBaseAction.b = "Instructions";
            instructionsBaseAction.d = instructions;
            instructionsBaseAction.d(true);
            u.a_2 instructionsAction = ((u.a_2) instructionsBaseAction);
            instructionsAction.c(true);
            u.a_2 instructionsAction2 = ((u.a_2) instructionsBaseAction);
            instructionsAction2.b(false);
            actions.add(instructionsAction2.a());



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
        public void j0() {
            super.j0();
        }


        @Override
        public void d(u action) {
            // Opens the app management list, falling back to the top-level settings screen if that
            // launch throws. Request code 0 is what the result handler checks for.
            if (action.a == 1) {
                try {
                    this.a(
                            new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                            0,
                            null
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    this.a(
                            new Intent(Settings.ACTION_SETTINGS),
                            0,
                            null
                    );
                }
            } else if (action.a == 11) {
                action.e();
            } else {
                this.g().finish();
            }
        }

        /**
         * Runs when settings returns. Settings.canDrawOverlays exists only from API 23 (M), so
         * below that nothing happens.
         */
        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            try {
                if (requestCode == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(this.activity)) {
                            Utils.showToast(this.activity, "Overlay Permission Revoked");

                            j_2 fragmentManager = B;

                            if (!AccessibilityUtils.isServiceEnabled(this.activity)) {
                                AccessibilityPermissionStep accessibilityGuided = new AccessibilityPermissionStep(this.activity);
                                i_2.a(fragmentManager, accessibilityGuided, android.R.id.content);
                            } else {
                                this.activity.finish();
                            }
                        } else {
                            // The permission is still granted, so the step stays open and settings
                            // can be opened again.
                            Utils.showToast(this.activity, "Disable permission to continue");
                        }
                    }
                }
            } catch (Exception e) {
                Utils.showToast(this.activity, "Disable permission to continue");
            }
        }
    }

    public static class AccessibilityPermissionStep extends i_2 {
        public d_2 activity;

        public AccessibilityPermissionStep(d_2 activity) {
            this.activity = activity;
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            return new t.a_2(
                    "Revoke Accessibility permissions",
                    "By revoking permissions, quick access of EPG functionality will be disabled.",
                    "",
                    EpgPermissionRevoke.partnerLogo
            );
        }

        @Override
        public void a(List<u> actions, Bundle savedInstanceState) {
            String packageName = Utils.getPrefs(this.activity, "package_id", "");
            PackageManager pckManager = this.activity.getApplicationContext().getPackageManager();

            String applicationName = "";
            try {
                ApplicationInfo applicationInformation = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                applicationName = (String) pckManager.getApplicationLabel(applicationInformation);
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            // Like the overlay step, this path ends with an empty name if the stored package is
            // not found.
            String instructions = "Settings > Accessibility > "+applicationName;
            u.b_2 instructionsBaseAction = new u.a_2();
            instructionsBaseAction.b = "Instructions";
            instructionsBaseAction.d = instructions;
            instructionsBaseAction.d(true);
            u.a_2 instructionsAction = ((u.a_2) instructionsBaseAction);
            instructionsAction.c(true);
            u.a_2 instructionsAction2 = ((u.a_2) instructionsBaseAction);
            instructionsAction2.b(false);
            actions.add(instructionsAction2.a());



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
        public void j0() {
            super.j0();
        }


        @Override
        public void d(u action) {
            if (action.a == 1) {
                try {
                    // Opens the top-level settings screen; the instructions row gives the path
                    // from there.
                    this.a(
                            new Intent(Settings.ACTION_SETTINGS),
                            0,
                            null
                    );
                } catch (Exception e) { e.printStackTrace(); }
            } else if (action.a == 11) {
                action.e();
            } else {
                this.g().finish();
            }
        }

        /**
         * On return, if the accessibility service is off, the "epg" pref is set false and the flow
         * ends. If it is still on, the step stays open.
         */
        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            try {
                if (requestCode == 0) {
                    if (!AccessibilityUtils.isServiceEnabled(this.activity)) {
                        Utils.showToast(this.activity, "Accessibitly is disabled");
                        Utils.updatePrefs(this.n(), "epg", false);
                        this.activity.finish();
                    }
                }
            } catch (Exception e) {
                Utils.showToast(this.activity, "Disable permission to continue");
            }
        }
    }
}
