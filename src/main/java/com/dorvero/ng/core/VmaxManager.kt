/*
 * Coordinates SDK setup and ad-space creation through one lazily created shared instance.
 * initialize stores the credentials and the application context and checks the network and the app
 * id. It then calls fetchAdvertisingId, which on a background thread computes the advertising
 * values, refreshes the geo and user-profile services and copies the values into VmaxDevice. Only
 * after that does it set the initialized flag and call onSuccess. createVmaxAdSpace returns null
 * until that flag is set, so callers must wait for the callback; process and release forward work
 * to requests and shared services.
 */
package com.dorvero.ng.core

import android.content.Context
import com.dorvero.ng.error.VmaxCoreError
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.geodetection.VmaxGeoDetectionService
import com.dorvero.ng.internal.userprofile.VmaxUserProfileService
import com.dorvero.ng.request.VmaxRequest
import com.dorvero.ng.request.advisor.VmaxRequestAdvisorManager
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxAdspotRequestBuilder
import com.dorvero.ng.request.vmaxRequestBuilder.VmaxRequestBuilder
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger
import java.util.concurrent.Executors

class VmaxManager private constructor() {

    companion object {
        /**
         * Created on the first getInstance call, and the synchronized accessor stops two threads
         * from each building one, so every later call returns the same object.
         */
        private var singletonInstance: VmaxManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): VmaxManager? {
            if (singletonInstance == null) {
                singletonInstance = VmaxManager()
            }
            return singletonInstance
        }
    }

    fun createAdspotRequestBuilder(): VmaxRequestBuilder {
        return VmaxAdspotRequestBuilder()
    }

    /**
     * Written by the executor thread in fetchAdvertisingId and read by createVmaxAdSpace on the
     * caller's thread, hence volatile so the write becomes visible.
     */
    @Volatile private var isAppInitialized = false
    private var initializationListener: InitializationStatusListener? = null

    var applicationContext: Context? = null
    var accountId: Int? = null
    var appId: String? = null
    var secretKey: String? = null

    @Volatile var limitAdTracking: String? = null
    @Volatile var advertisingId: String? = null

    interface InitializationStatusListener {
        fun onSuccess()
        fun onFailure(vmaxError: VmaxError)
    }

    val vmaxUser: VmaxUser
        get() = VmaxUser.getInstance()!!

    val vmaxApplication: VmaxApplication
        get() = VmaxApplication.getInstance()!!

    val vmaxDevice: VmaxDevice
        get() = VmaxDevice.getInstance()!!

    fun initialize(
        accountId: Int,
        appId: String,
        secretKey: String,
        applicationContext: Context,
        initializationListener: InitializationStatusListener
    ) {
        try {
            this.accountId = accountId
            this.appId = appId
            this.secretKey = secretKey
            // Keeps the application context rather than the one passed in, so a passed Activity is
            // not held for the life of this singleton.
            this.applicationContext = applicationContext.applicationContext
            this.initializationListener = initializationListener

            // The fields above are assigned before these checks, so they keep the new values even
            // when initialization fails here.
            if (!NetworkUtil.isNetworkAvailable(applicationContext)) {
                initializationListener.onFailure(VmaxCoreError(1001, "Please check your internet connection"))
                return
            }
            if (appId.isNotEmpty()) {
                fetchAdvertisingId()
            } else {
                initializationListener.onFailure(VmaxCoreError(1001, "App Id is empty"))
            }

        } catch (e: Exception) {
            initializationListener.onFailure(VmaxCoreError(1001))
        }
    }

    private fun fetchAdvertisingId() {
        // A new executor is made on each call; shutdown below refuses further tasks but lets this
        // queued task finish, after which its thread ends.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            val pair = Utility.computeAdvertisingId(getInstance()?.applicationContext)
            limitAdTracking = pair.first
            advertisingId = pair.second

            VmaxGeoDetectionService.getInstance()!!.updateGeoService()
            VmaxUserProfileService.getInstance()!!.updateUserProfileService()
            VmaxDevice.getInstance()!!.advertisingIdRequestAttribute.value = advertisingId
            VmaxDevice.getInstance()!!.limitAdTrackingRequestAttribute.value = limitAdTracking

            isAppInitialized = true
            // onSuccess runs on the executor thread, not on the thread that called initialize.
            initializationListener?.onSuccess()
        }
        executorService.shutdown()
    }

    fun createVmaxAdSpace(tagId: String, context: Context): VmaxAdSpace? {
        val errorMessage: String
        // Checks run in this order and the first failure wins; the id is trimmed for both the
        // alphanumeric check and construction, so " ab12 " is checked and stored as "ab12".
        if (!isAppInitialized) {
            errorMessage = "App is not initialized yet"
        } else if (tagId.isEmpty()) {
            errorMessage = "Provide valid tagId"
        } else if (!Utility.isAlphanumeric(tagId.trim())) {
            errorMessage = "TagId should be alphanumeric value"
        } else {
            VmaxLogger.showDebugLog("Creating VmaxAdSpace object")
            return VmaxAdSpace(tagId.trim(), context)
        }
        VmaxLogger.showErrorLog(errorMessage)
        return null
    }

    /**
     * Process VMAXRequest object that was previously constructed
     * Subsequent request for Ads will start executing
     *
     * @param vmaxRequest - VMAXRequest to be processed
     */
    fun process(vmaxRequest: VmaxRequest) {
        // Every listed ad space has its ad hierarchy reset before the request starts; a null list
        // skips the reset.
        vmaxRequest.vmaxAdSpaceList?.forEach {
            it.resetAdHierarchy()
        }
        vmaxRequest.processAdRequest()
    }

    /**
     * Releases the geo detection, user profile and request advisor services
     */
    fun release() {
        VmaxLogger.showDebugLog("VmaxManager release()")
        // Each call asserts its service exists; a null from any getInstance throws before the
        // services after it are released.
        VmaxGeoDetectionService.getInstance()!!.release()
        VmaxUserProfileService.getInstance()!!.release()
        VmaxRequestAdvisorManager.getInstance()!!.release()
    }


}
