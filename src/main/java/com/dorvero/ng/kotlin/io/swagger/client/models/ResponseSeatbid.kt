/*
 * Models one seat's bids, with group as the only field that has no default; equals, hashCode and
 * toString are overridden so that the bid array is compared by content.
 */
package com.dorvero.ng.kotlin.io.swagger.client.models

data class ResponseSeatbid(

    val seat: String? = null,
    val group: Int,// (required)
    val ext: ResponseSeatbidExtMeta? = null,
    val bid: Array<ResponseBid>? = null

) {

    enum class Group(val value: Int) {

        _0(0),
        _1(1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseSeatbid) return false
        // bid matches when both arrays are the same reference (or both null), or when both are
        // non-null with equal elements.
        return seat == other.seat &&
                group == other.group &&
                ext == other.ext &&
                (bid === other.bid || (bid != null && other.bid != null && bid.contentEquals(other.bid)))
    }

    /**
     * Combines the fields with multiplier 31 and uses contentHashCode for bid, so equal-content
     * arrays hash alike, as equals requires.
     */
    override fun hashCode(): Int {
        var result = seat?.hashCode() ?: 0
        result = 31 * result + group
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (bid?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResponseSeatbid(seat='$seat', group=$group, ext=$ext, bid=${bid?.contentToString()})"
    }
}
