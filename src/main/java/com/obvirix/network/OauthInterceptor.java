/*
 * OkHttp interceptor that adds a Bearer Authorization header when a stored token exists and, on a
 * 401, refreshes the token and retries the request once. A shared Sync object lets only one thread
 * run the refresh while others block until it finishes, and each thread rereads the token
 * afterwards. Requests made while no token is stored pass through untouched.
 */
package com.obvirix.network;

import com.obvirix.models.AccessToken;
import com.obvirix.util.LogWrapper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Interceptor.Chain;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.observables.BlockingObservable;

public class OauthInterceptor implements Interceptor {

    public static String AUTHORIZATION_HEADER = "Authorization";
    public static String TOKEN_TYPE = "Bearer";
    public static int UNAUTHORIZED_STATUS_CODE = 401;
    public static int BAD_REQUEST_STATUS_CODE = 400;
    private static final String TAG = "OauthInterceptor";

    /**
     * Static, so all interceptor instances share one refresh lock.
     */
    private static volatile Sync syncObjectInstance = new Sync();
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (getAccessToken() != null) {
            // Waits out a refresh already in progress, then rereads the token because that refresh
            // may have cleared it.
            syncObjectInstance.waitForRefresh();

            String accessToken = getAccessToken();
            if (accessToken == null) {
                return chain.proceed(chain.request());
            }

            String accessTokenHeader = TOKEN_TYPE + " " + accessToken;
            Request request = chain.request().newBuilder().addHeader(AUTHORIZATION_HEADER, accessTokenHeader).build();
            // send request
            Response response = chain.proceed(request);

            if (response.code() == UNAUTHORIZED_STATUS_CODE) {
                // Only the thread that wins the lock refreshes, and only if the token it sent is
                // still current; if another thread already replaced it, the newer token is used
                // without a second refresh.
                if (syncObjectInstance.getRefreshLock()) {
                    // if another thread has updated access token, don't request
                    if (accessToken.equals(getAccessToken())) {
                        refreshToken();
                    }
                    // Releases the lock and wakes all waiting threads, whether or not the refresh
                    // succeeded.
                    syncObjectInstance.notifyRefreshFinish();
                } else {
                    // Losing threads block until the winner finishes, then use whatever token it
                    // left.
                    syncObjectInstance.waitForRefresh();
                }
                // The 401 body is closed before the request is sent through the chain again.
                response.body().close();
                String newAccessToken = getAccessToken();
                if (newAccessToken == null) {
                    // With no token left, the original request goes out without an Authorization
                    // header.
                    return chain.proceed(chain.request());
                }
                if (newAccessToken.equals(accessToken))
                    LogWrapper.logDebug(TAG, "New Refresh Token same as previous token for access token");

                String updateAuthRequest = TOKEN_TYPE + " " + newAccessToken;
                // create a new request and modify it accordingly using the new token
                Request newRequest = request.newBuilder().removeHeader(AUTHORIZATION_HEADER).addHeader(AUTHORIZATION_HEADER, updateAuthRequest).build();
                // The retry's response is returned as it is, even another 401, so each call
                // refreshes at most once.
                response = chain.proceed(newRequest);
            }

            return response;
        } else {
            return chain.proceed(chain.request());
        }
    }

    private String getAccessToken() {
        synchronized (OauthInterceptor.class) {
            AccessToken accessToken = TokenApiSingleton.getAccessToken();
            if (accessToken == null) {
                return null;
            } else {
                return accessToken.access_token;
            }
        }
    }

    private String getRefreshToken() {
        synchronized (OauthInterceptor.class) {

            AccessToken accessToken = TokenApiSingleton.getAccessToken();
            if (accessToken == null) {
                return null;
            } else {
                return accessToken.refresh_token;
            }
        }
    }

    private boolean refreshToken() {
        // Blocks the calling network thread until the refresh emits: true on success, false on
        // failure or when no token is stored.
        return BlockingObservable.from(Observable.<Boolean>create(subscriber -> {
            if (getAccessToken() == null) {
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }
            TokenApiSingleton.instance().refreshToken()
                    .subscribe(accessToken -> {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        HashMap<String, Object> map = new HashMap<>();
                        LogWrapper.trackMessageWithProps("REFRESH_TOKEN", "", map);
                    }, throwable -> {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        if (throwable instanceof MyErrorHandler.Err) {
                            MyErrorHandler.Err err = (MyErrorHandler.Err) throwable;
                            // A 400 or 401 from the refresh call signs the user out.
                            if (err.status == BAD_REQUEST_STATUS_CODE ||
                                    err.status == UNAUTHORIZED_STATUS_CODE) {
                                ApiSingleton.signOut();
                            }
                        }
                    });
        })).first();
    }

    static class Sync {

        /**
         * Set by getRefreshLock and cleared by notifyRefreshFinish, both under this object's
         * monitor.
         */
        public volatile boolean isRefreshing = false;

        public synchronized void waitForRefresh() {
            while (isRefreshing) {
                try {
                    // Interrupts are swallowed, and the loop keeps waiting until isRefreshing is
                    // false.
                    wait();
                } catch (InterruptedException e) {}
            }
        }

        /**
         * Test-and-set under the monitor: returns true to exactly one caller until
         * notifyRefreshFinish runs.
         */
        public synchronized Boolean getRefreshLock() {
            if (!isRefreshing) {
                isRefreshing = true;
                return true;
            } else {
                return false;
            }
        }

        public synchronized void notifyRefreshFinish() {
            isRefreshing = false;
            notifyAll();
        }
    }
}
