/*
 * Holds a mutable language list that stays null until it is assigned.
 */
package app.util

import com.belsanix.ivory.core.model.data.core.Language

class LanguageHolder {
    var languages: MutableList<Language>? = null
}
