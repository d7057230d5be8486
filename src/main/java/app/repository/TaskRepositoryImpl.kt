/*
 * Implements TaskRepository by forwarding each of its six methods to a single QuestApi call. Each
 * call runs inside handleApiWithDefault, and its result is returned as the ApiResult. Arguments
 * pass through unchanged, and the class keeps no state besides the injected QuestApi.
 */
package app.repository

import app.api.QuestApi
import app.util.handleApiWithDefault
import com.belsanix.ivory.core.model.data.chat.SelfChatStyleData
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData

class TaskRepositoryImpl(private val taskApi: QuestApi) : BaseRepository(), TaskRepository {

    override suspend fun fetchQuests(
       screenType: String,
       limit: String,
       offset: String,
       streamId: String?,
       questId: String?
    ): ApiResult<PagedResponse<Quest>> {
        return handleApiWithDefault {
            // Arguments are passed by position, so their order must match getQuests; swapping
            // limit and offset would still compile because both are String.
            taskApi.getQuests(
                screenType,limit, offset,streamId,questId
            )
        }
    }

    override suspend fun fetchQuest(questId: String?): ApiResult<Quest> {
        return handleApiWithDefault {
            // A null questId is passed on unchanged, with no check here.
            taskApi.getQuestById(
                questId = questId
            )
        }
    }

    override suspend fun fetchMyRewards(
        limit: String,
        offset: String,
        rewardId: String?
    ): ApiResult<PagedResponse<QuestRewardData>> {
        return handleApiWithDefault {
            taskApi.getMyRewards(
                limit, offset, rewardId = rewardId
            )
        }
    }

    /**
     * When a caller omits streamUid, it is null through the interface's default, because an
     * override cannot declare its own default.
     */
    override suspend fun getGlobalChatConfigData(streamUid:String?): ApiResult<SelfChatStyleData.GlobalChatConfigData> {
        return handleApiWithDefault {
            taskApi.getChatConfig(streamUid)
        }
    }

    override suspend fun fetchUpcomingRewards(
        limit: String,
        offset: String,
        rewardId: String?
    ): ApiResult<PagedResponse<QuestRewardData>> {
        return handleApiWithDefault {
            taskApi.getUpcomingRewards(
                limit, offset, rewardId = rewardId
            )
        }
    }

    override suspend fun getSelfChatConfigData(streamUid:String?): ApiResult<SelfChatStyleData.SelfChatConfigData> {
        return handleApiWithDefault {
            // The self config comes from getSelfChatProfile, while the global config above comes
            // from getChatConfig.
            taskApi.getSelfChatProfile(streamUid)
        }
    }


}
