package in.oblanix.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.Toast;

import java.net.NetworkInterface;

import app.tv.core.http.HttpGetTask;
import java.util.Collections;

/**
 * Helpers of the TV library: preferences (the default ones, and "cred" for the signed-in user),
 * toasts, device and package facts.
 */
public class Utils {

    /** Name of the drawable shown when a partner has no logo of its own. */
    public static final String PARTNER_DEFAULT_DRAWABLE = "loco_logo";

    public static boolean isConnectionAvailable = false;

    /** Build flags of this app: voice search (cleared when the microphone is refused), QR sign-in, plans. */
    public static boolean VOICE_SUPPORT = true;
    public static boolean QR_CODE_LOGIN = true;
    public static boolean PLANS_PRESENT = true;
    /** True in launcher and set-top-box builds, which show all apps by default. */
    public static boolean APP_LAUNCHER = false;
    public static boolean APP_STB = false;

    public static Context applicationContext;
    /** The partner's logo, copied from the partner when the app starts. */
    public static String partnerLogoUrl = "";

    public static void updatePrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getAndroidId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Android id as Base64, as the Device-Id header carries it. */
    public static String encodedAndroidId(Context context) {
        return android.util.Base64.encodeToString(getAndroidId(context).getBytes(), android.util.Base64.NO_WRAP);
    }

    public static void updateStaticLogos() {
        if (PartnerSingleton.mInstance != null) {
            partnerLogoUrl = PartnerSingleton.mInstance.getPartner().getLogoUrl();
        }
    }

    public static void putLocoShowcase(Context context, String showcase) {
        updatePrefs(context, "loco_showcase", showcase);
    }

    public static void updateSearchPref(Context context, String searchType) {
        updatePrefs(context, "search_pref", searchType);
    }

    /** The search type chosen, as the query parameter of a search call. */
    public static String append_to_search(Context context) {
        return "search_type=" + android.net.Uri.encode(getPrefs(context, "search_pref", ""));
    }

    /** How long ago a time in milliseconds was, e.g. "5 minutes ago". */
    public static String getLocoTime(long pastTime) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(pastTime, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String get_GA_id(Context context) {
        return getPrefs(context, "ga_id", "");
    }

    public static String get_fcm_id(Context context) {
        return getPrefs(context, "fcm_id", "");
    }

    /** Stores the advertising id and the push token, which the sign-in calls send along. */
    public static void getApiParamsInfo(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                updatePrefs(app, "ga_id", com.google.android.gms.ads.identifier.AdvertisingIdClient
                        .getAdvertisingIdInfo(app).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        if (!com.google.firebase.FirebaseApp.getApps(app).isEmpty()) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(token -> updatePrefs(app, "fcm_id", token));
        }
    }

    /** Opens the store's page of a package. */
    public static void launchGooglePlayApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences credPrefs(Context context) {
        return context.getSharedPreferences("cred", Context.MODE_PRIVATE);
    }

    public static String getPrefs(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getPrefs(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void updatePrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void updatePrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getCredPrefs(Context context, String key, String defValue) {
        return credPrefs(context).getString(key, defValue);
    }

    public static boolean getCredPrefs(Context context, String key, boolean defValue) {
        return credPrefs(context).getBoolean(key, defValue);
    }

    public static void updateCredPrefs(Context context, String key, String value) {
        credPrefs(context).edit().putString(key, value).apply();
    }

    public static void updateCredPrefs(Context context, String key, boolean value) {
        credPrefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the signed-in user's token where the sign-in screens read it ("token"). */
    public static void setUserJWT(String jwt) {
        updateCredPrefs(App.context, "token", jwt);
    }

    public static void setUserInfo(boolean loggedIn, boolean subscribed) {
        updateCredPrefs(App.context, "user_logged_in", loggedIn);
        updateCredPrefs(App.context, "user_subscribed", subscribed);
    }

    /** The query that tells the backend this device's platform and the API version, or "" when unknown. */
    public static String getAppType(Context context, int version) {
        String platform = getPrefs(context, "platform", "");
        return platform.isEmpty() ? "" : "platform=" + android.net.Uri.encode(platform) + "&version=" + version;
    }

    /** Path of the partner's initial data on the backend. */
    public static String getInitialUrl() {
        return "/tvapp/initial_data";
    }

    /** The body that the URL answers, or "no_response" when the call fails. */
    public static String fetch_json_string(String url) {
        try {
            String body = new HttpGetTask().execute(url).get();
            return body == null ? "no_response" : body;
        } catch (Exception e) {
            return "no_response";
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True for a string that holds text other than blanks and "null". */
    public static boolean isStringOk(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    /** The drawable of that name, or the default partner logo when there is none. */
    public static Drawable setPartnerLogo(Context context, String drawableName) {
        int id = 0;
        if (isStringOk(drawableName)) {
            id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(PARTNER_DEFAULT_DRAWABLE, "drawable", context.getPackageName());
        }
        return id == 0 ? null : context.getDrawable(id);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** MAC address of wlan0 as "aa:bb:..", or "" when it can't be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalArgumentException("No launcher for " + packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the app may write the downloaded update to shared storage. */
    public static boolean isStorageEnabled(Context context) {
        return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app may install packages from outside the store. */
    public static boolean isUnknownEnabled(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The filter sets in use: the user's profile filter and the genie's; null until one is set. */
    public static tv.app.core.model.FilterSet userFilter;
    public static tv.app.core.model.FilterSet genieFilters;

    public static tv.app.core.model.FilterSet getUserFilter() {
        return userFilter;
    }

    public static void setUserFilter(tv.app.core.model.FilterSet filter) {
        userFilter = filter;
    }

    public static tv.app.core.model.FilterSet getGenieFilters() {
        return genieFilters;
    }

    public static void setGenieFilters(tv.app.core.model.FilterSet filter) {
        genieFilters = filter;
    }

    /** The signed-in user's token ("" when signed out). */
    public static String get_jwt_token(Context context) {
        return getCredPrefs(context, "token", "");
    }

    /** The last update information the backend gave (its "app_apk_links" list the partner's apps). */
    public static org.json.JSONObject apkLinkObjGlobal;

    public static void setApkLinkObj(org.json.JSONObject updateInfo) {
        apkLinkObjGlobal = updateInfo;
    }

    /**
     * The apps of the list that are installed here, each flagged "this_me_ptUpdate" when the
     * installed version is older than the list's version_code.
     */
    public static org.json.JSONArray getUpdatableAppsArray(Context context, org.json.JSONArray apps)
            throws org.json.JSONException {
        org.json.JSONArray installed = new org.json.JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            org.json.JSONObject app = apps.getJSONObject(i);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(app.getString("package_name"), 0);
                app.put("this_me_ptUpdate", info.versionCode < app.getInt("version_code"));
                installed.put(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: nothing to update
            }
        }
        return installed;
    }

    /** The partner whose build this is ("4" has its own memory rule on the main screen). */
    public static String PARTNER_ID = "1";

    public static boolean isSelfUpdateAvailable = false;
    public static boolean isOtherUpdateAvailable = false;

    /** The home screen's header titles and live-TV categories, as the rows loader fills them. */
    public static final java.util.ArrayList<String> CATEGORY_LIST = new java.util.ArrayList<>();
    public static final java.util.ArrayList<String> LIVETV_CATEGORY_LIST = new java.util.ArrayList<>();
    public static int FETCH_MORE_TAGS_COUNT = 0;
    public static int loaderCounter = 1;

    public static final String LOCO_AMPLITUDE_START_SOURCE_MAIN = "main";
    public static final String LOCO_AMPLITUDE_MODE_START = "start";
    public static final String LOCO_AMPLITUDE_MODE_RESUME = "resume";

    public static int getPrefs(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /** Path of the backend's update information (this app's and the partner apps' APKs). */
    public static String getUpdateUrl(Context context) {
        return "/tv/app_updates?" + getAppType(context, getAppVersionCode(context));
    }

    /** Fetches the URL and stores the body under the key; a failed call leaves the stored copy. */
    public static void fetch_json_string(String url, String key, Context context) {
        String body = fetch_json_string(url);
        if (!body.equals("no_response")) {
            updatePrefs(context, key, body);
        }
    }

    /** Logs that the app started or came back, and from where. */
    public static void amplitudeAppStart(Context context, String source, String mode) {
        try {
            com.amplitude.api.Amplitude.getInstance().logEvent("app_start",
                    new org.json.JSONObject().put("source", source).put("mode", mode));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** The drawable name of a rating's badge: "rating_high" from 7 out of 10, else "rating_low". */
    public static String getEmdbScoreImage(String rating) {
        return Float.parseFloat(rating.trim()) >= 7f ? "rating_high" : "rating_low";
    }

    /** The drawable name of a critics' score badge: "critics_high" from 60 %, else "critics_low". */
    public static String getCriticsScoreImage(String score) {
        return Float.parseFloat(score.replace("%", "").trim()) >= 60f ? "critics_high" : "critics_low";
    }

    /** True when the text view cuts its text off. */
    public static boolean isEllipsized(android.widget.TextView view) {
        android.text.Layout layout = view.getLayout();
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    /** The socket factory of the details screens' requests (the platform's default). */
    public static javax.net.ssl.SSLSocketFactory getSslSocket(Context context) {
        return javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
