// Stand-in for the store app's in-app update service (the store is a host that doesn't run here, and the served
// app-update library talks only to the signed store app): the served library's own FakeAppUpdateManager keeps the
// update's state. The store offers the version that the backend stand-in's served config names
// (app_config.flags.play_store_version_code in data/config.json) when it is above the installed version code; what
// the store's user does (accept, download, install) is the fake's own calls. One store a device: every screen that
// asks gets the same one.
package vending

import android.content.Context
import backend.ServedConfig
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.json.JSONObject

class AppUpdateStandIn private constructor(private val app: Context) : FakeAppUpdateManager(app) {

    init {
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        val served = JSONObject(ServedConfig.dataFile("config.json")!!)
            .getJSONObject("app_config").getJSONObject("flags").getInt("play_store_version_code")
        if (served > installed) setUpdateAvailable(served)
    }

    companion object {
        const val STORE_PACKAGE = "com.android.vending"
        private var store: AppUpdateStandIn? = null

        /** The store of the device that [context] runs on (a new app process gets a new one). */
        @JvmStatic
        @Synchronized
        fun of(context: Context): AppUpdateStandIn {
            val app = context.applicationContext
            return store?.takeIf { it.app === app } ?: AppUpdateStandIn(app).also { store = it }
        }
    }
}
