/*
 * Request body naming the user to send a friend request to; the constructor also copies the client
 * id and secret constants from TokenApiSingleton into the serialized fields.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;
import com.obvirix.network.TokenApiSingleton;

public class SocialRequestModel {
    // UID of the user who has to be friend requested
    @SerializedName("to_user_uid")
    private String toUserUID;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    public SocialRequestModel(String toUserUID) {
        this.toUserUID = toUserUID;
        this.clientId = TokenApiSingleton.CLIENT_ID;
        this.clientSecret = TokenApiSingleton.CLIENT_SECRET;
    }
}
