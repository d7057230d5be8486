/*
 * Each public method here forwards its arguments unchanged to exactly one ChatDmApi call, run
 * inside handleApi, and returns whatever handleApi yields. The class keeps no state besides the
 * injected chatApi, so calls share nothing and may run in any order from any coroutine.
 * Direct-message and gift methods carry a nullable basicToken through to the API. Stream chat
 * methods are keyed by a streamId and never take a token.
 */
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
 * All behaviour comes from the StreamChatService overrides. Each override is a suspend function,
 * so callers need a coroutine scope.
 */
class ChatRepository(
    private val chatApi: ChatDmApi
) : BaseRepository(), StreamChatService {

    /**
     * DM*/
    override suspend fun fetchDmMessages(
        userId: String,
        secondaryUserId: String,
        cursor: String,
        basicToken: String?
    ) = handleApi {
        // The cursor is forwarded as given. Neither an empty cursor nor the paging position is
        // checked here.
        chatApi.getConversationHistory(userId, secondaryUserId, cursor, basicToken)
    }

    override suspend fun fetchLatestDmMessages(userId: String, lastUpdateAt: String?) = handleApi {
        // A null lastUpdateAt is passed to getDmChat as is. No default timestamp is supplied here.
        chatApi.getDmChat(userId, lastUpdateAt)
    }

    override suspend fun fetchDmNotification(userId: String) = handleApi {
        chatApi.getMessageIndicator(userId)
    }

    override suspend fun sendDm(
        userId: String,
        chatRequest: DMChatRequest,
        basicToken: String?
    ) = handleApi {
        // Named arguments keep the arguments matched to their parameters if the postDmChat
        // signature is reordered.
        chatApi.postDmChat(
            conversationId = userId,
            dmChatRequest = chatRequest,
            streamUid = basicToken,
        )
    }

    override suspend fun syncConversation(chatRequest: SyncConversationRequest, basicToken: String?) =
        handleApi {
            // As in sendDm, basicToken fills the streamUid parameter of the API call.
            chatApi.syncConversations(syncConversationRequest = chatRequest, streamUid = basicToken)
        }

    override suspend fun fetchConversations(userId: String, cursor: String, basicToken: String?) =
        handleApi {
            // This method, fetchPendingConversations and fetchBlockedUsers share the same userId,
            // cursor and token shape. Each maps to a different endpoint.
            chatApi.getConversations(userId, cursor, basicToken)
        }

    override suspend fun fetchPendingConversations(userId: String, cursor: String, basicToken: String?) =
        handleApi {
            chatApi.getDmRequests(userId, cursor, basicToken)
        }

    /**
     * secondaryUserId is nullable here but required in fetchDmMessages.
     */
    override suspend fun fetchConversation(userId: String, secondaryUserId: String?) = handleApi {
        // A null secondaryUserId reaches getUserConversation unchanged.
        chatApi.getUserConversation(userId, secondaryUserId)
    }

    /**
     * This is the only call that takes no user or stream identifier.
     */
    override suspend fun fetchPendingTransactions() = handleApi { chatApi.getGiftInfo() }

    override suspend fun acceptDm(
        userId: String,
        acceptRequest: AcceptDMRequest,
        basicToken: String?
    ) = handleApi { chatApi.acceptDm(userId, acceptRequest, basicToken) }

    override suspend fun fetchChatRoomInfo(streamId: String) = handleApi {
        chatApi.getModsHistory(streamId)
    }

    override suspend fun fetchChatMessages(streamId: String) = handleApi {
        chatApi.getModsChat(streamId)
    }

    override suspend fun fetchBlockedUsers(userId: String, cursor: String, basicToken: String?) =
        handleApi { chatApi.getBlockedConversations(userId, cursor, basicToken) }

    /**
     * The receiver id, request body and token go to the API in declaration order. Here they travel
     * as positional arguments, not named ones.
     */
    override suspend fun sendDiamondGift(
        receiverUserId: String,
        giftRequest: DiamondGiftRequest,
        basicToken: String?
    ) = handleApi { chatApi.sendDiamondGift(receiverUserId, giftRequest, basicToken) }

    override suspend fun fetchGiftTransactions(
        userId: String,
        cursor: String,
        basicToken: String?
    ) = handleApi { chatApi.getGiftListing(userId, cursor, basicToken) }

    override suspend fun fetchChat(streamId: String) = handleApi { chatApi.getStreamChat(streamId) }
    override suspend fun sendChatMessage(streamId: String, chatRequest: Message) = handleApi {
        chatApi.postChatMessage(streamId, chatRequest)
    }

    /**
     * The streamId argument goes to the API's streamUid parameter.
     */
    override suspend fun sendSticker(
        streamId: String,
        chatRequest: StickerRequest
    ) = handleApi { chatApi.postStickerChat(streamUid = streamId, stickerRequest = chatRequest) }

    /**
     * This is the only method that passes handleApi a second argument, a fixed message string.
     * atOffset, cursor and size are forwarded without range checks, so a zero or negative size
     * reaches the API.
     */
    override suspend fun fetchReplayChat(streamId: String, atOffset: Long, cursor: Int, size: Int) =
        handleApi(
            { chatApi.getReplayChat(streamId, atOffset, cursor, size) },
            "Not able to fetch the Live Chat at the moment"
        )

    /**
     * This is the only method with an explicit return type. If getStreamHistory changes its result
     * type, compilation fails here. In the other methods the inferred signature would change
     * silently.
     */
    override suspend fun fetchChatRoom(streamId: String): ApiResult<ChatResponse> =
        handleApi { chatApi.getStreamHistory(streamId) }

    override suspend fun fetchChatSettings(streamId: String) = handleApi {
        chatApi.getStreamerHistory(streamId)
    }

    override suspend fun fetchChatConfig(streamId: String) = handleApi {
        chatApi.fetchACUForStream(streamId)
    }

    override suspend fun deleteChatMessage(streamId: String, chat: DeleteChat) =
        handleApi { chatApi.deleteChat(streamId, chat) }

    /**
     * streamId is nullable only here among the stream methods, and a null value is forwarded to
     * the API unchanged.
     */
    override suspend fun clearChat(streamId: String?) = handleApi {
        chatApi.getPublicRequestInfo(streamId)
    }

    /**
     * No user or stream id is taken. The request body and token alone identify the call.
     */
    override suspend fun sendPublicDiamond(chatRequest: PublicDiamondRequest, basicToken: String?) =
        handleApi { chatApi.postPublicDiamondRequest(chatRequest, basicToken) }

    /**
     * Like every streamId-keyed method above, this one sends no basicToken.
     */
    override suspend fun fetchChatSummary(streamId: String) = handleApi {
        chatApi.getStreamerChat(streamId)
    }
}
