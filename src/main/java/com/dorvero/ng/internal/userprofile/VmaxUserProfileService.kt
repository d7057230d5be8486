/*
 * Keeps a user profile cached as JSON in private SharedPreferences and refreshes it from a server.
 * updateUserProfileService reads the cached entry and calls fetchUserProfileInfo when the entry is
 * missing or its expiry has passed. The fetch builds a request from VmaxManager's user data and
 * identifiers and posts it with an X-AUTH header; a response that decodes as a Profile overwrites
 * the cache. The user property decodes the same entry. Every read and write goes through the one
 * preference key and the one Moshi instance set up in init, so VmaxManager must exist before
 * getInstance is first called.
 */
package com.dorvero.ng.internal.userprofile

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxCoreException
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.internal.userprofile.request.Demographics
import com.dorvero.ng.internal.userprofile.request.Identifiers
import com.dorvero.ng.internal.userprofile.request.UserProfileRequestData
import com.dorvero.ng.internal.userprofile.response.Geo
import com.dorvero.ng.internal.userprofile.response.Profile
import com.dorvero.ng.internal.userprofile.response.User
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.utilities.Constant
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger
import java.util.Timer

internal class VmaxUserProfileService {
    /**
     * Null when VmaxManager has no application context; userProfilePref is then null too, and its
     * !! uses throw.
     */
    private val context: Context?
    private val userProfilePref: SharedPreferences?
    private val moshi: Moshi
    private var timer: Timer? = null
    /**
     * Only updateUserProfileService calls this, so exceptions thrown here, such as a malformed
     * cached profile, reach its catch blocks and are logged.
     */
    private fun fetchUserProfileInfo() {
        VmaxLogger.showDebugLog("UserProfile service : Fetching data")
        val advertisingId = VmaxManager.getInstance()!!.advertisingId
        val vmaxUser = VmaxManager.getInstance()!!.vmaxUser
        val uid = vmaxUser.getId()
        val gender = vmaxUser.getGender()
        val age = vmaxUser.getAge()
        val country = vmaxUser.getCountry()
        val region = vmaxUser.getRegion()
        val city = vmaxUser.getCity()
        val zipCode = vmaxUser.getZipCode()

        // add identifiers
        if ((uid == null || uid.isEmpty()) && (advertisingId == null || advertisingId.isEmpty())) {
            VmaxLogger.showErrorLog("UserProfile service : User identifiers not available")
            return
        }

        val identifiers = Identifiers(uid, advertisingId)

        // add demographics
        val geo = Geo(null, country, region, city, zipCode)
        val demographics = Demographics(gender, age, geo)

        // add headers
        val accountId = VmaxManager.getInstance()!!.accountId
        val secretKey = VmaxManager.getInstance()!!.secretKey
        val headers = HashMap<String, String>()
        // The value comes from Utility.calculateHMAC over the account id text, keyed by the secret
        // key; a null account id, secret or result throws.
        headers["X-AUTH"] =
            Utility.calculateHMAC(accountId!!.toString(), secretKey!!)!!

        // add profile
        val profileMetaData = userProfilePref!!.getString(
            "UserProfileMeta_new",
            ""
        )
        var profileObj: Profile? = null
        if (profileMetaData != null && !profileMetaData.isEmpty()) {
            val profileAdapter = moshi.adapter(Profile::class.java)
            profileObj = profileAdapter.fromJson(profileMetaData)
        }
        val requestData = UserProfileRequestData(accountId, identifiers, demographics, profileObj)
        val requestAdapter = moshi.adapter(UserProfileRequestData::class.java)
        val requestDataStr = requestAdapter.toJson(requestData)
        VmaxLogger.showDebugLog("request data string :: $requestDataStr")
        val httpClientModel = VmaxHttpClientModel(
            Constant.VmaxUrlConstant.USER_PROFILE_URL,
            requestDataStr,
            VmaxHttpMethod.POST,
            10L,
            headers
        )
        val httpClientController = VmaxHttpClientController(
            httpClientModel,
            object : VmaxHttpClientStatusListener {
                override fun onSuccess(responseData: String?, responseHeaders: HashMap<String, String?>?) {
                    VmaxLogger.showDebugLog("UserProfile service : response received $responseData")
                    // The raw text is stored only if it decodes as a Profile; the decoded object
                    // itself is thrown away.
                    if (isValidJson(responseData!!)) {
                        storeUserProfileResponse(responseData)
                    } else {
                        VmaxLogger.showDebugLog("UserProfile service : invalid response received")
                    }
                }

                override fun onFailure(vmaxError: VmaxError?) {
                    VmaxLogger.showDebugLog("UserProfile service : failed to fetch data")
                }
            })
        // A VmaxCoreException from request is only logged. No retry is scheduled, so the next
        // update call fetches again.
        try {
            httpClientController.request()
        } catch (e: VmaxCoreException) {
            VmaxLogger.showDebugLog("UserProfile service : network failed to fetch data")
        }
    }

    /**
     * Returns false only when Moshi throws JsonEncodingException for the text. Any other exception
     * from fromJson goes up to the caller.
     */
    private fun isValidJson(jsonResponse: String): Boolean {
        try {
            val jsonAdapter = moshi.adapter(Profile::class.java)
            jsonAdapter.fromJson(jsonResponse)
        } catch (ex: JsonEncodingException) {
            return false
        }
        return true
    }

    /**
     * Overwrites the entry that user and updateUserProfileService read. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private fun storeUserProfileResponse(authResponse: String?) {
        if (authResponse == null) {
            return
        }
        VmaxLogger.showDebugLog("UserProfile service : storing data")

        // Storing information in a shared pref
        val editor = userProfilePref!!.edit()
        editor.putString(
            "UserProfileMeta_new",
            authResponse
        )
        editor.apply()
    }

    /**
     * Decodes the cached entry on every access. A missing key, an empty string or a JSON null
     * gives null.
     */
    val user: User?
        get() {
            val metaData = userProfilePref!!.getString(
                "UserProfileMeta_new", null
            )
            if (metaData != null && !metaData.isEmpty()) {
                val userProfileAdapter = moshi.adapter(Profile::class.java)
                val response = userProfileAdapter.fromJson(metaData)
                if (response != null) {
                    return response.user
                }
            }
            return null
        }

    /**
     * Only cancels a timer when one is held; otherwise it just logs.
     */
    fun release() {
        VmaxLogger.showDebugLog("VmaxUserProfile :: release()")
        if (null != timer) {
            timer!!.cancel()
        }
    }

    /**
     * Fetches when there is no cached entry or the entry has expired. If the cached text decodes
     * to null it returns without fetching.
     */
    fun updateUserProfileService() {
        try {
            val metaData = userProfilePref!!.getString(
                "UserProfileMeta_new", ""
            )
            if (metaData == null || metaData.isEmpty()) {
                fetchUserProfileInfo()
                return
            }
            val userProfileAdapter = moshi.adapter(Profile::class.java)
            val response = userProfileAdapter.fromJson(metaData) ?: return
            val expiry = response.expiry
            // Expiry is compared in epoch seconds. With expiry 1700 and currentTime 1701 the data
            // counts as expired and is fetched again; when they are equal it is kept.
            val currentTime = System.currentTimeMillis() / 1000
            VmaxLogger.showDebugLog("expiry is $expiry and currentTime is $currentTime")
            if (expiry < currentTime) {
                VmaxLogger.showDebugLog("UserProfile service : Data is expired")
                fetchUserProfileInfo()
            } else {
                VmaxLogger.showDebugLog("UserProfile service : Data is not expired")
            }
        } catch (je: JsonEncodingException) {
            VmaxLogger.showErrorLog("JsonEncodingException in User profile service")
        } catch (ex: Exception) {
            VmaxLogger.showErrorLog("Error in User profile service")
        }
    }

    companion object {
        private const val USER_PROFILE_PREFS = "UserProfile_Prefs"
        private const val NETWORK_FAILURE_REFRESH_TIME = 1800L //30 minutes
        private var singletonInstance: VmaxUserProfileService? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): VmaxUserProfileService? {
            if (singletonInstance == null) {
                singletonInstance = VmaxUserProfileService()
            }
            return singletonInstance
        }
    }

    init {
        // Throws if VmaxManager.getInstance() returns null.
        val appContext = VmaxManager.getInstance()!!.applicationContext
        context = appContext
        VmaxLogger.showDebugLog("UserProfile service : invoked")
        userProfilePref =
            context?.getSharedPreferences(USER_PROFILE_PREFS, Context.MODE_PRIVATE)
        moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
