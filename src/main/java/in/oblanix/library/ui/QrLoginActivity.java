/*
 * Runs a step-by-step setup screen whose steps are fragments picked in onCreate from the FLOW_TYPE
 * intent extra: a subscribe step then a login step, an optional voice-permission step plus a
 * profile step, or the login step alone. A step is shown by replacing the single fragment tagged
 * CustomActionFragment in the content frame and pushing it on the back stack. getNextStep reads
 * that fragment's step number to choose the next entry of steps. The button listeners receive this
 * activity and call its public methods. flowType, currentStep and requestQueue are static, so
 * every instance shares them.
 */
package in.oblanix.library.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.oblanix.library.App;
import in.oblanix.library.DisclosureActivityNew;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.fragments.CustomActionFragment;
import in.oblanix.library.network.ApiClient;
import in.oblanix.library.network.RequestQueueProvider;
import in.oblanix.library.settings.FilterFragment;
import in.oblanix.library.ui.steps.LoginStepFragment;
import in.oblanix.library.ui.steps.SubscribeStepFragment;
import in.oblanix.library.ui.steps.VoicePermissionStepFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class QrLoginActivity extends FragmentActivity {
    /**
     * Overwritten in each onCreate from the FLOW_TYPE extra; it becomes null when the extra is
     * absent, and the null-tolerant Objects.equals checks then take the login-only branch.
     */
    public static String flowType = "default";
    public Context appContext;
    public boolean stepStarted = false;
    public Button nextButton, backButton, refreshButton, reloginButton, proceedButton, vettiButton;

    public TextView ulkaText;
    /**
     * Assigned in onCreate from the RequestQueueProvider singleton; checkSubscription adds to it
     * and onStop cancels entries tagged with getTagName.
     */
    public static RequestQueue requestQueue;
    public RequestQueueProvider volleyManager;
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    public ImageView loaderTick, playboxLogo;
    public LinearLayout buttonLayout;
    /**
     * Steps are stored in the order they are shown, and getNextStep uses a fragment's step number
     * as an index into this list. Those numbers come from the constructors and need not equal list
     * positions: in the login-only flow the login step is numbered 1 but sits at index 0, so
     * getNextStep after it finds 1 >= size-1 and returns null.
     */
    public final ArrayList<CustomActionFragment> steps = new ArrayList<>();

    public boolean loggedIn = false;
    /**
     * Set by getNextStep to the step number of the fragment being left, not the one about to be
     * shown.
     */
    public static int currentStep = 0;
    public static boolean skipStepCheck = false;
    public LoginStepFragment loginStep;
    public SubscribeStepFragment subscribeStep;
    public VoicePermissionStepFragment voicePermissionStep;
    public FilterFragment userProfileStep;

    static {
        // Reads the Android ID when the class loads; the value is not kept
        Settings.Secure.getString(App.context.getContentResolver(), "android_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login);
        appContext = App.context;
        ulkaText = findViewById(R.id.ulkatext);
        // Calls Utils.getApiParamsInfo whenever either the GA id or the FCM id is still stored as
        // an empty string.
        if (Utils.get_GA_id(appContext).equals("") || Utils.get_fcm_id(appContext).equals("")) {
            Utils.getApiParamsInfo(appContext);
        }
        QrLoginActivity.flowType = getIntent().getStringExtra("FLOW_TYPE");
        buttonLayout = findViewById(R.id.button_base_layout);
        loaderTick = findViewById(R.id.loadertick);
        loaderTick.setVisibility(View.INVISIBLE);
        nextButton = findViewById(R.id.nextButton);
        backButton = findViewById(R.id.backButton);
        refreshButton = findViewById(R.id.refreshButton);
        reloginButton = findViewById(R.id.reloginButton);
        proceedButton = findViewById(R.id.proceedButton1);
        playboxLogo = findViewById(R.id.playboxlogo_top);
        ProgressBar loadingIndicator = findViewById(R.id.loading_indicator);
        vettiButton = findViewById(R.id.vettiButton);

        // Each listener receives this activity, which is why the buttons and helper methods below
        // are public.
        refreshButton.setOnClickListener(new RefreshButtonClickListener(this));
        reloginButton.setOnClickListener(new ReloginButtonClickListener(this));
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        ulkaText.setOnFocusChangeListener(new UlkaTextFocusChangeListener(this));
        ulkaText.setOnClickListener(new UlkaTextClickListener(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
        backButton.setOnFocusChangeListener(new BackButtonFocusChangeListener(this));
        proceedButton.setOnClickListener(new ProceedButtonClickListener(this));
        vettiButton.setOnClickListener(new VettiButtonClickListener(this));

        nextButton.clearFocus();
        backButton.clearFocus();
        reloginButton.clearFocus();
        readDeviceInfo();
        volleyManager = RequestQueueProvider.getInstance(this.getApplicationContext());
        requestQueue = volleyManager.getRequestQueue();
        String logo_url = PartnerSingleton.getInstance(App.context).getPartner().getLogoUrl();
        if (logo_url != null){
            Glide.with(this).load(getResources().getDrawable(R.drawable.loco_logo)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(playboxLogo);
        }

        // Worked case: FLOW_TYPE "setup" with voice_support on, API 23 or newer and the microphone
        // denied gives [VoicePermission(0), USERPROFILE(1)]. With the microphone granted, the list
        // is just [USERPROFILE(1)].
        if (java.util.Objects.equals(flowType, "subscription")) {
                    subscribeStep = new SubscribeStepFragment(0, "SubscribeApp");
                    loginStep = new LoginStepFragment(1, "LoginApp");
                    steps.add(subscribeStep);
                    steps.add(loginStep);
                } else if (java.util.Objects.equals(flowType, "setup")) {
                    // Before API 23, or when voice_support is false, no voice step is added and
                    // Utils.VOICE_SUPPORT keeps whatever value it already had.
                    if (Utils.getPrefs(App.context, "voice_support", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            Utils.VOICE_SUPPORT = false;
                            voicePermissionStep = new VoicePermissionStepFragment(0, "VoicePermission");
                            steps.add(voicePermissionStep);
                        } else {
                            Utils.VOICE_SUPPORT = true;
                        }
                    }
                    userProfileStep = new FilterFragment(1, "USERPROFILE");
                    steps.add(userProfileStep);
                } else {
                    loginStep = new LoginStepFragment(1, "LoginApp");
                    steps.add(loginStep);
                }

            // No tagged fragment exists yet, so getNextStep returns steps.get(0); every branch
            // above adds at least one step, so the index is valid.
            addActionFragment(fragmentManager, getNextStep());

            String platform = Utils.getPrefs(this.appContext, "platform", "");
            // The disclosure runs at most once. It needs epg true, epg_consent_setup still at its
            // default true, and any platform except tvappstore. The flag is cleared before
            // startActivity, so later creations skip it even if the disclosure is left early.
            if (Utils.getPrefs(this.appContext, "epg", false)
                    && Utils.getPrefs(this.appContext, "epg_consent_setup", true)
                    && !platform.equalsIgnoreCase("tvappstore")) {
            // run consent disclosure only if its not updated
            Utils.updatePrefs(this.appContext, "epg_consent_setup", false);
            Intent intent = new Intent(App.context, DisclosureActivityNew.class);
            startActivity(intent);

        }
        trackLoginVisit();

    }

    /**
     * This tag is the one onStop passes to cancelAll, so only requests tagged with this exact name
     * are cancelled there.
     */
    public String getTagName(){
        return QrLoginActivity.class.getSimpleName();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued or in-flight requests carrying this activity's tag so their responses are
        // not delivered after the screen stops.
        requestQueue.cancelAll(this.getTagName());
        System.gc();
    }

    /**
     * Setting loggedIn makes back press finish the activity. The token is stored under token in
     * the credential prefs, where Utils.get_jwt_token reads it, before finishLogin reports the result.
     */
    public void completeLogin(String token) {
        this.loggedIn = true;
        buttonLayout.setVisibility(View.GONE);
        resetLoginState();
        String JWT_TOKEN = "token";

        getApplicationContext().getSharedPreferences("api_call_creds", Context.MODE_PRIVATE);
        Utils.updateCredPrefs(getApplicationContext(), JWT_TOKEN, token);
        Utils.updateCredPrefs(getApplicationContext(), "user_logged_in", true);
        finishLogin();
    }

    /**
     * Marks setupComplete whatever flow was used, then returns result code 1 with the launching
     * intent. Both completeLogin and triggerFinishLogin end here.
     */
    public final void finishLogin() {
        Utils.showToast(this, "Login Successful");
        Utils.updateCredPrefs(getApplicationContext(), "setupComplete", true);
        setResult(1, this.getIntent());
        finish();
    }
    public void resetLoginState() {
    }

    /**
     * On API 23 and above a denied microphone leads to a request with code 1234, answered in
     * onRequestPermissionsResult. An already granted microphone only sets VOICE_SUPPORT true and
     * does not advance the step. Below API 23 nothing happens.
     */
    public void requestVoicePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_DENIED) {
                Utils.VOICE_SUPPORT = false;
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
            } else {
                Utils.VOICE_SUPPORT = true;
            }
        }
    }

    /**
     * Returns null when no fragment carries the tag or when the tagged fragment is not a
     * CustomActionFragment.
     */
    public static CustomActionFragment findActionFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag("CustomActionFragment");
        if (fragment instanceof CustomActionFragment) {
            return (CustomActionFragment) fragment;
        }
        return null;
    }

    /**
     * Traces: with no shown step it returns index 0. With step 0 shown in a two-step list, 0 < 1
     * gives index 1. With a step number of size-1 or more, it logs a warning and returns null.
     * addActionFragment calls getClass on its argument, so it needs a non-null step.
     */
    public final CustomActionFragment getNextStep () {
        int lastStep;
        int nextStep;
        CustomActionFragment lastStepFragment = findActionFragment(fragmentManager);
        if (lastStepFragment == null) {
            nextStep = 0;
        } else {
            lastStep = lastStepFragment.getStepNumber();
            QrLoginActivity.currentStep = lastStep;
            if (lastStep >= steps.size() - 1) {
                Log.w("QrCodeLogin", "Wrong step number assigned");
                return null;
            }
            nextStep = lastStep + 1;
        }
        return steps.get(nextStep);
    }

    /**
     * Using replace with a fixed tag keeps at most one step fragment in the container, and that
     * tag is what findActionFragment and getNextStep look up. The return value is the commit
     * identifier from FragmentTransaction.commit.
     */
    public static int addActionFragment(FragmentManager fragmentManager, CustomActionFragment fragment) {
        final int containerViewId = R.id.ContentFrame;

        findActionFragment(fragmentManager);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The four fade resources cover enter, exit, pop-enter and pop-exit, so going back to a
        // step fades the same way as going forward.
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        // Each shown step adds one back-stack entry named by its class; onBackPressed counts these
        // entries.
        transaction.addToBackStack(fragment.getClass().getName());
        final String ACTION_FRAGMENT_TAG = "CustomActionFragment";
        transaction.replace(containerViewId, fragment, ACTION_FRAGMENT_TAG);
        return transaction.commit();
    }

    /**
     * Gives the same result code and intent as finishLogin, but without the toast or the
     * setupComplete flag.
     */
    public static void finishWithResult(QrLoginActivity activity) {
        activity.setResult(1, activity.getIntent());
        activity.finish();
    }

    /**
     * First maps the step name to a case number, then sets each button's visibility for that case.
     * InstallApp and VoicePermission share one layout. An unknown name shows next and back but
     * leaves refresh and relogin as they were. vettiButton is hidden in every case.
     */
    public void updateStepButtons(String fragmentName){
        int i;
        switch (fragmentName){
            case "InstallApp":
                i = 0;
                break;
            case "VoicePermission":
                i = 1;
                break;
            case "LoginApp":
                i = 2;
                break;
            case "USERPROFILE":
                i = 3;
                break;
            case "SubscribeApp":
                i = 4;
                break;
            default:
                i = -1;
        }

        switch (i) {
            case 0:
            case 1:
                // The text view is shown on these steps only when the ulka_in_qrlogin_enable pref
                // is true; its default is false.
                if (Utils.getPrefs(App.context, "ulka_in_qrlogin_enable", false)) {
                    ulkaText.setVisibility(View.VISIBLE);
                } else {
                    ulkaText.setVisibility(View.INVISIBLE);
                }
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.GONE);
                proceedButton.setVisibility(View.GONE);
                break;
            case 2:
                ulkaText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.GONE);
                proceedButton.setVisibility(View.GONE);
                break;
            case 3:
                ulkaText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.GONE);
                proceedButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                ulkaText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.GONE);
                reloginButton.setVisibility(View.VISIBLE);
                break;
            default:
                ulkaText.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.GONE);
        }
        vettiButton.setVisibility(View.GONE);
    }

    /**
     * Initialises the analytics client with the stored login user id, which is an empty string
     * when none was saved, then logs visit_tv_login. A failure while adding bk_device_id is
     * ignored, so the event is still sent, possibly without that property.
     */
    public void trackLoginVisit() {
        String loginUserId = Utils.getPrefs(this.appContext, "loco_login_user_id","");
        AmplitudeClient analytics = Amplitude.getInstance();
        analytics.initialize(getApplicationContext(), "YOUR_ANALYTICS_API_KEY", loginUserId, "TV", false);
        analytics.setUserId(loginUserId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bk_device_id", Utils.getAndroidId(appContext));
        } catch (Exception ignored) {}
        analytics.logEvent("visit_tv_login", jsonObject);
    }

    public void readDeviceInfo() {
    String android_id =  Utils.getAndroidId(App.context);
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String product = Build.PRODUCT;
    String brand = Build.BRAND;
    String device = Build.DEVICE;
    String build = Build.DISPLAY;
    DisplayMetrics metrics = App.context.getResources().getDisplayMetrics();
    int width = metrics.widthPixels; int height = metrics.heightPixels;
    }

    /**
     * Static entry points that let the listener classes start the subscription check or finish
     * login on the activity they were given.
     */
    public static void triggerSubscriptionCheck(QrLoginActivity activity) {
        activity.checkSubscription();
    }
    public static void triggerFinishLogin(QrLoginActivity activity) {
        activity.finishLogin();
    }

    /**
     * Builds the request through ApiClient.getRequest with this relative path and hands the
     * response to SubscriptionCheckListener. Volley caching is turned off, so every call reaches
     * the server instead of reusing a stored response.
     */
    public final void checkSubscription() {
    StringBuilder url = new StringBuilder("/playboxtv/subscription_active?");
    Request<JSONObject> request = ApiClient.getRequest(url.toString(), new SubscriptionCheckListener(this), App.context);
    request.setTag("Subscription_Finder");
    request.setShouldCache(false);
    requestQueue.add(request);
    }

    /**
     * For three platform values the store app is opened through Utils.launchGooglePlayApp; any
     * other platform opens the store's web page with ACTION_VIEW. An exception from either path,
     * such as no activity handling the intent, only prints a trace and shows a toast.
     */
    public final void openPlayStore() {
        try {
            String platform = Utils.getPrefs(this.appContext, "platform", "");
            // if partner's installed market is google play - open the app in playstore
            if (platform.equalsIgnoreCase("tvappstore") || platform.equalsIgnoreCase("tvplaystore") || platform.equalsIgnoreCase("playstore-stb")) {
                Utils.launchGooglePlayApp(this.appContext, "tv.ulka.ulkalite");
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=tv.ulka.ulkalite&hl=en&gl=US")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this.appContext, "Unable to open app in playstore, install app manually");
        }
    }

    /**
     * Starts one exact package and activity by component name; an ActivityNotFoundException from
     * startActivity is not caught here and reaches the caller.
     */
    public final void launchUlkaApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName("tv.ulka.ulkalite","tv.ulka.ulkalite.MainActivity"));
        startActivity(intent);
    }

    /**
     * A single back-stack entry means the first step is showing, so the activity finishes instead
     * of popping to an empty content frame. After login, back always finishes. Otherwise back pops
     * to the previous step.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() == 1 || loggedIn) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // Voice Permission
                if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    Utils.VOICE_SUPPORT = false;
                } else {
                    Utils.VOICE_SUPPORT = true;
                    addActionFragment(fragmentManager, getNextStep());
                }
                break;
        }
    }
}
