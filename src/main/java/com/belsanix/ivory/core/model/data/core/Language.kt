/*
 * Defines a selectable language with a numeric id, an optional locale code, a native-script label
 * and a logo address, and builds the built-in set of six in two shapes. getSupportedLanguages
 * returns them keyed by id for lookup, while getDefaultLanguages returns them in a fixed list
 * order. getDefaultData reads the cached holder from AppServices.userStore and uses its list only
 * when that list has entries. getSupportedLanguages and getDefaultLanguages construct new Language
 * objects on every call, so changing one returned instance does not carry into later results.
 */
package com.belsanix.ivory.core.model.data.core

import android.util.SparseArray
import app.util.AppServices
import app.util.LanguageHolder

/**
 * value is the numeric id used as the SparseArray key, and the six built-in languages use 0
 * through 5; every field is var, so anyone holding an instance can change it in place.
 */
class Language(
    var name: String,
    var value: Int,
    var locale: String?,
    var label: String,
    var logo: String
) {

    companion object {
        fun getSupportedLanguages(): SparseArray<Language> {
            val list = SparseArray<Language>()

            val hindi = Language(
                "Hindi",
                0,
                "hi",
                "हिंदी",
                "http://static.media.example/thumbnail/league_logo/cc1bc94f02c947aa984833b39eaba6c6.png"
            )

            val bengali = Language(
                "Bengali",
                3,
                "bn",
                "বাংলা",
                "http://static.media.example/thumbnail/league_logo/7bf4f665446246c8aedea82f3e71129f.png"
            )

            val marathi = Language(
                "Marathi",
                2,
                "mr",
                "मराठी",
                "http://static.media.example/thumbnail/league_logo/5062cadadeeb41b88ba6444692466751.png"
            )

            val telugu = Language(
                "Telugu",
                4,
                "te",
                "తెలుగు",
                "http://static.media.example/thumbnail/league_logo/ad39ec4a63d5441db1834b547cc67d55.png"
            )

            val tamil = Language(
                "Tamil",
                5,
                "ta",
                "தமிழ்",
                "http://static.media.example/thumbnail/league_logo/61d394458eb04bacb1b907e04ae39ac0.png"
            )

            val english = Language(
                "English",
                1,
                "en",
                "English",
                "http://static.media.example/thumbnail/league_logo/19b1a824fe7b44d394659e67e404caff.png"
            )

            // SparseArray keeps its keys sorted, so iterating by index yields Hindi (0), English
            // (1), Marathi (2), Bengali (3), Telugu (4), Tamil (5) whatever the put order; a
            // repeated value would replace the earlier entry.
            list.put(hindi.value, hindi)
            list.put(bengali.value, bengali)
            list.put(marathi.value, marathi)
            list.put(telugu.value, telugu)
            list.put(tamil.value, tamil)
            list.put(english.value, english)
            return list
        }

        private fun getDefaultLanguages(): ArrayList<Language> {
            val list = ArrayList<Language>()

            val hindi = Language(
                "Hindi",
                0,
                "hi",
                "हिंदी",
                "http://static.media.example/thumbnail/league_logo/cc1bc94f02c947aa984833b39eaba6c6.png"
            )
            val bengali = Language(
                "Bengali",
                3,
                "bn",
                "বাংলা",
                "http://static.media.example/thumbnail/league_logo/7bf4f665446246c8aedea82f3e71129f.png"
            )
            val marathi = Language(
                "Marathi",
                2,
                "mr",
                "मराठी",
                "http://static.media.example/thumbnail/league_logo/5062cadadeeb41b88ba6444692466751.png"
            )


            val telugu = Language(
                "Telugu",
                4,
                "te",
                "తెలుగు",
                "http://static.media.example/thumbnail/league_logo/ad39ec4a63d5441db1834b547cc67d55.png"
            )

            val tamil = Language(
                "Tamil",
                5,
                "ta",
                "தமிழ்",
                "http://static.media.example/thumbnail/league_logo/61d394458eb04bacb1b907e04ae39ac0.png"
            )

            val english = Language(
                "English",
                1,
                "en",
                "English",
                "http://static.media.example/thumbnail/league_logo/19b1a824fe7b44d394659e67e404caff.png"
            )

            // Insertion order is the list order here: Hindi, Bengali, Marathi, Telugu, Tamil,
            // English, which differs from the id order that getSupportedLanguages gives.
            list.add(hindi)
            list.add(bengali)
            list.add(marathi)
            list.add(telugu)
            list.add(tamil)
            list.add(english)

            return list
        }

        // Prefers the server-provided language list, falling back to the built-in defaults
        fun getDefaultData(): List<Language> {
            val holder = AppServices.userStore.languageCache.get()
            // A null holder, a null list and an empty list all fall back; for example, a cached
            // list of two languages is returned as it is, while an empty cached list yields the
            // six defaults.
            return if (holder?.languages != null && holder.languages!!.isNotEmpty()) holder.languages!! else getDefaultLanguages()
        }
    }

}
