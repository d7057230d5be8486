/*
 * Holds the referral share image address; defaultConfig, visible only inside the module, supplies
 * a fixed fallback address.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class Image(@SerializedName("referral_share_image") val referralShareImage: String) {

    companion object{
        internal fun defaultConfig() = Image("https://lh3.googleusercontent.com/bAcYFGw2kUrXOZnsctPEJpQa6QT7EunQECmwZFi9H4jFCi0lZdV9lb7xCUOzTDPmz28")
    }
}
