/*
 * Builds the ad request body from the shared application, device and user singletons, the
 * registered signatures and the caller's ad-space list. A caller sets vmaxAdSpaceList and calls
 * checkIfSignaturesRegistered before getRequestBody, because the impression and ext steps
 * dereference both with !!. validateRequestParams checks mandatory attributes beforehand, and
 * getCommonRequestAttributes exposes the merged attribute list. Each prepare step reads attribute
 * values by string key, casts them to the expected type and maps raw integers or booleans onto the
 * generated enum values.
 */
package com.dorvero.ng.request

import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxApplication
import com.dorvero.ng.core.VmaxDevice
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.core.VmaxUser
import com.dorvero.ng.internal.geodetection.VmaxGeoDetectionService
import com.dorvero.ng.internal.userprofile.VmaxUserProfileService
import com.dorvero.ng.internal.userprofile.response.Data
import com.dorvero.ng.internal.userprofile.response.Segment
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestAppExtMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestAppMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestBody
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestDeviceMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestExtMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestGeoExtMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestImpExtMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestImpMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestSourceExtMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestSourceMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestUserMeta
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestdevicemetaExt
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestdevicemetaGeo
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestextmetaModules
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestusermetaGeo
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttribute
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestAttributeBuilder
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlin.Pair

class VmaxRequestProcessor {

    /**
     * The three singletons are read once, when the processor is constructed. Later methods treat
     * them as nullable, either skipping them or forcing them with !!.
     */
    private val vmaxApplication = VmaxApplication.getInstance()
    private val vmaxDevice = VmaxDevice.getInstance()
    private val vmaxUser = VmaxUser.getInstance()
    /**
     * Stays null until checkIfSignaturesRegistered runs. prepareRequestExt forces it with !!, so
     * getRequestBody throws if that call was skipped.
     */
    var signatures: Array<String>? = null
    /**
     * Must be set before validateRequestParams or getRequestBody. Each entry becomes one
     * impression, in list order.
     */
    var vmaxAdSpaceList: List<VmaxAdSpace>? = null

    /**
     * Stores the registry's signatures as a side effect even when the array is empty. The result
     * is only whether at least one signature exists.
     */
    fun checkIfSignaturesRegistered(): Boolean {
        val allSignatures = VmaxRegistry.getInstance()!!.getAllSignatures()!!
        signatures = allSignatures
        return allSignatures.isNotEmpty()
    }

    /**
     * The parts are built in a fixed order: impressions, app, device, user, source, then ext. The
     * third constructor argument is always passed as null.
     */
    @Throws(IOException::class)
	fun getRequestBody(): RequestBody {

        val requestImpMeta = prepareRequestImp()
        val requestAppMeta = prepareRequestApp()
        val requestDeviceMeta = prepareRequestDevice()
        val requestUserMeta = prepareRequestUser()
        val requestSourceMeta = prepareRequestSource()
        val requestExtMeta = prepareRequestExt()

        return RequestBody(requestImpMeta, requestAppMeta, null, requestDeviceMeta, requestUserMeta, requestSourceMeta, requestExtMeta)
    }

    /**
     * Logs every signature, then wraps the whole array unchanged in the modules object.
     */
    private fun prepareRequestExt(): RequestExtMeta {

        for (str in signatures!!) {
            VmaxLogger.showDebugLog("Signature : " + str)
        }

        val requestExtMetaModules = RequestextmetaModules(null, signatures!!)
        return RequestExtMeta(null, requestExtMetaModules)

    }

    /**
     * Returns at the first failing check, with the ad spaces checked before user, application and
     * device. Null singletons are skipped rather than failing. Only the singleton failures are
     * logged, and success yields (true, "").
     */
    fun validateRequestParams(): Pair<Boolean, String> {

        for (vmaxAdSpace in vmaxAdSpaceList!!) {
            if (!vmaxAdSpace.areMandatoryVmaxRequestAttributesValuesSet()) {
                return Pair(false, "Mandatory params for VmaxAdSpace is not set")
            }
        }

        if (vmaxUser != null) {
            if (!vmaxUser.areMandatoryVmaxRequestAttributesValuesSet()) {
                VmaxLogger.showErrorLog("Mandatory params for VmaxUser is not set")
                return Pair(false, "Mandatory params for VmaxUser is not set")
            }
        }

        if (vmaxApplication != null) {
            if (!vmaxApplication.areMandatoryVmaxRequestAttributesValuesSet()) {
                VmaxLogger.showErrorLog("Mandatory params for VmaxApplication is not set")
                return Pair(false, "Mandatory params for VmaxApplication is not set")
            }
        }

        if (vmaxDevice != null) {
            if (!vmaxDevice.areMandatoryVmaxRequestAttributesValuesSet()) {
                VmaxLogger.showErrorLog("Mandatory params for VmaxDevice is not set")
                return Pair(false, "Mandatory params for VmaxDevice is not set")
            }
        }

        return Pair(true, "")
    }

    /**
     * Concatenates attributes in the order application, user, device without removing duplicates.
     * It throws if any of the three singletons is null.
     */
    fun getCommonRequestAttributes(): List<VmaxRequestAttribute> {
        val vmaxRequestAttributes = ArrayList<VmaxRequestAttribute>()
        vmaxRequestAttributes.addAll(vmaxApplication!!.vmaxRequestAttributes)
        vmaxRequestAttributes.addAll(vmaxUser!!.vmaxRequestAttributes)
        vmaxRequestAttributes.addAll(vmaxDevice!!.vmaxRequestAttributes)
        return vmaxRequestAttributes
    }

    /**
     * bundle comes from the manager's appId and is forced non-null when the result is built.
     */
    private fun prepareRequestApp(): RequestAppMeta {
        val vmaxManager = VmaxManager.getInstance()
        val bundle = vmaxManager?.appId

        // Cast to a non-null String, so a missing ver value makes this cast throw.
        val ver: String = vmaxApplication?.getVmaxRequestAttributeValue("ver") as String
        val pagecat = vmaxApplication?.getVmaxRequestAttributeValue("pagecat") as Array<String>?
        val sectioncat = vmaxApplication?.getVmaxRequestAttributeValue("sectioncat") as Array<String>?
        val keywords = vmaxApplication?.getVmaxRequestAttributeValue("App_kwarray") as Array<String>?

        val applicationContext = VmaxManager.getInstance()!!.applicationContext!!
        // Reads the orientation through the manager's application context, which must already be
        // set.
        val testOrientation = Utility.fetchOrientation(applicationContext)

        // 0 maps to _1, 1 to _1_1 and 2 to _2. Any other result, for example 5, falls through to
        // _3.
        val orientation = when {
            testOrientation == 0  -> RequestAppExtMeta.Orientation._1
            testOrientation == 1  -> RequestAppExtMeta.Orientation._1_1
            testOrientation == 2  -> RequestAppExtMeta.Orientation._2
            else -> RequestAppExtMeta.Orientation._3
        }
        // Custom data is only passed on when it is a HashMap
        val customData = vmaxApplication?.getVmaxRequestAttributeValue("customData") as? HashMap<String, String>

        // Only the enum's value is sent, together with customData, which stays null unless the
        // attribute is a HashMap.
        val requestAppExtMetaModules = RequestAppExtMeta(orientation.value, customData)
        return RequestAppMeta(bundle!!, ver, sectioncat, pagecat, keywords, requestAppExtMetaModules)

    }

    /**
     * Profile data from the user profile service wins entirely when present; otherwise the fields
     * are assembled from VmaxUser attributes.
     */
    @Throws(IOException::class)
    private fun prepareRequestUser(): RequestUserMeta {
        val vmaxUserProfileService = VmaxUserProfileService.getInstance()

        val userProfileData = vmaxUserProfileService!!.user

        VmaxLogger.showDebugLog("userProfileData " + userProfileData)

        var id: String? = null
        var kwarray: Array<String>? = null
        var requestUserMetaGeo: RequestusermetaGeo? = null
        var data: Array<Data>? = null

        if (userProfileData != null) {

            id = userProfileData.id

            kwarray = userProfileData.kwarray

            data = userProfileData.data

            // A geo object is always built in this branch, so a profile without geo still yields
            // one whose fields are all null.
            requestUserMetaGeo = RequestusermetaGeo(userProfileData.geo?.type, userProfileData.geo?.country, userProfileData.geo?.region, userProfileData.geo?.city, userProfileData.geo?.zip)

        } else {

            // Fallback path: id and keywords come straight from VmaxUser, and gender and age are
            // turned into segments.
            id = vmaxUser?.getVmaxRequestAttributeValue("id") as String?
            kwarray = vmaxUser?.getVmaxRequestAttributeValue("User_kwarray") as Array<String>?

            val gender = vmaxUser?.getVmaxRequestAttributeValue("gender") as String?
            val age = vmaxUser?.getVmaxRequestAttributeValue("age") as String?

            val dataList = ArrayList<Segment>()

            // Segments are added gender first, then age. With gender set and age null, the result
            // is one Data holding a single gender segment.
            if (gender != null) {
                val segment = Segment("gender", gender)
                dataList.add(segment)
            }

            if (age != null) {
                val segment = Segment("age", age)
                dataList.add(segment)
            }

            // data stays null when neither value is set, so an empty Data is never sent.
            if (!dataList.isEmpty()) {
                data = arrayOf(Data(dataList))
            }

        }

        return RequestUserMeta(id, kwarray, requestUserMetaGeo, data)

    }

    @Throws(IOException::class)
    private fun prepareRequestDevice(): RequestDeviceMeta {
        val ua: String? = vmaxDevice?.getVmaxRequestAttributeValue("ua") as String?
        val sDnt: String? = vmaxDevice?.getVmaxRequestAttributeValue("lmt") as String?
        var intDnt: Int = 0
                // dnt is 1 only when the lmt value is exactly the string "true"; "TRUE", "false"
                // or null all give 0.
                if (sDnt == "true")
                    intDnt = 1
                else
                    intDnt = 0
        // Values 1 to 7 map to enum constants. Anything else, or null, gives null, which makes the
        // devicetype!! when the result is built throw.
        val devicetypeInt = vmaxDevice?.getVmaxRequestAttributeValue("devicetype") as Int?
        val devicetype = when (devicetypeInt) {
             1 -> RequestDeviceMeta.Devicetype._1
             2 -> RequestDeviceMeta.Devicetype._2
             3 -> RequestDeviceMeta.Devicetype._3
             4 -> RequestDeviceMeta.Devicetype._4
             5 -> RequestDeviceMeta.Devicetype._5
             6 -> RequestDeviceMeta.Devicetype._6
             7 -> RequestDeviceMeta.Devicetype._7

            else ->
                null
        }
        val make: String? = vmaxDevice?.getVmaxRequestAttributeValue("make") as String?
        val model: String? = vmaxDevice?.getVmaxRequestAttributeValue("model") as String?
        val platform: Int? = vmaxDevice?.getVmaxRequestAttributeValue("platform") as Int?
        val marketingName: String? = vmaxDevice?.getVmaxRequestAttributeValue("marketingName") as String?
        val os: String? = vmaxDevice?.getVmaxRequestAttributeValue("os") as String?
        val osv: String? = vmaxDevice?.getVmaxRequestAttributeValue("osv") as String?
        val language: String? = vmaxDevice?.getVmaxRequestAttributeValue("language") as String?
        val carrier: String? = vmaxDevice?.getVmaxRequestAttributeValue("carrier") as String?
        val mccmnc: String? = vmaxDevice?.getVmaxRequestAttributeValue("mccmnc") as String?
        val connectiontypeInt = vmaxDevice?.getVmaxRequestAttributeValue("connectiontype") as Int?
        val connectiontype = when (connectiontypeInt) {
            // 0 and 1 and 3 to 7 map directly. The value 2 and any other non-null value, for
            // example 9, become _2. Null stays null and throws at the connectiontype!! when the
            // result is built.
            0 -> RequestDeviceMeta.Connectiontype._0
            1 -> RequestDeviceMeta.Connectiontype._1
            3 -> RequestDeviceMeta.Connectiontype._3
            4 -> RequestDeviceMeta.Connectiontype._4
            5 -> RequestDeviceMeta.Connectiontype._5
            6 -> RequestDeviceMeta.Connectiontype._6
            7 -> RequestDeviceMeta.Connectiontype._7
            null -> null
            else -> RequestDeviceMeta.Connectiontype._2
        }
        // A missing ifa is sent as an empty string rather than null.
        val ifa: String = vmaxDevice?.getVmaxRequestAttributeValue("ifa") as String? ?: ""


        //If location received from Application. However, if we may do not have Location.
        val geo = VmaxGeoDetectionService.getInstance()!!.getGeo()

        // These stay null when neither a device location nor a detected geo is available.
        var type: RequestdevicemetaGeo.Type? = null
        var lat: Double? = null
        var lon: Double? = null
        var accuracy: Int? = null
        var lastfix: Int? = null
        var utcoffset: Int? = null
        var time: Long? = null

        // vmaxDevice is forced non-null here, unlike the earlier safe calls.
        val location = vmaxDevice!!.location

        // A device location takes priority over the detected geo and is marked type _1; the
        // detected geo is marked _2.
        if (location != null) {

            lat = location.latitude
            lon = location.longitude
            accuracy = location.accuracy.toInt()
            time = location.time
            // Minutes since the fix, truncated by integer division: a fix 150000 ms old gives 2.
            lastfix = ((System.currentTimeMillis() - time!!) / 60000).toInt()
            type = RequestdevicemetaGeo.Type._1
            utcoffset = Utility.getUtcOffset()
            VmaxLogger.showDebugLog("Fetching details from Location object as ")

        } else if (geo != null) {

            // In this branch the detected geo must carry both lat and lon, or the !! throws.
            lat = geo.lat!!
            lon = geo.lon!!
            utcoffset = geo.utcoffset
            type = RequestdevicemetaGeo.Type._2
            time = null
            accuracy = null
            lastfix = null

        }

        // A lac attribute set on the device wins; otherwise Utility.getLac supplies it.
        var lac: Int? = vmaxDevice.getVmaxRequestAttributeValue("lac") as Int?

        if (lac == null)
            lac = Utility.getLac()

        val requestExtMetaGeo = RequestGeoExtMeta(lac, time)

        // ipService, country, region, city and zip always come from the detected geo, even when
        // lat and lon came from the device location.
        val devicemetaGeo = RequestdevicemetaGeo(type?.value, geo?.ipService, geo?.country, geo?.region, geo?.city, geo?.zip, lat, lon, accuracy, lastfix, utcoffset, requestExtMetaGeo)
        val requestDeviceExtMeta = RequestdevicemetaExt(platform, marketingName)

        return RequestDeviceMeta(ua, intDnt, devicetype!!.value, make, model, os, osv, language, carrier, mccmnc, connectiontype!!.value, ifa, devicemetaGeo, requestDeviceExtMeta)

    }

    /**
     * Carries only the OMID version reported by Utility, logged before use.
     */
    private fun prepareRequestSource(): RequestSourceMeta {
        val omidVersionIfPresent = Utility.omidVersionIfPresent
        VmaxLogger.showDebugLog("OMID Version : $omidVersionIfPresent")
        val requestSourceExtMeta = RequestSourceExtMeta(omidVersionIfPresent)
        return RequestSourceMeta(requestSourceExtMeta)
    }

    /**
     * Builds one impression per ad space at the same index. The list must be non-null and must not
     * change size while this runs.
     */
    private fun prepareRequestImp(): Array<RequestImpMeta> {
        val vmaxAdSpaceSize = vmaxAdSpaceList!!.size

        return Array(vmaxAdSpaceSize) {
            idx: Int ->
            val vmaxAdSpace = vmaxAdSpaceList!![idx]
            // tagid and displaymanagerver are cast to non-null String, so a missing value throws.
            val tagid = vmaxAdSpace.getVmaxRequestAttributeValue("tagid") as String
            val secureBoolean = vmaxAdSpace.getVmaxRequestAttributeValue("secure") as Boolean?
            val secure = when (secureBoolean) {
                null -> null
                true -> RequestImpMeta.Secure._1
                else -> RequestImpMeta.Secure._0
                }
            // 1 maps to _1 and any other non-null value to _0. Null throws later at
            // clickbrowserFinal!!.
            val clickbrowser = vmaxAdSpace.getVmaxRequestAttributeValue("clickbrowser") as Int?
            val clickbrowserFinal = when (clickbrowser) {
                1 -> RequestImpMeta.Clickbrowser._1
                null -> null
                else -> RequestImpMeta.Clickbrowser._0
            }
            // The display manager is always VMAX, whatever the ad space holds.
            val displaymanager = RequestImpMeta.Displaymanager.VMAX
            val displaymanagerver = vmaxAdSpace.getVmaxRequestAttributeValue("displaymanagerver") as String
            val instl = vmaxAdSpace.getVmaxRequestAttributeValue("instl") as Boolean?
            val instlFiinal = when (instl) {
                null -> null
                true -> RequestImpMeta.Instl._1
                else -> RequestImpMeta.Instl._0
            }
            // -1 maps to _1, 1 to _1_1, 2 to _2 and 3 to _3. Null, 0 or any other value gives
            // null, which throws at orientation!! on the next step.
            val selectedOrientation = vmaxAdSpace.getVmaxRequestAttributeValue("orientation") as Int?
            val orientation = when (selectedOrientation) {
                -1 -> RequestImpExtMeta.Orientation._1

                1 -> RequestImpExtMeta.Orientation._1_1
                2 -> RequestImpExtMeta.Orientation._2
                3 -> RequestImpExtMeta.Orientation._3

                null -> null
                else -> null
            }
            val requestImpExtMeta = RequestImpExtMeta(orientation!!.value, null)
            RequestImpMeta(tagid, secure!!.value, clickbrowserFinal!!.value, displaymanager, displaymanagerver, instlFiinal!!.value, requestImpExtMeta)
        }
    }
}
