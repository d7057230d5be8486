package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * A wrapper to represent one single search result.
 */
public class SearchResponse {
    // The user uid associated with this contact
    @SerializedName("user_uid")
    private String userUID;
    // The username associated with this account
    @SerializedName("username")
    private String userName;
    // Link to the user avatar
    @SerializedName("avatar_url")
    private String userImageURL;
    /**
     * May be null; getFullName then falls back to userName, but an empty string is kept.
     */
    @SerializedName("full_name")
    private String full_name;

    /**
     * Primitive int with no setter, so it stays 0 unless the JSON supplies it.
     */
    @SerializedName("status")
    private int status;

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getFullName() {
        return full_name != null ? full_name : userName;
    }

    public int getStatus() {
        return status;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }
}
