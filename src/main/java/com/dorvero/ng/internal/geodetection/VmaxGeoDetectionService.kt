/*
 * Fetches geo-location JSON over HTTP, keeps the raw response text in a private shared preference,
 * and parses it back into GeoData on demand. updateGeoService is the entry point: it fetches when
 * nothing is stored or when the stored expiry is earlier than the current time, and otherwise does
 * nothing. The network success callback checks the body by parsing it before storing it, and
 * getGeo parses the stored text again on each call. The single instance is created lazily and
 * needs VmaxManager to be ready, because the constructor reads its application context.
 */
package com.dorvero.ng.internal.geodetection

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.enums.VmaxHttpMethod
import com.dorvero.ng.error.VmaxCoreException
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxHttpClientStatusListener
import com.dorvero.ng.network.VmaxHttpClientController
import com.dorvero.ng.network.VmaxHttpClientModel
import com.dorvero.ng.utilities.Constant
import com.dorvero.ng.utilities.VmaxLogger

import java.util.HashMap
import java.util.Timer

/**
 *  Manages geo-detection as a singleton.
 *  The fetched geo response, together with its expiry, is stored in a shared preference.
 */

class VmaxGeoDetectionService private constructor (){

    companion object {
        private const val GEO_PREFS = "Geo_Prefs"
        private const val NETWORK_FAILURE_REFRESH_TIME: Long = (30 * 60).toLong()
        private var singletonInstance: VmaxGeoDetectionService? = null

        /**
         * Synchronized so concurrent first calls create only one instance, and later calls return
         * that same object.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): VmaxGeoDetectionService? {
            if (singletonInstance == null) {
                singletonInstance = VmaxGeoDetectionService()
            }
            return singletonInstance
        }
    }

    private val context: Context?
    private val geoPref: SharedPreferences?
    private val moshi: Moshi

    private var timer: Timer? = null

    init {
        // Throws if VmaxManager has no instance yet. geoPref is null when the context is null, and
        // storeGeoResponse, getGeo and updateGeoService all dereference it with !!.
        this.context = VmaxManager.getInstance()!!.applicationContext
        VmaxLogger.showDebugLog("GeoDetection service : invoked")
        this.geoPref = context?.getSharedPreferences(GEO_PREFS, Context.MODE_PRIVATE)

        // KotlinJsonAdapterFactory lets Moshi apply Kotlin constructor defaults, so absent fields
        // in Geo and GeoData stay null.
        moshi =  Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }


    /*
    Fetch Geo info from server and store in shared pref.
    This is marked private and not accessible and is decided by updateGeoService
     */
    private fun fetchGeoInfo() {

        VmaxLogger.showDebugLog("GeoDetection service : Fetching data")

        val httpClientModel = VmaxHttpClientModel(
            Constant.VmaxUrlConstant.GEO_DETECTION_URL,
            null,
            VmaxHttpMethod.GET)

        val httpClientController = VmaxHttpClientController(httpClientModel, object : VmaxHttpClientStatusListener {
            override fun onSuccess(responseData: String?, responseHeaders: HashMap<String, String?>?) {

                VmaxLogger.showDebugLog("GeoDetection service : response received $responseData")
                // The body is stored only when it parses as GeoData. On failure nothing changes,
                // so the next updateGeoService call tries again.
                if (isValidJson(responseData!!)){
                    storeGeoResponse(responseData)
                } else{
                    VmaxLogger.showDebugLog("GeoDetection service : invalid response received")
                }
            }

            override fun onFailure(vmaxError: VmaxError?) {
                VmaxLogger.showDebugLog("GeoDetection service : failed to fetch data")
            }
        })

        // Only VmaxCoreException is handled here. Other exceptions reach the catch blocks in
        // updateGeoService, which is the only caller.
        try {
            httpClientController.request()
        } catch (e: VmaxCoreException) {
            VmaxLogger.showDebugLog("GeoDetection service : network failed to fetch data")
        }
    }

    /*
    checks the given json string for correct geo string format
     */
    private fun isValidJson (jsonResponse: String) : Boolean{
        try {
            val adapter: JsonAdapter<GeoData> = this.moshi.adapter(GeoData::class.java)
            // The parsed value is thrown away, since only success matters. Malformed JSON syntax
            // yields false, and other Moshi exceptions are not caught here.
            adapter.fromJson(jsonResponse)
            return true
        } catch (e: JsonEncodingException) {
            return false
        }
    }

    private fun storeGeoResponse (responseData: String?){
        responseData?.let{
            VmaxLogger.showDebugLog("GeoDetection service : storing data")
            val editor: SharedPreferences.Editor = geoPref!!.edit()
            // The raw text is stored, not the parsed object, so the expiry that updateGeoService
            // reads comes straight from the server response. getGeo and updateGeoService read the
            // same key.
            editor.putString("GeoMeta_new", responseData)
            editor.apply()
        }
    }

    /*
    Read the stored Geo from Shared Pref. return null if it is not yet fetched or available
     */
    fun getGeo(): Geo? {
        // No catch here, so a parse failure on the stored text propagates to the caller of getGeo.
        val geoString = geoPref!!.getString("GeoMeta_new", null)
        geoString.let{
            if(it == null || it.isEmpty()) {
                return null
            }
            val adapter: JsonAdapter<GeoData> = moshi.adapter(GeoData::class.java)
            val geoData: GeoData? = adapter.fromJson(it)
            // Returns null when the stored GeoData has no geo object, even if it has an expiry.
            return geoData?.geo
        }
    }

    /*
    This method checks if Geo data is available or Updated
     */
    fun updateGeoService() {
        try{
            // Using an empty default means a missing key and an empty stored string both lead to a
            // fetch below.
            val geoString = geoPref!!.getString("GeoMeta_new", "")
            geoString.let {
                if(it == null || it.isEmpty()){
                    fetchGeoInfo()
                    return
                }
                VmaxLogger.showDebugLog("geoData is SP :: $it")
                val adapter: JsonAdapter<GeoData> = moshi.adapter(GeoData::class.java)
                // A stored JSON literal null parses to null and returns here without fetching.
                val geoData: GeoData = adapter.fromJson(it) ?: return
                val expiry = geoData.expiry
                val currentTime = System.currentTimeMillis()

                VmaxLogger.showDebugLog("expiry is $expiry and currentTime is $currentTime")
                // An expiry equal to the current millisecond counts as still valid. An expiry one
                // millisecond earlier triggers a refetch.
                if (expiry >= currentTime) {
                    // Data is not expired
                    VmaxLogger.showDebugLog("GeoDetection service : Data is not expired!")
                } else {
                    VmaxLogger.showDebugLog("GeoDetection service : Data is expired!")
                    fetchGeoInfo() //fetch and save in shared pref
                }
            }
        } catch (e: JsonEncodingException){
            VmaxLogger.showErrorLog("JsonEncodingException in Geo Detection service")
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error in Geo Detection service")
        }
    }

    /**
     * Cancels the timer if one is set. singletonInstance is not cleared, so getInstance keeps
     * returning this object.
     */
    fun release() {
        VmaxLogger.showDebugLog("VmaxGeoDetectionService :: release()")
        timer?.cancel()
    }
}
