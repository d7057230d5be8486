/*
 * The cached field is filled either by storeServerToken or lazily from TokenApiSingleton, and
 * needsSignedIn is true only when neither yields a token.
 */
package com.obvirix.network;

import android.util.Log;

import com.obvirix.LocoApplication;
import com.obvirix.PreferencesStore;
import com.obvirix.models.AccessToken;

import java.util.Date;

/**
 * Helper class that caches the server access token and stores it together with its expiry time.
 */
public class AuthorizationHelper {
    private static final String TAG = AuthorizationHelper.class.getName();

    private static String serverAccessToken;

    public static boolean needsSignedIn() {
        return getServerAccessToken() == null;
    }

    public static void storeServerToken(AccessToken accessToken) {
        serverAccessToken = accessToken.access_token;
        PreferencesStore preferencesStore = LocoApplication.getInstance().getPreferences();
        preferencesStore.getAccessToken().set(accessToken);
        // expires_in is taken as seconds, since it is scaled by 1000 to milliseconds; the refresh
        // time is set 1800 s early, e.g. expires_in 3600 gives a refresh time 30 minutes from now,
        // and any value under 1800 gives a time already past.
        long expiryTime = new Date().getTime() + (accessToken.expires_in - 1800L) * 1000L;
        preferencesStore.getRefreshTokenAt().set(expiryTime);
    }

    public static void forceRefreshNextTime() {
        PreferencesStore preferencesStore = LocoApplication.getInstance().getPreferences();
        // Long.MIN_VALUE is earlier than any real clock time, so the stored refresh time is
        // already past.
        preferencesStore.getRefreshTokenAt().set(Long.MIN_VALUE);
    }

    public static String getServerAccessToken() {
        if (serverAccessToken == null) {
            AccessToken accessToken = TokenApiSingleton.getAccessToken();
            if (accessToken == null) {
                return null;
            } else {
                serverAccessToken = accessToken.access_token;
            }
        }
        Log.d(TAG, "Access token loaded");
        return serverAccessToken;
    }

    /**
     * Clears only the in-memory copy; the next getServerAccessToken call asks TokenApiSingleton
     * again.
     */
    public static void deleteCachedServerToken() {
        serverAccessToken = null;
    }
}
