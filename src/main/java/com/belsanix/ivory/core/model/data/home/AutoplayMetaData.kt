/*
 * Section display metadata whose mode string is turned into an AutoPlayMode on request.
 */
package com.belsanix.ivory.core.model.data.home

data class AutoplayMetaData(
    val autoplayModeString: String? = null,
    val sectionAspectRatio: String? = null,
    val clipTitleVisibility: Boolean? = null,
) {
    fun getAutoplayMode(): AutoPlayMode {
        return when (autoplayModeString) {
            "autoplay_none" -> AutoPlayMode.PLAY_NONE
            "autoplay_one" -> AutoPlayMode.PLAY_ONE
            "autoplay_all" -> AutoPlayMode.PLAY_ALL
            else -> {
                // A null or unrecognised string, e.g. "autoplay_two", falls back to PLAY_ALL.
                AutoPlayMode.PLAY_ALL
            }
        }
    }
}
