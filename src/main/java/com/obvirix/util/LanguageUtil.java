/*
 * Looks up a language's locale and name in Config.languagesById by numeric id. It also filters a
 * list down to languages known there that have a non-blank locale, falling back to
 * Language.getDefaultData when none remain.
 */
package com.obvirix.util;

import com.obvirix.Config;
import com.obvirix.models.Language;

import java.util.ArrayList;
import java.util.List;

public class LanguageUtil
{
	public static String getLocale(int language)
	{
		return Config.languagesById.get(language).locale;
	}

	public static String getLanguageName(int language)
	{
		return Config.languagesById.get(language).name;
	}

    public static ArrayList<Language> filterAvailable(List<Language> languages) {
        ArrayList<Language> result = new ArrayList<Language>();
        for(Language language: languages)
            if(Config.languagesById.get(language.value) != null && language.locale != null && language.locale.trim().length() > 0)
                result.add(language);
        if(result.size() <= 0)
            result = Language.getDefaultData();
        return result;
    }
}
