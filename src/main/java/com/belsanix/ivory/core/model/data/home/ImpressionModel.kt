package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as c_2

/**
 * v_position and h_position are required; the relative positions, card count and tab config id
 * default to null.
 */
data class ImpressionModel(
    @c_2("v_position") val v_position: Int,
    @c_2("h_position") val h_position: Int,
    @c_2("relative_v_Position") val relative_v_Position: Int? = null,
    @c_2("relative_h_Position") val relative_h_Position: Int? = null,
    @c_2("component_id") val component_id: Int?,
    @c_2("recipe_uid") val recipe_uid: String?,
    @c_2("recipe_name") val recipe_name: String?,
    @c_2("event_source") val event_source: String?,
    @c_2("card_impressions") val card_impressions: Int? = null,
    @c_2("bottom_tab_config_id") val bottomTabConfigId: String?=null
)
