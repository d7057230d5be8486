/*
 * Derives one device identifier per process. The first constructor call reads ANDROID_ID and
 * hashes it with SHA-1 into 40 uppercase hex characters, or stores "-1" when the value is null or
 * empty. The result goes in a static field that every instance returns. init and getInstance
 * lazily create one shared instance. The constructor's double-checked lock guards only the static
 * value.
 */
package com.obvirix.util;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper class that manages generation of unique device ID.
 */
public class DeviceIdFactory {

    private static DeviceIdFactory instance;

    /**
     * Must be volatile so the unlocked first check in the constructor sees a fully written value
     * from another thread.
     */
    protected static volatile String deviceId;

    public DeviceIdFactory(Context context) {
        if (deviceId == null) {
            synchronized (DeviceIdFactory.class) {
                // Rechecked under the lock so only the first thread to enter reads and hashes
                // ANDROID_ID; later instances reuse its value.
                if (deviceId == null) {
                    deviceId = Settings.Secure
                            .getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                    if (deviceId != null && !deviceId.isEmpty()) {
                        deviceId = hashSha1(deviceId);
                    } else {
                        deviceId = "-1"; // no usable ANDROID_ID
                    }
                }
            }
        }
    }

    /**
     * Each digest byte becomes two uppercase hex digits: byte 0x0A gives "0A", and SHA-1's 20
     * bytes give 40 characters.
     */
    public static String hashSha1(String text) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] result = null;
        try {
            result = mDigest.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static void init(Context context) {
        // The context matters only on the first call; later calls keep the existing instance.
        if (instance == null) {
            instance = new DeviceIdFactory(context);
        }
    }

    public static DeviceIdFactory getInstance(Context context) {
        init(context);
        return instance;
    }
}
