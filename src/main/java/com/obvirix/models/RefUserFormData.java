/*
 * Request body carrying one referer code, stored once through the constructor.
 */
package com.obvirix.models;

public class RefUserFormData {
    public String referer_code;

    public RefUserFormData(String referer_code) {
        this.referer_code = referer_code;
    }
}
