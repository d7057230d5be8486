/*
 * Holds the token pair returned by sign-in, with its lifetime and whether the account was just
 * created.
 */
package com.obvirix.models;

public class AccessToken {
    public final String access_token;

    public final long expires_in;

    public final String refresh_token;

    public final boolean is_signup;


    /**
     * The int lifetime is widened into the long field.
     */
    public AccessToken(String accessToken, int exp, String refreshToken, boolean is_signup) {
        this.access_token = accessToken;
        this.expires_in = exp;
        this.refresh_token = refreshToken;
        this.is_signup = is_signup;
    }

}
