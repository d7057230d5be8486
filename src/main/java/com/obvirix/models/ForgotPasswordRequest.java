/*
 * Holds the email address for a forgotten-password request.
 */
package com.obvirix.models;

public class ForgotPasswordRequest {
    public String email;

    public ForgotPasswordRequest(String email){
       this.email=email;
    }
}
