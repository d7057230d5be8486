package com.app.ivory.viewmodels.playwithme

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.IvoryApiService
import app.network.ApiClient2
import app.network.interceptors.OAuthInterceptor
import app.util.handleApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.playwithme.EventRegisterRequestObject
import com.belsanix.ivory.core.model.data.user.Profile
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import network.error.ApiException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The event registration screen's data: the signed-in user's profile (the in-game ids it keeps)
 * and the play-with-me registration. A registration the backend refuses (a 4xx answer) gives its
 * reason; a request that fails otherwise gives an error message.
 */
class EventRegisterViewModel(application: Application) : AndroidViewModel(application) {
    private val api = Retrofit.Builder().baseUrl(ApiClient2.ivoryUrl)
        .client(OkHttpClient.Builder().addInterceptor(OAuthInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(IvoryApiService::class.java)

    val userProfileLiveData = MutableLiveData<Profile>()
    val pwmRegistrationSuccessLiveData = MutableLiveData<JsonObject>()
    val pwmRegistrationFailureLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()

    fun getUserProfile() {
        viewModelScope.launch {
            when (val result = handleApi({ api.getMyProfile() })) {
                is Success -> result.data.data?.let { userProfileLiveData.value = it }
                    ?: run { errorLiveData.value = "Couldn't load your profile" }
                is ApiError -> errorLiveData.value = result.exception.message
                else -> Unit
            }
        }
    }

    /** Registers the user for the event with their id in the game, paying in currencyType. */
    fun registerPwm(gameId: String, eventId: String, gameUserId: String, currencyType: Int) {
        viewModelScope.launch {
            when (val result = handleApi({ api.registerPwm(EventRegisterRequestObject(eventId, gameUserId, currencyType)) })) {
                is Success -> pwmRegistrationSuccessLiveData.value = result.data
                is ApiError -> {
                    val exception = result.exception as? ApiException
                    if (exception != null && exception.statusCode in 400..499) {
                        pwmRegistrationFailureLiveData.value = exception.errorMessage
                    } else {
                        errorLiveData.value = result.exception.message
                    }
                }
                else -> Unit
            }
        }
    }
}
