/*
 * Runs a leanback guided-step wizard that walks the user through granting the
 * display-over-other-apps and accessibility permissions. The activity copies two flags from its
 * launching intent into static fields, loads the partner logo, and shows an intro step as the
 * root. Continue on the intro pushes the overlay step if overlay is off, else the accessibility
 * step if that is off, else finishes. The overlay step opens system settings and, on return with
 * the permission granted, pushes the accessibility step or finishes. The accessibility step
 * finishes the activity once the service is on. Guidance wording throughout depends on the boolean
 * "epg" preference.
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
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import in.oblanix.library.AccessibilityPrompt;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import app.tv.core.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * EPG permission steps
 */
public class EpgPermissionSteps extends FragmentActivity {
    /**
     * Shared with the step fragments through static access; reassigned on every onCreate from the
     * intent extras and read by PermissionIntroStep to pick the first missing permission.
     */
    public static boolean accessibilityEnabled = false;
    public static boolean overlayEnabled = false;
    /**
     * Static so the intro step can show it in its guidance without holding a reference to the
     * activity.
     */
    public static Drawable partnerLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle; a missing key reads as false, which
        // sends the intro step to that permission's screen.
        accessibilityEnabled = this.getIntent().getExtras().getBoolean("accessibility_per_key");
        // The key must match the sender's key exactly as spelled here, or the flag silently reads
        // false.
        overlayEnabled = this.getIntent().getExtras().getBoolean("ovelay_per_key");
        //load partner logo from prefs
        partnerLogo = Utils.setPartnerLogo(this, Utils.getPrefs(this, "default_drawable", ""));
        // The intro step is the root, so later steps are stacked above it.
        GuidedStepSupportFragment.addAsRoot(this, new PermissionIntroStep(this), android.R.id.content);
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
        // super.onBackPressed is not called, so what back does here, whether popping a step or
        // finishing, is decided entirely by BackPressHelper.
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a plain clickable action. The id is what each step's onGuidedActionClicked switches
     * on: 1 means proceed or open settings, and any id not handled explicitly, such as 2 for
     * Cancel, finishes the activity.
     */
    public static void addStep(List<GuidedAction> steps, long id, String title, String description) {
        GuidedAction.Builder builder = new GuidedAction.Builder();
        builder.id(id);
        builder.title(title);
        builder.description(description);
        steps.add(builder.build());
    }

    /**
     * Titles are paired by index with categoryDescriptions.
     */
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
     * Root step that explains why the permissions are needed and offers Continue (id 1) and Cancel
     * (id 2).
     */
    public static class PermissionIntroStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;
        public PermissionIntroStep(FragmentActivity activity) {
            this.activity = activity;
        }

        /** Used when the system restores the step; the activity is taken when it attaches. */
        public PermissionIntroStep() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Takes the activity from the host so the field is set even when the no-arg
            // constructor was used during restore. onCreateActions reads this field, and it runs
            // after attach, so it is set by the time the actions are built.
            activity = requireActivity();
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title, description;
            // When "epg" is false or absent, the back-navigation wording is used; when true, the
            // EPG wording is used.
            if (!Utils.getPrefs(getContext(), "epg", false)) {
                title = "Grant permissions to enable feature";
                description = "We need permissions to provide seemless back navigation to our app ";
            } else {
                title = "Grant permissions to enable epg";
                description = "We need permissions to show epg";
            }
            // The third argument is the breadcrumb, left empty; the icon is the logo loaded by the
            // activity.
            return new GuidanceStylist.Guidance(title, description, "", partnerLogo);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction step) {
            FragmentManager hf = getParentFragmentManager();

            // Only Continue (id 1) moves forward; Cancel and any other id end the whole wizard.
            if (step.getId() == 1L) {
                /** Show the first permission step that is still missing */
                GuidedStepSupportFragment next;
                // This uses the static flags captured when the activity was created, not a live
                // check, so a permission granted later in this session is not seen here.
                if (!overlayEnabled) {
                    next = new OverlayPermissionStep(activity);
                    // add places the step on the back stack, so back returns to this intro.
                    GuidedStepSupportFragment.add(hf, next, android.R.id.content);
                } else {
                    if (!accessibilityEnabled) {
                        next = new AccessibilityPermissionStep(activity);
                        GuidedStepSupportFragment.add(hf, next, android.R.id.content);
                    } else {
                        getActivity().finish();
                    }
                }
            } else {
                getActivity().finish();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onCreateActions(List<GuidedAction> steps, Bundle savedInstanceState) {
            // An empty or uninstalled package id makes getApplicationInfo throw
            // NameNotFoundException, which is printed and leaves appname empty.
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
            instructions = !Utils.getPrefs(getContext(), "epg", false) ? "Grant Accessibility and overlay permissions to enable quick-exit back-button feature" :
                    "Grant Accessibility and overlay permissions to enable epg";

            GuidedAction.BuilderBase builder = new GuidedAction.Builder();
            builder.title("Instructions");
            builder.description(instructions);
            // The instructions row is info-only and not focusable, so it cannot be clicked and
            // focus starts on Continue.
            builder.infoOnly(true);
            ((GuidedAction.Builder) builder).multilineDescription(true);
            ((GuidedAction.Builder) builder).focusable(false);
            steps.add(((GuidedAction.Builder) builder).build());

            // These ids must stay in sync with the checks in onGuidedActionClicked.
            addStep(steps, 1, "Continue", "Press continue to proceed");
            addStep(steps, 2, "Cancel", "");
        }
    }

    /**
     * Step that sends the user to the system settings to grant display-over-other-apps, then
     * checks the result when the settings screen returns.
     */
    public static class OverlayPermissionStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;

        public OverlayPermissionStep(FragmentActivity a) {
            activity = a;
        }

        /** Used when the system restores the step; the activity is taken when it attaches. */
        public OverlayPermissionStep() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = requireActivity();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * Runs when the settings screen opened with request code 0 returns; the resultCode is
         * ignored and the permission is checked directly.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                if (requestCode == 0) {
                    // Settings.canDrawOverlays exists only from API 23, so on older devices the
                    // return does nothing and the step stays shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permissionGranted = Settings.canDrawOverlays(activity);
                        if (permissionGranted) {
                            Utils.showToast(activity, "Overlay Permission Granted");
                            /** Move to next step */
                            FragmentManager host = getParentFragmentManager();
                            // This is a live check of the service, unlike the intro step, which
                            // relies on the flag from the launching intent.
                            boolean accessibilityEnabeld = AccessibilityUtils.isServiceEnabled(activity);

                            if(!accessibilityEnabeld) {
                                GuidedStepSupportFragment next = new AccessibilityPermissionStep(activity);
                                // Stacks the accessibility step above this one, so back returns
                                // here.
                                GuidedStepSupportFragment.add(host, next, android.R.id.content);
                            } else {
                                activity.finish();
                            }
                        } else {
                            Utils.showToast(activity, "Enable permission to continue");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the check is reported with the same prompt as a refusal.
                Utils.showToast(activity, "Enable permission to continue");
            }
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title, description;
            description = !Utils.getPrefs(getContext(), "epg", false) ? "Grant permission for seemless back-navigation experience" :
                    "Grant permission to trigger EPG from other apps";
            title = "Display-Over-Apps Permission";
            // The path shown names the partner app from PartnerSingleton, so the user can find its
            // entry in the settings list.
            String sub =  "Special app access > Display over other apps > " + PartnerSingleton.getInstance(getContext()).getPartner().appName + " > Enable & navigate back";
            // Guidance takes title, description, breadcrumb and icon in that order, so the path
            // text becomes the description and the "epg"-dependent text becomes the breadcrumb.
            return new GuidanceStylist.Guidance(title, sub, description, null);

        }

        @Override
        public void onGuidedActionClicked(GuidedAction step) {
            long id = step.getId();
            if (id == 1) {
                try {
                    // Request code 0 is what onActivityResult checks. If no activity handles the
                    // application settings screen, it falls back to the general settings screen
                    // with the same request code.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0, null);
                }
            } else if (id == 11) {
                step.isChecked();

            } else {
                // Cancel (id 2) and any other unhandled id close the whole wizard.
                getActivity().finish();
            }
        }

        @Override
        public void onCreateActions(List<GuidedAction> steps, Bundle savedInstanceState) {
            String package_id = Utils.getPrefs(activity, "package_id", "");
            String appname = "";
            PackageManager pm = activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo ai = pm.getApplicationInfo(package_id, PackageManager.GET_META_DATA);
                appname = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // If the package lookup failed, appname is empty and the path ends in " App" alone.
            String instructions = "Special App Access > Display over other apps > " + appname + " App";
            GuidedAction.BuilderBase builder = new GuidedAction.Builder();
            builder.title("Instructions");
            builder.description(instructions);
            builder.infoOnly(true);
            ((GuidedAction.Builder) builder).multilineDescription(true);
            ((GuidedAction.Builder) builder).focusable(false);
            steps.add(((GuidedAction.Builder) builder).build());

            addStep(steps, 1, "Open Settings", "Grant display over other apps permission");
            addStep(steps, 2, "Cancel", "");

        }
    }

    /**
     * Final step, which sends the user to the device settings to enable the app's accessibility
     * service and finishes the wizard once it is on.
     */
    public static class AccessibilityPermissionStep extends GuidedStepSupportFragment {
        public FragmentActivity activity;

        public AccessibilityPermissionStep(FragmentActivity a) {
            activity = a;
        }

        /** Used when the system restores the step; the activity is taken when it attaches. */
        public AccessibilityPermissionStep() {
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = requireActivity();
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String description;
            // When "epg" is off, the breadcrumb is empty.
            description = !Utils.getPrefs(getContext(), "epg", false) ? "" : "Trigger EPG by Long pressing \"ALL APPS\" button on remote";
            String sub = "Device Preferences > Accessibility > " + PartnerSingleton.getInstance(getContext()).getPartner().appName + " App";
            return new GuidanceStylist.Guidance("Accessiblity Permission", sub, description,
                    null);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction step) {
            long id = step.getId();
            if (id == 1) {
                try {
                    // This opens the top-level settings screen, not the accessibility page, which
                    // is why the guidance spells out the path. If that fails, the exception is
                    // only printed and the step stays.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == 11) {
                step.isChecked();

            } else {
                getActivity().finish();
            }
        }

        @Override
        public void onCreateActions(List<GuidedAction> steps, Bundle savedInstanceState) {
            String package_id = Utils.getPrefs(activity, "package_id", "");
            String appname = "";
            PackageManager pm = activity.getApplicationContext().getPackageManager();

            try {
                ApplicationInfo ai = pm.getApplicationInfo(package_id, PackageManager.GET_META_DATA);
                appname = (String) pm.getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The instruction text begins with a space, and appname is empty if the package lookup
            // failed.
            String instructions = " Accessibility > " +
                    appname;
            GuidedAction.BuilderBase builder = new GuidedAction.Builder();
            builder.title("Instructions");
            builder.description(instructions);
            builder.infoOnly(true);
            ((GuidedAction.Builder) builder).multilineDescription(true);
            ((GuidedAction.Builder) builder).focusable(false);
            steps.add(((GuidedAction.Builder) builder).build());

            addStep(steps, 1, "Open Settings", "Grant accessibilty permissions");
            addStep(steps, 2, "Cancel", "");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {

                if (requestCode == 0) {
                    // If the service is still off on return, nothing happens and the step stays
                    // for another try.
                    if (AccessibilityUtils.isServiceEnabled(activity)) {
                        Utils.showToast(activity, "Accessibitly is enabled");
                        // Hides the shared prompt view if one exists, so it is not shown after the
                        // wizard closes.
                        if(AccessibilityPrompt.promptView != null) {
                            AccessibilityPrompt.promptView.setVisibility(View.INVISIBLE);
                        }
                        // Finishing the activity removes every stacked step at once.
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                Utils.showToast(activity, "Enable permission to continue");
            }
        }

        @Override
        public void onResume() {
            super.onResume();

        }
    }
}
