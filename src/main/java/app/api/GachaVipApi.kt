/*
 * Reads the caller's gacha profile and VIP validity through two parameterless GETs, so no user id
 * is sent.
 */
package app.api

import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import com.belsanix.ivory.core.model.data.user.VIPValidityData

import retrofit2.Response
import retrofit2.http.GET

interface GachaVipApi {

    @GET("v1/gacha/profile/")
    suspend fun getGachaProfile(): Response<GachaProfile>

    @GET("v1/bundle/vip/me/")
    suspend fun getVipValidity(): Response<VIPValidityData>
}
