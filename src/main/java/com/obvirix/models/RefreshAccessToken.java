/*
 * Token-refresh request body whose grant_type defaults to refresh_token, with the refresh token
 * added alongside.
 */
package com.obvirix.models;

public class RefreshAccessToken {
    public String grant_type = "refresh_token";
    public String refresh_token;
}
