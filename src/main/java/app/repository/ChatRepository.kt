package app.repository

import app.api.ChatDmApi
import app.util.handleApi
import com.belsanix.ivory.core.model.data.chat.ChatResponse
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.StickerRequest
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.dm.AcceptDMRequest
import com.belsanix.ivory.core.model.data.dm.DMChatRequest
import com.belsanix.ivory.core.model.data.dm.DiamondGiftRequest
import com.belsanix.ivory.core.model.data.dm.PublicDiamondRequest
import com.belsanix.ivory.core.model.data.dm.SyncConversationRequest

/**
 * Each override forwards its arguments unchanged to one ChatDmApi call inside handleApi. The
 * repository keeps no state besides chatApi, so calls can run concurrently and in any order.
 */
class ChatRepository(
    private val chatApi: ChatDmApi
) : BaseRepository(), StreamChatService {

    /**
     * DM*/
    override suspend fun fetchDMHistoryData(
        userId: String,
        secondaryUserId: String,
        cursor: String,
        basicToken: String?
    ) = handleApi {
        // basicToken may be null. It is passed through as given, and ChatDmApi decides how a null
        // token is sent.
        chatApi.getConversationHistory(userId, secondaryUserId, cursor, basicToken)
    }

    /**
     * A null lastUpdateAt is forwarded as is, not replaced by a default.
     */
    override suspend fun fetchLiveDM(userId: String, lastUpdateAt: String?) = handleApi {
        chatApi.getDmChat(userId, lastUpdateAt)
    }

    override suspend fun getHasDMNotification(userId: String) = handleApi {
        chatApi.getMessageIndicator(userId)
    }

    override suspend fun sendDM(
        userId: String,
        chatRequest: DMChatRequest,
        basicToken: String?
    ) = handleApi {
        // Named arguments keep userId, chatRequest and basicToken matched to their parameters if
        // the postDmChat signature is reordered.
        chatApi.postDmChat(
            userId = userId,
            chatRequest = chatRequest,
            basicToken = basicToken,
        )
    }

    override suspend fun syncConversations(chatRequest: SyncConversationRequest, basicToken: String?) =
        handleApi {
            chatApi.syncConversations(syncRequest = chatRequest, basicToken = basicToken)
        }

    override suspend fun fetchInboxData(userId: String, cursor: String, basicToken: String?) =
        handleApi {
            chatApi.getConversations(userId, cursor, basicToken)
        }

    override suspend fun fetchInboxRequestData(userId: String, cursor: String, basicToken: String?) =
        handleApi {
            chatApi.getDmRequests(userId, cursor, basicToken)
        }

    /**
     * secondaryUserId is nullable here but required in fetchDMHistoryData.
     */
    override suspend fun fetchConversation(userId: String, secondaryUserId: String?) = handleApi {
        chatApi.getUserConversation(userId, secondaryUserId)
    }

    override suspend fun fetchPendingTransactionsLogs() = handleApi { chatApi.getGiftInfo() }

    override suspend fun acceptOrBlockDMRequest(
        userId: String,
        acceptRequest: AcceptDMRequest,
        basicToken: String?
    ) = handleApi { chatApi.acceptDm(userId, acceptRequest, basicToken) }

    override suspend fun fetchStreamChatHistoryForModerator(streamId: String) = handleApi {
        chatApi.getModsHistory(streamId)
    }

    override suspend fun fetchStreamChatForModerator(streamId: String) = handleApi {
        chatApi.getModsChat(streamId)
    }

    override suspend fun fetchBlockedUsers(userId: String, cursor: String, basicToken: String?) =
        handleApi { chatApi.getBlockedConversations(userId, cursor, basicToken) }

    override suspend fun updateDiamondGiftRequest(
        receiverUserId: String,
        giftRequest: DiamondGiftRequest,
        basicToken: String?
    ) = handleApi { chatApi.sendDiamondGift(receiverUserId, giftRequest, basicToken) }

    override suspend fun fetchGiftTransactions(
        userId: String,
        cursor: String,
        basicToken: String?
    ) = handleApi { chatApi.getGiftListing(userId, cursor, basicToken) }

    override suspend fun fetchStreamChat(streamId: String) = handleApi { chatApi.getStreamChat(streamId) }
    override suspend fun sendChat(streamId: String, chatRequest: Message) = handleApi {
        chatApi.postChatMessage(streamId, chatRequest)
    }

    override suspend fun sendSticker(
        streamId: String,
        chatRequest: StickerRequest
    ) = handleApi { chatApi.postStickerChat(streamId = streamId, message = chatRequest) }

    /**
     * This is the only call here that gives handleApi its own message text; the others rely on its
     * default. atOffset, cursor and size go to the API unchecked, so paging limits are the
     * caller's to keep.
     */
    override suspend fun getReplayChat(streamId: String, atOffset: Long, cursor: Int, size: Int) =
        handleApi(
            { chatApi.getReplayChat(streamId, atOffset, cursor, size) },
            "Not able to fetch the Live Chat at the moment"
        )

    /**
     * This is the only method with an explicit return type. Changing getStreamHistory's response
     * type breaks compilation here rather than silently changing the inferred override.
     */
    override suspend fun fetchStreamChatHistory(streamId: String): ApiResult<ChatResponse> =
        handleApi { chatApi.getStreamHistory(streamId) }

    override suspend fun fetchStreamChatHistoryForStreamer(streamId: String) = handleApi {
        chatApi.getStreamerHistory(streamId)
    }

    override suspend fun fetchACUForStream(streamId: String) = handleApi {
        chatApi.fetchACUForStream(streamId)
    }

    override suspend fun deleteChat(streamId: String, chat: DeleteChat) =
        handleApi { chatApi.deleteChat(streamId, chat) }

    override suspend fun getPublicDiamondRequestInfo(streamId: String?) = handleApi {
        chatApi.getPublicRequestInfo(streamId)
    }

    override suspend fun publicRequestDiamonds(chatRequest: PublicDiamondRequest, basicToken: String?) =
        handleApi { chatApi.postPublicDiamondRequest(chatRequest, basicToken) }

    override suspend fun fetchStreamChatForStreamer(streamId: String) = handleApi {
        chatApi.getStreamerChat(streamId)
    }
}
