package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the flag read for the live suggestions key.
 */
internal object LiveSuggestionsEnabledProvider : () -> Boolean {
    override fun invoke(): Boolean = j_2.m().k("live_suggestions_enabled")
}
