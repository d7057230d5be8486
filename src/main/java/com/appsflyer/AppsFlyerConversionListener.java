/*
 * Callback contract that receives one map of conversion data with string keys and values.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void a(Map<String, String> conversionData);
}
