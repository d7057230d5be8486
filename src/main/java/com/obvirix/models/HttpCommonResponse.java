/*
 * Generic response carrying a success code and a message text.
 */
package com.obvirix.models;

public class HttpCommonResponse {
    public String success_code;
    public String message;
}
