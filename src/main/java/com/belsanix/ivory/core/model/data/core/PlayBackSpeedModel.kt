/*
 * Describes one playback speed option, made of a display label and a numeric multiplier. The
 * isActive flag is marked transient, so Gson never reads or writes it.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class PlayBackSpeedModel(
    @SerializedName(value = "label") val label: String? = null,
    @SerializedName(value = "speed") val speed: Double? = null,
    @Transient var isActive: Boolean = false
) {

    companion object {
        /**
         * Each call builds a new list, so toggling isActive on its items never touches another
         * list. Speeds run from 0.5 to 2.0 and all start inactive.
         */
        fun defaultPlayBackSpeeds(): ArrayList<PlayBackSpeedModel> {
            val playBackSpeeds = arrayListOf<PlayBackSpeedModel>()
            playBackSpeeds.add(PlayBackSpeedModel("0.5x", 0.5, false))
            playBackSpeeds.add(PlayBackSpeedModel("1x", 1.0, false))
            playBackSpeeds.add(PlayBackSpeedModel("1.5x", 1.5, false))
            playBackSpeeds.add(PlayBackSpeedModel("2x", 2.0, false))
            return playBackSpeeds
        }
    }
}
