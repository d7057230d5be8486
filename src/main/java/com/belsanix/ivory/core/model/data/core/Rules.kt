/*
 * Holds the chat, comment and event rule sets that Gson maps from the chat_rule, comment_rule and
 * events_rule JSON keys, and builds a fallback set locally. defaultConfig passes every heading and
 * entry through LocalizedStrings.translate, and it does so each time it runs.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import app.util.LocalizedStrings

data class Rules(
    @SerializedName("chat_rule")
    val chatRule: Rule,
    @SerializedName("comment_rule")
    val commentRule: Rule,
    @SerializedName("events_rule")
    val eventsRule: Rule
) {
    companion object {
        /**
         * Builds a new Rules object on every call and caches nothing, so each call translates
         * every string again.
         */
        fun defaultConfig(): Rules {
            // Chat and comments share the same guidelines
            val guidelinesRule = Rule(
                LocalizedStrings.translate("Guidelines"),
                LocalizedStrings.translate("Remember to always stay positive and please refrain from"),
                listOf(
                    LocalizedStrings.translate("Hate Speech"),
                    LocalizedStrings.translate("Harassment"),
                    LocalizedStrings.translate("Violent/Grotesque Content"),
                    LocalizedStrings.translate("Terrorism and violent extremism"),
                    LocalizedStrings.translate("Impersonation"),
                    LocalizedStrings.translate("Name/Image Suitability"),
                    LocalizedStrings.translate("Threats"),
                    LocalizedStrings.translate("Betting on Games"),
                    LocalizedStrings.translate("Age Restricted Items"),
                    LocalizedStrings.translate("Mentioning Personal Info")
                )
            )
            // Passes an empty string as the second argument, so the events rule has a heading and
            // entries but no lead-in sentence.
            val eventsRule = Rule(
                LocalizedStrings.translate("Rules"), "",
                listOf(
                    LocalizedStrings.translate("Please be respectful to your host and other participants. If any malicious behaviour is reported, you will be removed from the event."),
                    LocalizedStrings.translate("You must be registered to qualify for the event. You can register for the event up to 1 hour before the scheduled event."),
                    LocalizedStrings.translate("Please be on time for the actual event. You should be present in the PUBG game lobby 15 minutes prior to the scheduled event. You will be disqualified on no-show.")
                )
            )
            // The one guidelinesRule object fills both the chat and comment slots, so those two
            // fields point to the same instance.
            return Rules(guidelinesRule, guidelinesRule, eventsRule)
        }
    }
}
