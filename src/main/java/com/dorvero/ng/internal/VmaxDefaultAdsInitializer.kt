/*
 * Lazily created singleton whose registration call only asks VmaxManager for its instance and
 * discards the result.
 */
package com.dorvero.ng.internal

import com.dorvero.ng.core.VmaxManager

class VmaxDefaultAdsInitializer private constructor()
{

    fun registerDefaultVmaxAds()
    {
        VmaxManager.getInstance()
    }

    companion object
    {

        private var instance: VmaxDefaultAdsInitializer? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): VmaxDefaultAdsInitializer
        {
            // @Synchronized keeps concurrent first calls from creating two instances.
            if (instance == null) instance = VmaxDefaultAdsInitializer()
            return instance!!
        }
    }

}
