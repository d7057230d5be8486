package com.belsanix.arena.viewmodel

import com.belsanix.ivory.core.model.data.arena.ArenaCategory
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.belsanix.ivory.core.model.data.arena.Tournament
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.login.TokenResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The arena endpoints of the app's API (apiUrl): its game categories with their games, one
 * category's games, a game's tournaments (live or past), one tournament and joining it, and the
 * signed-in player's token for a game.
 */
interface ArenaApi {
    @GET("v1/arena/categories/")
    suspend fun categories(): List<ArenaCategory>

    @GET("v1/arena/categories/{id}/games/")
    suspend fun games(@Path("id") categoryId: Long): List<GameItem>

    @GET("v1/arena/games/{uid}/tournaments/")
    suspend fun tournaments(@Path("uid") gameUid: String, @Query("status") status: String): PagedResponse<Tournament>

    @GET("v1/arena/tournaments/{uid}/")
    suspend fun tournament(@Path("uid") tournamentUid: String): Tournament

    /** Joins the signed-in player to a live tournament; its buy-in is charged once. */
    @POST("v1/arena/tournaments/{uid}/join/")
    suspend fun joinTournament(@Path("uid") tournamentUid: String): Tournament

    @POST("v1/arena/games/{uid}/token/")
    suspend fun gameToken(@Path("uid") gameUid: String): TokenResponse
}
