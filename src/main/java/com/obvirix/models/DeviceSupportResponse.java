/*
 * Both flags stay true when the response omits them.
 */
package com.obvirix.models;

public class DeviceSupportResponse {
    public Boolean supported = true;
    public Boolean update_available = true;
}
