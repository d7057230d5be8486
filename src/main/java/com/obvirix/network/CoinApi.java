package com.obvirix.network;

import com.obvirix.models.coins.RewardCardResponse;
import com.obvirix.models.coins.TransactionLog;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * The coin wallet's endpoints: its transaction log, paged by offset, and the reward cards.
 */
public interface CoinApi {

    @GET("/v1/coins/transactions/")
    Observable<TransactionLog> getCoinsTransactionLog(@Query("offset") String offset, @Query("limit") String limit);

    @GET("/v1/coins/reward_cards/")
    Observable<RewardCardResponse> getRewardCards();
}
