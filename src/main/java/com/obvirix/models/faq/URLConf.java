/*
 * Pairs a locale code with a URL, as Gson parses them from the url and locale keys.
 */
package com.obvirix.models.faq;

import com.google.gson.annotations.SerializedName;

public class URLConf {

    @SerializedName(value = "url")
    private String url;

    @SerializedName(value = "locale")
    private String locale;

    public String getLocale() {
        return locale;
    }

    public String getUrl() {
        return url;
    }
}
