/*
 * Gson model for one impression record; only the two position fields are non-null Int, while the
 * remaining fields are nullable and several default to null.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName

/**
 * Callers may omit the relative positions, card_impressions and bottomTabConfigId when
 * constructing one.
 */
data class ImpressionModel(
    @SerializedName("v_position") val v_position: Int,
    @SerializedName("h_position") val h_position: Int,
    @SerializedName("relative_v_Position") val relative_v_Position: Int? = null,
    @SerializedName("relative_h_Position") val relative_h_Position: Int? = null,
    @SerializedName("component_id") val component_id: Int?,
    @SerializedName("recipe_uid") val recipe_uid: String?,
    @SerializedName("recipe_name") val recipe_name: String?,
    @SerializedName("event_source") val event_source: String?,
    @SerializedName("card_impressions") val card_impressions: Int? = null,
    @SerializedName("bottom_tab_config_id") val bottomTabConfigId: String?=null
)
