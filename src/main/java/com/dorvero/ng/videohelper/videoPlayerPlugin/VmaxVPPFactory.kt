/*
 * Picks a VmaxVPP by case-insensitive prefix of the type name, so "instreamexovpp" yields
 * VmaxInstreamExoVPP; empty or unmatched names yield null.
 */
package com.dorvero.ng.videohelper.videoPlayerPlugin

import android.text.TextUtils

object VmaxVPPFactory {
    fun getVPP(type: String): VmaxVPP? {
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("InstreamExoVPP", true)) {
                return VmaxInstreamExoVPP()
            } else if (type.startsWith("OutstreamExoVPP", true)) {
                return VmaxOutStreamExoVPP()
            }
        }
        return null
    }

}
