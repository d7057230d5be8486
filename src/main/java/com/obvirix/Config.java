/*
 * Holds static app settings filled once when the class loads. It sets up language tables by id and
 * in display order, a feature flag map, font names by index, contest and reward type codes and
 * per-sound switches. Callers read these maps directly. getCurrentLanguageName maps the stored
 * language id to a locale through LanguageUtil.
 */
package com.obvirix;

import android.util.SparseArray;

import com.obvirix.models.Language;
import com.obvirix.util.LanguageUtil;
import com.obvirix.util.Sound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * Static configuration values.
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class Config {

    static final Class<?> nullClass = null;

    public static Collection<? extends Integer> defaultValues = new ArrayList<>(Arrays.asList(0, 5, 10));

    // Keyed by the language id, the same number passed as each Language's second argument.
    public static final SparseArray<Language> languagesById = new SparseArray<>();

    // Holds separate Language objects from languagesById, so comparing entries across the two by
    // identity never matches.
    public static final ArrayList<Language> languages = new ArrayList<>();

    // Only the reference is final; the map's contents can still change.
    public static final HashMap<String, Object> featureFlags;

    public static SparseArray<String> fontNames;

    public static HashMap<String, Integer> contestTypes;

    public static HashMap<String, Integer> rewardTypes;

    // Falls back to id 1, English in the tables below, when no language is stored, unlike
    // getStartActivity's -1 default.
    public static String getCurrentLanguageName() {
        return LanguageUtil.getLocale(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1));
    }

    // Package-private; a Sound with no entry gives null from get, not false.
    static HashMap<Sound, Boolean> soundEnabled;

    static {
        // Put in display order, but SparseArray keeps keys sorted, so iteration goes by id: Hindi
        // 0, English 1, Marathi 2, Bengali 3.
        languagesById.put(0, new Language("Hindi", 0, "hi", "हिंदी", "http://static.example/thumbnail/league_logo/cc1bc94f02c947aa984833b39eaba6c6.png"));
        languagesById.put(3, new Language("Bengali", 3, "bn", "বাংলা", "http://static.example/thumbnail/league_logo/7bf4f665446246c8aedea82f3e71129f.png"));
        languagesById.put(2, new Language("Marathi", 2, "mr", "मराठी", "http://static.example/thumbnail/league_logo/5062cadadeeb41b88ba6444692466751.png"));
        languagesById.put(4, new Language("Telugu", 4, "te", "తెలుగు", "http://static.example/thumbnail/league_logo/ad39ec4a63d5441db1834b547cc67d55.png"));
        languagesById.put(5, new Language("Tamil", 5, "ta", "தமிழ்", "http://static.example/thumbnail/league_logo/61d394458eb04bacb1b907e04ae39ac0.png"));
        languagesById.put(1, new Language("English", 1, "en", "English", "http://static.example/thumbnail/league_logo/19b1a824fe7b44d394659e67e404caff.png"));

        // This list's order is the display order, which differs from the id order of
        // languagesById.
        languages.add(new Language("Hindi", 0, "hi", "हिंदी", "http://static.example/thumbnail/league_logo/cc1bc94f02c947aa984833b39eaba6c6.png"));
        languages.add(new Language("Bengali", 3, "bn", "বাংলা", "http://static.example/thumbnail/league_logo/7bf4f665446246c8aedea82f3e71129f.png"));
        languages.add(new Language("Marathi", 2, "mr", "मराठी", "http://static.example/thumbnail/league_logo/5062cadadeeb41b88ba6444692466751.png"));
        languages.add(new Language("Telugu", 4, "te", "తెలుగు", "http://static.example/thumbnail/league_logo/ad39ec4a63d5441db1834b547cc67d55.png"));
        languages.add(new Language("Tamil", 5, "ta", "தமிழ்", "http://static.example/thumbnail/league_logo/61d394458eb04bacb1b907e04ae39ac0.png"));
        languages.add(new Language("English", 1, "en", "English", "http://static.example/thumbnail/league_logo/19b1a824fe7b44d394659e67e404caff.png"));


        // Values are stored as Object, so readers must cast the Boolean back.
        featureFlags = new HashMap<>();
        featureFlags.put("is_news_enabled", false);

        fontNames = new SparseArray<>();
        fontNames.put(0, "Roboto-Black");
        fontNames.put(1, "Roboto-BlackItalic");
        fontNames.put(2, "Roboto-Bold");
        fontNames.put(3, "Roboto-BoldItalic");
        fontNames.put(4, "Roboto-Italic");
        fontNames.put(5, "Roboto-Light");
        fontNames.put(6, "Roboto-LightItalic");
        fontNames.put(7, "Roboto-Medium");
        fontNames.put(8, "Roboto-MediumItalic");
        fontNames.put(9, "Roboto-Regular");
        fontNames.put(10, "Roboto-Thin");
        fontNames.put(11, "Roboto-ThinItalic");
        fontNames.put(12, "Rubik-Regular");
        fontNames.put(13, "Rubik-Medium");
        fontNames.put(14, "RobotoMono-Medium");
        fontNames.put(15, "RobotoMono-Regular");
        fontNames.put(16, "Rubik-MediumItalic");
        fontNames.put(17, "Rubik-Bold");
        fontNames.put(18, "Roboto-Bold");

        contestTypes = new HashMap<>();
        rewardTypes = new HashMap<>();
        // Codes are not in put order: news is 2 while custom_contest is 3.
        contestTypes.put("earn_coin", 0);
        contestTypes.put("contest", 1);
        contestTypes.put("custom_contest", 3);
        contestTypes.put("news", 2);

        rewardTypes.put("streak", 2);
        rewardTypes.put("add_friends", 1);
        rewardTypes.put("invite_friends", 0);

        soundEnabled = new HashMap<>();
        soundEnabled.put(Sound.BUTTON_CLICK, false);
        soundEnabled.put(Sound.UPDATE_COINS, true);
    }
}
