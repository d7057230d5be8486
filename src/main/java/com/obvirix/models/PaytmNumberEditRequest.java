/*
 * Request carrying a new phone number plus the client credentials copied from TokenApiSingleton.
 */
package com.obvirix.models;

import com.obvirix.network.TokenApiSingleton;

public class PaytmNumberEditRequest {
    public String phone;
    public String client_id;
    public String client_secret;

    public PaytmNumberEditRequest(String phone){
        this.phone=phone;
        this.client_id = TokenApiSingleton.CLIENT_ID;
        this.client_secret = TokenApiSingleton.CLIENT_SECRET;
    }

}
