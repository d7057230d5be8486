package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * This model represents a friend of a user
 */
public class Friend extends BaseFriend{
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
     * May be null; getFullName then falls back to userName.
     */
    @SerializedName("full_name")
    private String full_name;

    // The contact name associated with this friend on user's account
    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("status")
    private int status;
    /**
     * Starts true even after Gson parsing, because the implicit no-arg constructor runs field
     * initializers.
     */
    private boolean canAnimate = true;

    public boolean canAnimate() {
        return canAnimate;
    }

    public void setCanAnimate(boolean canAnimate) {
        this.canAnimate = canAnimate;
    }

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
     * Returns full_name, or userName when full_name is null. An empty full_name is returned as is.
     */
    public String getFullName() {
        return full_name != null ? full_name : userName;
    }

    public String getContactName() {
        return contactName;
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

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
