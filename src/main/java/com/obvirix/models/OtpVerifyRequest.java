/*
 * Request body for verifying a one-time code sent to a phone number.
 */
package com.obvirix.models;

import com.obvirix.network.TokenApiSingleton;

public class OtpVerifyRequest {
    public String client_id;
    public String country;
    public int language;
    public String phone;
    public String client_secret;
    public String code;

    /**
     * Client credentials come from TokenApiSingleton, and language stays zero unless it is set
     * afterwards.
     */
    public OtpVerifyRequest(String code, String phone, String country) {
        this.code = code;
        this.phone = phone;
        this.country = country;
        this.client_id = TokenApiSingleton.CLIENT_ID;
        this.client_secret = TokenApiSingleton.CLIENT_SECRET;
    }
}
