package in.oblanix.library.components;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import b.m.a.d_2;
import b.m.a.j_2;
import b.o.n.i_2;
import b.o.t.t;
import b.o.t.u;

import in.oblanix.library.AccessibilityPrompt;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * EPG permission steps
 */
public class EpgPermissionSteps extends d_2 {
    /**
     * Shared by the nested steps, which read these flags and the logo when they build their
     * screens and choose the next step.
     */
    public static boolean accessibilityEnabled = false;
    public static boolean overlayEnabled = false;
    public static Drawable partnerLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are read once from the launching intent, so a permission granted later is
        // seen only by the result handlers of the steps, not by these fields.
        accessibilityEnabled = this.getIntent().getExtras().getBoolean("accessibility_per_key");
        overlayEnabled = this.getIntent().getExtras().getBoolean("ovelay_per_key");
        //load partner logo from prefs
        partnerLogo = Utils.setPartnerLogo(this, Utils.getPrefs(this, "default_drawable", ""));
        // The intro step is the first screen, and later steps are added from it into the same
        // content container.
        i_2.a(this, new PermissionIntroStep(this), android.R.id.content);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
    public void onBackPressed() {
        // Back presses go to BackPressHandler instead of super, so the default back behaviour does
        // not run here.
        BackPressHandler.handle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Appends an action whose id the step handlers branch on: id 1 continues or opens settings,
     * and other ids usually finish the activity.
     */
    public static void addStep(List<u> steps, long id, String title, String description) {
        u.a_2 builder = new u.a_2();
        builder.a = id;
        builder.b = title;
        builder.d = description;
        steps.add(builder.a());
    }

    static final String[] categoryTitles = {"Home Button", "All Apps"
    };

    static final String[] categoryDescriptions = {"Enable this to open epg on Home button Long press",
            "Enable this to open epg on All Apps button Long press"
    };

    static int[] categoryIcons = {
            R.drawable.box_office_icon,
            R.drawable.box_office_icon,
            R.drawable.box_office_icon
    };

    /**
     * First screen. It explains why permissions are needed and offers Continue (id 1) and Cancel
     * (id 2).
     */
    public static class PermissionIntroStep extends i_2 {
        public d_2 activity;
        public PermissionIntroStep(d_2 activity) {
            this.activity = activity;
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            String title, description;
            // The "epg" preference, which defaults to false, switches between the back-navigation
            // wording and the EPG wording.
            if (!Utils.getPrefs(n(), "epg", false)) {
                title = "Grant permissions to enable feature";
                description = "We need permissions to provide seemless back navigation to our app ";
            } else {
                title = "Grant permissions to enable epg";
                description = "We need permissions to show epg";
            }
            return new t.a_2(title, description, "", partnerLogo);
        }

        @Override
        public void d(u step) {
            j_2 hf = B;

            // Overlay is requested before accessibility. When both flags are already set, Continue
            // finishes straight away, and every other id finishes as well.
            if (step.a == 1L) {
                /** Show the first permission step that is still missing */
                i_2 next;
                if (!overlayEnabled) {
                    next = new OverlayPermissionStep(activity);
                    i_2.a(hf, next, android.R.id.content);
                } else {
                    if (!accessibilityEnabled) {
                        next = new AccessibilityPermissionStep(activity);
                        i_2.a(hf, next, android.R.id.content);
                    } else {
                        g().finish();
                    }
                }
            } else {
                g().finish();
            }
        }

        @Override
        public void j0() {
            super.j0();
        }

        @Override
        public void a(List<u> steps, Bundle savedInstanceState) {
            String package_id = Utils.getPrefs(activity, "package_id", "");
            String appname = "";
            PackageManager pm = activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo ai = pm.getApplicationInfo(package_id, PackageManager.GET_META_DATA);
                appname = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String instructions;
            instructions = !Utils.getPrefs(n(), "epg", false) ? "Grant Accessibility and overlay permissions to enable quick-exit back-button feature" :
                    "Grant Accessibility and overlay permissions to enable epg";

            // The instruction row comes first, ahead of the Continue (1) and Cancel (2) actions.
            u.b_2 builder = new u.a_2();
            builder.b = "Instructions";
            builder.d = instructions;
            builder.d(true);
            ((u.a_2) builder).c(true);
            ((u.a_2) builder).b(false);
            steps.add(((u.a_2) builder).a());

            addStep(steps, 1, "Continue", "Press continue to proceed");
            addStep(steps, 2, "Cancel", "");
        }
    }

    public static class OverlayPermissionStep extends i_2 {
        public d_2 activity;

        public OverlayPermissionStep(d_2 a) {
            activity = a;
        }

        @Override
        public void j0() {
            super.j0();
        }

        /**
         * Handles the return from the settings screen started with request code 0 in d(). Below
         * API level M no check runs, because overlay permission is granted at install time there.
         */
        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            try {
                if (requestCode == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permissionGranted = Settings.canDrawOverlays(activity);
                        if (permissionGranted) {
                            Utils.showToast(activity, "Overlay Permission Granted");
                            /** Move to next step */
                            j_2 host = B;
                            // Accessibility is checked again here instead of reading the static
                            // flag, so a grant made after launch still skips the next step.
                            boolean accessibilityEnabeld = AccessibilityUtils.isServiceEnabled(activity);

                            if(!accessibilityEnabeld) {
                                i_2 next = new AccessibilityPermissionStep(activity);
                                i_2.a(host, next, android.R.id.content);
                            } else {
                                activity.finish();
                            }
                        } else {
                            Utils.showToast(activity, "Enable permission to continue");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while checking or moving to the next step is reported as a missing
                // permission, and the user stays on this step.
                Utils.showToast(activity, "Enable permission to continue");
            }
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            String title, description;
            description = !Utils.getPrefs(n(), "epg", false) ? "Grant permission for seemless back-navigation experience" :
                    "Grant permission to trigger EPG from other apps";
            title = "Display-Over-Apps Permission";
            // The path shown uses the partner appName, while the instruction row uses the label
            // from PackageManager.
            String sub =  "Special app access > Display over other apps > " + PartnerSingleton.getInstance(n()).getPartner().appName + " > Enable & navigate back";
            return new t.a_2(title, sub, description, null);

        }

        @Override
        public void d(u step) {
            long id = step.a;
            // Id 1 opens app management settings with request code 0 so that the result handler
            // checks again. If that screen cannot be started, general settings open instead.
            if (id == 1) {
                try {
                    a(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    a(new Intent(Settings.ACTION_SETTINGS), 0, null);
                }
            } else if (id == 11) {
                step.e();

            } else {
                g().finish();
            }
        }

        @Override
        public void a(List<u> steps, Bundle savedInstanceState) {
            String package_id = Utils.getPrefs(activity, "package_id", "");
            String appname = "";
            PackageManager pm = activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo ai = pm.getApplicationInfo(package_id, PackageManager.GET_META_DATA);
                // If package_id is empty or not installed, this throws NameNotFoundException and
                // appname stays "".
                appname = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // With an empty appname, this reads "... Display over other apps >  App".
            String instructions = "Special App Access > Display over other apps > " + appname + " App";
            u.b_2 builder = new u.a_2();
            builder.b = "Instructions";
            builder.d = instructions;
            builder.d(true);
            ((u.a_2) builder).c(true);
            ((u.a_2) builder).b(false);
            steps.add(((u.a_2) builder).a());

            addStep(steps, 1, "Open Settings", "Grant display over other apps permission");
            addStep(steps, 2, "Cancel", "");

        }
    }

    public static class AccessibilityPermissionStep extends i_2 {
        public d_2 activity;

        public AccessibilityPermissionStep(d_2 a) {
            activity = a;
        }

        @Override
        public t.a_2 l(Bundle savedInstanceState) {
            String description;
            description = !Utils.getPrefs(n(), "epg", false) ? "" : "Trigger EPG by Long pressing \"ALL APPS\" button on remote";
            String sub = "Device Preferences > Accessibility > " + PartnerSingleton.getInstance(n()).getPartner().appName + " App";
            return new t.a_2("Accessiblity Permission", sub, description,
                    null);
        }

        @Override
        public void d(u step) {
            // Id 1 opens general settings with request code 0. If that cannot start, the error is
            // only logged and the user stays on this step.
            long id = step.a;
            if (id == 1) {
                try {
                    a(new Intent(Settings.ACTION_SETTINGS), 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == 11) {
                step.e();

            } else {
                g().finish();
            }
        }

        @Override
        public void a(List<u> steps, Bundle savedInstanceState) {
            String package_id = Utils.getPrefs(activity, "package_id", "");
            String appname = "";
            PackageManager pm = activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo ai = pm.getApplicationInfo(package_id, PackageManager.GET_META_DATA);
                appname = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String instructions = " Accessibility > " +
                    appname;
            u.b_2 builder = new u.a_2();
            builder.b = "Instructions";
            builder.d = instructions;
            builder.d(true);
            ((u.a_2) builder).c(true);
            ((u.a_2) builder).b(false);
            steps.add(((u.a_2) builder).a());

            addStep(steps, 1, "Open Settings", "Grant accessibilty permissions");
            addStep(steps, 2, "Cancel", "");
        }

        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            try {

                if (requestCode == 0) {
                    // The activity closes only once the service is enabled. Otherwise the step
                    // stays open and no toast is shown.
                    if (AccessibilityUtils.isServiceEnabled(activity)) {
                        Utils.showToast(activity, "Accessibitly is enabled");
                        // promptView is static and is null if the prompt was never shown, so it is
                        // hidden only when present.
                        if(AccessibilityPrompt.promptView != null) {
                            AccessibilityPrompt.promptView.setVisibility(View.INVISIBLE);
                        }
                        // Finishing the activity ends the whole permission flow.
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                Utils.showToast(activity, "Enable permission to continue");
            }
        }

        @Override
        public void j0() {
            super.j0();

        }
    }
}
