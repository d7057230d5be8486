/*
 * Keeps one shared helper that caches the signed-in user read from preferences, refreshes it from
 * the user API, stores it again, copies chosen fields into Amplitude user properties and then
 * calls weakly held profile listeners. The static helpers pick the first screen from sign-in,
 * profile and language state, encode bitmaps, tear down web views, set flipper slide animations
 * and format dates as today, tomorrow or a full date. Every analytics call first gives Amplitude a
 * user id if it has none. Event logging passes through an AmplitudeMap check, so a repeat of the
 * same name and properties is dropped while its earlier entry is still held.
 */
package com.obvirix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.LanguageSelectActivity;
import com.obvirix.activities.PhoneNumberVerificationActivity;
import com.obvirix.activities.ProfileFillActivity;
import com.obvirix.models.AccessToken;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.util.AmplitudeMap;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplicationHelper {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ApplicationHelper instance;
    /**
     * Cached copy returned by getUser; getCurrentUser ignores it and reads preferences on every
     * call.
     */
    private volatile UserSelf user;
    private volatile AmplitudeMap amplitudeMap;

    public interface ProfileUpdateListener {
        void onProfileUpdated(UserSelf user);
    }

    /**
     * Entries are weak references, so a listener that has been garbage collected is skipped when
     * notifying rather than kept alive.
     */
    private volatile ArrayList<WeakReference<ProfileUpdateListener>> listeners =
            new ArrayList<>();
    private int sizeOneDp;

    /**
     * Only getInstance calls this; it loads the stored user so getUser has a value before any
     * fetch completes.
     */
    private ApplicationHelper() {
        new Handler(Looper.getMainLooper());
        sizeOneDp = AndroidUtils.dpToPx(1.0F);
        user = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        amplitudeMap = new AmplitudeMap();
    }

    /**
     * Compresses at JPEG quality 100; Base64.DEFAULT wraps the output with line breaks.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Signed in with a stored user goes to ProfileFillActivity when the username is null, empty or
     * system generated, else to HomeActivity; otherwise LanguageSelectActivity when no language is
     * stored, else PhoneNumberVerificationActivity. Example: signed out with stored language 1
     * gives PhoneNumberVerificationActivity.
     */
    public static Class<?> getStartActivity() {
        Class<?> tempClass = null;

        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        // Uses the user read from preferences, not the cached field, so setCurrentUser has no
        // effect on this choice.
        if (!AuthorizationHelper.needsSignedIn() && user != null) {
            if (user.username == null || user.username.isEmpty() || user.is_system_generated_username) {
                tempClass = ProfileFillActivity.class;
            } else {
                tempClass = HomeActivity.class;
            }
        } else {
            // The -1 default means nothing stored; Config's language ids start at 0, so any stored
            // language passes.
            int languageValue = LocoApplication.getInstance().getPreferences().getLanguageUtil().get(-1);
            if (languageValue < 0) {
                tempClass = LanguageSelectActivity.class;
            } else {
                tempClass = PhoneNumberVerificationActivity.class;
            }
        }

        return tempClass;
    }

    /**
     * Removes the view from its parent before destroying it; a null view does nothing and any
     * throwable is swallowed.
     */
    public static void destroyWebView(WebView webView) {
        try {
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    public static ApplicationHelper getInstance() {
        if (instance == null) {
            synchronized (ApplicationHelper.class) {
                if (instance == null) {
                    instance = new ApplicationHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Reloads the cached user from preferences, then fetches the user API and its details on the
     * io scheduler. The result moves to the main thread, where saveUserAsync stores it. onSuccess
     * gets the saved user; a failure at any step goes to onError.
     */
    public void fetchUser(Action1<UserSelf> onSuccess, Action1<Throwable> onError) {
        user = LocoApplication.getInstance().getPreferences().getUserSelf().get();

        final ApplicationHelper applicationHelper = this;
        ApiSingleton.instance().fetchUserApi().flatMap(UserApi::fetchUserDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(userSelf -> applicationHelper.saveUserAsync(userSelf))
                .subscribe(onSuccess, onError);
    }

    /**
     * Deferred so saveUser runs only when subscribed, which is on the main thread because
     * observeOn comes before the flatMap that calls this.
     */
    private Observable<UserSelf> saveUserAsync(UserSelf userSelf) {
        final ApplicationHelper applicationHelper = this;
        return Observable.create((Observable.OnSubscribe<UserSelf>) subscriber -> {
            applicationHelper.saveUser(userSelf, subscriber);
        });
    }

    /**
     * checkContactUpload must run before the new user overwrites preferences, since it compares
     * the stored user with the incoming one. Listeners are called after onNext, so the fetch
     * caller's onSuccess runs before them.
     */
    private void saveUser(UserSelf userSelf, Subscriber subscriber) {
        checkContactUpload(userSelf);
        LocoApplication.getInstance().getPreferences().getUserSelf().set(userSelf);
        user = userSelf;

        setStringProperty("user_name", user.username);

        setStringProperty("full_name", user.full_name);

        setDoubleProperty("profile_version", user.profile_version);
        setDoubleProperty("rank_all_time", user.all_time_rank);
        setDoubleProperty("rank_this_week", user.this_week_rank);

        // Keeps the stored language in step with the server; getStartActivity and
        // Config.getCurrentLanguageName read it.
        LocoApplication.getInstance().getPreferences().getLanguageUtil().set(user.language);

        subscriber.onNext(user);
        notifyListeners(user);
        subscriber.onCompleted();
    }

    /**
     * Listeners receive the cached field, which saveUser has just set to the fetched user.
     */
    private void notifyUserChanged(UserSelf user) {
        notifyListeners(this.user);
    }

    /**
     * Listeners are reached both from saveUser and again from the success callback here; a failure
     * only prints its stack trace.
     */
    public void refreshUser() {
        final ApplicationHelper applicationHelper = this;
        fetchUser(user -> applicationHelper.notifyUserChanged(user), throwable -> throwable.printStackTrace());
    }

    /**
     * Logs contact_upload_done when is_upload_done differs between the stored and the new user, in
     * either direction. It returns silently if either user or either socialStats is null.
     */
    public void checkContactUpload(UserSelf user) {
        UserSelf currentUser = getCurrentUser();
        if (currentUser == null || currentUser.socialStats == null || user == null || user.socialStats == null) {
            return;
        }

        if (currentUser.socialStats.is_upload_done != user.socialStats.is_upload_done) {
            logEvent("contact_upload_done", null);
        }
    }

    /**
     * Sets only the animations; the flip itself happens when the caller next changes the flipper's
     * child.
     */
    public static void slideForward(Context context, ViewFlipper flipper) {
        flipper.setInAnimation(context, R.anim.slide_in_from_right);
        flipper.setOutAnimation(context, R.anim.slide_out_to_left);
    }

    public static void slideBackward(Context context, ViewFlipper flipper) {
        flipper.setInAnimation(context, R.anim.slide_in_from_left);
        flipper.setOutAnimation(context, R.anim.slide_out_to_right);
    }

    public UserSelf getCurrentUser() {
        return LocoApplication.getInstance().getPreferences().getUserSelf().get();
    }

    public UserSelf getUser() {
        return user;
    }

    /**
     * Changes only the cached field; preferences, and so getCurrentUser, stay as they were.
     */
    public void setCurrentUser(UserSelf user) {
        this.user = user;
    }

    /**
     * Hands on the stored access token while it is before its refresh time, else refreshes it first.
     */
    public void ensureToken(Action1<AccessToken> onSuccess, Action1<Throwable> onError) {
        AccessToken token = TokenApiSingleton.getAccessToken();
        // A refresh time never stored reads as 0, so it is always in the past and forces a
        // refresh, as does a null token. The cached path calls onSuccess at once on the caller's
        // thread; the refresh path calls back on the main thread.
        if (token != null && LocoApplication.getInstance().getPreferences().getRefreshTokenAt().get(0L) > System.currentTimeMillis()) {
            onSuccess.call(token);
            return;
        }
        TokenApiSingleton.instance().refreshToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    private void notifyListeners(UserSelf user) {
        for (WeakReference<ProfileUpdateListener> listenerRef : listeners) {
            if (listenerRef.get() == null){
                continue;
            }

            listenerRef.get().onProfileUpdated(user);
        }
    }

    /**
     * Adds one day to the current time, so the time of day is kept, in the default time zone.
     */
    public static Date getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTime();
    }

    /**
     * Compares calendar year, month and day in the default time zone, so 23:59 and 00:01 on the
     * same date match.
     */
    private static boolean isSameDay(final Date date1, final Date date2) {
        final Time t1 = new Time();
        t1.set(date2.getTime());
        final int year = t1.year;
        final int month = t1.month;
        final int day = t1.monthDay;

        t1.set(date1.getTime());
        return (year == t1.year && month == t1.month && day == t1.monthDay);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Context context, final long date) {
        final Date d = new Date(date);

        String todayString = context.getString(R.string.today);
        String tomorrowString = context.getString(R.string.tomorrow);

        SimpleDateFormat formatDate = new SimpleDateFormat("dd MMMM, hh:mm");
        SimpleDateFormat formathour = new SimpleDateFormat("HH");

        // AM/PM comes from the 24-hour hour: 0 to 11 is AM and 12 to 23 is PM, so 12:30 is PM.
        int time = Integer.parseInt(formathour.format(d));
        String amorpm = "AM";
        if (time >= 12) amorpm = "PM";

        if(DateUtils.isToday(d.getTime())){
            SimpleDateFormat formattime = new SimpleDateFormat("hh:mm", Locale.US);
            Log.d("test0",todayString +" "+formattime.format(d)+" "+amorpm);
            return todayString +" "+formattime.format(d)+" "+amorpm;
        }else if(ApplicationHelper.isSameDay(d, ApplicationHelper.getTomorrowDate())){
            SimpleDateFormat formattime = new SimpleDateFormat("hh:mm", Locale.US);
            Log.d("test0",tomorrowString +" "+formattime.format(d)+" "+amorpm);
            return tomorrowString +" "+formattime.format(d)+" "+amorpm;
        }
        // Month names follow the default locale here, unlike the Locale.US time used for today and
        // tomorrow.
        return formatDate.format(d);
    }

    /**
     * The true flag passed to identify is Amplitude's out-of-session option; the same applies to
     * the other property setters below.
     */
    public void incrementProperty(String propertyName) {
        ensureUserIdSet();
        Identify identify = new Identify()
                .add(propertyName, 1);
        Amplitude.getInstance().identify(identify,true);
    }

    public void setDoubleProperty(String propertyName, double value) {
        ensureUserIdSet();
        Identify identify = new Identify()
                .set(propertyName, value);
        Amplitude.getInstance().identify(identify,true);
    }

    public void setStringProperty(String propertyName, String value) {
        ensureUserIdSet();
        Identify identify = new Identify()
                .set(propertyName, value);
        Amplitude.getInstance().identify(identify,true);
    }

    public void addToDoubleProperty(String propertyName, double value) {
        ensureUserIdSet();
        Identify identify = new Identify()
                .add(propertyName, value);
        Amplitude.getInstance().identify(identify,true);
    }

    public void logSimpleEvent(String eventName){
        logEvent(eventName, null);
    }

    /**
     * A name and properties pair already held in amplitudeMap is dropped; otherwise it is recorded
     * with a TTL of 5 before logging inside the session.
     */
    public void logEvent(String eventName, JSONObject eventProperties){
        if (!amplitudeMap.isAbsent(eventName, eventProperties)) {
            return;
        }

        amplitudeMap.putKeyedWithTtl(eventName, eventProperties, 5);
        ensureUserIdSet();
        Amplitude.getInstance().logEvent(eventName,eventProperties, null, System.currentTimeMillis(),false);
    }

    /**
     * Same check as logEvent, but the final true logs the event outside the session.
     */
    public void logEventOutOfSession(String eventName, JSONObject eventProperties) {
        if (!amplitudeMap.isAbsent(eventName, eventProperties)) {
            return;
        }

        amplitudeMap.putKeyedWithTtl(eventName, eventProperties, 5);
        ensureUserIdSet();
        Amplitude.getInstance().logEvent(eventName,eventProperties, null, System.currentTimeMillis(),true);
    }

    /**
     * Sets the id only while Amplitude has none, so a user changed later keeps the old id unless
     * setUserId is called.
     */
    private void ensureUserIdSet() {
        if (StringUtils.isNullOrEmpty(Amplitude.getInstance().getUserId())) {
            applyUserId();
        }
    }

    /**
     * With no stored user nothing is set, and the event goes to Amplitude without a user id.
     */
    private void applyUserId() {
        UserSelf user = getCurrentUser();
        if (user != null) {
            Amplitude.getInstance().setUserId(user.uid);
        }
    }

    public void setUserId(String uid) {
        Amplitude.getInstance().setUserId(uid);
    }
}
