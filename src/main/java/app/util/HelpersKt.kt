/*
 * Gives app-wide access to the user and device preference stores that CoreInitProvider supplies,
 * with typed getters and setters that fall back to defaults or empty strings when nothing is
 * stored. handleApi runs a Retrofit call and turns every outcome (a successful body, a server
 * error body, a body-less response or a thrown exception) into Success or ApiError. Login state
 * comes only from whether a session token is stored. Small helpers format dates and read the
 * system animation scales.
 */
package app.util

import android.content.Context
import android.provider.Settings
import app.prefs.AppPrefsApi
import app.prefs.UserPrefsApi
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.AppConfig
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.Profile
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.user.UserPermission
import com.belsanix.ivory.core.model.data.user.VIPValidityData
import com.belsanix.ivory.core.model.data.user.VIPWalletData
import com.belsanix.ivory.core.model.data.wallet.Wallet
import network.error.ApiException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import retrofit2.Response

/**
 * Read once, when this file's top-level values are first initialised.
 */
private val getAppId = CoreInitProvider.getInstance().processName
/**
 * Used when the provider has no package name.
 */
private val packageName = CoreInitProvider.getInstance().packageName ?: "com.showtimeapp"

/**
 * The JVM name keeps this property's getter from clashing with the getUserStore() function below.
 */
@get:JvmName("userStoreValue")
val userStore = CoreInitProvider.getInstance().userPreferences


/**
 * The JVM name keeps this getter from clashing with getAppStore().
 */
@get:JvmName("appStoreValue")
val appStore = CoreInitProvider.getInstance().devicePreferences

fun getPackageName(): String = packageName

fun getAppStore(): AppPrefsApi = appStore

fun getAppId(): String = getAppId

fun getUserStore(): UserPrefsApi = userStore

/** Runs an API call and maps its response or failure to an [ApiResult]. */
suspend inline fun <T> handleApi(
    crossinline call: suspend () -> Response<T>,
    defaultErr: String = "Some errors occurred, Please try again later"
): ApiResult<T> {

    // Every path returns an ApiResult, so callers need no try/catch of their own.
    return try {
        val response = call()
        // A successful response with a null body falls through. Retrofit gives it no errorBody, so
        // it ends at the body-less ApiError below.
        if (response.isSuccessful) {
            EmulatorDetector.setEnabled(true)
            // Because let is inline, this return leaves handleApi itself.
            response.body()?.let { body ->
                return Success(body)
            }
        }
        response.errorBody()?.let { errorBody -> // Network Server exceptions like auth/internal errors
            try {
                // string() consumes the error body, so it can be read only once.
                val jsonObject = JSONObject(errorBody.string())
                AlitaLogger.log("ApiError", "error object -> $jsonObject")
                // Missing keys get defaults. For example, {"message":"Expired","code":"401"} gives
                // message Expired, errorCode 0 and code 401. Android's getString also turns a
                // numeric value into its text.
                val message =
                    if (jsonObject.has("message")) jsonObject.getString("message") else "Error occurred, Try again Later"
                val errorCode =
                    if (jsonObject.has("error_code")) jsonObject.getString("error_code") else "0"
                val serverResponseCode = response.code()
                val code = if (jsonObject.has("code")) jsonObject.getString("code") else "0"

                // The nested value is serialised back to JSON text and parsed by Gson into an
                // ApiException. It is null when the key is absent.
                val exception = if (!jsonObject.has("yen_response")) null else {
                    val type = object : TypeToken<ApiException>() {}.type
                    Gson().fromJson<ApiException>(jsonObject.get("yen_response").toString(), type)
                }
                // The endpoint comes from the URL of the underlying OkHttp request.
                val apiException = ApiException(
                    message,
                    errorCode,
                    serverResponseCode,
                    code,
                    exception,
                    apiEndPoint = response.raw().request.url.toString()
                )
                return ApiError(apiException)

            } catch (e: JsonSyntaxException) {
                // Reached when Gson cannot parse the yen_response value.
                AlitaLogger.log("ApiError", "error code -> ${response.code()}, inside JsonSyntaxException")
                val apiException = ApiException(
                    defaultErr,
                    "json_syntax_exception",
                    response.code(),
                    apiEndPoint = response.raw().request.url.toString()
                )
                return ApiError(apiException)
            }
        }
        // Reached for a success with no body or a failure with no error body. errorCode is left
        // empty here.
        AlitaLogger.log("ApiError", "error code -> ${response.code()}, no error body")
        val apiException= ApiException(
            defaultErr,
            errorCode = "",
            statusCode = response.code(),
            apiEndPoint = response.raw().request.url.toString()
        )
        ApiError(apiException)
    } catch (e: java.lang.Exception) {
        // Any thrown exception means there is no HTTP response, so statusCode is -1. Only an
        // IOException gets the socket_timeout code; any other exception gets an empty code.
        val ioException = e is IOException
        if (ioException) {
            EmulatorDetector.setEnabled(false)
        }
        AlitaLogger.log("ApiError", "129  " + e.message)
        val apiException = ApiException(
            defaultErr,
            errorCode = if (ioException) "socket_timeout" else "",
            statusCode = -1
        )
        ApiError(apiException)
    }


}

/** [handleApi] with its default error message: the form that takes the call as a trailing lambda. */
suspend inline fun <T> handleApi(crossinline call: suspend () -> Response<T>): ApiResult<T> =
    handleApi(call, "Some errors occurred, Please try again later")

/** [handleApi] with its default error message, under the name that some callers use. */
suspend inline fun <T> handleApiWithDefault(crossinline call: suspend () -> Response<T>): ApiResult<T> =
    handleApi(call)

fun getIntSetting(): Int {
    // Returns 1 (light, as the theme menu ticks it) when nothing is stored.
    return getAppStore().uiModePreferences.get(1)
}

/**
 * A null time gives null. A new formatter is built on each call and uses the default time zone.
 */
fun formatDateWithPattern(time: Long?, pattern: String, locale: Locale = Locale.ENGLISH): String? {

    return time?.let { SimpleDateFormat(pattern, locale).format(it) }
}

fun getLanguageCode(): String {
    return NetworkUtils.getLanguageCode()
}

/** The device's refresh token, which a signed-out device sends to refresh its token. */
fun getDeviceRefreshToken(): String {
    // Gives an empty string when no token is stored.
    return getAppStore().deviceRefreshToken.get() ?: ""
}

/**
 * Only checks that a session token is stored, not that it is still valid.
 */
fun isLoggedIn(): Boolean {
    return getSessionToken() != null
}

fun getWallet(): Wallet?{
    return getUserStore().selfWallet.get()
}

fun getAppConfig(): AppConfig {
    // Falls back to the default config when none is stored.
    return getAppStore().appConfig.get() ?: AppConfig.defaultConfig()
}

/**
 * True only when both the animator duration scale and the transition scale are non-zero. Missing
 * settings count as 1, which means enabled.
 */
val Context.isAnimationEnabled: Boolean
    get() {
        val durationScale = Settings.Global.getFloat(
            this.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        )

        val transitionScale = Settings.Global.getFloat(
            this.contentResolver,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            1f
        )
        return (durationScale != 0f && transitionScale != 0f)
    }


fun formatDisplayDate(time: Long?): String? {

    // For example, a time that falls on 5 March 2024 in the default time zone gives 05/03/2024.
    return formatDateWithPattern(time, "dd/MM/yyyy")
}

/**
 * Reads the stored authRefreshToken, or an empty string when none is stored.
 */
fun getAuthToken(): String {
    return getUserStore().authRefreshToken.get() ?: ""
}
fun getSessionToken(): String? {
    return getUserStore().authToken.get()
}

fun getDeviceToken(): String? {
    return getAppStore().deviceToken.get()
}

fun getIntPreference(): Int {
    // Gives 1 when no language is stored.
    return getUserStore().language.get(1)
}

fun getLastSyncTime(): Long {
    // Reads pushPopupShowTimeStamp and gives 0 when nothing is stored.
    val offlineVisitTimeStamp = getAppStore().pushPopupShowTimeStamp.get()
    return offlineVisitTimeStamp ?: 0L
}

fun saveUser(user: User?) {
    // A null user is ignored, so the stored user stays as it is and nothing is logged.
    if (user == null) {
        return
    }
    getUserStore().user.set(user)
    // Runs after the store is updated.
    EventHelper.logUserAttributes()
}

fun getUser(): User? {
    return getUserStore().user.get()
}

fun getUserPermission(): UserPermission {
    // Gives default permissions when none are stored.
    return getUserStore().userPermission.get() ?: UserPermission.defaultPermission()
}

fun saveProfile(userProfile: Profile) {
    getUserStore().userProfile.set(userProfile)
}

fun getProfile(): Profile? {
    return getUserStore().userProfile.get()
}

fun getVipValidity(): VIPValidityData {
    // Gives the default validity data when none is stored.
    return getUserStore().vipValidityData.get() ?: VIPValidityData.defaultVipValidityData()
}

fun getVipWallet(): VIPWalletData {
    // Gives the default wallet data when none is stored.
    return getUserStore().vipWalletData.get() ?: VIPWalletData.defaultVipWalletData()
}
