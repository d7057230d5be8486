/*
 * Sets up the process-wide services when the app starts, split between the main thread and one
 * background thread. onCreate stores the static instance, applies logging and night mode, attaches
 * libraries, then starts billing and ads. It then starts the background thread, configures push
 * messaging and installs the RxJava error handler. The background thread runs the app initializer,
 * logs screen density, starts attribution, starts a Remote Config fetch and builds the analytics
 * and experiment clients. When the fetch succeeds, the listener syncs the device's notification
 * channels with the JSON list stored under one Remote Config key.
 */
package com.belsanix.ivory

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import iap2.BillingClientWrapper
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.moengage.core.MoEngage
import com.belsanix.ivory.core.model.data.core.NotificationChannel
import com.belsanix.ivory.view.activities.GameSelectionActivity
import com.belsanix.ivory.view.activities.LinkProfilePromptActivity
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.ProfileSetupActivity
import com.belsanix.ivory.view.activities.SearchActivity
import com.belsanix.ivory.view.activities.SocialLinkActivity
import com.belsanix.ivory.view.activities.SplashActivity
import com.belsanix.ivory.view.activities.StreamerSelectionActivity
import deeplink.DeepLinkListener
import di.AsyncExecutor
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import events.EventLogger
import exceptions.HandledException
import experiment.ExperimentClientFactory
import experiment.ExperimentConfig
import com.google.gson.reflect.TypeToken
import linking.DeepLinkRegistry
import app.listeners.ActivityLifecycleListener
import logging.AppLogger
import messaging.PushRegistry
import app.push.PushListener
import app.push.SilentPushMessageListener
import region.DataCenter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import sdkconfig.MoEngageConfigBuilder
import settings.ActivityFilter
import settings.NotificationConfig
import settings.RetryConfig
import silentpush.SilentPushRegistry
import startup.AppInitializer
import com.amplitude.common.Logger
import app.unicorn.UnicornTracker
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.RemoteConfig
import app.util.RemoteConfigDefaults
import app.ads.banner.VmaxAdHelper2
import app.util.createNotificationChannel
import app.util.deleteNotificationChannel2
import app.util.getIntSetting
import app.util.getStringRes
import app.util.logMessage
import app.util.setTracker
import java.lang.reflect.Type

/**
 * Its onCreate is the only place that sets the companion's appV3, so requireInstance can be used
 * only after that assignment.
 */
class LocoAppV3 : AsyncExecutor() {

    override fun onCreate() {
        // Registered before super.onCreate and before any library setup, so the listener also sees
        // activities started while the rest of startup runs.
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        super.onCreate()
        AppLogger.setLogLevel(Log.VERBOSE)
        // Assigned before the attach and init calls below, so code they run can reach the app
        // through requireInstance; reading appV3 earlier throws
        // UninitializedPropertyAccessException.
        appV3 = this
        // the theme chosen in Settings (its menu's night mode, stored) is in force from the start
        AppCompatDelegate.setDefaultNightMode(getIntSetting())
        com.obvirix.LocoApplication.attach(this)
        `in`.oblanix.library.App.attach(this)

        UnicornTracker.setApplication(this)
        BillingClientWrapper.init(this)
        // The ads SDK starts with the app (the sign-in screens restart it for the new user), on the main thread
        // where its ad spaces read the registry.
        VmaxAdHelper2.initialize(this)
        // The thread starts before initMoEngage and setErrorHandler, so its work runs alongside
        // them; Rx errors it raises before setErrorHandler completes are not routed through the
        // handler below.
        startInitThread()
        initMoEngage()
        setErrorHandler()
    }

    private fun setErrorHandler() {
        // A HandledException is only logged and then dropped; any other throwable goes to the
        // current thread's uncaught-exception handler, and the safe call skips it if that getter
        // returns null.
        val throwableHandler: (Throwable) -> Unit = { e ->
            when (e) {
                is HandledException -> {
                    logMessage("IvoryApp", e.message)
                }
                else -> {
                    val thread: Thread = Thread.currentThread()
                    val uncaughtExceptionHandler = thread.uncaughtExceptionHandler
                    uncaughtExceptionHandler?.uncaughtException(thread, e)
                }
            }
        }
        RxJavaPlugins.setErrorHandler(throwableHandler)
    }

    private fun startInitThread() {
        // A bare thread with no try/catch, so an exception in any init step stops the steps after
        // it and reaches the thread's uncaught handler.
        Thread { initInBackground() }.start()
    }

    private fun initInBackground() {
        // The steps run in order, but fetchRemoteConfig only starts the fetch, so initAnalytics
        // runs without waiting for the fetched values.
        AppInitializer.initialize(this)
        // The density is sent as its Float text, e.g. 2.75f becomes "2.75".
        EventLogger.getInstance().logEvent("dpi", resources.displayMetrics.density.toString())
        initAppsFlyer()
        fetchRemoteConfig()
        initAnalytics()
    }

    private fun fetchRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A one-second minimum interval means almost every launch makes a network fetch instead of
        // reusing cached values.
        val config = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(1L)
            .build()
        firebaseRemoteConfig.setConfigSettings(config)
        // The defaults apply until a fetch is activated, so they are what getString returns before
        // the first success.
        firebaseRemoteConfig.setDefaults(RemoteConfigDefaults.defaults)
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            // The channels are synced only when the fetch-and-activate succeeds; on failure this
            // launch neither creates nor deletes channels.
            if (it.isSuccessful) {
                createNotificationChannels()
            }
        }
    }

    private fun initMoEngage() {

        // linkedSetOf keeps the insertion order and drops duplicates; the set is passed to the
        // push SDK as its ActivityFilter.
        val activityBlacklist = linkedSetOf<Class<out Activity>>(
            SplashActivity::class.java,
            ProfileSetupActivity::class.java,
            GameSelectionActivity::class.java,
            StreamerSelectionActivity::class.java,
            SocialLinkActivity::class.java,
            LinkProfilePromptActivity::class.java,
            PlayerActivity::class.java,
            SearchActivity::class.java
        )

        val smallIcon = R.drawable.ic_stat_trans
        val largeIcon = R.drawable.ic_notification
        val defaultColorId = R.color.colorPrimary
        val retryConfig = RetryConfig(5, false)

        // The default instance is built here, on the main thread, before the three listeners below
        // are added to their registries.
        MoEngage.initialiseDefaultInstance(
            MoEngageConfigBuilder(
                app = this,
                appId = this.getStringRes(R.string.moengage_key),
                notificationConfig = NotificationConfig(
                    smallIcon,
                    largeIcon,
                    colorRes = defaultColorId,
                    isDefaultChannelCreationEnabled = true,
                    isMultipleNotificationInDrawerEnabled = true,
                    isRichPushEnabled = true
                ),
                activityFilter = ActivityFilter(activityBlacklist),
                retryConfig = retryConfig,
                dataCenter = DataCenter.DATA_CENTER_1
            ).build()
        )

        SilentPushRegistry.instance.addListener(SilentPushMessageListener())
        PushRegistry.instance.addListener(PushListener(this))
        DeepLinkRegistry.instance.addListener(DeepLinkListener())
    }

    private fun initAnalytics() {
        val amplitudeKey = getString(R.string.amplitude_key)
        val appContext: Context = applicationContext

        val config = Configuration(
            apiKey = amplitudeKey,
            context = appContext,
            useAdvertisingIdForDeviceId = true,
            useAppSetIdForDeviceId = true
        )

        // The client is handed to setTracker before its log mode and user ID are set, so other
        // code using it straight away may see the earlier settings.
        val tracker = Amplitude(config)
        setTracker(tracker)

        // The client's own logging is at debug level only when DebugConfig enables logging,
        // otherwise it is off.
        tracker.logger.logMode = when {
            DebugConfig.isLoggingEnabled() -> Logger.LogMode.DEBUG
            else -> Logger.LogMode.OFF
        }

        // If the user is already logged in from before, then send user ID to the client.
        app.util.getUser()?.uid?.also {
            // When there is no stored user or no uid, no user ID is set, and the client keeps its
            // own device-based identity.
            tracker.setUserId(it)
        }

        // For skylabs
        val sklabsConfig: ExperimentConfig = ExperimentConfig.builder()
            .setDebug(DebugConfig.isLoggingEnabled())
            .setDefaults(RemoteConfig.getExperimentDefaults())
            .setAutoRefresh(true)
            .build()
        // The experiment client uses RemoteConfig's experiment defaults and refreshes itself; it
        // is stored in RemoteConfig, where other code reads experiment values.
        RemoteConfig.initExperimentClient(
            ExperimentClientFactory.create(
                this,
                getStringRes(R.string.skylab_key),
                sklabsConfig
            )
        )
    }

    @SuppressLint("LogNotTimber")
    private fun initAppsFlyer() {
        val conversionListener = AttributionListener()
        // Verbose SDK logging is turned on only in debug builds.
        if (DebugConfig.isDebug()) {
            AppsFlyerLib.getInstance().setDebugLog(true)
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.DEBUG)
        }
        // Passing false lets the SDK start without waiting for a customer user ID to be set first.
        AppsFlyerLib.getInstance().waitForCustomerUserId(false)
        AppsFlyerLib.getInstance().init(
            getString(R.string.appsflyer_key),
            conversionListener,
            this
        )
        // start must follow init, which gives the SDK the key and the listener that receives
        // conversion and attribution callbacks.
        AppsFlyerLib.getInstance().start(this)
    }

    private fun createNotificationChannels() {
        // The TypeToken keeps the List element type at runtime, so Gson builds NotificationChannel
        // objects and not generic maps.
        val type: Type = object : TypeToken<List<NotificationChannel>>() {}.type
        var notificationChannels: List<NotificationChannel>
        try {
            // A null parse result and any parse exception both fall back to the default channel
            // list, so the sync always has a list to work from.
            notificationChannels = Gson().fromJson(
                FirebaseRemoteConfig.getInstance().getString("ivory_notif_channels"),
                type
            ) ?: NotificationChannel.getDefaultChannels()
        } catch (e: Exception) {
            notificationChannels = NotificationChannel.getDefaultChannels()
        }

        // This array contains the channels IDs that were provided in the last configuration. Thus, all channels
        // whose IDs are NOT included in this array should be deleted as they are now obsolete.
        val remoteChannelIDs = notificationChannels.map {
            it.id
        }

        // Below API 24 the method stops here and changes no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Notification manager is needed for querying current local notification channel status.
            val manager: NotificationManager? =
                getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            // This array contains the channel IDs that have been created locally.
            val currentLocalChannelIDs: List<String>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    manager?.notificationChannels?.map { it.id }
                } catch (e: Exception) {
                    // The local channels are treated as unknown.
                    null
                }

            } else {
                null
            }

            // The channel IDs that exist locally whose owner channels are nowhere in the current list of channels
            // in the last configuration. Thus, these channels should be deleted.
            val channelIDsToDelete: List<String>? = currentLocalChannelIDs?.filter { !remoteChannelIDs.contains(it) }

            // The channel IDs which are new i.e. the channel IDs that are included in the last configuration
            // but does not exist locally. Thus, these channels should be created.
            val newChannelIDs: ArrayList<String> = arrayListOf()
            for (remoteChannelID in remoteChannelIDs) {
                // A null local list sends every remote ID to creation, including IDs that may
                // already exist on the device.
                if (currentLocalChannelIDs == null || !currentLocalChannelIDs.contains(remoteChannelID)) {
                    newChannelIDs.add(remoteChannelID)
                }
            }

            // Channels to be deleted are obsolete.
            channelIDsToDelete?.forEach {
                deleteNotificationChannel2(it)
            }

            // Create the channels that are new in the last configuration.
            val channelsToCreate: List<NotificationChannel> = newChannelIDs.map {
                // Each ID came from notificationChannels, so index 0 always finds a match; if the
                // config repeats an ID, it is created once per occurrence, each time from its
                // first entry.
                notificationChannels.filter { channel -> it == channel.id }[0]
            }
            channelsToCreate.forEach {
                // Every new channel is created with IMPORTANCE_MAX, using the configured ID, name
                // and description.
                createNotificationChannel(it.id, it.name, it.desc, NotificationManager.IMPORTANCE_MAX, true)
            }
        }
    }

    /**
     * Every callback only writes a debug log; no attribution data is stored or passed on.
     */
    class AttributionListener : AppsFlyerConversionListener {

        override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
            // A null map returns before any logging; otherwise one line is logged per key, e.g.
            // "[ConversionData] key -> value".
            val data = conversionData ?: return
            for (attrName in data.entries) AlitaLogger.logDebug(
                "LocoAppsFlyer",
                "[ConversionData] " + attrName.key + " -> " + attrName.value
            )
        }

        override fun onConversionDataFail(errorMessage: String?) {
            AlitaLogger.logDebug("LocoAppsFlyer", "[ConversionDataFail] $errorMessage")
        }


        override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
            val data = conversionData ?: return
            for (attrName in data.entries) AlitaLogger.logDebug(
                "LocoAppsFlyer",
                "[onAppOpenAttribution] " + attrName.key + " -> " + attrName.value
            )
        }

        override fun onAttributionFailure(errorMessage: String?) {
            AlitaLogger.logDebug("LocoAppsFlyer", "[AttributionFailure] $errorMessage")
        }
    }

    companion object {

        /**
         * Set only in onCreate and never cleared, so it holds this instance for the life of the
         * process.
         */
        lateinit var appV3: LocoAppV3
        fun requireInstance(): LocoAppV3 = appV3
    }
}
