/*
 * Gson target for the user behind one friend request: uid, status, username, avatar URL and full
 * name, plus the inherited BaseFriend UI flags. Setters let callers update the status or identity
 * in place.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

public class FriendRequest extends BaseFriend {
    // The user uid associated with this contact
    @SerializedName("user_uid")
    private String userUID;

    @SerializedName("status")
    private int status;
    // The username associated with this account
    @SerializedName("username")
    private String userName;

    // Link to the user avatar

    @SerializedName("avatar_url")
    private String userImageURL;


    @SerializedName("full_name")
    private String full_name;

    public String getUserUID() {
        return userUID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    /**
     * Falls back to userName only when full_name is null; for full_name null and username "sam"
     * this returns "sam", and if both are null the result is null.
     */
    public String getFullName() {
        return full_name != null ? full_name : userName;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
