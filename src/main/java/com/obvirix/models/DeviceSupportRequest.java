/*
 * Builds a support-check request with the Android platform code and a fixed version number.
 */
package com.obvirix.models;

public class DeviceSupportRequest {
    public int platform;
    public int version;

    public static DeviceSupportRequest get() {
        DeviceSupportRequest request = new DeviceSupportRequest();
        request.platform = Device.PLATFORM_ANDROID;
        request.version = 113;
        return request;
    }
}
