/*
 * Builds a Leanback settings panel whose pages are all UpdatesPreferenceFragment instances
 * inflated from R.xml.common_prefs. Each page carries a root key, plus the title and type the host
 * SideSettingsActivity was started with. The type decides what a page adds. Type 1 adds a footer
 * and app name and version rows, and type 2 lists apps that can be updated, taken from
 * Utils.apkLinkObjGlobal. Clicks are routed by preference key. Package keys found in the static
 * updateLinks map open UpdateStepsActivity, and fixed keys open system settings, the filter or QR
 * login screens, or run update checks. The static updateLinks, updateObjects and updateInfo fields
 * are shared by every instance in the process.
 */
package in.oblanix.library.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.tv.core.http.HttpGetTask;
import app.tv.ui.model.Partner;

import tv.app.core.R;
import tv.launcher.net.api.url.builder.ApiUrl;

import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.Utils;
import in.oblanix.library.components.UpdateStepsActivity;
import in.oblanix.library.ui.QrLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SideSettingsFragmentNew extends LeanbackSettingsFragmentCompat {
    /**
     * Maps a package name to a two-entry list: index 0 is the APK link and index 1 is the version
     * code as text. Only index 0 is read when a row is clicked.
     */
    public static final HashMap<String, List<String>> updateLinks = new HashMap<>();
    /**
     * Holds the full JSON entry for each package, under the same keys as updateLinks, and is
     * passed to UpdateStepsActivity as a string.
     */
    public static final HashMap<String, JSONObject> updateObjects = new HashMap<>();
    /**
     * Stays null until fetchUpdateInfo parses a response. While it is null, update clicks trigger
     * a fetch instead of a check.
     */
    public static JSONObject updateInfo = null;
    public String prefName = "";
    public int prefType = 0;

    /**
     * Reads prefName and prefType at call time, so onCreate must already have copied them from the
     * host. The argument keys written here are the ones UpdatesPreferenceFragment reads back.
     */
    public final PreferenceFragmentCompat createPreferenceFragment(int prefId, String rootKey) {
        PreferenceFragmentCompat preferenceFragment = new UpdatesPreferenceFragment();
        Bundle b = new Bundle();
        b.putInt("preferenceResource", prefId);
        b.putString("root", rootKey);
        b.putString("pref_name", prefName);
        b.putInt("pref_type", prefType);
        preferenceFragment.setArguments(b);
        return preferenceFragment;
    }

    @Override
    public void onPreferenceStartInitialScreen() {
        startPreferenceFragment(createPreferenceFragment(R.xml.common_prefs, null));
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Returning false leaves fragment-type preferences to the base class.
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {

        // Each nested screen opens as a new page from the same XML, with pref.getKey() as its root.
        PreferenceFragmentCompat fragment = createPreferenceFragment(R.xml.common_prefs, pref.getKey());
        startPreferenceFragment(fragment);
        return true;
    }

    /**
     * screenType 1 adds the footer and the app name and version rows; screenType 2 lists updatable
     * apps. Both fields are read from the arguments in onCreate.
     */
    public static class UpdatesPreferenceFragment extends LeanbackPreferenceFragmentCompat {

        public String screenTitle = "";
        public int screenType = 0;
        public Context activityContext;


        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // androidx's onAttach(Context) calls this overload when the host is an Activity, so
            // activityContext is set before onCreate and onActivityCreated use it.
            activityContext = activity;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments() is non-null only for pages built by createPreferenceFragment.
            screenTitle = getArguments().getString("pref_name");
            screenType = getArguments().getInt("pref_type");
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A null root inflates the whole XML. A key inflates just that nested screen as the
            // page's root.
            setPreferencesFromResource(getArguments().getInt("preferenceResource"), getArguments().getString("root"));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A type 1 page needs both "master_screen" and "commoncategory" in its current tree,
            // because the rows below are added to them without null checks.
            PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("master_screen");

            PreferenceCategory prefsCategory = (PreferenceCategory) findPreference("commoncategory");

            if (screenType == 1) {
                Preference prefCheckMeUpdate = new Preference(activityContext, null) {
                    @Override
                    public void onBindViewHolder(PreferenceViewHolder holder) {
                        super.onBindViewHolder(holder);

                        TextView y = (TextView) holder.findViewById(R.id.footer2);

                        Partner.Visual visual = PartnerSingleton.getInstance(activityContext).getPartner().visual;

                        String footerText = visual.footerText;

                        Drawable drawable_x = visual.showFooterDrawable ? visual.footerDrawable : null;

                        if (drawable_x != null) {
                            Utils.getPrefs(activityContext, "default_drawable", "");
                        }
                        if (footerText != null) {
                            try {
                                String[] footerLines = footerText.split("\\|");
                            } catch (Exception e) {
                            }
                        }
                    }
                };

                // The footer row uses its own layout and cannot be selected, so focus skips it.
                prefCheckMeUpdate.setLayoutResource(R.layout.about_launcher_footer);
                prefCheckMeUpdate.setSelectable(false);

                preferenceScreen.addPreference(prefCheckMeUpdate);

                Preference updatePref = new Preference(activityContext, null);

                String appName = PartnerSingleton.getInstance(activityContext).getPartner().appName;
                // A null or empty partner app name falls back to the label the PackageManager
                // reports for this application.
                if (appName == null || appName.length() == 0)
                    appName = activityContext.getApplicationInfo().loadLabel(activityContext.getPackageManager()).toString();
                updatePref.setTitle((CharSequence) ("App Name : " + appName));
                updatePref.setSelectable(false);
                prefsCategory.addPreference(updatePref);
                Preference updatePref2 = new Preference(activityContext, null);
                // The title joins the stored "app_version_code" preference (default "") with the
                // fixed text " (43)". For example, a stored "2.1" gives "App Version : 2.1 (43)".
                updatePref2.setTitle((CharSequence) ("App Version : " + Utils.getPrefs(activityContext, "app_version_code", "") + " (43)"));
                updatePref2.setSelectable(false);
                prefsCategory.addPreference(updatePref2);
            }

            // A type 2 page loads the list here and again in every onResume. loadUpdatableApps
            // clears the screen first, so each call rebuilds the list rather than appending to it.
            if (screenType == 2) {
                PreferenceScreen preferenceScreen1 = (PreferenceScreen) findPreference("master_screen");
                loadUpdatableApps(preferenceScreen1);

            }
        }
        @Override
        public void onResume() {
            super.onResume();
            if(screenType==2){
                PreferenceScreen preferenceScreen1 =  (PreferenceScreen) findPreference("master_screen");
                loadUpdatableApps(preferenceScreen1);
            }

        }


        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();

        }

        @Override
        public void onStop() {
            super.onStop();

        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {

            Intent intent = null;
            String notToBeLoaded[] = {"prefs_wifi_connect_wps", "prefs_date", "prefs_time", "prefs_date_time_use_timezone", "app_banner_sample_app", "pref_force_stop", "pref_uninstall", "pref_more_info", "android_system_settings"
                    ,"playboxtv_settings"};
            // The updateLinks lookup runs before the switch, so a row keyed by a package name
            // opens UpdateStepsActivity even if the key matches a fixed case. Keys that reach the
            // switch must be non-null, since switching on a null String throws
            // NullPointerException.
            if (updateLinks.containsKey(preference.getKey())) {
                intent = new Intent(getActivity(), UpdateStepsActivity.class);
                intent.putExtra("id", updateLinks.get(preference.getKey()).get(0));
                intent.putExtra("update_object", updateObjects.get(preference.getKey()).toString());
                startActivity(intent);
            } else {
                switch (preference.getKey()) {
                    case "prefs_wifi_screen_key":
                        try {
                            // Tries the TV settings network screen by its explicit component. If
                            // startActivity throws, for example because that component is not
                            // installed, the generic Wi-Fi settings action is used.
                            ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
                            Intent i = new Intent();
                            i.setComponent(cn);
                            startActivity(i);
                        } catch (Exception e) {
                            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                        break;

                    case "playboxtv_settings":
                        // A JWT token accepted by Utils.isStringOk opens the user filter editor
                        // directly. Otherwise the user goes through QR login first.
                        if (in.oblanix.library.Utils.isStringOk(Utils.get_jwt_token(preference.getContext())))
                            intent = new Intent(getActivity(), FilterActivity.class).putExtra("filter_type", "user_filter");
                        else intent = new Intent(getActivity(), QrLoginActivity.class);
                        startActivity(intent);
                        break;
                    case "other_apps_update":
                        // On the first click a fetch runs, and it calls checkUpdateLinks itself on
                        // success. Later clicks reuse the cached updateInfo without fetching
                        // again.
                        if (updateInfo == null)
                            fetchUpdateInfo(getActivity());
                        else
                            checkUpdateLinks(getActivity());
                        break;
                    case "playboxtv_update":
                        // When no info is cached, this click only fetches, and the fetch checks
                        // the first "app_apk_links" entry. The "playbox_update" entry is checked
                        // only on a later click, and only on API 23 and above.
                        if (updateInfo == null)
                            fetchUpdateInfo(getActivity());
                        else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Activity context = getActivity();
                                if (updateInfo != null)
                                    try {
                                        JSONObject mObjj = updateInfo.getJSONObject("playbox_update");
                                        String packageName = mObjj.getString("package_name");
                                        String updateLink = mObjj.getString("apk_link");

                                        int versionCode = mObjj.getInt("version_code");
                                        checkInstalledVersion(context, packageName, versionCode);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                            }
                        }
                        break;

                    case "android_system_settings": {
                        try {
                            ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setComponent(cn);
                            startActivity(i);
                        } catch (Exception e) {
                            intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }

                        break;
                    }
                    default:
                        // Keys not handled above return true without reaching super.onPreferenceTreeClick().
                        return true;
                }
            }


            // Keys handled in the switch, and the update rows opened above, then return whatever
            // the base class's handling of the click returns.
            return super.onPreferenceTreeClick(preference);
        }
        /**
         * Acts only when screenType is 2. It adds one clickable row per app flagged
         * this_me_ptUpdate, keyed by package name so that onPreferenceTreeClick() can find it in updateLinks.
         */
        public void loadUpdatableApps(PreferenceScreen preferenceScreen1) {


            if (screenType == 2) {
                // removeAll also drops rows from an earlier call, while the static maps keep their
                // entries and only have them overwritten per package.
                preferenceScreen1.removeAll();
                PackageManager pm = getActivity().getPackageManager();
                try {

                    // Without global APK link data, the screen stays empty and only the toast is
                    // shown.
                    if (Utils.apkLinkObjGlobal != null) {
                        JSONArray localAppArray = Utils.apkLinkObjGlobal.getJSONArray("app_apk_links");
                        JSONArray updatableApps = Utils.getUpdatableAppsArray(getActivity(), localAppArray);
                        for (int i = 0; i < updatableApps.length(); i++) {
                            if (updatableApps.getJSONObject(i).optBoolean("this_me_ptUpdate", false)) {
                                Preference updatePref2 = new Preference(preferenceScreen1.getContext(), null);
                                updatePref2.setKey(updatableApps.getJSONObject(i).getString("package_name"));
                                updatePref2.setTitle((CharSequence) updatableApps.getJSONObject(i).getString("app_name"));
                                updatePref2.setSelectable(true);
                                updatePref2.setLayoutResource(R.layout.pref_item);

                                List<String> updInfo = new ArrayList<>();
                                // The icon loads asynchronously. The row is added right away
                                // without an icon and gets it when Glide delivers the drawable,
                                // and a cleared load leaves the row unchanged.
                                Glide.with(getActivity()).load(updatableApps.getJSONObject(i).optString("icon_url")).into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> b) {
                                        updatePref2.setIcon(resource);



                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });

                                // The list order matters: the link goes first, then the version
                                // code as text. For example, version_code 57 is stored as "57".
                                updInfo.add(updatableApps.getJSONObject(i).getString("apk_link"));
                                updInfo.add(String.valueOf(updatableApps.getJSONObject(i).getInt("version_code")));
                                updateLinks.put(updatableApps.getJSONObject(i).getString("package_name"), updInfo);
                                updateObjects.put(updatableApps.getJSONObject(i).getString("package_name"), updatableApps.getJSONObject(i));
                                preferenceScreen1.addPreference(updatePref2);

                            }
                        }
                        // Only an empty array gives this placeholder. An array whose entries are
                        // all unflagged leaves the screen with no rows.
                        if (updatableApps.length() <= 0) {
                            Preference updatePref2 = new Preference(preferenceScreen1.getContext(), null);
                            updatePref2.setTitle((CharSequence) "No updates available");
                            updatePref2.setSelectable(false);
                            updatePref2.setLayoutResource(R.layout.pref_item);
                            preferenceScreen1.addPreference(updatePref2);
                        }
                    } else Utils.showToast(getActivity(), "Error happened please try later");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

        /**
         * The URL goes through ApiUrl.build only on API 23 (M) and above; below that it stays null. The
         * call waits on get(), and on a parse failure updateInfo keeps its previous value.
         */
        public void fetchUpdateInfo(Context context) {
            String APP_UPDATES_URL = "https://updates.example/tv/app_updates";
            String updateFetchApiUrl = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                updateFetchApiUrl = ApiUrl.build(APP_UPDATES_URL, getContext());
            }
            String result = null;
            try {
                result = new HttpGetTask().execute(updateFetchApiUrl).get();
                try {
                    updateInfo = new JSONObject(result);
                    // The check runs only after a response parses as JSON. A failure of the
                    // request itself is dropped by the outer catch without any message.
                    checkUpdateLinks(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
        }

        public void checkUpdateLinks(Context context) {
            if (updateInfo != null) {
                try {
                    JSONArray updateLinksArr = updateInfo.getJSONArray("app_apk_links");
                    // The loop bound is 1, so only the first "app_apk_links" entry is checked. An
                    // empty array makes getJSONObject(0) throw, which is caught and printed.
                    for (int i = 0; i < 1; i++) {
                        String id = updateLinksArr.getJSONObject(i).getString("apk_link");
                        String packageName = updateLinksArr.getJSONObject(i).getString("package_name");
                        String updateLink = updateLinksArr.getJSONObject(i).getString("apk_link");
                        int versionCode = updateLinksArr.getJSONObject(i).getInt("version_code");
                        checkInstalledVersion(context, packageName, versionCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * installedApkVersionCode receives the version code from the update info. The installed
         * package's versionCode is compared against it.
         */
        public void checkInstalledVersion(Context context, String packageName, int installedApkVersionCode) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String version = pInfo.versionName;
                int versionCode = pInfo.versionCode;
                // Example: installed version 10 and update info version 12 shows the toast. Equal
                // or higher installed versions show nothing.
                if (versionCode < installedApkVersionCode) {
                    // wants to update
                    Utils.showToast(getActivity(), "update clicked");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SideSettingsActivity, because the cast throws for any other activity.
        // Its fields are copied here so createPreferenceFragment can put them into each page's
        // arguments.
        SideSettingsActivity act = (SideSettingsActivity) getActivity();
        prefName = act.prefTitle;
        prefType = act.prefType;

    }


}
