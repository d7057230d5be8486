/*
 * Declares suspending fetches of a gacha profile and VIP validity data, each result wrapped in an
 * ApiResult.
 */
package app.repository

import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import com.belsanix.ivory.core.model.data.user.VIPValidityData

interface LocoStoreDataSource {

    suspend fun fetchGachaProfile(): ApiResult<GachaProfile>
    suspend fun getVipValidityData(): ApiResult<VIPValidityData>

}
