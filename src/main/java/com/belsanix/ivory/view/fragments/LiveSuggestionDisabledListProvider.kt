/*
 * Turns the comma-separated remote config list of disabled live suggestions into a list of at most
 * twelve entries, or an empty list when the value is empty.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object LiveSuggestionDisabledListProvider : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        val disabledList = FirebaseRemoteConfig.getInstance().getString("live_suggestion_disabled_list")
        return arrayListOf<String>().apply {
            if (disabledList.isNotEmpty()) {
                val parts = disabledList.split(",")
                // Keeps indices 0 through min(lastIndex, 11): 15 parts keep the first 12, 3 parts
                // keep all 3; entries are not trimmed.
                addAll(parts.slice(0..parts.lastIndex.coerceAtMost(LAST_CHIP_INDEX)))
            }
        }
    }

    private const val LAST_CHIP_INDEX = 11
}
