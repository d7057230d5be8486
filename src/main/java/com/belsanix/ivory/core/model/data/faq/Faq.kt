/*
 * Holds one help-and-support entry, with English and Arabic title and subtitle, an icon image and
 * a deeplink, mapped from JSON by Gson. The companion supplies a built-in list for when no other
 * configuration is at hand.
 */
package com.belsanix.ivory.core.model.data.faq

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so Kotlin also generates a no-argument constructor
 * and an entry may be built with only some fields.
 */
data class Faq (
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("title_ar")
    val titleAr: String? = null,
    @SerializedName("sub_title")
    val subTitle: String? = null,
    @SerializedName("sub_title_ar")
    val subTitleAr: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null
){
    companion object {
        /**
         * Builds a new list on each call, so callers may change it without affecting later calls.
         * It always holds four entries in this order: Wallet, Streaming, Other Queries and VIP.
         */
        fun defaultConfig(): ArrayList<Faq> {
            val list = ArrayList<Faq>()
            // Each entry's deeplink carries a toolbar title and a web page as query parameters,
            // next to its image link.
            list.add(Faq(
                title = "Wallet",
                titleAr = "المحفظة",
                subTitle = "Your wallet transactions",
                subTitleAr = "معاملات محفظتك",
                image = "https://static.app.example/retool/App_HelpSupport_Wallet_Icon.png",
                deeplink = "https://dl.links.example/client?type=18&toolBarTitle=Wallet&web_url=https://app.example/faq_wallet"
            ))
            list.add(Faq(
                title = "Streaming",
                titleAr = "البث",
                subTitle = "Live Streaming, gifts",
                subTitleAr = "بث مباشر ، هدايا",
                image = "https://static.app.example/retool/app_helpsupport_streaming_23.png",
                deeplink = "https://dl.links.example/client?type=18&toolBarTitle=Streaming&web_url=https://webview.links.example/faq/streaming/"
            ))
            list.add(Faq(
                title = "Other Queries",
                titleAr = "استفسارات أخرى",
                subTitle = "General Questions",
                subTitleAr = "استفسارات أخرى",
                image = "https://static.app.example/retool/app_helpsupport_otherqueries_23.png",
                deeplink = "https://dl.links.example/client?type=18&toolBarTitle=Other&web_url=https://app.example/faq_others"
            ))
            list.add(Faq(
                title = "VIP",
                titleAr = "VIP",
                subTitle = "Membership FAQs",
                subTitleAr = "الأسئلة الشائعة حول العضوية",
                image = "https://static.app.example/retool/app_helpsupport_vipicon_23.png",
                deeplink = "https://dl.links.example/client?type=18&toolBarTitle=VIP&web_url=https://webview.links.example/faq/vip/"
            ))
            return list
        }
    }
}
