package app.repository

import com.belsanix.ivory.core.model.data.chat.SelfChatStyleData
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData

/**
 * The null defaults for streamUid are declared only here, because Kotlin overrides cannot
 * redeclare default values; the implementation inherits them. Null ids are passed on as given, not
 * rejected.
 */
interface TaskRepository {

    /** Retrieves a paginated list of quests based on the given screen type. */
    suspend fun fetchQuests(
        screenType: String, limit: String, offset: String,streamId:String?,questId:String?
    ): ApiResult<PagedResponse<Quest>>

    /** Fetches the details of a quest by its ID. */
    suspend fun fetchQuest(questId: String?): ApiResult<Quest>

    /** Retrieves the rewards collected by the user with pagination. */
    suspend fun fetchMyRewards(
        limit: String, offset: String,rewardId:String?
    ): ApiResult<PagedResponse<QuestRewardData>>

    /** Retrieves the global chat configuration data for a stream. */
    suspend fun getGlobalChatConfigData(streamUid:String?=null): ApiResult<SelfChatStyleData.GlobalChatConfigData>

    /** Retrieves the list of upcoming rewards with pagination. */
    suspend fun fetchUpcomingRewards(
        limit: String, offset: String,rewardId:String?
    ): ApiResult<PagedResponse<QuestRewardData>>

    /** Retrieves the user's personalized chat configuration for a stream. */
    suspend fun getSelfChatConfigData(streamUid:String?=null): ApiResult<SelfChatStyleData.SelfChatConfigData>


}
