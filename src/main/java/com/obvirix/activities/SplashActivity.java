/*
 * Launch screen that starts crash reporting, requests notification registration, seeds the
 * language cache and records launch analytics, then after a one-second timer replaces itself with
 * the start activity chosen by ApplicationHelper. The timer subscription is kept so onDestroy can
 * cancel it, which stops navigation if the activity is destroyed first. Reminder notification taps
 * arrive as a "notifData" bundle, either in the launching intent, checked in onResume, or through
 * onNewIntent; reminderHandled makes sure only the first such bundle is acted on per activity
 * instance.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.crashlytics.android.Crashlytics;
import com.obvirix.ApplicationHelper;
import com.obvirix.Config;
import com.obvirix.LocoApplication;
import com.obvirix.models.LanguageCache;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.services.RegistrationIntentService;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LogWrapper;
import com.showtimeapp.R;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    /**
     * Guards registerForNotifications so the registration service is started at most once per
     * activity instance.
     */
    private boolean registrationRequested = false;

    /**
     * Held so onDestroy can unsubscribe the pending timer before it fires.
     */
    private Subscription splashTimerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        // initialize crashlytics
        Fabric.with(this, new Crashlytics());

        registerForNotifications();

        initLanguageCache();

        // The timer runs on the io scheduler but delivers on the main thread, so
        // navigateAfterDelay may touch the UI; timer errors go to ignoreError.
        splashTimerSubscription = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::navigateAfterDelay,
                        SplashActivity::ignoreError);

        logAppOpen();
        // The first-launch preference reads as true when unset; the event is logged once and the
        // flag is set false so later launches skip it.
        if (LocoApplication.getInstance().getPreferences().getFirstLaunch().get(true)) {
            // This is the first launch
            ApplicationHelper.getInstance().logEvent("first_launch", null);
            LocoApplication.getInstance().getPreferences().getFirstLaunch().set(false);
        }

        // Reset so the reminder check in the following onResume can still log a tap for this
        // instance.
        reminderHandled = false;
        ApplicationHelper.getInstance().incrementProperty("app_launch");
        // getInstallerPackageName returns null when no installer is recorded, such as for a
        // sideloaded install; that case is stored as "unknown".
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        if (installerPackageName != null) {
            ApplicationHelper.getInstance().setStringProperty("installed_from", installerPackageName);
        } else {
            ApplicationHelper.getInstance().setStringProperty("installed_from", "unknown");
        }
    }

    /**
     * The emitted timer value is ignored; only the timer's arrival matters.
     */
    private void navigateAfterDelay(Long aLong) {
        openScreen(ApplicationHelper.getStartActivity(), true);
    }

    private void initLanguageCache() {
        LanguageCache cache = LocoApplication.getInstance().getPreferences().getLanguageCache().get();
        // A missing cache, a null list or an empty list are all replaced with a cache on
        // Config.languages. A non-empty cache is left unchanged.
        if (cache == null ||
            cache.getCachedLanguages() == null ||
            cache.getCachedLanguages().size() == 0) {
            cache = new LanguageCache(0, Config.languages);
            LocoApplication.getInstance().getPreferences().getLanguageCache().set(cache);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private static void ignoreError(Throwable throwable) {
        // Supposed to do nothing.
    }

    @Override
    protected Screen getScreen() {
        return Screen.SPLASH;
    }

    private void logAppOpen() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("OS", Build.VERSION.RELEASE);
        values.put("BOARD", Build.BOARD);
        values.put("DEVICE", Build.DEVICE);
        values.put("MODEL", Build.MODEL);
        values.put("PRODUCT", Build.PRODUCT);
        values.put("TAGS", Build.TAGS);
        values.put("SDK", Build.VERSION.SDK_INT);
        values.put("LoggedIn", AuthorizationHelper.needsSignedIn());

        LogWrapper.trackEvent("app_open", values).dispatch().flush();
    }

    private void registerForNotifications() {
        if (!registrationRequested) {
            registrationRequested = true;
            RegistrationIntentService.startRegistration(false, AuthorizationHelper.needsSignedIn());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to the foreground; reminderHandled
        // keeps repeated resumes from logging the same intent again.
        handleReminderIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (splashTimerSubscription != null) {
            splashTimerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = null;

        if (intent != null) {
            extras = intent.getBundleExtra("notifData");
        }

        // The CleverTap click event is sent only when the new intent carries a notifData bundle,
        // yet it receives the intent's full extras; metadata or permission failures are printed
        // and otherwise ignored.
        if (extras != null) {
            try {
                CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(SplashActivity.this);
                if (cleverTap != null) cleverTap.pushNotificationClickedEvent(intent.getExtras());
            } catch (CleverTapMetaDataNotFoundException e) {
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                cleverTapPermissionsNotSatisfied.printStackTrace();
            }
        }

        // If onResume already handled a bundle, reminderHandled is true and this intent is not
        // logged.
        handleReminderIntent(intent);
    }

    private boolean reminderHandled = false;

    /**
     * Logs "tap_reminder" when the notifData bundle has isReminder equal to "true". The flag is
     * set for any notifData bundle, so the first bundle seen decides. Example: extras
     * {isReminder:"true", id:7} give properties {id:"7", rem_action:"opened",
     * rem_screenname:"splash"}.
     */
    private void handleReminderIntent(Intent intent) {
        Bundle extras = null;

        if (intent != null) {
            extras = intent.getBundleExtra("notifData");
        }

        if (extras != null && !reminderHandled) {
            String isReminder = extras.getString("isReminder");
            boolean reminder = isReminder != null && isReminder.equals("true");
            reminderHandled = true;
            if (reminder) {
                JSONObject properties = new JSONObject();
                try {
                    for (String key : extras.keySet()) {
                        Object o = extras.get(key);
                        // Every value is stringified; a null value is passed as null, which
                        // JSONObject.put treats as removing the key, so null extras are left out.
                        String extra = o != null ? o.toString() : null;
                        if (!key.equals("isReminder")) {
                            properties.put(key, extra);
                        }
                    }
                    properties.put("rem_action", "opened");
                    properties.put("rem_screenname", "splash");

                    ApplicationHelper.getInstance().logEventOutOfSession("tap_reminder", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
