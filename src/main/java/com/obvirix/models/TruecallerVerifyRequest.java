/*
 * Verification request body bundling a Truecaller profile and language with client credentials
 * copied from TokenApiSingleton.
 */
package com.obvirix.models;

import com.obvirix.network.TokenApiSingleton;
import com.truecaller.android.sdk.TrueProfile;

public class TruecallerVerifyRequest {
    public String client_id, client_secret;
    public TrueProfile true_profile;
    public int backend;
    public int language;

    public TruecallerVerifyRequest(TrueProfile true_profile, int language) {

        this.true_profile = true_profile;
        this.language = language;
        this.client_id = TokenApiSingleton.CLIENT_ID;
        this.client_secret = TokenApiSingleton.CLIENT_SECRET;
        // Every request built here carries backend 10; callers cannot pass another value.
        backend = 10;
    }
}
