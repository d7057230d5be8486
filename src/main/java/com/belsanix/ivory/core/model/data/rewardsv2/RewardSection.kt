/*
 * Holds one reward offer read from server JSON, keeping most fields under their wire names. Three
 * int-coded fields are turned into typed values on each read. As a Parcelable PageItem, it can be
 * passed between Android components and shown alongside other page items.
 */
package com.belsanix.ivory.core.model.data.rewardsv2

import android.os.Parcelable
import com.belsanix.ivory.core.model.data.core.PageItem
import currency.CurrencyType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import rewards.BundleStatus
import rewards.ClickType

/**
 * When Gson builds this class it sets fields directly, so a non-null String such as image_url can
 * still be null if its key is missing.
 */
@Parcelize
data class RewardSection(
    val id: String,
    val reward_title: String,
    val description: String? = null,
    val cta_string: String? = null,
    @field:SerializedName("user_bundle_status")
    val userBundleStatusValue: Int,
    val image_url: String,
    val reward_amount: Long,
    val reward_currency: String,
    val reward_currency_type: String?,
    val redeem_price: Long = 0,
    @field:SerializedName("redeem_currency_type")
    val redeemCurrencyTypeValue: Int,
    val redeem_currency_image_url: String,
    val count: String? = null,
    val next_available_at: String? = null,
    val reward_bg_img_url: String? = null,
    @field:SerializedName("click_type")
    val clickTypeValue: Int,
    val type: String?,
    val category_id: String?,
    val total_redeemed: Long
) : Parcelable, PageItem {

    // Typed views over the raw int values received from the server
    val clickType: ClickType
        get() = ClickType.fromValue(clickTypeValue)

    /**
     * This is recomputed on every access from userBundleStatusValue; nothing is cached.
     */
    val userBundleStatus: BundleStatus
        get() = BundleStatus.fromValue(userBundleStatusValue)

    /**
     * Only the redeem currency is typed here; reward_currency_type stays a nullable raw string.
     */
    val redeemCurrencyType: CurrencyType
        get() = CurrencyType.fromValue(redeemCurrencyTypeValue)
}
