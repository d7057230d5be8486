package com.belsanix.ivory.viewmodels.playwithme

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
import com.belsanix.ivory.core.model.data.playwithme.EventDetails
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A play-with-me event's page: the event as the signed-in user (or a guest) sees it, or the error that stopped its load. */
class EventDetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val api = Retrofit.Builder().baseUrl(ApiClient2.ivoryUrl)
        .client(OkHttpClient.Builder().addInterceptor(OAuthInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
        .create(IvoryApiService::class.java)

    val eventDetails = MutableLiveData<EventDetails>()
    val error = MutableLiveData<String>()

    fun loadEvent(eventId: String) {
        viewModelScope.launch {
            when (val result = handleApi({ api.getEventDetails(eventId) })) {
                is Success -> result.data.data?.let { eventDetails.value = it } ?: run { error.value = "No event $eventId" }
                is ApiError -> error.value = result.exception.message
                else -> Unit
            }
        }
    }
}
