package com.obvirix.network;

import com.obvirix.LocoApplication;
import com.obvirix.models.AccessToken;

/**
 * The token side of the older version's API: the OAuth client credentials that its requests carry,
 * and the stored access token.
 */
public class TokenApiSingleton {

    // Settings: the client this app signs in as on its own server.
    public static final String CLIENT_ID = "app-client";
    public static final String CLIENT_SECRET = "app-client-secret";

    /**
     * The token stored at the last sign-in or refresh; null when signed out.
     */
    public static AccessToken getAccessToken() {
        return LocoApplication.getInstance().getPreferences().getAccessToken().get();
    }
}
