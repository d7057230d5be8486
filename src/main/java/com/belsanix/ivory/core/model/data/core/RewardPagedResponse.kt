package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey
import section.SectionType

class RewardPagedResponse<T: PageItem> {

    var gold: Long = 0

    var description: String = ""
    @JsonKey(value = "title")
    var title: String = ""
    @JsonKey(value ="bg_image")
    var bgImage: String? = null

    // fields for navigation
    var next: String? = null
    var previous: String? = null


    var results: List<T>? = null

    /**
     * Falls back to SECTION_TYPE_1 when the payload omits section_type.
     */
    @JsonKey(value = "section_type")
    val sectionTypeValue: Int = SectionType.SECTION_TYPE_1.value

    /**
     * Derived again on each read from sectionTypeValue, not stored.
     */
    val sectionType: SectionType
        get() = SectionType.fromValue(sectionTypeValue)

}
