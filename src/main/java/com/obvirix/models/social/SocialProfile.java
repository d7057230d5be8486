/*
 * Gson target holding only total_friends, 0 when the key is absent.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

public class SocialProfile {

    @SerializedName("total_friends")
    private int friends;

    public int getFriends() {
        return friends;
    }
}
