/*
 * Holds the fields describing a device and lazily obtains this device's id from DeviceIdFactory,
 * caching it in a static field.
 */
package com.obvirix.models;

import com.obvirix.LocoApplication;
import com.obvirix.util.DeviceIdFactory;

public class Device {
	public static final int PLATFORM_IOS = 2;
	public static final int PLATFORM_ANDROID = 5;
	public static int PLATFORM = PLATFORM_ANDROID;
	public static String deviceId;
	private final static String TAG = "Device";

	public String device_id;
	public String token;

	/**
	 * Copied from the static PLATFORM per instance, so later changes to PLATFORM leave existing
	 * objects unchanged.
	 */
	public Integer platform = PLATFORM;

	public String version;

	public static String getDeviceId() {
		if (deviceId == null) {
			DeviceIdFactory deviceIdFactory = DeviceIdFactory.getInstance(
					LocoApplication.getInstance());
			deviceId = deviceIdFactory.getDeviceId();
		}

		return deviceId;

	}
}
