/*
 * Covers wallet balance, the daily streak, reward bundles, stickers and in-app purchases as
 * suspend Retrofit calls. Most list calls page by offset and limit and return a PagedResponse or
 * RewardPagedResponse, while a few return a plain List. Google purchases are checked by
 * verifyGoogleIap. logPendingTransaction posts the same request type to an address given as a URL,
 * and sendNonConsumedTransactions reports purchases in bulk. fetchIAPProducts merges a filter map
 * with optional ids that default to null and are then omitted from the query.
 */
package app.api

import app.network.ApiClient2

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.chat.StickerErrorData
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.RewardPagedResponse
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.iap.IAPVerificationRequest
import com.belsanix.ivory.core.model.data.iap.NonConsumedTransactionRequest
import com.belsanix.ivory.core.model.data.iap.ProductResponse
import com.belsanix.ivory.core.model.data.redemption.RedeemRequest
import com.belsanix.ivory.core.model.data.redemption.RedeemResponse
import com.belsanix.ivory.core.model.data.redemption.Redeemable
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.belsanix.ivory.core.model.data.rewardsv2.RewardsHistory
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.stream.StreamReward
import com.belsanix.ivory.core.model.data.user.Achievement
import com.belsanix.ivory.core.model.data.streak.ScratchClaimRequest
import com.belsanix.ivory.core.model.data.streak.ScratchClaimResponse
import com.belsanix.ivory.core.model.data.streak.Streak
import com.belsanix.ivory.core.model.data.streak.StreakTransaction
import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import com.belsanix.ivory.core.model.data.wallet.Transaction
import com.belsanix.ivory.core.model.data.wallet.Wallet

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface StoreApi {

    // Wallet
    @GET("v1/wallet/all/")
    suspend fun getWallet(): Response<Wallet>

    // Streak: the daily scratch card and its history
    @GET("v1/streak/")
    suspend fun getStreak(): Response<Streak>

    /**
     * The claim is posted as a ScratchClaimRequest body, and the reply is parsed as a
     * ScratchClaimResponse.
     */
    @POST("v1/streak/scratch_card/claim/")
    suspend fun claimScratchCard(@Body request: ScratchClaimRequest): Response<ScratchClaimResponse>

    /**
     * Returns the whole history in one list, since it takes no offset or limit.
     */
    @GET("v1/streak/transactions/")
    suspend fun getStreakTransactions(): Response<List<StreakTransaction>>

    // The gold for a rewarded video watched in the wallet
    @POST("v1/wallet/claim_reward/")
    suspend fun claimWalletReward(): Response<Transaction>

    // Rewards
    @GET("v2/bundle/section-details/")
    suspend fun getSectionDetails(
        @Query("section_id") sectionId: String?,
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
    ): Response<RewardPagedResponse<RewardSection>>

    /**
     * Returns every feed in one unpaged list, and the items of one section come from
     * getSectionDetails.
     */
    @GET("v2/bundle/all/")
    suspend fun getRewardFeeds(): Response<List<RewardFeed>>

    // Redeem page: the bundles that gold buys, and one bundle redeemed
    @GET("v2/bundle/redeemable/")
    suspend fun getRedeemables(): Response<List<Redeemable>>

    /**
     * The RedeemRequest body is the only input, so it must identify what is redeemed.
     */
    @POST("v2/bundle/redeem/")
    suspend fun redeem(@Body request: RedeemRequest): Response<RedeemResponse>

    //POST v1/stream/watch/
    @POST("v1/stream/watch/")
    suspend fun postStreamWatch(
        @Body streamReward: StreamReward
    ): Response<Transaction>

    /**
     * A null offset drops the parameter, while limit is always sent.
     */
    @GET("v2/bundle/logs/")
    suspend fun getRewardLogs(
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
    ): Response<PagedResponse<RewardsHistory>>

    /**
     * Paged like the reward logs, with a nullable offset and a required limit, and returns
     * Achievement rows.
     */
    @GET("v1/medals/instream_leaderboard/client/")
    suspend fun getLeaderboard(
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
    ): Response<PagedResponse<Achievement>>

    // Sticker
    @GET("v2/sticker/all/")
    suspend fun getStickers(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUID: String,
        @Query("streamer_uid") streamerUID: String,
        @Query("game_uid") gameUID: String,
        @Query("tab_key") tabId: Int,
    ): Response<PagedResponse<Sticker>>

    /**
     * Takes the same three uids as getStickers but no paging or tab, and returns a plain list.
     */
    @GET("v2/sticker/tray/")
    suspend fun getStickerTray(
        @Query("stream_uid") streamUID: String,
        @Query("streamer_uid") streamerUID: String,
        @Query("game_uid") gameUID: String,
    ): Response<List<Sticker>>

    /**
     * Takes the same three uids and returns an unpaged list of GiftTab.
     */
    @GET("v2/sticker/tabs/all/")
    suspend fun getGiftTabs(
        @Query("stream_uid") streamUID: String,
        @Query("streamer_uid") streamerUID: String,
        @Query("game_uid") gameUID: String,
    ): Response<List<GiftTab>>

    /**
     * The sticker id fills the {sticker_id} path segment, each map entry becomes a query
     * parameter, and the reply is parsed as StickerErrorData.
     */
    @GET("v2/sticker/{sticker_id}/details/")
    suspend fun getStickerDetails(
        @Path("sticker_id") stickerId: String,
        @QueryMap query: HashMap<String, Any>,
    ): Response<StickerErrorData>


    // IAP Transaction and Products
    @GET("v2/iap/all/")
    suspend fun fetchIAPProducts(
        @QueryMap filter: HashMap<String, String>,
        @Query("stream_id") streamId: String? = null,
        @Query("streamer_id") streamerId: String? = null,
        @Query("sticker_id") stickerId: String? = null,
        @Query("identifier") identifier: String? = null
    ): Response<ProductResponse>

    /**
     * The transaction type goes as an Int, and offset and limit are required strings here, unlike
     * in the reward logs.
     */
    @GET("v1/transaction/logs/")
    suspend fun getTransactionLogs(
        @Query("transaction_type") type: Int,
        @Query("offset") offset: String,
        @Query("limit") limit: String
    ): Response<PagedResponse<IapTransaction>>

    /**
     * Posts the purchase data for verification and returns the resulting IAPTransactionInfo.
     */
    @POST("v2/iap/verify_google_iap/")
    suspend fun verifyGoogleIap(
        @Body iapVerificationRequest: IAPVerificationRequest
    ): Response<IAPTransactionInfo>

    @POST
    suspend fun logPendingTransaction(
        @Body iapVerificationRequest: IAPVerificationRequest,
        @Url url: String = ApiClient2.slsYenUrl
    ): Response<JsonObject>

    /**
     * Sends all reported transactions in one post, and the reply is kept as an untyped JsonObject.
     */
    @POST("v1/iap/bulk_non_consumed_transactions/")
    suspend fun sendNonConsumedTransactions(
        @Body nonConsumedTransactionRequest: NonConsumedTransactionRequest
    ): Response<JsonObject>

}
