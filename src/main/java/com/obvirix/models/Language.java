/*
 * Describes a selectable language and supplies the list of languages to show, preferring a stored
 * cache over the built-in list.
 */
package com.obvirix.models;

import com.obvirix.Config;
import com.obvirix.LocoApplication;

import java.util.ArrayList;

public class Language {

    public String label;
    public String name;
    public String locale;
    public String logo;
    public int value;

    public Language(String name, int value, String locale, String label, String logo) {
        this.name = name;
        this.value = value;
        this.locale = locale;
        this.label = label;
        this.logo = logo;
    }


    /**
     * Uses the stored cache only when it exists and holds at least one language; otherwise it
     * returns Config.languages.
     */
    public static ArrayList<Language> getDefaultData() {
        LanguageCache languageCache = LocoApplication.getInstance().getPreferences().getLanguageCache().get();
        if (languageCache != null && languageCache.getCachedLanguages() != null &&
                languageCache.getCachedLanguages().size() > 0){
            return languageCache.getCachedLanguages();

        }
        else{
            return Config.languages;
        }

    }

}
