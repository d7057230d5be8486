/*
 * Stores a language list together with the version it was fetched at, and compares that version
 * with the one in the stored configuration to decide whether the list is still usable.
 */
package com.obvirix.models;

import com.obvirix.LocoApplication;
import com.obvirix.models.config.Configuration;

import java.util.ArrayList;

public class LanguageCache {
    private int currentVersion;
    private int serverLanguageVersion;
    private ArrayList<Language> cachedLanguages;

    /**
     * The server version is read once here from the stored configuration, or set to 0 when none is
     * stored.
     */
    public LanguageCache(int currentVersion, ArrayList<Language> cachedLanguages) {
        this.currentVersion = currentVersion;
        this.cachedLanguages = cachedLanguages;
        Configuration configuration = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        serverLanguageVersion = configuration!=null ? configuration.version("language") : 0;
    }

    public ArrayList<Language> getCachedLanguages() {
        return cachedLanguages;
    }

    /**
     * Needs a non-empty list and equal versions; with currentVersion 3 and serverLanguageVersion
     * 4, it returns false until setCurrentVersion(4) is called.
     */
    public boolean isValid(){

        return cachedLanguages!=null && cachedLanguages.size()>0 && serverLanguageVersion == currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCachedLanguages(ArrayList<Language> cachedLanguages) {
        this.cachedLanguages = cachedLanguages;
    }

    public void setServerLanguageVersion(int serverLanguageVersion) {
        this.serverLanguageVersion = serverLanguageVersion;
    }
}
