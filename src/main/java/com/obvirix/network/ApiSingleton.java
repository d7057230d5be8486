/*
 * Builds one shared Retrofit service for each backend interface and hands them out, mostly wrapped
 * in RxJava Observables. The single instance is created when the class loads, and its constructor
 * builds every service once. UserApi comes from the default builder, SocialApi from the
 * server-less builder and the other four from the Loco builder. All six share setInterceptor, so
 * every outgoing request gets the same common headers. signOut is static and relaunches the app
 * once the application reports that logout finished.
 */
package com.obvirix.network;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.Device;
import com.obvirix.util.LogWrapper;

import java.util.HashMap;

import retrofit.RequestInterceptor;

import rx.Observable;
import rx.Subscriber;

public class ApiSingleton {

    private static final String TAG = "AuthorizationHelper";
    /**
     * Created eagerly at class load, so all six services exist before instance() first returns.
     */
    private static ApiSingleton ourInstance = new ApiSingleton();
    public static ApiSingleton instance() {return ourInstance;}
    private LocoApi mLocoApi;
    private UserApi mUserApi;
    private SocialApi mServerLessApi;
    private NewsApi mNewsApi;
    private CoinApi mCoinApi;
    private PastGameApi mPastGameApi;

    public Observable<UserApi> fetchUserApi() {
        LogWrapper.logDebug(TAG, "fetchUserApi");
        return fetchApi(mUserApi);
    }

    public Observable<LocoApi> fetchLocoApi() {
        LogWrapper.logDebug(TAG, "fetchUserApi");
        return fetchApi(mLocoApi);
    }

    /**
     * Returns the same SocialApi instance directly, for callers that don't need an Observable.
     */
    public SocialApi fetchSLApi(){
        return mServerLessApi;
    }

    public Observable<SocialApi> fetchSocialApi() {
        return fetchApi(mServerLessApi);
    }

    public Observable<NewsApi> fetchNewsApi() {
        return fetchApi(mNewsApi);
    }

    public Observable<CoinApi> fetchCoinApi() {
        return fetchApi(mCoinApi);
    }

    public Observable<PastGameApi> fetchPastGameApi() {
        return fetchApi(mPastGameApi);
    }

    /**
     * Emits the service built in the constructor to each subscriber through onNext; no onCompleted
     * follows, so consumers act on the emitted item itself.
     */
    private <T> Observable<T> fetchApi(T api) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(api);
            }
        });
    }

    /**
     * Each service gets this::setInterceptor, so header values are read when each request is made
     * rather than fixed here.
     */
    private ApiSingleton() {
        mUserApi = TokenApiSingleton.getDefaultBuilder(true)
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(UserApi.class);

        mLocoApi = TokenApiSingleton.getLocoBuilder()
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(LocoApi.class);

        mServerLessApi = TokenApiSingleton.getServerLessBuilder()
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(SocialApi.class);

        mNewsApi = TokenApiSingleton.getLocoBuilder()
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(NewsApi.class);

        mCoinApi = TokenApiSingleton.getLocoBuilder()
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(CoinApi.class);

        mPastGameApi = TokenApiSingleton.getLocoBuilder()
                .setRequestInterceptor(this::setInterceptor)
                .build()
                .create(PastGameApi.class);

    }

    @SuppressLint("HardwareIds")
    private void setInterceptor(RequestInterceptor.RequestFacade request) {
        // Set the common headers sent with every request.
        request.addHeader(TokenApiSingleton.USER_AGENT_HEADER, System.getProperty("http.agent"));
        // The JWT header is added only while a user is signed in; before that, requests go out
        // without it.
        if (ApplicationHelper.getInstance().getUser() != null) {
            request.addHeader(TokenApiSingleton.JWT_TOKEN_HEADER, ApplicationHelper.getInstance().getUser().token);
        }

        request.addHeader(TokenApiSingleton.APP_VERSION_HEADER, TokenApiSingleton.versionCode + "");
        // Read on every request, so a change to the stored language takes effect on the next call.
        int languageCode = LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1);
        request.addHeader(TokenApiSingleton.APP_LANGUAGE_HEADER, languageCode + "");
        request.addHeader(TokenApiSingleton.PLATFORM, "5");
        request.addHeader(TokenApiSingleton.DEVICE_ID_HEADER, Device.getDeviceId());
    }

    /**
     * Records a SIGN_OUT event, then asks the application to sign out; only after onLogout does it
     * restart the app's launch activity.
     */
    public static void signOut() {
        LogWrapper.trackMessageWithProps("SIGN_OUT", "", new HashMap<>());
        LocoApplication.getInstance().signOut(new LocoApplication.LogoutCallback() {
            @Override
            public void onLogout() {
                Intent launchIntent = LocoApplication.getInstance().getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(LocoApplication.getInstance().getBaseContext().getPackageName());
                if (launchIntent != null) {
                    // These flags start the launch activity in a new task and clear the existing
                    // one, so no screen from the signed-in session stays on the back stack;
                    // NEW_TASK is also required when starting an activity from the Application
                    // context.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                LocoApplication.getInstance().startActivity(launchIntent);
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }
}
