/*
 * Maps an index in the supported-language list to that language's name.
 */
package app.util

import com.belsanix.ivory.core.model.data.core.Language

class LanguageNames {
    companion object {
        fun getLanguageName(code: Int): String {
            // An index outside the list throws.
            return Language.getSupportedLanguages()[code].name
        }

    }
}
