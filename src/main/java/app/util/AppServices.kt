package app.util

import app.prefs.AppPrefsApi
import app.prefs.UserPrefsApi
import com.belsanix.ivory.core.model.data.core.AppConfig
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.wallet.Wallet

/**
 * The app-wide stores and state of HelpersKt, reached by name.
 */
object AppServices {
    val appStore: AppPrefsApi
        get() = getAppStore()

    val userStore: UserPrefsApi
        get() = getUserStore()

    val packageName: String
        get() = getPackageName()

    val user: User?
        get() = getUser()

    val appConfig: AppConfig
        get() = getAppConfig()

    val appId: String
        get() = getAppId()

    fun getWallet(): Wallet? = app.util.getWallet()
}
