/*
 * Builds an analytics event as a key-value map. The constructor records the event name with
 * device, build and timestamp fields, plus message and exception entries when given. Callers may
 * then add user fields and extra properties before reading the map.
 */
package com.obvirix.models;

import com.obvirix.util.functions.BuildUtils;
import com.obvirix.util.functions.StringUtils;

import java.util.HashMap;

public class UaEvent {
    HashMap<String, Object> map = new HashMap<>();

    public UaEvent(String event, String msg, String exception) {
        map.put("event", event);
        // Message and exception keys are added only when non-empty, so a missing value leaves no
        // key at all.
        if (!StringUtils.isNullOrEmpty(msg)) map.put("MSG", msg);
        map.put("platform", Device.PLATFORM);
        map.put("app_version", 113);
        map.put("version_name", "3.1.0");
        map.put("os_version", android.os.Build.VERSION.SDK_INT);
        map.put("env", BuildUtils.isPublicBuild ? "production" : "dev");
        map.put("build_type", false);
        map.put("device_id", Device.getDeviceId());
        map.put("abi", android.os.Build.CPU_ABI);
        map.put("time", System.currentTimeMillis());
        if (exception != null && !exception.isEmpty()) map.put("EXCEPTION", exception);
    }

    public boolean isNameEmpty() {
        String eve = (String) map.get("event");
        return eve == null || eve.isEmpty();
    }

    public void setUser(String id, String profile) {
        map.put("user_id", id);
        map.put("Profile", profile);


    }


    /**
     * putAll overwrites existing keys, so a property named time or event replaces the
     * constructor's value.
     */
    public void addProperties(HashMap<String, Object> properties) {
        map.putAll(properties);
    }


    /**
     * Returns the live map, not a copy, so edits through it change this event.
     */
    public HashMap<String, Object> getMap() {
        return map;
    }
}
