/*
 * Drives sign-in for several methods (a social token, a Truecaller profile, an OTP-less id, and
 * SMS code verification), each launched on the IO dispatcher and funnelled into analyzeResponse.
 * analyzeResponse turns a token result into stored auth tokens, fetches and saves the user, then
 * runs follow-up setup before posting a LoginResultData; a failure at any stage posts an error
 * result instead. Outcomes reach the UI only through LiveData fields via postValue, with loading
 * set true at each start and false in each branch that posts a result. The phone field is state
 * shared by sendSms, verifyOtp and every login path, which uses it to override the saved user's
 * number.
 */
package app.viewmodels

import analytics.SocialPlatform
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.repository.IvoryApi
import app.repository.LocoStoreDataSource
import app.repository.LoginDataSource
import app.util.RemoteConfig
import app.util.saveUser
import app.util.userStore
import com.appsflyer.AppsFlyerLib
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.SocialLoginRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.login.TruecallerInfo
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import com.truecaller.android.sdk.TrueProfile
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mqtt.client.MqttClient
import network.error.ApiException2

/**
 * Collaborators are passed in rather than created: loginRepo issues every token and SMS request,
 * locoRepo supplies user details, and mqttClient, ivoryRepo and locoStoreRepo are only touched
 * after a successful user fetch.
 */
class LoginViewModel(
    private val loginRepo: LoginDataSource,
    private val locoRepo: AccountApi,
    private val mqttClient: MqttClient,
    private val ivoryRepo: IvoryApi,
    private val locoStoreRepo: LocoStoreDataSource
) : ObservableStringViewModel() {

    /**
     * Set by sendSms and by verifyOtp's number, so social logins attach whatever number was last
     * sent, or keep the user's own if none was.
     */
    private var phone: String? = null

    /**
     * Posted with the outcome of social, Truecaller and OTP-less logins and of successful OTP
     * verification; OTP verification errors at the request level go to otpResult instead.
     */
    val loginResult = MutableLiveData<LoginResultData>()
    /**
     * Carries the number and code back on both success and failure, so the UI can move on to code
     * entry or retry with the same values.
     */
    val sendSmsResult = MutableLiveData<ApiSendSmsErrorData>()
    val otpResult = MutableLiveData<ApiValidateOTPErrorData>()
    private val pending = MutableLiveData<Boolean>()
    /**
     * True from the start of each request until its ending branch posts a result; sendSms, every
     * login and verifyOtp share this one flag.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Returns the launched Job; the request pairs the provider token with the platform's API name,
     * and isPhone is false so request errors land in loginResult.
     */
    fun login(token: String, socialPlatform: SocialPlatform) = viewModelScope.launch(Dispatchers.IO) {

        loading.postValue(true)

        val userLogin = SocialLoginRequest(
            token,
            socialPlatform.apiName()
        )

        val tokenResult = loginRepo.login(userLogin)
        analyzeResponse(tokenResult, false, socialPlatform)
    }

    /**
     * Single sink for all token results: isPhone selects which LiveData gets request-level errors
     * and what loggedInMethod records, while platform is echoed back in every LoginResultData.
     */
    private suspend fun analyzeResponse(
        tokenResult: ApiResult<TokenResponse>,
        isPhone: Boolean,
        platform: SocialPlatform?
    ) {

        when (tokenResult) {
            is ApiError -> {
                // Exceptions other than ApiException2 become errorCode "-1" with an empty message,
                // so any such failure is reported as ("-1", "").
                val apiError = tokenResult.exception as? ApiException2
                if (isPhone) {
                    otpResult.postValue(
                        ApiValidateOTPErrorData(
                            true, apiError?.errorCode ?: "-1",
                            apiError?.errorMessage ?: ""
                        )
                    )
                    loading.postValue(false)
                } else {
                    loginResult.postValue(
                        LoginResultData(
                            false,
                            null,
                            platform,
                            errorCode = apiError?.errorCode ?: "-1",
                            apiErrorText = apiError?.errorMessage ?: ""
                        )
                    )
                    loading.postValue(false)
                }
            }

            is Success -> {
                // A successful response can still carry an error inside its body
                if (!tokenResult.data.errorCode.isNullOrEmpty()) {
                    // Unlike the ApiError branch, this posts to loginResult even when isPhone is
                    // true; errorText falls back to the default text when message is null, while
                    // apiErrorText is then null.
                    loginResult.postValue(
                        LoginResultData(
                            false, null, platform,
                            tokenResult.data.message ?: "Problem logging in at the moment",
                            tokenResult.data.errorCode, tokenResult.data.message
                        )
                    )
                    loading.postValue(false)
                    return
                }

                val authToken = tokenResult.data.token
                val refreshToken = tokenResult.data.refreshToken
                // Tokens are stored before the user fetch and cleared if it fails, so a login that
                // fails there leaves both tokens null.
                userStore.authToken.set(authToken)
                userStore.authRefreshToken.set(refreshToken)

                // Step 2: fetch user details from loco
                val userDetailsResult = locoRepo.fetchUserDetails()

                when (userDetailsResult) {
                    is ApiError -> {
                        userStore.authToken.set(null)
                        userStore.authRefreshToken.set(null)
                        val apiError = userDetailsResult.exception as? ApiException2
                        loginResult.postValue(
                            LoginResultData(
                                false,
                                null,
                                platform,
                                errorCode = apiError?.errorCode ?: "-1",
                                apiErrorText = apiError?.errorMessage ?: ""
                            )
                        )
                        loading.postValue(false)
                        return
                    }
                    is Success -> {
                        // Step 3: Save data in preference
                        val u = userDetailsResult.data
                        AppsFlyerLib.getInstance().setCustomerUserId(u.uid)

                        // Overwrites the returned user's phone with the number from the last
                        // sendSms, if one was set.
                        u.phone = phone ?: u.phone
                        // For example, after sendSms for a number and a later Truecaller login,
                        // the saved user carries the SMS number rather than the one the details
                        // fetch returned.
                        saveUser(u)

                        //Step 4: Await remote config client for further operations
                        awaitInitialization()
                        //Step 5: Update MQTT client
                        mqttClient.updateClient()
                        // Step 6: Fetch User permissions
                        ivoryRepo.fetchUserPermissions()
                        // Step 7: Fetch Vip Pass validity
                        locoStoreRepo.getVipValidityData()

                        // The results of steps 4 to 7 are not checked, so loggedInMethod is set
                        // and success is posted even if the remote config fetch resumed false; OTP
                        // logins record "phone", others the platform's name, or null when platform
                        // is null.
                        if (isPhone)
                            userStore.loggedInMethod.set("phone")
                        else
                            userStore.loggedInMethod.set(platform?.name)


                        // All requests are success
                        loginResult.postValue(
                            LoginResultData(
                                true,
                                tokenResult.data,
                                platform
                            )
                        )
                        loading.postValue(false)
                    }
                }
            }
        }

    }

    /**
     * Waits for the remote config client to finish fetching
     * @returns success indicating if the initialization was successful or not
     */
    suspend fun awaitInitialization(): Boolean = suspendCoroutine { continuation ->
        try {
            // A null experimentClient skips the fetch, leaves task null and still resumes with
            // true.
            val task = RemoteConfig.experimentClient?.fetch(
                RemoteConfig.buildExperimentUser()
            )

            // get() is called so the coroutine resumes only after it returns; any exception from
            // building the user, fetching or get() resumes with false instead.
            val result = task?.get()
            continuation.resume(true)
        } catch (e: Exception) {
            continuation.resume(false)
        }
    }

    /**
     * The request object is built on the calling thread and only the network call runs in the
     * launched coroutine; results are reported as SocialPlatform.OTP_LESS.
     */
    fun loginWithOtpLess(waId: String): Job {

        val otpDataRequest = OtpLessRequest(waId)

        return viewModelScope.launch(Dispatchers.IO) {

            loading.postValue(true)
            val tokenResult = loginRepo.otpLessLogin(otpDataRequest)
            analyzeResponse(tokenResult, false, SocialPlatform.OTP_LESS)
        }
    }


    /**
     * The token field is left empty; the Truecaller profile is copied field by field into
     * TruecallerInfo, attached to the request, and sent through loginRepo.login like any other
     * social login.
     */
    fun loginWithTruecaller(trueProfile: TrueProfile, socialPlatform: SocialPlatform): Job {

        val userLogin = SocialLoginRequest(
            "",
            socialPlatform.apiName()
        )

        val trueInfo = TruecallerInfo("")
        trueInfo.accessToken = trueProfile.accessToken
        trueInfo.avatarUrl = trueProfile.avatarUrl
        trueInfo.city = trueProfile.city
        trueInfo.companyName = trueProfile.companyName
        trueInfo.countryCode = trueProfile.countryCode
        trueInfo.email = trueProfile.email
        trueInfo.facebookId = trueProfile.facebookId
        trueInfo.firstName = trueProfile.firstName
        trueInfo.gender = trueProfile.gender
        trueInfo.isAmbassador = trueProfile.isAmbassador
        trueInfo.isBusiness = trueProfile.isBusiness
        trueInfo.isSimChanged = trueProfile.isSimChanged
        trueInfo.isTrueName = trueProfile.isTrueName
        trueInfo.jobTitle = trueProfile.jobTitle
        trueInfo.lastName = trueProfile.lastName
        trueInfo.payload = trueProfile.payload
        trueInfo.phoneNumber = trueProfile.phoneNumber
        trueInfo.requestNonce = trueProfile.requestNonce
        trueInfo.signature = trueProfile.signature
        trueInfo.signatureAlgorithm = trueProfile.signatureAlgorithm
        trueInfo.street = trueProfile.street
        trueInfo.twitterId = trueProfile.twitterId
        trueInfo.url = trueProfile.url
        // Only the country part of the profile's Locale is sent, not the full locale.
        trueInfo.userLocale = trueProfile.userLocale.country
        trueInfo.verificationMode = trueProfile.verificationMode
        trueInfo.verificationTimestamp = trueProfile.verificationTimestamp
        trueInfo.zipcode = trueProfile.zipcode
        userLogin.truecallerInfo = trueInfo

        return viewModelScope.launch(Dispatchers.IO) {

            loading.postValue(true)
            val tokenResult = loginRepo.login(userLogin)
            analyzeResponse(tokenResult, false, socialPlatform)

        }
    }

    /**
     * phone is recorded before the request, so even a failed send changes the number that later
     * logins and verifyOtp use.
     */
    fun sendSms(number: String, code: String) = viewModelScope.launch(Dispatchers.IO) {

        loading.postValue(true)
        phone = number
        val sms = SMSRequest(
            number,
            code
        )

        val result = loginRepo.sendSMS(sms)

        when {
            // The body of a successful send is not read; success alone triggers the positive
            // result.
            result is Success<*> -> {
                sendSmsResult.postValue(
                    ApiSendSmsErrorData(
                        true,
                        number,
                        code
                    )
                )
                loading.postValue(false)
            }
            // Same fallback as analyzeResponse: a failure that is not an ApiException2 reports
            // code "-1" and empty text.
            result is ApiError -> {
                val apiError = result.exception as? ApiException2
                sendSmsResult.postValue(
                    ApiSendSmsErrorData(
                        false,
                        number,
                        code, apiError?.errorCode ?: "-1",
                        apiError?.errorMessage ?: ""
                    )
                )
                loading.postValue(false)
            }
        }
    }

    /**
     * The default is read at call time, so verifyOtp(otp) reuses the number from the last sendSms,
     * and a null phone is sent as an empty string; isPhone true routes request errors to otpResult
     * and records loggedInMethod as phone.
     */
    fun verifyOtp(otp: String, phone: String? = this.phone) =
        viewModelScope.launch(Dispatchers.IO) {

            loading.postValue(true)
            // The verified number is the one the signed-in user is saved with.
            this@LoginViewModel.phone = phone
            val validationData = VerifyOtpRequest(
                phone ?: "",
                otp
            )

            val tokenResult = loginRepo.verifyOtp(validationData)

            analyzeResponse(tokenResult, true, null)
        }

    /**
     * countryCode holds the code argument given to sendSms; errorCode and apiErrorText stay null
     * on success.
     */
    data class ApiSendSmsErrorData(
        val isSuccess: Boolean,
        val number: String,
        val countryCode: String,
        val errorCode: String? = null,
        val apiErrorText: String? = null
    )

    data class ApiValidateOTPErrorData(
        val isSuccess: Boolean,
        val errorCode: String?,
        val apiErrorText: String?
    )

    /**
     * tokenResponse is non-null only on success; errorText keeps its default unless a body-level
     * error supplies a message.
     */
    data class LoginResultData(
        val isSuccess: Boolean,
        val tokenResponse: TokenResponse?,
        val socialPlatform: SocialPlatform?,
        val errorText: String = "Problem logging in at the moment",
        val errorCode: String? = null,
        val apiErrorText: String?= null
    )
}
