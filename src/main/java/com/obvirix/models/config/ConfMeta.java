/*
 * Per-feature configuration data read by Gson, holding a version number that is 0 when absent and
 * a list of locale URL entries.
 */
package com.obvirix.models.config;

import com.google.gson.annotations.SerializedName;
import com.obvirix.models.faq.URLConf;

import java.util.List;

public class ConfMeta {


    @SerializedName(value = "version")
    private int version = 0;

    @SerializedName(value = "urls")
    private List<URLConf> urlConfs;

    public int getVersion() {
        return version;
    }

    public List<URLConf> getUrlConfs() {
        return urlConfs;
    }


}
