/*
 * Implements the store contract over GachaVipApi through handleApi; a successful VIP validity
 * fetch also saves its body to the user store.
 */
package app.repository

import app.api.GachaVipApi
import app.util.getUserStore
import app.util.handleApi
import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import com.belsanix.ivory.core.model.data.user.VIPValidityData

class LocoStoreRepository(private val storeApi: GachaVipApi) : BaseRepository(), LocoStoreDataSource {
    override suspend fun fetchGachaProfile() = handleApi<GachaProfile>({
        storeApi.getGachaProfile()
    })

    override suspend fun getVipValidityData() = handleApi<VIPValidityData>({
        // apply hands handleApi the same response after caching.
        storeApi.getVipValidity().apply {
            // Cache the fetched validity locally on success
            if (isSuccessful) {
                // A null body skips the write.
                body()?.let { getUserStore().vipValidityData.set(it) }
            }
        }
    }, "Failed to fetch vip Validity data ")

}
