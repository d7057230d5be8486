/*
 * Gson target for one suggested friend: uid, status, username, avatar URL, full name and the
 * contact name it may be known by, plus the inherited BaseFriend UI flags. Setters let the status
 * change in place after an action on the item.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

public class SuggestedFriend extends BaseFriend{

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

    /**
     * Taken from contact_name, and null when the JSON lacks it.
     */
    @SerializedName("contact_name")
    private String contactName;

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
     * Returns full_name as is; unlike Friend and FriendRequest it does not fall back to userName,
     * so a missing full name gives null.
     */
    public String getFullName() {
        return full_name;
    }

    public String getContactName() {
        return contactName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
