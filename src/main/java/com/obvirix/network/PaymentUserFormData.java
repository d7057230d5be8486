/*
 * Request body wrapping a user's payment details.
 */
package com.obvirix.network;

import com.obvirix.models.PaymentDetails;

public class PaymentUserFormData{
    public PaymentDetails payment_details;
}
