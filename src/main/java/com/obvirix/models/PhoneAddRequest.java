/*
 * Phone number and country for adding a phone, with client credentials copied from
 * TokenApiSingleton when built.
 */
package com.obvirix.models;

import com.obvirix.network.TokenApiSingleton;

public class PhoneAddRequest {
    public String phone;
    public String country;
    public String client_id;
    public String client_secret;

    public PhoneAddRequest(String phone, String country) {
        this.phone = phone;
        this.country = country;
        this.client_id = TokenApiSingleton.CLIENT_ID;
        this.client_secret = TokenApiSingleton.CLIENT_SECRET;
    }
}
