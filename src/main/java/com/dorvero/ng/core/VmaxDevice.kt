/*
 * Gathers device facts into request attributes held by one lazily created instance. The
 * constructor registers fifteen attribute objects in the inherited allRequestAttributes list and
 * then fills them. The advertising id and ad-tracking limit come from VmaxManager, most others
 * come from Utility lookups on VmaxManager's application context, and make, model and OS version
 * come from Build. Public setters let callers overwrite type, make, marketing name, model,
 * platform and connection type afterwards. VmaxManager must be available before the first
 * getInstance call.
 */
package com.dorvero.ng.core

import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import android.text.TextUtils
import com.dorvero.ng.enums.ConnectionType
import com.dorvero.ng.enums.DeviceType
import com.dorvero.ng.request.vmaxRequestAttributes.AdvertisingIdRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.CarrierRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.ConnectionTypeRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceMakeRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceMarketingNameRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceMccMncRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceModelRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceOSRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceOSVRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DevicePlatformRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.DeviceTypeRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.LacRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.LanguageRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.LimitAdTrackingRequestAttribute
import com.dorvero.ng.request.vmaxRequestAttributes.UserAgentRequestAttribute
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttributeBuilder
import com.dorvero.ng.utilities.Utility

//Singleton class storing the device information
class VmaxDevice private constructor() : VmaxRequestAttributeBuilder() {
    /**
     * This field is public and is not registered in allRequestAttributes, and nothing in this
     * class reads or writes it.
     */
    var location: Location? = null
    private val userAgentRequestAttribute = UserAgentRequestAttribute()
    /**
     * Unlike most attribute fields this one is public, as is the advertising id attribute, so code
     * outside the class can reach both directly.
     */
    val limitAdTrackingRequestAttribute = LimitAdTrackingRequestAttribute()
    private val deviceTypeRequestAttribute = DeviceTypeRequestAttribute()
    private val deviceMakeRequestAttribute = DeviceMakeRequestAttribute()
    private val deviceModelRequestAttribute = DeviceModelRequestAttribute()
    private val devicePlatformRequestAttribute = DevicePlatformRequestAttribute()
    private val deviceMarketingNameRequestAttribute = DeviceMarketingNameRequestAttribute()
    private val deviceOSRequestAttribute = DeviceOSRequestAttribute()
    private val deviceOSVRequestAttribute = DeviceOSVRequestAttribute()
    private val languageRequestAttribute = LanguageRequestAttribute()
    private val carrierRequestAttribute = CarrierRequestAttribute()
    private val deviceMccMncRequestAttribute = DeviceMccMncRequestAttribute()
    private val connectionTypeRequestAttribute = ConnectionTypeRequestAttribute()
    private val lacRequestAttribute = LacRequestAttribute()
    val advertisingIdRequestAttribute = AdvertisingIdRequestAttribute()

    init {

        allRequestAttributes.add(userAgentRequestAttribute)
        allRequestAttributes.add(limitAdTrackingRequestAttribute)
        allRequestAttributes.add(deviceTypeRequestAttribute)
        allRequestAttributes.add(deviceMakeRequestAttribute)
        allRequestAttributes.add(deviceModelRequestAttribute)
        allRequestAttributes.add(devicePlatformRequestAttribute)
        allRequestAttributes.add(deviceMarketingNameRequestAttribute)
        allRequestAttributes.add(deviceOSRequestAttribute)
        allRequestAttributes.add(deviceOSVRequestAttribute)
        allRequestAttributes.add(languageRequestAttribute)
        allRequestAttributes.add(carrierRequestAttribute)
        allRequestAttributes.add(connectionTypeRequestAttribute)
        allRequestAttributes.add(advertisingIdRequestAttribute)
        allRequestAttributes.add(deviceMccMncRequestAttribute)
        allRequestAttributes.add(lacRequestAttribute)
        // set request attributes directly set after object initialise
        val vmaxInstance = VmaxManager.getInstance()
        // Both values are read from VmaxManager only during construction. Later changes there
        // reach these attributes only if other code sets them through the public fields.
        advertisingIdRequestAttribute.value = vmaxInstance!!.advertisingId
        limitAdTrackingRequestAttribute.value = VmaxManager.getInstance()!!.limitAdTracking
        // Each update runs once here, in this order. An uncaught exception from the carrier or
        // MCC/MNC lookup aborts construction, while a failing language lookup is swallowed and
        // only leaves that attribute unset.
        updateUserAgent()
        updateDeviceType()
        updateConnectionType()
        updateDeviceLanguage()
        updateDeviceMccMnc()
        updateCarrierName()
        updateDeviceLac()
        deviceMakeRequestAttribute.value = Build.BRAND
        deviceModelRequestAttribute.value = Build.MODEL
        // The OS code is a fixed string rather than a value read from Build.
        deviceOSRequestAttribute.value = "AN"
        deviceOSVRequestAttribute.value = Build.VERSION.RELEASE
    }

    private fun updateCarrierName() {
        val vmaxInstance = VmaxManager.getInstance()
        // The !! throws if VmaxManager.getInstance() or its context is null. Unlike the language
        // lookup, nothing catches it, so construction fails.
        carrierRequestAttribute.value = Utility.getCarrierName(vmaxInstance?.applicationContext!!)
    }

    private fun updateConnectionType() {
        val type = Utility.getNetworkClass(VmaxManager.getInstance()?.applicationContext)
        // TextUtils.isEmpty is true for null as well as for an empty string, so an unreported
        // network class leaves the connection attribute as it was.
        if (!TextUtils.isEmpty(type)) {
            // The initial value is overwritten in every branch. Any code outside the six listed,
            // for example "2", falls back to NETWORK_3G.
            var connectionType: ConnectionType = ConnectionType.NETWORK_3G
            // network class codes reported by Utility.getNetworkClass
            when (type) {
                "3" -> {
                    connectionType =
                            ConnectionType.NETWORK_2G
                }
                "4" -> {
                    connectionType =
                            ConnectionType.NETWORK_3G
                }
                "5" -> {
                    connectionType =
                            ConnectionType.NETWORK_4G
                }
                "7" -> {
                    connectionType =
                            ConnectionType.NETWORK_5G
                }
                "1" -> {
                    connectionType =
                            ConnectionType.WIFI
                }
                "6" -> {
                    connectionType =
                            ConnectionType.ETHERNET
                }
                else -> {
                    connectionType =
                            ConnectionType.NETWORK_3G
                }
            }
            connectionTypeRequestAttribute.value = connectionType.getValue()
        }
    }

    /**
     * The annotation only suppresses the lint MissingPermission warning and grants nothing at
     * runtime.
     */
    @SuppressLint("MissingPermission")
    private fun updateDeviceLac() {
        lacRequestAttribute.value = Utility.getLac()
    }

    /**
     * Any exception is caught and ignored, including the one thrown by !! on a missing context,
     * which leaves the language attribute unset. A null locale is stored as an empty string.
     */
    private fun updateDeviceLanguage() {
        try {
            val vmaxInstance = VmaxManager.getInstance()
            val deviceLanguage = Utility.getCurrentLocale(vmaxInstance?.applicationContext!!)
            languageRequestAttribute.value = deviceLanguage ?: ""
        } catch (ex: Exception) {
        }
    }

    private fun updateDeviceMccMnc() {
        val vmaxInstace = VmaxManager.getInstance()
        // The !! throws if VmaxManager.getInstance() or its context is null.
        deviceMccMncRequestAttribute.value = Utility.getSimOperatorOrMccMnc(vmaxInstace?.applicationContext!!)
    }

    private fun updateDeviceType() {
        val vmaxInstance = VmaxManager.getInstance()
        // PHONE is the default. Code 1 is refined by a tablet check, 4 becomes SET_TOP_BOX, and
        // any other code, for example 2, stays PHONE.
        var deviceType: DeviceType = DeviceType.PHONE
        // device type codes reported by Utility.getDeviceType
        when (Utility.getDeviceType(vmaxInstance?.applicationContext)) {
            1 -> {
                val vmaxInstance2 = VmaxManager.getInstance()
                deviceType = if (Utility.isTablet(vmaxInstance2?.applicationContext))
                    DeviceType.TABLET
                else
                    DeviceType.PHONE
            }
            4 -> {
                deviceType = DeviceType.SET_TOP_BOX
            }
        }
        deviceTypeRequestAttribute.value = deviceType.getValue()
    }

    private fun updateUserAgent() {
        val vmaxInstance = VmaxManager.getInstance()
        userAgentRequestAttribute.value = Utility.getUserAgent(vmaxInstance?.applicationContext)
    }

    /**
     * Overwrites the value detected at construction. The private update methods run only from
     * init, so a value set here stays until the next setter call.
     */
    fun setConnectionType(connectionType: ConnectionType) {
        connectionTypeRequestAttribute.value = connectionType.getValue()
    }

    fun setDeviceType(deviceType: DeviceType) {
        deviceTypeRequestAttribute.value = deviceType.getValue()
    }

    fun setMake(make: String) {
        deviceMakeRequestAttribute.value = make
    }

    /**
     * Marketing name and platform have no automatic detection in this class and are set only
     * through their setters.
     */
    fun setMarketingName(marketingName: String) {
        deviceMarketingNameRequestAttribute.value = marketingName
    }

    fun setModel(model: String) {
        deviceModelRequestAttribute.value = model
    }

    fun setPlatform(platform: Int) {
        devicePlatformRequestAttribute.value = platform
    }

    companion object {
        private var singletonInstance: VmaxDevice? = null

        /**
         * Calls lock on the companion, so concurrent first calls build a single instance. If the
         * constructor throws, singletonInstance stays null and a later call reruns the whole
         * detection.
         */
        @JvmStatic
        @Synchronized
        internal fun getInstance(): VmaxDevice? {
            if (singletonInstance == null) {
                singletonInstance = VmaxDevice()
            }
            return singletonInstance
        }
    }

}
