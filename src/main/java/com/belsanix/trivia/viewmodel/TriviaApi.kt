package com.belsanix.trivia.viewmodel

import com.belsanix.ivory.core.model.data.payment.WalletResponse
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.TriviaVOD
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The quiz endpoints of the app's API (apiUrl). */
interface TriviaApi {
    @GET("v1/quiz/contests/")
    suspend fun contests(@Query("language") language: Int): List<Contest>

    /** The contests being played now, at the path that the landing screen gives. */
    @GET
    suspend fun live(@Url path: String): List<Contest>

    @GET("v1/quiz/vods/")
    suspend fun vods(@Query("offset") offset: Int): List<TriviaVOD>

    @GET("v1/quiz/wallet/")
    suspend fun wallet(): WalletResponse
}
