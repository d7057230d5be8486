/*
 * Logs the current session out as soon as the view model is created and registers the device to
 * get a new token. Logout and registration run on the IO dispatcher and report through logoutState
 * and registerState with postValue. A successful registration stores the token pair in the user or
 * app store by token type, forces the MQTT client to reconnect and fetches the experiment config
 * before posting success.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.TokenType
import app.base.ObservableStringViewModel
import app.repository.LoginDataSource
import app.util.DeviceTokenManager
import app.util.NetworkUtils
import app.util.RemoteConfig
import app.util.appStore
import app.util.getAuthToken
import app.util.getSessionToken
import app.util.userStore
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.RefreshTokenRequest
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.TokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mqtt.client.MqttClient
import network.error.ApiException2

class LogoutViewModel(private val loginRepo: LoginDataSource, private val mqttClient: MqttClient) : ObservableStringViewModel() {

    val logoutState = MutableLiveData<Boolean>()
    val registerState = MutableLiveData<Pair<Boolean, TokenResponse?>>()

    /**
     * Logout starts at construction, so observers of logoutState get a result without calling
     * anything.
     */
    init {
        logout()
    }
    fun fetchDeviceToken() = viewModelScope.launch(Dispatchers.IO) {

        // The referral code from the app store is passed as the device id.
        val deviceId = appStore.referralCode.get()
        DeviceTokenManager.getInstance().refresh()
        val previouslySavedDeviceToken =  appStore.fcmToken.get()

        // With a saved FCM token, registration is tried with that token first; without one, the
        // device registers with its id alone.
        if (previouslySavedDeviceToken != null) {
            // if device id and token both are there then try login
            val tokenResponse = registerDeviceAndGetToken(deviceId,previouslySavedDeviceToken)

            // A null response means the try with the saved token failed, so registration is
            // retried with no token, and only this retry can post a failure.
            if(tokenResponse == null) {
                registerDevice(deviceId)
            }

        }else {
            registerDevice(deviceId)
        }

    }

    fun logout() = viewModelScope.launch(Dispatchers.IO) {

        when (val result = loginRepo.logout(RefreshTokenRequest(getSessionToken(), getAuthToken()))) {
            is Success<*> -> {
                logoutState.postValue(true)
            }
            is ApiError -> {
                // A failed logout is posted as true only when there is a connection and the error
                // is an ApiException2 with status 400. Any other exception type gives a null
                // status, which never equals 400, so false is posted.
                logoutState.postValue(NetworkUtils.hasInternetConnection() && (result.exception as? ApiException2)?.statusCode ==400)
            }
        }
    }

     fun registerDevice(deviceId: String?, deviceToken: String? = null) = viewModelScope.launch(Dispatchers.IO) {
        // Success is already posted inside registerDeviceAndGetToken, so only the failure pair is
        // posted here.
        if (registerDeviceAndGetToken(deviceId, deviceToken) == null) {
            registerState.postValue(Pair (false, null))
        }
    }

    private suspend fun registerDeviceAndGetToken(deviceId: String?, deviceToken: String?): TokenResponse? {
        when (val result = loginRepo.registerDevice(deviceId, deviceToken)) {
            is Success<*> -> {
                // save session and auth token
                val tokenResponse = result.data as TokenResponse

                // A token whose type matches TokenType.USER goes to the user store; any other type
                // is saved as the device token pair in the app store.
                if (tokenResponse.tokenType == TokenType.USER.value) {
                    userStore.authToken.set(tokenResponse.token)
                    userStore.authRefreshToken.set(tokenResponse.refreshToken)

                } else {
                    appStore.deviceToken.set(tokenResponse.token)
                    appStore.deviceRefreshToken.set(tokenResponse.refreshToken)
                }
                // Runs after the new tokens are saved, so the reconnect happens with them already
                // in the stores.
                mqttClient.forceReconnect()
                // The Boolean result is ignored, so a failed config fetch still leads to success
                // being posted.
                isDeviceRegistered()
                registerState.postValue(Pair (true,tokenResponse))
                return tokenResponse
            }
            is ApiError -> {
                // registerDevice reports the failure, so a failed try with the saved token that
                // fetchDeviceToken follows with its fallback posts nothing.
            }
        }
        return null
    }
    // waits for the experiment config to be fetched for the current user
    private suspend fun isDeviceRegistered(): Boolean {
        // Any exception from building the user or fetching gives false; a null experiment client
        // skips the fetch and still gives true.
        return try {
            val result =  RemoteConfig.experimentClient?.fetch(RemoteConfig.buildExperimentUser())?.get()
            true
        } catch (t: Exception) {
            false;
        }
    }

}
