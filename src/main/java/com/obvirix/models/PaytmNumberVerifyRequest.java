/*
 * Pairs a verification code with its phone number and adds the client credentials from
 * TokenApiSingleton at construction.
 */
package com.obvirix.models;

import com.obvirix.network.TokenApiSingleton;

public class PaytmNumberVerifyRequest {
    public String code;
    public String phone;
    public String client_secret;
    public String client_id;

    public PaytmNumberVerifyRequest(String code, String phone) {
        this.code = code;
        this.phone = phone;
        this.client_id = TokenApiSingleton.CLIENT_ID;
        this.client_secret = TokenApiSingleton.CLIENT_SECRET;
    }
}
