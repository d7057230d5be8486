package com.belsanix.arena.viewmodel

import com.belsanix.ivory.core.model.data.arena.ArenaCategory
import com.belsanix.ivory.core.model.data.arena.GameItem
import retrofit2.http.GET
import retrofit2.http.Path

/** The arena endpoints of the app's API (apiUrl): its game categories with their games, and one category's games. */
interface ArenaApi {
    @GET("v1/arena/categories/")
    suspend fun categories(): List<ArenaCategory>

    @GET("v1/arena/categories/{id}/games/")
    suspend fun games(@Path("id") categoryId: Long): List<GameItem>
}
