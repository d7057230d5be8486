package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Splits the comma-separated disabled list and keeps at most 12 entries.
 */
internal object LiveSuggestionDisabledListProvider : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        val disabledList = j_2.m().q("live_suggestion_disabled_list")
        return arrayListOf<String>().apply {
            // Without this check an empty string would become a single blank entry.
            if (disabledList.isNotEmpty()) {
                val parts = disabledList.split(",")
                // With 15 parts the range is 0..11, so 12 are kept; fewer parts are all kept.
                addAll(parts.slice(0..parts.lastIndex.coerceAtMost(LAST_CHIP_INDEX)))
            }
        }
    }

    private companion object {
        private const val LAST_CHIP_INDEX = 11
    }
}
