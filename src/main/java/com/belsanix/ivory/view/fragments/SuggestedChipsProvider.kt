/*
 * Splits the comma-separated remote config chip list into at most twelve suggested chips; an empty
 * value yields an empty list.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object SuggestedChipsProvider : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        val chips = FirebaseRemoteConfig.getInstance().getString("chat_suggested_chips")
        return arrayListOf<String>().apply {
            if (chips.isNotEmpty()) {
                val parts = chips.split(",")
                // Entries are kept untrimmed, so "a, b" gives "a" and " b"; 20 parts keep only the
                // first 12.
                addAll(parts.slice(0..parts.lastIndex.coerceAtMost(LAST_CHIP_INDEX)))
            }
        }
    }

    private const val LAST_CHIP_INDEX = 11
}
