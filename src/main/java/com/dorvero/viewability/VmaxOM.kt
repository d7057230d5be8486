/*
 * Singleton that activates the Open Measurement SDK and hands out viewability trackers. initialize
 * must run first, because the display and native trackers read isOMSdkActivated and partner to
 * decide whether to start a session and which partner to attach. getAdViewability only delegates
 * to the factory.
 */
package com.dorvero.viewability

import android.content.Context
import com.iab.omid.library.vmax.Omid
import com.iab.omid.library.vmax.adsession.Partner
import com.dorvero.ng.enums.AdViewabilityType
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewability
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.internal.factory.VmaxViewabilityFactory

object VmaxOM : VmaxViewability {
    /**
     * Set only by initialize and stays false if activation throws, in which case every tracker
     * skips starting its session.
     */
    var isOMSdkActivated = false
        private set
    var partner: Partner? = null
        private set

    override fun getVersion(): String = Omid.getVersion()

    // Initiate OM SDK
    override fun initialize(context: Context) {
        try {
            partner = Partner.createPartner("vmax", "A-AN-4.0.13") // fetch partner
            Omid.activate(context)

            isOMSdkActivated = Omid.isActive() // return true if OM SDK is already activated in this app.
            VmaxLogger.showDebugLog("Vmax_OM " + if (isOMSdkActivated) "OM SDK is activated" else "OM SDK is not activate")
        } catch (e: Exception) {
            e.printStackTrace()
            VmaxLogger.showErrorLog("Vmax_OM Error Message : ${e.message}")
        }
    }

    override fun getAdViewability(context: Context, viewabilityType: AdViewabilityType): VmaxAdViewability? {
        return VmaxViewabilityFactory.getAdViewability(context, viewabilityType)
    }
}
