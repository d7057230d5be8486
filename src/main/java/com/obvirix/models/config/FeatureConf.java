/*
 * One feature entry from the configuration JSON, holding a key, an active flag and an optional
 * ConfMeta. Configuration reads these within this package.
 */
package com.obvirix.models.config;

import com.google.gson.annotations.SerializedName;

public class FeatureConf {

    @SerializedName(value = "key")
    public String key;


    ConfMeta getConfMeta() {
        return confMeta;
    }

    @SerializedName(value = "is_active")
    boolean is_active;

    @SerializedName(value = "conf")
    private ConfMeta confMeta;
}
