/*
 * Keeps a process-wide registry of VMAX ad spaces keyed by tag ID and sets up the VMAX SDK.
 * initialize registers the ad formats, fixes logging, fills in user data and starts the manager;
 * device details and in-stream pre-roll preparation wait for the asynchronous success callback.
 * Screens then register ad spaces and close, pause or resume them one at a time or by page suffix.
 * release and restart shut the manager down without clearing the registry.
 */
package app.ads.banner

import android.content.Context
import app.util.RemoteConfig
import app.util.DebugConfig
import app.util.EmulatorDetector
import app.util.logMessage
import app.util.getStringRes
import app.util.sha256Hex
import app.util.parseAgeFromDate
import app.util.getUser
import app.util.getUserPermission
import app.util.now
import app.util.isWifiConnection
import app.util.languageCode
import analytics.GenderMapper
import com.belsanix.ivory.core.R
import com.dorvero.gamhelper.VmaxAdGamDisplay
import com.dorvero.inmobihelper.VmaxAdInmobiBanner
import com.dorvero.inmobihelper.VmaxAdInmobiNative
import com.dorvero.ng.core.VmaxAdSpace
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.core.VmaxUser
import com.dorvero.ng.displayhelper.VmaxAdDisplay
import com.dorvero.ng.enums.ConnectionType
import com.dorvero.ng.enums.DeviceType
import com.dorvero.ng.enums.Gender
import com.dorvero.ng.enums.LogLevel
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.videohelper.VmaxAdExternalVastNetwork
import com.dorvero.ng.videohelper.VmaxAdInstreamVideo
import com.dorvero.ngnativeiabhelper.VmaxAdNative
import com.dorvero.unityhelper.VmaxAdUnityBanner
import com.dorvero.viewability.VmaxOM
import com.dorvero.vmaxgamvideohelper.VmaxAdGamVideoExo
import device.DeviceInfo
import java.util.Locale

object VmaxAdHelper2 {

    /**
     * Returns null both for tags never registered and for tags whose ad was closed, since closeAd
     * keeps the key with a null value.
     */
    fun getAdSpace(tagID: String): VmaxAdSpace? {
        return adSpaces[tagID]
    }

    fun getVmaxAd(tagID:String): VmaxAd? {
        return adSpaces[tagID]?.vmaxAd
    }

    fun initialize(context: Context) {
        "VMAXHelper".logMessage("VmaxManager init")

        // Ad formats and viewability are registered before the manager is initialized further
        // down.
        VmaxRegistry.getInstance()?.apply {
            registerViewability(VmaxOM::class.java)
            addVmaxAd(VmaxAdNative::class.java)
            addVmaxAd(VmaxAdInstreamVideo::class.java)
            addVmaxAd(VmaxAdDisplay::class.java)
            addVmaxAd(VmaxAdUnityBanner::class.java)
            addVmaxAd(VmaxAdGamVideoExo::class.java)
            addVmaxAd(VmaxAdGamDisplay::class.java)
            addVmaxAd(VmaxAdExternalVastNetwork::class.java)
            addVmaxAd(VmaxAdInmobiBanner::class.java)
            addVmaxAd(VmaxAdInmobiNative::class.java)
        }

        // Outside debug builds the list stays empty and is passed as is.
        val levels: MutableList<LogLevel> = ArrayList()
        if (DebugConfig.isDebug()) {
            levels.add(LogLevel.DEBUG)
            levels.add(LogLevel.ERROR)
        }
        VmaxLogger.setLogLevels(levels)

        val vmaxManager = VmaxManager.getInstance()

        // Set User data
        setUserData(vmaxManager)

        // The resource must hold numeric text, or toInt throws before initialization begins.
        val accountId = context.getStringRes(R.string.vmax_account_id).toInt()
        vmaxManager?.initialize(
            accountId,
            "VMAX_APP_ID_PLACEHOLDER",
            context.getStringRes(R.string.vmax_secret_key),
            context,
            object : VmaxManager.InitializationStatusListener {
                override fun onFailure(vmaxError: VmaxError) {
                    "VMAXHelper".logMessage(vmaxError?.errorCode.toString() + " " +
                            vmaxError?.errorDescription
                    )
                }

                // The device is only configured after initialization succeeds, and only the first
                // pre-roll tag is prepared; with no config or no tags nothing is prepared.
                override fun onSuccess() {
                    "VMAXHelper".logMessage("VmaxManager init onSuccess()")
                    configureDevice(vmaxManager, context)
                    inStreamAds?.preRollAdTags?.getOrNull(0)?.let {
                        VmaxInStreamAdHelper.prepareAdContext(it, context)
                    }
                }
            })

    }

    fun release() {
        "VMAXHelper".logMessage("VmaxManager release")
        val vmaxManager = VmaxManager.getInstance()
        vmaxManager?.release()
    }

    /**
     * Registered ad spaces survive a restart because only the manager is released.
     */
    fun restart(context: Context) {
        release()
        initialize(context)
    }

    /**
     * Values are nullable so that closed ads keep their key while holding no ad space.
     */
    private val adSpaces = hashMapOf<String, VmaxAdSpace?>()

    private fun configureDevice(vmaxManager: VmaxManager, context: Context) {
        val deviceInfo = DeviceInfo(context, false, true)
        val vmaxDevice = vmaxManager.vmaxDevice

        vmaxDevice.setPlatform(3)
        vmaxDevice.setDeviceType(DeviceType.MOBILE_OR_TABLET)
        vmaxDevice.setMarketingName(deviceInfo.getMarketingName())
        vmaxDevice.setMake(deviceInfo.getMake())
        vmaxDevice.setModel(deviceInfo.getModel())
        // Any connection that isWifiConnection does not report as Wi-Fi is sent as NETWORK_5G.
        vmaxDevice.setConnectionType(
            if (isWifiConnection()) ConnectionType.WIFI else ConnectionType.NETWORK_5G)
    }

    /**
     * A second registration under the same tag replaces the earlier ad space without closing it.
     */
    fun registerAdSpace(tagID: String, adSpace: VmaxAdSpace?) {
        adSpaces[tagID] = adSpace
    }

    fun closeAd(tagID: String) {
        adSpaces[tagID]?.closeAd()
        adSpaces[tagID] = null
    }

    fun pauseAd(tagID: String) {
        adSpaces[tagID]?.pauseAd()
    }

    fun resumeAd(tagID: String) {
        adSpaces[tagID]?.resumeAd()
    }

    /**
     * A key matches when the text after its last underscore equals page; for example
     * "top_banner_home" matches "home", and a key with no underscore must equal page in full.
     * Matched entries are closed but, unlike closeAd, stay in the map.
     */
    fun closeAdsOnPage(page: String) {
        val adsOnPage = adSpaces.keys.filter {
            it.split("_").last() == page
        }.map { adSpaces[it] }

        adsOnPage.forEach {
            it?.closeAd()
        }
    }

    fun pauseAdsOnPage(page: String) {
        val adsOnPage = adSpaces.keys.filter {
            it.split("_").last() == page
        }.map { adSpaces[it] }

        adsOnPage.forEach {
            it?.pauseAd()
        }
    }

    fun resumeAdsOnPage(page: String) {
        val adsOnPage = adSpaces.keys.filter {
            it.split("_").last() == page
        }.map { adSpaces[it] }

        adsOnPage.forEach {
            it?.resumeAd()
        }
    }

    private fun setUserData(vmaxManager: VmaxManager?) {
        if (vmaxManager != null) {
            val vmaxUser: VmaxUser? = vmaxManager.vmaxUser
            if (vmaxUser != null) {
                // The ID is the SHA-256 hex of the phone code and number joined with every plus
                // sign removed; for example "+91" and "98765" hash "9198765". It is only set when
                // both parts exist and hashing returns a value.
                getUser()?.phone?.let { phone ->
                    getUser()?.phoneCode?.let { phoneCode ->
                        (phoneCode+phone).replace("+","").sha256Hex()?.let { hash ->
                            vmaxUser.setId(hash)
                        }
                    }
                }

                // Any gender code other than the male or female codes leaves the gender unset.
                getUser()?.gender?.let { gender->
                    if(gender == GenderMapper.MALE.code){
                        vmaxUser.setGender(Gender.MALE.value)
                    }else if(gender == GenderMapper.FEMALE.code){
                        vmaxUser.setGender(Gender.FEMALE.value)
                    }
                }

                // The country is the display name, in the default locale, of a locale built from
                // languageCode and the detected country code.
                vmaxUser.setCountry(Locale(languageCode, EmulatorDetector.getCountryCode()).displayCountry)

                getUser()?.dateOfBirth?.let { dateOfBirth->
                    parseAgeFromDate(dateOfBirth, "dd/MM/yyyy")?.let {
                        vmaxUser.setAge(it.toString())
                    }
                }
            }
        }
    }

    /**
     * True only when an expiry time exists, the user is flagged ad-free and the expiry is still
     * after now(); any other case returns false.
     */
    fun hasActiveAdFree():Boolean{
        getUserPermission().adExpirationTime?.toLong()?.let{ expiryTime->
            if(getUserPermission().isAdFree && (expiryTime > now())){
                return true
            }
        }
        return false
    }

    /**
     * Read from remote config once, on first use, so later config changes are not picked up.
     */
    private val inStreamAds by lazy {
        RemoteConfig.getAdConfig()?.streamAds?.inStreamAds
    }

}
