/*
 * A payout account id, its service code from the constants below, and its verification state.
 */
package com.obvirix.models;

public class PaymentDetails {

    public static final int PAYMENT_SERVICE_PAYTM = 1;
    public static final int PAYMENT_SERVICE_UPI = 2;

    public String payment_service_id;
    public int payment_service;
    public boolean is_verified;


}
