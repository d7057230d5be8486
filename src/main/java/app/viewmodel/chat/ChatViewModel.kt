/*
 * Drives a live stream's chat screen. joinStream builds per-stream MQTT topic names, registers
 * mqttListener, loads style configs and requests chat history. On connect, the listener subscribes
 * and routes each incoming payload by topic to a parser that posts to LiveData. When the self-chat
 * feature is off, chat arrives by polling instead: fetchChat repeatedly launches getChats, which
 * spreads each batch over the polling interval. sendMessage and sendSticker build a Profile and
 * badge list from the shared chatStyleData, choosing moderator or self attributes by the moderator
 * flag, and post a local echo on success. streamId, streamMetaData, moderator and chatStyleData
 * are mutable state written from several coroutines, and joinStream must run before calls that
 * assert streamId.
 */
package app.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import chat.ChatMessageType
import app.listeners.MqttListenerAdapter
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.repository.TaskRepository
import app.model.QuestScreenType
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.getUser
import app.util.getUserStore
import app.util.getWallet
import app.util.isModerator
import app.util.logMessage
import analytics.FollowerOnlyMode
import analytics.TransactionType
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belsanix.ivory.core.model.data.chat.BlockUserNotification
import com.belsanix.ivory.core.model.data.chat.ChatResponse
import com.belsanix.ivory.core.model.data.chat.ChatResponseMetaData
import com.belsanix.ivory.core.model.data.chat.ChatRewardProfile
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chat.MessageType
import com.belsanix.ivory.core.model.data.chat.Profile
import com.belsanix.ivory.core.model.data.chat.SelfChatStyleData
import com.belsanix.ivory.core.model.data.chat.SilentMessage
import com.belsanix.ivory.core.model.data.chat.StickerChatResponse
import com.belsanix.ivory.core.model.data.chat.StickerErrorData
import com.belsanix.ivory.core.model.data.chat.StickerRequest
import com.belsanix.ivory.core.model.data.chat.StreamMetaDataReq
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.DMNotification
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.zenleNo.InStreamQuesResultStatus
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StickerMetaData
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stickerOnlyChat.StreamNotificationChat
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.wallet.Transaction
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds
import network.error.ApiException2
import mqtt.client.MqttClient

/**
 * ivoryRepo serves wallet, stickers, sticker errors, question summaries and reward profiles;
 * chatRepository sends and fetches chat; mqttClient carries live topics; taskRepository supplies
 * the chat style configs.
 */
class ChatViewModel(
	private val ivoryRepo: IvoryApi,
	private val chatRepository: StreamChatService,
	private val mqttClient: MqttClient,
	private val taskRepository: TaskRepository
) : ObservableStringViewModel() {

	/**
	 * Topic names stay null until joinStream sets them. listOfNotNull drops null topics, so
	 * subscribe or unsubscribe before joining passes an empty array. A null topic never matches in
	 * mqttListener's when.
	 */
	private var chatTopic: String? = null
	private var stickerTopic: String? = null
	private var activityTopic: String? = null
	private var chatActionTopic: String? = null
	private var chatNotificationTopic: String? = null
	private var streamNotificationTopic: String? = null
	/**
	 * Null before joinStream. sendSticker and getChats return early on null, but sendMessage and
	 * the history calls assert it with !!, so they need joinStream first.
	 */
	private var streamId: String? = null
	private var streamMetaData: StreamMetaData? = null
	/**
	 * Holds the history result once getChatHistory succeeds. getChats checks it so chats already
	 * shown from history are not posted again.
	 */
	private var chatResponse: ChatResponse? = null

	/**
	 * The lazy delegate reads RemoteConfig on first access only, so later config changes are not
	 * seen by this instance. The same holds for selfChatEnabledLazy and chatPollingInterval.
	 */
	private val chatModeration by lazy { RemoteConfig.isChatModerationEnabled }

	var walletLiveData: MutableLiveData<Wallet> = MutableLiveData()
	var transactionLiveData: MutableLiveData<Transaction> = MutableLiveData()
	val stickerListLiveData: MutableLiveData<List<Sticker>> = MutableLiveData()
	internal var chatResponseMetaDataLiveData: MutableLiveData<ChatResponseMetaData> = MutableLiveData()
	val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
	var chatsLiveData: MutableLiveData<List<MessageResponse>> = MutableLiveData()
	var stickerMetaDataLiveData: MutableLiveData<StickerMetaData> = MutableLiveData()
	var diamondMessageLiveData: MutableLiveData<MessageResponse> = MutableLiveData()
	var messageLiveData: MutableLiveData<MessageResponse> = MutableLiveData()
	var silentMessageLiveData: MutableLiveData<SilentMessage> = MutableLiveData()
	val notificationTextLiveData: MutableLiveData<String> = MutableLiveData()
	private val gson = Gson()
	var initialChatsLiveData: MutableLiveData<List<MessageResponse>> = MutableLiveData()
	/**
	 * Captured at construction and replaced only by refreshUser. getChats and getChatHistory call
	 * getUser() directly instead of using this field.
	 */
	private var user: User? = getUser()
	/**
	 * Starts empty, so the send paths fall back to their default colors and weights until
	 * getGlobalChatData and getSelfChatData finish. getChats also mutates modifiedBadgeList and
	 * selfChatAttributes in place from the user's own messages.
	 */
	private var chatStyleData: SelfChatStyleData = SelfChatStyleData()
	val questionsStatusLiveData: MutableLiveData<InStreamQuesResultStatus> = MutableLiveData()
	val leaderboardNudgeLiveData: MutableLiveData<LeaderBoardNudge> = MutableLiveData()
	val stickerOnlyEndsAtLiveData: MutableLiveData<Long> = MutableLiveData()
	/**
	 * Only the "fetch_chat" key is used. It holds the polling job so that fetchChat can replace it
	 * and leaveStream can cancel it.
	 */
	private val fetchJobs = HashMap<String, CompletableJob>()

	private val selfChatEnabledLazy = lazy { RemoteConfig.isSelfChatFeatureEnabled }
	private val isChatModerationEnabled: Boolean
		get() = chatModeration
	private val isSelfChatFeatureOn: Boolean
		get() = selfChatEnabledLazy.value
	val slowModeLiveData: MutableLiveData<Pair<Int, Int>> = MutableLiveData()
	val followerOnlyLiveData: MutableLiveData<Int> = MutableLiveData()
	val blockUserLiveData: MutableLiveData<BlockUserNotification> = MutableLiveData()
	val stickerResponseLiveData: MutableLiveData<Pair<Sticker, StickerChatResponse>> = MutableLiveData()
	val chatErrorLiveData = MutableLiveData<String>()
	val sendErrorLiveData = MutableLiveData<String>()
	val stickerSendPairLiveData: MutableLiveData<Pair<Boolean, Sticker>> = MutableLiveData()
	val stickerErrorLiveData: MutableLiveData<StickerErrorData> = MutableLiveData()
	val stickerSuccessLiveData: MutableLiveData<Boolean> = MutableLiveData()
	val chatRewardLiveData: MutableLiveData<Pair<Boolean, ChatRewardProfile?>> = MutableLiveData()
	/**
	 * Computed once: the user's uid, or the current time in milliseconds as a string if no user
	 * exists at first access. It is sent as deviceId and tagged onto every ChatResponseMetaData.
	 */
	val sessionId: String by lazy { getUser()?.uid ?: System.currentTimeMillis().toString() }
	var acuLiveData: MutableLiveData<Int> = MutableLiveData()
	var liveModeratorCountLiveData: MutableLiveData<Int> = MutableLiveData()
	private val chatPollingInterval: Long by lazy { RemoteConfig.chatPollingInterval }
	val questAvailableLiveData: MutableLiveData<Boolean?> = MutableLiveData()
	private val featureEnabled = RemoteConfig.walletTaskCenterConfigs.featureEnabled
	var dmNotificationLiveData: MutableLiveData<DMNotification> = MutableLiveData()

	/**
	 * Set after a successful history load. getChatHistory then returns at once, and nothing in
	 * this class resets the flag.
	 */
	private var chatLoaded: Boolean = false
	/**
	 * The polling loop checks this before each round, so setting it to false ends polling after
	 * the current delay.
	 */
	var fetchEnabled = true
	/**
	 * Initialised from stream metadata in joinStream, set by setModeratorFlag, and overwritten in
	 * getChats from the moderator type on the user's own messages. It selects the fetch endpoints,
	 * the style attributes and the badge rule.
	 */
	private var moderator: Boolean = false
	val messageSentLiveData: MutableLiveData<Boolean> = MutableLiveData()

	init {
		loadWallet()
	}

	/**
	 * Undoes joinStream's listener registration and subscriptions and cancels the polling job. The
	 * topic names and streamId are left as they are.
	 */
	fun leaveStream() {
		AlitaLogger.logDebug(
			"MqttDeviceStatus",
			"Chat -> disconnected"
		)
		mqttClient.removeMessageHandler(mqttListener)
		mqttClient.unsubscribe(listOfNotNull(chatTopic, stickerTopic, chatActionTopic, chatNotificationTopic, streamNotificationTopic).toTypedArray())
		fetchJobs["fetch_chat"]?.let {
			it.cancel()
		}
		fetchJobs.remove("fetch_chat")
	}

	/**
	 * moderator is set before the history request's coroutine reads it to pick an endpoint. The
	 * two style config loads run alongside history, so early sends may use default styling.
	 */
	fun joinStream(streamMetaData: StreamMetaData) {
		streamId = streamMetaData.streamId
		this.streamMetaData = streamMetaData
		val uid = user?.uid
		//Chat topics
		chatTopic = "chat/v2/$streamId/message"
		stickerTopic = "sticker/$streamId"
		activityTopic = "activity/$streamId/message"
		chatActionTopic = "chat/v2/$streamId/$uid/action"
		chatNotificationTopic = "chat/v2/$streamId/notification"
		streamNotificationTopic = "stream/$streamId/notification"
		try {
			streamNotificationTopic = "stream/$streamId/notification"
			mqttClient.addMessageHandler(mqttListener)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		moderator = streamMetaData.isModerator()
		getGlobalChatData()
		getSelfChatData()
		fetchChatHistoryWithTimeout()
	}

	/**
	 * Posts getWallet() before and after fetchWallet, so observers get the stored wallet at once
	 * and again after the refresh.
	 */
	fun loadWallet() = viewModelScope.launch {
		walletLiveData.postValue(getWallet())
		ivoryRepo.fetchWallet()
		walletLiveData.postValue(getWallet())
	}


	/**
	 * A history call that takes longer than 4 seconds is cancelled. Its
	 * TimeoutCancellationException is caught here like any other Exception, so a slow response
	 * leads to the same polling fallback as a failed one.
	 */
	fun fetchChatHistoryWithTimeout() =
		viewModelScope.launch(Dispatchers.IO) {
			try {
				withTimeout(4.seconds) {
					getChatHistory()
				}
			} catch (e: Exception) {
				// Fall back to polling when the history call fails or times out.
				if (!isSelfChatFeatureOn) fetchChat()
			}
		}

	/**
	 * The user's own messages are dropped here because sendMessage and sendSticker already post a
	 * local echo after a successful send. The ?: return covers a null parse result.
	 */
	private fun onChatMessage(topic: String, data: String) {
		try {
			logMessage("ChatViewModel", "Message[$topic] -> $data")
			val logs = gson.fromJson(data, Message::class.java) ?: return
			if (logs.profile?.uid == user?.uid) return
			// Unsupported messages are skipped unless chat moderation is enabled.
			if (!isChatModerationEnabled && !logs.isSupported()) return
			// Diamond stickers go to diamondMessageLiveData and also into the general stream
			// below. Incoming messages carry true in ChatResponseMetaData, while local echoes
			// carry false.
			if (logs.sticker?.isDiamond() == true) {
				diamondMessageLiveData.postValue(with(MessageResponse) { logs.toMessageResponse() })
			}
			chatResponseMetaDataLiveData.postValue(
				ChatResponseMetaData(
					with(MessageResponse) { logs.toMessageResponse() },
					true,
					sessionId
				)
			)
		} catch (ex: JsonSyntaxException) {
			logMessage("ChatViewModel", "failed to parse ${ex.message}")
		}
	}

	/**
	 * Payloads on the chat notification topic are parsed as LeaderBoardNudge and posted only when
	 * the parse is non-null.
	 */
	private fun processChatData(data: String) = viewModelScope.launch {
		val logs = gson.fromJson(data, LeaderBoardNudge::class.java)
		logs?.let {
			leaderboardNudgeLiveData.postValue(it)
		}
	}

	/**
	 * The branch is chosen by messageType value, which is 0 when the payload or type is missing.
	 * For BLOCK_USER, a null message or an empty blockTimeoutData gives a timeout of 0; otherwise
	 * the string is parsed, so "300" gives 300L. A missing follower-only value posts
	 * FollowerOnlyMode.OFF.
	 */
	private fun onChatNotification(data: String?) {
		val chatNotificationMessage = data?.let { gson.fromJson(it, StreamNotificationChat::class.java) }
		val messageType = chatNotificationMessage?.messageType?.value ?: 0
		if (messageType == ChatMessageType.STICKER_ONLY_CHAT.value) {
			stickerOnlyEndsAtLiveData.postValue(chatNotificationMessage?.message?.stickerOnlyChatEndsAt)
		} else if (messageType == ChatMessageType.SLOW_MODE_CHAT.value) {
			slowModeLiveData.postValue(
				Pair(
					chatNotificationMessage?.message?.slowModeStatus ?: 0,
					chatNotificationMessage?.message?.slowModeTime ?: 0
				)
			)
		} else if (messageType == ChatMessageType.BLOCK_USER.value) {
			AlitaLogger.logDebug(
				"ChatMqtt ",
				ChatMessageType.BLOCK_USER.value.toString()
			)
			blockUserLiveData.postValue(
				BlockUserNotification(
					chatNotificationMessage?.message?.blockedUserUid ?: "",
					chatNotificationMessage?.message?.blockUserAction ?: "",
					if (chatNotificationMessage?.message?.blockTimeoutData
							?.isEmpty() == true || chatNotificationMessage == null
					) {
						0
					} else {
						(chatNotificationMessage.message?.blockTimeoutData)?.toLong() ?: 0
					},
				)
			)
		} else if ((chatNotificationMessage?.messageType?.value
				?: 0) == ChatMessageType.FOLLOWER_ONLY_CHAT.value
		) {
			followerOnlyLiveData.postValue(chatNotificationMessage?.message?.followerOnlyChat
				?: FollowerOnlyMode.OFF.value)
		}
	}

	/**
	 * Posts the parse result even when it is null.
	 */
	private fun onSilentMessage(data: String) {
		val silentMessage: SilentMessage? =
			gson.fromJson(
				data,
				SilentMessage::class.java
			)
		silentMessageLiveData.postValue(silentMessage)
	}

	/**
	 * Text, sticker id and sConfigId are sent as given. When the style configs have not loaded,
	 * the username falls back to #ED8031 at weight 600 and the content to #FFFFFF at weight 400.
	 */
	fun sendMessage(message: String, stickerId: String?, sConfigId: Int) =
		viewModelScope.launch {

			val attributes = if (moderator) {
				chatStyleData.modChatAttributes
			} else {
				chatStyleData.selfChatAttributes
			}

			val profile = Profile(
				uid = user?.uid,
				avatar = user?.avatar,
				username = user?.username,
				color = attributes?.usernameTextColor
					?: "#ED8031",
				textWeight = attributes?.usernameTextWeight ?: 600
			)
			val selfBadgeList = arrayListOf<String>()

			// Until a server copy of the user's message provides modifiedBadgeList, badges come
			// from the self-chat config. A non-moderator sends the badges after the first; a
			// moderator sends only the first badge.
			if (chatStyleData.badgeList != null && chatStyleData.badgeList?.isEmpty()
					?.not() == true && chatStyleData.modifiedBadgeList == null
			) {
				// Example: badgeList [A, B, C] gives [B, C] here, and [A] for a moderator. Once
				// getChats has stored a non-null modifiedBadgeList, even an empty one, it is used
				// unchanged.
				if (!moderator) {
					chatStyleData.badgeList?.let { selfBadgeList.addAll(it.drop(1)) }
				} else {
					chatStyleData.badgeList?.get(0)?.let { selfBadgeList.add(it) }
				}
			} else {
				chatStyleData.modifiedBadgeList?.let { selfBadgeList.addAll(it) }
			}

			// One timestamp serves as msgTime, clientMsgTime and, as a string, the id passed to
			// the local echo, so they all match.
			val currentTimeMillis = System.currentTimeMillis()
			val chatMessage = Message(
				MessageType.CHAT.value,
				message,
				null,
				profile,
				stickerId = stickerId,
				spacConfigId = sConfigId,
				msgTime = currentTimeMillis,
				clientMsgTime = currentTimeMillis,
				deviceId = sessionId,
				contentColor = attributes?.contentColor
					?: "#FFFFFF",
				contentTextWeight = attributes?.contentTextWeight ?: 400,
				rewardMetadata = Message.ChatRewardMetadata(
					badgeList = selfBadgeList
				)
			)

			when (val response =
				chatRepository.sendChatMessage(streamId!!, chatMessage)) {
				is Success -> {
					messageSentLiveData.postValue(true)
					chatResponseMetaDataLiveData.postValue(
						ChatResponseMetaData(
							with(MessageResponse) {
								chatMessage.toMessageResponse(
									false,
									currentTimeMillis.toString()
								)
							}, false, sessionId
						)
					)
				}
				is ApiError -> {
					// Only an ApiException2 supplies the shown text; any other failure gets the
					// fixed fallback.
					val errorMessage =
						(response.exception as? ApiException2)?.message
							?: "Unable to send message at the moment"
					errorMessageLiveData.postValue(errorMessage)
				}
			}
		}

	private fun onStickerUpdate(topic: String, data: String) {
		try {
			logMessage("ChatViewModel", "StickerUpdate[$topic] -> $data")
			val logs = gson.fromJson(data, StickerMetaData::class.java)
			logs?.let { stickerMetaDataLiveData.postValue(it) }
		} catch (ex: JsonSyntaxException) {
			logMessage("ChatViewModel", "failed to parse ${ex.message}")
		}
	}

	/**
	 * Returns silently before joinStream. categoryName, categoryUid and streamerUID must be
	 * non-null, or the !! assertions throw inside this coroutine. The message type is
	 * DIAMOND_STICKER or GOLD_STICKER depending on sticker.isDiamond().
	 */
	fun sendSticker(sticker: Sticker, streamerUid: String, actSvConfId: Int) =
		viewModelScope.launch(Dispatchers.IO) {
			if (streamId == null) return@launch

			val attributes = if (moderator) {
				chatStyleData.modChatAttributes
			} else {
				chatStyleData.selfChatAttributes
			}
			val profile =
				Profile(
					uid = user?.uid,
					avatar = user?.avatar,
					username = user?.username,
					color = attributes?.usernameTextColor
						?: "#ED8031",
					textWeight = attributes?.usernameTextWeight ?: 600
				)

			val streamMetaDataReq = StreamMetaDataReq(
				streamMetaData?.categoryName!!,
				streamMetaData?.categoryUid!!,
				streamMetaData?.streamerName,
				streamMetaData?.streamerUID!!
			)
			val selfBadgeList = arrayListOf<String>()
			// Applies the same badge rule as sendMessage: a non-moderator sends the badges after
			// the first, a moderator only the first, unless modifiedBadgeList is set.
			if (chatStyleData.badgeList?.size != 0 && chatStyleData.badgeList != null && chatStyleData.modifiedBadgeList == null
			) {
				if (!moderator) {
					chatStyleData.badgeList?.let { selfBadgeList.addAll(it.drop(1)) }
				} else {
					chatStyleData.badgeList?.get(0)?.let { selfBadgeList.add(it) }
				}
			} else {
				chatStyleData.modifiedBadgeList?.let { selfBadgeList.addAll(it) }
			}

			val currentTime = System.currentTimeMillis()
			val messageType =
				(if (sticker.isDiamond()) MessageType.DIAMOND_STICKER else MessageType.GOLD_STICKER).value
			val stickerRequest = StickerRequest(
				true,
				actSvConfId,
				currentTime,
				sessionId,
				profile,
				streamMetaDataReq,
				sticker,
				streamerUid,
				messageType,
			)

			when (val response = chatRepository.sendSticker(streamId!!, stickerRequest)) {
				is Success -> {
					// The debit is applied locally to the stored wallet from the sticker amount
					// and currency; it is skipped if getWallet() returns null.
					val transaction = Transaction(
						amount = sticker.amount.toLong(),
						currencyTypeValue = sticker.currencyTypeValue,
						transactionTypeValue = TransactionType.DEBIT.value,
					)
					val wallet = getWallet()
					wallet?.performTransaction(transaction)
					// This mutates the caller's Sticker object, which is then included in both the
					// response pair and the echo.
					if (sticker.isDiamond()) {
						sticker.stickerBackground =
							chatStyleData.selfChatAttributes?.diamondStickerBackground
					}
					stickerResponseLiveData.postValue(Pair(sticker, response.data))
					val messageToBeDelivered = Message(
						type = messageType,
						profile = profile,
						sticker = sticker,
						streamerUid = streamMetaData?.streamerUID!!,
						spacConfigId = actSvConfId,
						msgTime = currentTime,
						clientMsgTime = currentTime,
						deviceId = sessionId,
						rewardMetadata = Message.ChatRewardMetadata(
							badgeList = selfBadgeList
						)
					)
					val updatedMessage = with(MessageResponse) {
						messageToBeDelivered.toMessageResponse(
							false,
							currentTime.toString()
						)
					}
					if (messageType == MessageType.DIAMOND_STICKER.value) {
						diamondMessageLiveData.postValue(updatedMessage)
					}
					chatResponseMetaDataLiveData.postValue(
						ChatResponseMetaData(
							updatedMessage, false, sessionId
						)
					)
				}
				is ApiError -> {
					// Checked in order: ApiException2 code C003 first, then an errorType of
					// error_sheet, then the yen errorCode. Any other failure goes to
					// chatErrorLiveData with its message or the fallback text.
					if ((response.exception as? ApiException2)?.code == "C003") {
						sendErrorLiveData.postValue(
							response.exception?.message
							?: "something went wrong, please try again"
						)
					} else if ((response.exception as? ApiException2)
							?.yenResponse?.errorType == "error_sheet"
					) {
						fetchStickerSendErrorData(
							sticker, response.exception?.yenResponse?.errorType,
							(response.exception as? ApiException2?)?.yenResponse?.errorCode,
							response.exception?.message
						)
					} else when ((response.exception as? ApiException2)?.yenResponse?.errorCode) {
						"YN0049" -> stickerSendPairLiveData.postValue(Pair(true, sticker))
						"YN0023" -> stickerSuccessLiveData.postValue(true)
						"YN0147" -> sendErrorLiveData.postValue(
							response.exception?.message
							?: "something went wrong, please try again"
						)
						else -> chatErrorLiveData.postValue(
								response.exception?.message
								?: "Something went wrong, please try again")
					}
				}
			}
		}

	/**
	 * Any earlier polling job is cancelled before the new one is stored. The loop runs in its own
	 * scope, so its lifetime is governed by fetchJobs and leaveStream rather than by the outer
	 * launch.
	 */
	private fun fetchChat() = viewModelScope.launch(Dispatchers.IO) {
		val fetchJob = SupervisorJob()
		fetchJobs["fetch_chat"]?.let {
			it.cancel()
		}
		fetchJobs["fetch_chat"] = fetchJob
		CoroutineScope(fetchJob + Dispatchers.IO).launch {
			while (fetchEnabled) {
				// getChats returns as soon as it launches, so the interval is measured from launch
				// rather than from completion. Its coroutine runs in viewModelScope, so cancelling
				// the polling job stops new rounds but not one already running.
				getChats()
				delay(chatPollingInterval)
			}
		}
	}

	/**
	 * The endpoint is chosen by role: moderators use fetchChatMessages, the streamer uses
	 * fetchChatSummary, and other viewers use fetchChat. Any non-Success response is dropped
	 * without a post.
	 */
	private fun getChats() = viewModelScope.launch(Dispatchers.IO) {
		if (streamId == null) return@launch
		val response = if (!moderator) {
			if (streamMetaData?.streamerUID == getUser()?.uid) {
				chatRepository.fetchChatSummary(streamId!!)
			} else {
				chatRepository.fetchChat(streamId!!)
			}
		} else {
			chatRepository.fetchChatMessages(streamId!!)
		}
		if (response !is Success) return@launch

		val chats = response.data.chats
		val replaceChats = response.data.replaceChats
		chats?.let { e -> replaceChatMessages(e, replaceChats) }
		// This posts replaceChats rather than chats, filtered like the history list. It posts null
		// when the response has none.
		chatsLiveData.postValue(replaceChats
				?.filter { it.message?.isSupported() == true || isChatModerationEnabled })
		// A null or empty batch counts as 1, which avoids division by zero. For example, a 5000 ms
		// interval with 4 chats gives 1250 ms between posts, so the batch lasts about one
		// interval.
		val chatSize = (chats?.size ?: 1).let { if (it <= 0) 1 else it }
		// The chats are spread over the polling interval
		val delayInMs = chatPollingInterval / chatSize
		acuLiveData.postValue(response.data.acu)
		liveModeratorCountLiveData.postValue(response.data.liveModeratorCount)
		chats?.let {
			for (chat in it) {
				// For the user's own messages, the server copy's badges and content style become
				// the style used by later sends. The message is then restyled with the attributes
				// of its current role.
				if (chat.message?.profile?.uid == getUser()?.uid) {
					chatStyleData.modifiedBadgeList = (chat.message
							?.rewardMetadata?.badgeList)
					chatStyleData.selfChatAttributes?.contentColor =
						(chat.message?.contentColor)
					chatStyleData.selfChatAttributes?.contentTextWeight =
						(chat.message?.contentTextWeight)
					// A null message keeps the previous moderator value.
					moderator = chat.message?.let { it.modearatorTypeValue.isModerator() } ?: moderator
					val attributes = if (!moderator) {
						chatStyleData.selfChatAttributes
					} else {
						chatStyleData.modChatAttributes
					}
					chat.message?.profile?.color = attributes?.usernameTextColor
					chat.message?.profile?.textWeight = attributes?.usernameTextWeight
					chat.message?.contentColor = attributes?.contentColor
					chat.message?.contentTextWeight = attributes?.contentTextWeight
				}
				// Unlike the history filter, this lets a chat with a null message through, because
				// its isSupported() result is null, not false.
				if (isChatModerationEnabled || chat.message?.isSupported() != false) {
					if (chat.message?.type == MessageType.DIAMOND_STICKER.value) {
						diamondMessageLiveData.postValue(chat)
					}
					// Relies on MessageResponse equality. With no stored history, every chat is
					// posted.
					if (chatResponse?.chats?.contains(chat) != true) {
						chatResponseMetaDataLiveData.postValue(ChatResponseMetaData(chat,
							true,
							sessionId))
					}
				}
				delay(delayInMs)
			}
		}
	}

	/**
	 * Stops the MQTT handler and polling when the ViewModel is destroyed. The polling scope is not
	 * a child of viewModelScope, so this call is what cancels it.
	 */
	override fun onCleared() {
		leaveStream()
		super.onCleared()
	}

	private val mqttListener: MqttListenerAdapter = object : MqttListenerAdapter() {
		override fun onTopicSubscribed(topicName: String) {}
		// Routes each payload by exact topic match, substituting "{}" for null data. activityTopic
		// has no branch.
		override fun onMessageReceived(topic: String?, data: String?) {
			if (topic != null) {
				when (topic) {
					chatTopic -> onChatMessage(topic, data ?: "{}")
					chatActionTopic -> onSilentMessage(data ?: "{}")
					chatNotificationTopic -> processChatData(data ?: "{}")
					streamNotificationTopic -> onChatNotification(data ?: "{}")
					stickerTopic -> onStickerUpdate(topic, data ?: "{}")
				}
			}
		}

		// Runs on every connect. The chat message topic is subscribed only when self-chat is on;
		// otherwise chat comes from polling. After subscribing, an empty payload is published to
		// "device".
		override fun onConnected() {
			mqttClient.subscribe( if(isSelfChatFeatureOn) {
				listOfNotNull(
					chatTopic,
					stickerTopic,
					chatActionTopic,
					chatNotificationTopic,
					streamNotificationTopic
				).toTypedArray()
			} else {
				listOfNotNull(
					stickerTopic,
					chatActionTopic,
					chatNotificationTopic,
					streamNotificationTopic
				).toTypedArray()
			})
			mqttClient.publish("device", "")
		}
	}

	/**
	 * Loads history at most once per instance. Endpoints are chosen by role as in getChats:
	 * fetchChatSettings for the streamer, fetchChatRoom for other viewers, fetchChatRoomInfo for
	 * moderators.
	 */
	private suspend fun getChatHistory() {
		val chatResponse = if (streamId == null || chatLoaded) return
		else if (moderator.not()) {
			if (streamMetaData?.streamerUID == getUser()?.uid) {
				chatRepository.fetchChatSettings(streamId!!)
			} else {
				chatRepository.fetchChatRoom(streamId!!)
			}
		} else {
			chatRepository.fetchChatRoomInfo(streamId!!)
		}
		when (chatResponse) {
			is Success -> {
				val chatMetaData = chatResponse.data
				chatMetaData.chats?.forEach { chat ->
					val chatUid = chat.message?.profile?.uid
					val selfUid = getUser()?.uid
					// True only when the chat is the user's own and the user is not a moderator.
					// The weight is copied even when it is null, because that let has no safe-call
					// operator.
					if (!(chatUid != selfUid || moderator)) {
						chatStyleData.selfChatAttributes?.usernameTextColor?.let {
							chat.message?.profile?.color = it
						}
						chatStyleData.selfChatAttributes?.usernameTextWeight.let {
							chat.message?.profile?.textWeight = it
						}
					}
				}
				chatMetaData.chats?.let {
					// With moderation enabled, unsupported messages appear in the initial list.
					// The diamond replay below still takes only supported ones.
					initialChatsLiveData.postValue(it.filter {
						it.message?.isSupported() == true || isChatModerationEnabled
					})
				}
				chatMetaData.chats?.let {
					it.filter {
						it.message?.isSupported() == true
					}.filter { it.message?.sticker?.isDiamond() == true }
						.forEach { messageResponse ->
							messageLiveData.postValue(messageResponse)
						}
				}
				// These are set before polling starts, so getChats can skip chats already shown
				// from this history.
				chatLoaded = true
				this.chatResponse = chatMetaData
				// Poll for chats only when they don't arrive over MQTT.
				if (!isSelfChatFeatureOn) fetchChat()
			}
			is ApiError -> {
				if (!isSelfChatFeatureOn) fetchChat()
			}
		}
	}

	private fun replaceChatMessages(
		messages: List<MessageResponse>,
		replaceChats: List<MessageResponse>?
	) {
		// Matches each message against replaceChats by equality and copies the matched entry's
		// message into it. The list is changed in place and nothing is returned.
		replaceChats?.reversed()
		replaceChats?.let { replace ->
			for (message in messages) {
				val index = replace.indexOf(message)
				if (index != -1) {
					message.message = replace[index].message
				}
			}
		}
	}

	/**
	 * On Success the data is asserted non-null and posted; any other result is ignored.
	 */
	fun syncHasDMNotification() = viewModelScope.launch(Dispatchers.IO) {
		val response =
			chatRepository.fetchDmNotification(screenType = QuestScreenType.STREAM.value)
		when (response) {
			is Success -> {
				dmNotificationLiveData.postValue((response.data!!))
			}
			else -> {

			}
		}
	}

	/**
	 * Builds a query from stream and error details, including null values, which the unchecked
	 * cast lets through. On failure it falls back to the original send error message.
	 */
	private fun fetchStickerSendErrorData(
		sticker: Sticker,
		errorType: String?,
		errorCode: String?,
		errorMessage: String?
	) = viewModelScope.launch(Dispatchers.IO) {
		val params = HashMap<String, Any?>()
		params["stream_id"] = streamMetaData?.streamId
		params["streamer_id"] = streamMetaData?.streamerUID
		params["is_streamer_vip"] = streamMetaData?.isVip
		params["error_type"] = errorType
		params["error_code"] = errorCode
		when (val response =
			ivoryRepo.fetchStickerError(
				stickerId = sticker.stickerId, query = @Suppress("UNCHECKED_CAST") (params as HashMap<String, Any>)
			)) {
			is Success  ->{
				stickerErrorLiveData.postValue(response.data)
			}
			is ApiError -> {
				chatErrorLiveData.postValue(errorMessage ?: "Something went wrong, please try again")
			}
		}
	}

	/**
	 * getChats may later overwrite this from the moderator type on the user's own messages.
	 */
	fun setModeratorFlag(isModerator: Boolean) {
		this.moderator = isModerator
	}

	/**
	 * Nothing happens when stickerData or its categoryUid is null. A non-Success response posts
	 * nothing.
	 */
	fun refreshStickerData(stickerData: StreamMetaData?) = viewModelScope.launch {
	// No request is made when categoryUid is null.
	stickerData?.apply {
			when (val response =
				categoryUid?.let { ivoryRepo.fetchStickers(this) }) {
				is Success  -> {
					stickerListLiveData.postValue(response.data)
				}
				else -> { }
			}
		}
	}

	/**
	 * Affects the profiles built by the send paths and the own-message check in onChatMessage.
	 * sessionId stays as first computed.
	 */
	fun refreshUser() {
		user = getUser()
	}


	fun getNewQuestionsStatus(streamUid: String) = viewModelScope.launch {
		when (val response = ivoryRepo.fetchStreamQuestionsSummary(streamUId = streamUid)) {
			is Success -> {
				questionsStatusLiveData.postValue(
					response.data
				)
			}
			else -> {

			}
		}
	}

	/**
	 * copy keeps the badge and self-style fields. questAvailable is posted only when the
	 * task-center feature flag is true, and a null value posts false.
	 */
	fun getGlobalChatData() =
		viewModelScope.launch(Dispatchers.IO) {
			when(val response = taskRepository.getGlobalChatConfigData(streamUid = streamId)){
				is Success  -> {
					chatStyleData = chatStyleData.copy(
						modChatAttributes = response.data.modChatAttributes,
						questAvailable = response.data.questAvailable
					)
					if(featureEnabled == true) {
						questAvailableLiveData.postValue((response.data.questAvailable == true))
					}
				}
				else -> { }
			}
	}

	/**
	 * Replaces badgeList and selfChatAttributes but leaves modifiedBadgeList untouched, so a badge
	 * list already learned from the server still takes precedence.
	 */
	fun getSelfChatData() =
		viewModelScope.launch(Dispatchers.IO) {
			when(val response = taskRepository.getSelfChatConfigData(streamUid = streamId)){
				is Success  -> {
					val data = response.data.selfChatAttributes
					chatStyleData = chatStyleData.copy(
						badgeList = response.data.badgeList,
						selfChatAttributes = data
					)
				}
				else -> {}
			}
	}

	/**
	 * Posts Pair(true, profile) on success and Pair(false, null) on an API error.
	 */
	fun getUserChatProfile(userId: String) =
		viewModelScope.launch(Dispatchers.IO) {
			val response = ivoryRepo.fetchChatRewardProfile(
				streamUid = streamId,
				userId = userId
			)
			when(response){
				is Success -> {
					chatRewardLiveData.postValue(Pair(true, response.data))
				}
				is ApiError -> {
					chatRewardLiveData.postValue(Pair(false, null))
				}
			}
		}

	companion object
}
