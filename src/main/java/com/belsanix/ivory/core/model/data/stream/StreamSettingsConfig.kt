/*
 * Holds the largest video width and height allowed in data-saver mode, read by Gson.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class StreamSettingsConfig(
    @field:SerializedName("max_width_data_saver")
    val maxWidthDataSaver: Int,

    @field:SerializedName("max_height_data_saver")
    val maxHeightDataSaver: Int
){
    companion object{
        /**
         * Gives a fixed 640 by 360 limit, a 16:9 frame.
         */
        fun defaultConfig() = StreamSettingsConfig(
            maxWidthDataSaver = 640,
            maxHeightDataSaver = 360
        )
    }
}
