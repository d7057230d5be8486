/*
 * Copies a list of feature entries and answers lookups by feature key: whether the feature is
 * active, its version, and the FAQ URL for a locale.
 */
package com.obvirix.models.config;

import com.obvirix.models.faq.URLConf;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    private ArrayList<FeatureConf> configurations = new ArrayList<>();

    public Configuration(List<FeatureConf> configurations) {
        this.configurations.addAll(configurations);
    }

    /**
     * Keys are compared ignoring case and the first match wins, so a later duplicate key is
     * ignored. An unknown key reads as inactive.
     */
    public boolean isFeatureActive(String featureKey) {
        for (FeatureConf conf : configurations) {
            if (conf.key.equalsIgnoreCase(featureKey)) {
                return conf.is_active;
            }
        }
        return false;
    }

    /**
     * Takes the version from the first matching entry that has a ConfMeta. If there is none, it
     * returns 0.
     */
    public int version(String featureKey) {
        int versionValue = 0;
        for (FeatureConf conf : configurations) {
            if (conf.key.equalsIgnoreCase(featureKey) && conf.getConfMeta() != null) {
                versionValue = conf.getConfMeta().getVersion();
                break;
            }
        }

        return versionValue;
    }

    /**
     * Scans every faq entry for an exact locale match and returns that entry's URL. With no match,
     * the result is the string en.
     */
    public String getFAQURLForLocale(String locale) {
        String url = "en";
        for (FeatureConf conf : configurations) {
            if (conf.key.equalsIgnoreCase("faq") && conf.getConfMeta() != null) {
                for (URLConf conf1 : conf.getConfMeta().getUrlConfs()) {
                    if (conf1.getLocale().equals(locale)) {
                        return conf1.getUrl();
                    }
                }
            }
        }
        return url;
    }

}
