/*
 * Request body for inviting a phone number; the constructor copies the client id and secret
 * constants from TokenApiSingleton, so each invite carries them alongside the phone.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;
import com.obvirix.network.TokenApiSingleton;

public class InviteRequestModel {

    // Phone number of person which needs to be invited
    private String phone;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    public InviteRequestModel(String phone) {
        this.phone = phone;
        this.clientId = TokenApiSingleton.CLIENT_ID;
        this.clientSecret = TokenApiSingleton.CLIENT_SECRET;
    }
}
