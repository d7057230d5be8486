/*
 * Reads quests, upcoming and owned rewards, and chat style settings through query parameters
 * alone. The paged calls take limit and offset as strings and return a PagedResponse. Any nullable
 * filter left null is left out of the URL, so a null quest_id or reward_id asks for the unfiltered
 * page.
 */
package app.api

import com.belsanix.ivory.core.model.data.chat.SelfChatStyleData
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface QuestApi {

    @GET("quest/v1/")
    suspend fun getQuests(
        @Query("screen") screenType: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("screen_id") streamId: String?,
        @Query("quest_id") questId: String?,
    ): Response<PagedResponse<Quest>>

    /**
     * A null questId sends no quest_id parameter at all.
     */
    @GET("quest/id/v1/")
    suspend fun getQuestById(
        @Query("quest_id") questId: String?,
    ): Response<Quest>

    @GET("reward/upcoming_rewards/v1/")
    suspend fun getUpcomingRewards(
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("reward_id") rewardId: String?,
    ): Response<PagedResponse<QuestRewardData>>

    @GET("reward/my_rewards/v1/")
    suspend fun getMyRewards(
        @Query("limit") limit: String,
        @Query("offset") offset: String,
        @Query("reward_id") rewardId: String?,
    ): Response<PagedResponse<QuestRewardData>>

    /**
     * Both chat calls send the stream id as stream_id, while getQuests sends it as screen_id.
     */
    @GET("reward/chat/config/v1/")
    suspend fun getChatConfig(
        @Query("stream_id") streamId: String?,
    ): Response<SelfChatStyleData.GlobalChatConfigData>

    @GET("reward/chat/profile/me/v1/")
    suspend fun getSelfChatProfile(
        @Query("stream_id") streamId: String?,
    ): Response<SelfChatStyleData.SelfChatConfigData>
}
