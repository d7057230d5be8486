/*
 * Wraps an optional Int array of api codes and a required modules object, and overrides equals,
 * hashCode and toString so that the array is handled by content, not identity.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class RequestExtMeta (
    val api: Array<Int>? = null,
    val modules: RequestextmetaModules
) {
    // Arrays are compared by content; a missing api never counts as equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestExtMeta) return false
        if (api != null) {
            if (other.api != null && api.contentEquals(other.api) && modules == other.modules) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A null api hashes as 0. For example, api [1] has a content hash of 32, which gives 992
        // plus the modules hash.
        return (api?.contentHashCode() ?: 0) * 31 + modules.hashCode()
    }

    override fun toString(): String {
        // contentToString prints the elements, for example api=[1, 2], instead of an array
        // identity string.
        return "RequestExtMeta(api=${api?.contentToString()}, modules=$modules)"
    }
}
