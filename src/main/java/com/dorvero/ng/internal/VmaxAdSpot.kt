package com.dorvero.ng.internal

import android.content.Context
import android.text.TextUtils
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxEndCard
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.interfaces.VmaxVideoAd
import com.dorvero.ng.kotlin.io.swagger.client.models.ResponseBid
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdSpot(
    val tagId: String,
    val responseBid: ResponseBid
) {
    var experience: VmaxAd? = null
    var vmaxAdInfo: VmaxAdInfo? = null


    /**
     * interface to receive ad-Spot or failure callback
     */
    interface VmaxAdspotListener {
        fun onAdSpotsReceived(vmaxAdSpots: List<VmaxAdSpot>)
        fun onFailure(errorObj: VmaxError)
    }

    /**
     * prepares the VmaxAd object of this adspot to show ad on screen
     *
     * @param context            context object
     * @param vmaxAdListener     ad event callback listener object
     * @param mediaAdEventListener media event callback listener object
     * @param endCardListener    end card callback listener object
     */
    fun processVmaxAd(
        context: Context,
        vmaxAdListener: VmaxAd.VmaxAdListener,
        mediaAdEventListener: VmaxMediaAdEventListener?,
        endCardListener: VmaxEndCard.VmaxEndCardListener?
    ) {
        // Reached when setVmaxAdMeta had an empty format or no class was registered for it.
        if (experience == null) {
            vmaxAdListener.onLoadFailure(null, VmaxCoreError(1000, "VmaxAd Signature not found"))
        } else {
            // Listeners are attached before prepare so that events raised during prepare reach
            // them.
            if (experience is VmaxVideoAd) {
                (experience as VmaxVideoAd).setMediaAdEventListener(mediaAdEventListener)
            }
            if (experience is VmaxEndCard) {
                (experience as VmaxEndCard).setEndCardListener(endCardListener)
            }

            // Requires vmaxAdInfo to be set. setVmaxAdMeta sets it whenever it sets a non-null
            // experience.
            experience?.prepare(context, vmaxAdInfo!!, vmaxAdListener)
        }
    }

    /**
     * sets vmaxAd object for this adspot using provided format. if format is empty, nothing is set.
     *
     * @param format     template name for vmaxAd object
     * @param vmaxAdInfo  abstract ad object
     */
    fun setVmaxAdMeta(format: String, vmaxAdInfo: VmaxAdInfo) {
        VmaxLogger.showDebugLog("format : $format")
        if (!TextUtils.isEmpty(format)) {
            // A failed lookup resets experience to null but leaves any earlier vmaxAdInfo in
            // place.
            experience = VmaxAdFactory.getVmaxAd(format)
            if (experience != null) {
                this.vmaxAdInfo = vmaxAdInfo
            }
        }
    }
}
