package com.belsanix.ivory.view.activities

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.VmaxInStreamAdHelper
import app.home2.CommentsBottomSheetFragment
import app.home2.LeaderboardWebFragment
import app.home2.ZenleNoFragment
import app.repository.BackendStandIn
import app.util.ClientUrls
import app.util.getTracker
import app.util.getWallet
import app.util.saveUser
import app.util.windowBox
import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin
import com.belsanix.ivory.core.model.data.user.User
import com.showtimeapp.R
import deeplink.DeepLinkHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.ReportClickListener
import java.time.Duration

/**
 * Watching a stream as a viewer does: a tap on a stream's card in home's feed opens the player (the
 * other cases hand the card's player link to the deep-link handler, as the feed's click does, from a
 * home that isn't drawn, which is quicker); the backend stand-in serves the
 * stream, its chat, wallet, questions and comments. The screen is a common phone's, tall enough for
 * the gift sheet's stickers under the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PlayerActivityTest {
    @get:Rule
    val server = BackendStandIn()

    /** The session and the saved profile, as the app's sign-in leaves them. */
    private fun signIn(phone: String, uid: String, username: String) {
        runBlocking { server.signIn(server.client(), phone) }
        saveUser(User(uid = uid, username = username))
    }

    private fun openFromFeed(streamUid: String, subType: ReportClickListener? = null): PlayerActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().get()
        val link = Uri.parse(ClientUrls.playerUrl(streamUid)).buildUpon()
        subType?.let { link.appendQueryParameter("sub_type", it.code.toString()) }
        DeepLinkHandler(home).handleUri(link.build())
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** The experiment client as the app makes it (what the stand-in serves, else the defaults), with [flag] on. */
    private fun experimentOn(flag: String) = app.util.RemoteConfig.initExperimentClient(
        com.amplitude.experiment.ExperimentClient(app.util.RemoteConfig.getExperimentDefaults() + (flag to com.amplitude.experiment.Variant(true))) { backend.ServedConfig.experiments().mapValues { com.amplitude.experiment.Variant(it.value) } }
    )

    /** Home as the app shows it, and a tap on the card of the live stream titled [title] in its feed. */
    private fun tapInFeed(title: String): PlayerActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val feed = home.findViewById<RecyclerView>(R.id.homeRV)
        var card: View? = null
        server.waitFor {
            card = (0 until feed.childCount).map { feed.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.streamTitle)?.text?.toString() == title }
                ?.findViewById<View>(R.id.rootLayout)?.parent as? View
            card != null
        }
        card!!.performClick()
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** The events that the app's analytics tracker receives from now on. */
    private fun trackedEvents(): List<BaseEvent> {
        val events = java.util.Collections.synchronizedList(mutableListOf<BaseEvent>())
        server.waitFor { getTracker() != null }
        getTracker()!!.add(object : Plugin {
            override val type = Plugin.Type.Enrichment
            override lateinit var amplitude: Amplitude
            override fun execute(event: BaseEvent): BaseEvent = event.also { events += it }
        })
        return events
    }

    private fun PlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The texts of the chat's rows (of the list [id]), top to bottom. */
    private fun PlayerActivity.chat(id: Int = R.id.chatRV): List<String> {
        val list = findViewById<RecyclerView>(id) ?: return emptyList()
        return (0 until list.childCount).map { i ->
            list.getChildAt(i).findViewById<TextView>(R.id.chatContent)?.text?.toString() ?: "sticker"
        }
    }

    @Test
    fun aViewerWatchesLikesFollowsAndSharesAStream() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        val player = tapInFeed("Squad wipes till midnight")
        // The stream plays from the address its playback answer gives.
        server.waitFor {
            player.player?.currentMediaItem?.localConfiguration?.uri.toString() ==
                System.getProperty("ivory.backend") + "media/hls/s-asha-live/index.m3u8"
        }
        assertEquals("Squad wipes till midnight", player.text(R.id.videoTitle))
        server.waitFor { player.text(R.id.followButton) == "Follow" }

        val events = trackedEvents()
        player.findViewById<View>(R.id.likeCountLayout).performClick()
        player.findViewById<View>(R.id.followButton).performClick()
        server.waitFor { player.text(R.id.likeCountValue) == "141" && player.text(R.id.followButton) == "Following" }
        // The follow is logged as one, for the stream that plays.
        server.waitFor {
            synchronized(events) { events.any { it.eventType == "follow_streamer" &&
                it.eventProperties?.get("follow_mode") == "follow" && it.eventProperties?.get("video_id") == "s-asha-live" } }
        }

        // The stream's media fails: the player loads the stream again, and the button still says the viewer follows.
        val failed = player.player!!
        failed.setMediaItem(MediaItem.fromUri(System.getProperty("ivory.backend") + "media/hls/gone/index.m3u8"))
        failed.prepare()
        // The app waits 2 s between loads of a failing playlist: its clock moves on faster here. The network is
        // up (calls that earlier tests left running against their stopped servers mark it down, and a player
        // error while it is down waits for it instead of reloading: the failing media is then loaded again).
        var steps = 0
        server.waitFor(30_000) {
            app.util.enabled = true
            if (player.player === failed && failed.playerError != null && ++steps % 25 == 0) failed.prepare()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            player.player !== failed && player.player?.currentMediaItem?.localConfiguration?.uri.toString() ==
                System.getProperty("ivory.backend") + "media/hls/s-asha-live/index.m3u8"
        }
        server.waitFor { player.text(R.id.followButton) == "Following" }

        // The share sheet's message carries the link that the backend shortened.
        player.findViewById<View>(R.id.video_info_layout).findViewById<View>(R.id.shareButton).performClick()
        server.waitFor {
            val sheet = player.supportFragmentManager.findFragmentByTag("share sheet")
            sheet?.arguments?.getString("share_message")?.contains(System.getProperty("ivory.backend") + "url/s/") == true
        }
    }

    /**
     * A live stream and a past one play: the player gets ready on the stream's media, its position moves and the
     * seconds watched count; then the live one ends and the past one is sped up.
     */
    @Test
    fun aLiveAndAPastStreamPlay() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        for ((stream, live) in listOf("s-asha-live" to true, "v-asha-1" to false)) {
            val player = openFromFeed(stream)
            server.waitWhileTimePasses { player.player?.playbackState == Player.STATE_READY }
            // A live playlist grows (no end); a past stream's ends, after its hour.
            assertEquals(live, player.player!!.isCurrentMediaItemLive)
            if (!live) assertTrue(player.player!!.duration > 3_500_000)
            // (the player, which the screen may build again, is read each time)
            val start = player.player!!.currentPosition
            // and each second watched counts (what a mid-roll waits for)
            val watched = VmaxInStreamAdHelper.contentWatchedCount
            server.waitWhileTimePasses {
                (player.player?.currentPosition ?: 0) > start + 1_000 && VmaxInStreamAdHelper.contentWatchedCount > watched
            }
            if (live) liveStreamEnds(player) else pickASpeed(player)
        }
    }


    /**
     * The live stream ends (the stand-in keeps its streams live: the player's check is answered here) with the next
     * live stream that the backend suggests up next: the card counts down, and VIEW MORE opens the suggestions: the
     * title, the words that go with the exit choice, the list and the exit button, one under the other, the cards
     * within the list's width; the sheet stays past the countdown's time, also when the check is answered again.
     */
    private fun liveStreamEnds(player: PlayerActivity) {
        player.streamViewModel.nextLiveSuggestedVideo("s-asha-live")
        server.waitFor { player.streamViewModel.suggestedVideo.value != null }
        player.streamViewModel.liveEndedState.postValue(true)
        server.waitFor { player.findViewById<View>(R.id.nextVideoCardLayout).isShown }
        assertTrue(player.text(R.id.liveTimer), player.text(R.id.liveTimer).matches(Regex("Up next in \\d+")))
        player.findViewById<View>(R.id.nVViewMore).performClick()
        var sheet: View? = null
        server.waitWhileTimePasses {
            sheet = player.supportFragmentManager.findFragmentByTag("liveSuggestions")?.view
            sheet?.findViewById<RecyclerView>(R.id.videoRV)?.getChildAt(0) != null
        }
        val title = sheet!!.findViewById<TextView>(R.id.liveSuggestionTitle)
        val desc = sheet!!.findViewById<TextView>(R.id.liveSuggestionDesc)
        val exit = sheet!!.findViewById<TextView>(R.id.lsExit)
        val list = sheet!!.findViewById<View>(R.id.liveSuggestedVideoListing).windowBox()
        assertEquals("Exit the stream?", title.text.toString())
        assertTrue(desc.text.isNotEmpty() && exit.text.isNotEmpty())
        assertTrue(desc.windowBox().top >= title.windowBox().bottom && list.top >= desc.windowBox().bottom && exit.windowBox().top >= list.bottom && !list.isEmpty)
        // The sheet takes the height that the player gives it, so its exit button shows.
        assertTrue(exit.windowBox().bottom <= sheet!!.rootView.height)
        val videos = sheet!!.findViewById<RecyclerView>(R.id.videoRV)
        assertTrue(videos.getChildAt(0).windowBox().right <= videos.windowBox().right)
        // VIEW MORE ended the countdown; the player's last reload then fails behind the sheet and its check is answered
        // again: the countdown's time passes after it and the sheet stays, the next video not loaded.
        player.streamViewModel.liveEndedState.postValue(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertTrue(sheet!!.isShown && player.streamUid == "s-asha-live")
    }

    /** Settings, then Playback Speed, lists the four speeds one under the other, a tick beside the speed that plays; a tap plays at another. */
    private fun pickASpeed(player: PlayerActivity) {
        player.findViewById<View>(R.id.videoSettings).performClick()
        server.waitFor { player.findViewById<View>(R.id.playBackSpeedMenu)?.isShown == true }
        player.findViewById<View>(R.id.playBackSpeedMenu).performClick()
        var rows = emptyList<View>()
        server.waitFor {
            val list = player.findViewById<RecyclerView>(R.id.recyclerView)
            rows = (0 until (list?.childCount ?: 0)).map { list.getChildAt(it) }
            rows.size == 4
        }
        val labels = rows.map { it.findViewById<TextView>(R.id.tvLabel) }
        assertEquals(listOf("2x", "1.5x", "1x", "0.5x"), labels.map { it.text.toString() })
        rows.zipWithNext { a, b -> assertTrue(b.windowBox().top >= a.windowBox().bottom) }
        val tick = rows[2].findViewById<View>(R.id.selected)
        assertTrue(tick.isShown && labels[2].windowBox().left >= tick.windowBox().right)
        rows[1].performClick()
        server.waitFor { player.player?.playbackParameters?.speed == 1.5f }
    }

    /**
     * A past stream lists its suggested videos as cards and, at its end, goes on to the first card's video: with
     * autoplay off it stays on its end until autoplay, switched on, counts down and loads it; with autoplay on, at once.
     */
    @Test
    fun aPastStreamListsItsSuggestedVideosAsCardsAndGoesOnToTheFirstAtItsEnd() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        for (autoplay in listOf(false, true)) {
            val player = openFromFeed("v-asha-1")
            val list = player.findViewById<View>(R.id.suggestedVideoContainer)
            var card: View? = null
            server.waitFor {
                card = list.findViewById<RecyclerView>(R.id.videoRV)?.getChildAt(0)
                card?.findViewById<TextView>(R.id.streamTitle)?.text?.isNotEmpty() == true
            }
            // The thumbnail has a height; the title and the streamer's name stand under it, one under the other.
            val thumbnail = card!!.findViewById<View>(R.id.thumbnail)
            val title = card!!.findViewById<TextView>(R.id.streamTitle)
            val streamer = card!!.findViewById<View>(R.id.streamerName)
            assertTrue(thumbnail.height > 0)
            assertTrue(title.windowBox().top >= thumbnail.windowBox().bottom && streamer.windowBox().top >= title.windowBox().bottom)

            val next = title.text.toString()
            val switch = list.findViewById<CompoundButton>(R.id.autoPlay)
            server.waitFor { switch.isShown }
            if (switch.isChecked != autoplay) switch.performClick()
            // Seeked to its end (a player that the screen builds again is seeked too), it ends.
            server.waitWhileTimePasses(30_000) {
                val played = player.player ?: return@waitWhileTimePasses false
                val ended = played.playbackState == Player.STATE_ENDED || player.text(R.id.videoTitle) == next
                if (!ended && played.playbackState == Player.STATE_READY && played.currentPosition < played.duration - 5_000) {
                    played.seekTo(played.duration - 1_000)
                }
                ended
            }
            if (!autoplay) {
                assertEquals("Best clutches of the week", player.text(R.id.videoTitle))
                switch.performClick()
                assertTrue(player.findViewById<View>(R.id.autoPlayTimer).isShown)
            }
            server.waitWhileTimePasses(30_000) { player.text(R.id.videoTitle) == next }
        }
    }

    @Test
    fun aChatMessageShowsOnceForTheSenderAndReachesAnotherViewer() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        val player = openFromFeed("s-asha-live")
        server.waitFor { player.chat() == listOf("dev_watcher  gg", "bilal_speedruns  nice rotate") }

        player.findViewById<View>(R.id.sendMessageBtn).performClick()
        player.findViewById<EditText>(R.id.chatET).setText("first!")
        player.findViewById<View>(R.id.sendMessageBtn).performClick()
        server.waitFor { player.chat().lastOrNull() == "bilal_speedruns  first!" }
        // A chat poll (every 2 s) brings the sender's own copy back: it takes the shown row's place.
        val polled = System.currentTimeMillis() + 2_500
        server.waitFor { System.currentTimeMillis() > polled }
        assertEquals(3, player.chat().size)

        signIn("9000000003", "u-chen", "chen_strategy")
        val other = openFromFeed("s-asha-live")
        server.waitFor { other.chat().lastOrNull() == "bilal_speedruns  first!" }
        promptAndUnknownMessagesShowAsRowsOfTheirOwn()
    }

    /**
     * A prompt (type 6) and a message of a type the app doesn't know (99), sent to the stream's chat by the
     * signed-in user, show in the chat that opens then (the chat-moderation experiment on shows the unknown kind) as
     * rows of their own height: the prompt's name over its text, the unknown one's note beside its labelled button.
     */
    private fun promptAndUnknownMessagesShowAsRowsOfTheirOwn() {
        experimentOn("chat-moderation-enabled")
        for ((type, text) in listOf(6 to "Follow asha_plays for more", 99 to "a newer kind"))
            assertEquals(200, server.post("chat/v2/streams/s-asha-live/chat/", """{"message":"$text","type":$type}"""))
        val player = openFromFeed("s-asha-live")
        fun list() = player.findViewById<RecyclerView>(R.id.chatRV)
        fun row(id: Int) = list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewById<View>(id) != null } }
        server.waitFor { row(R.id.chatPromptTitle) != null && row(R.id.updateButton) != null }
        val list = list()
        val prompt = row(R.id.chatPromptTitle)!!
        val title = prompt.findViewById<TextView>(R.id.chatPromptTitle)
        val message = prompt.findViewById<TextView>(R.id.chatPromptMessage)
        assertEquals("chen_strategy", title.text.toString())
        assertEquals("Follow asha_plays for more", message.text.toString())
        assertTrue(prompt.height < list.height && message.top >= title.bottom)
        val unknown = row(R.id.updateButton)!!
        val note = unknown.findViewById<TextView>(R.id.uName)
        val button = unknown.findViewById<TextView>(R.id.updateButton)
        assertTrue(note.text.isNotEmpty() && button.text.toString() == "Update")
        assertTrue(unknown.height < list.height && note.right <= button.left)
    }

    /**
     * With the replay-chat experiment on, a past stream shows its replay chat's heading over the empty state
     * until its chat's first message: the image, the title and the text one under another, the text inside the state
     * that the chat shows and hides. Then the stream's chat, each message once and in order, as playback
     * passes it.
     */
    @Test
    fun aPastStreamsReplayChatShowsItsHeadingOverTheEmptyStateThenItsMessagesInTurn() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        experimentOn("replay-chat-visibility-toggle")
        val player = openFromFeed("v-bilal-1")
        // The replay chat comes in once the stream has loaded, so its state is looked up as the test waits.
        server.waitWhileTimePasses(30_000) { player.findViewById<View>(R.id.rlNoMsgView)?.isShown == true }
        val state = player.findViewById<View>(R.id.rlNoMsgView)
        val heading = player.findViewById<TextView>(R.id.tvChatReplay)
        val image = player.findViewById<View>(R.id.noMsgImageView)
        val title = player.findViewById<View>(R.id.noMsgTitle)
        val text = player.findViewById<TextView>(R.id.noMessage)
        assertTrue(heading.isShown && heading.text.isNotEmpty() && heading.bottom <= state.top)
        assertEquals(player.getString(R.string.replay_chat_no_message_present), text.text.toString())
        assertTrue(image.height > 0 && image.bottom <= title.top && title.bottom <= text.top)
        assertTrue(generateSequence(text.parent) { it.parent }.any { it === state })
        // The stream's chat has messages at 3, 5, 9 and 21 s of its run.
        val shown = listOf("chen_strategy  route check", "dev_watcher  clean start", "asha_plays  that skip!", "chen_strategy  on pace")
        server.waitWhileTimePasses(60_000) {
            val rows = player.chat(R.id.rvReplayChat)
            assertEquals(shown.take(rows.size), rows)
            rows.size == shown.size
        }
    }

    @Test
    fun aStickerFromTheGiftSheetSpendsGoldAndShowsInChat() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        val player = openFromFeed("s-asha-live")
        server.waitFor { player.chat().size == 2 }
        player.findViewById<View>(R.id.stickerButton).performClick()
        server.waitFor {
            player.text(R.id.stickerCurrencyValue) == "500" &&
                (player.findViewById<ViewGroup>(R.id.stickerRV)?.childCount ?: 0) > 0
        }
        // The first gold sticker costs 5.
        player.findViewById<ViewGroup>(R.id.stickerRV).getChildAt(0).performClick()
        player.findViewById<View>(R.id.sendStickerCta).performClick()
        server.waitFor { player.chat().lastOrNull() == "sticker" && getWallet()?.selfWallet?.gold == 495L }
    }

    /** The chat, its sticker sheet used and closed, opens the quiz and the leaderboard; back from each, it keeps its messages. */
    @Test
    fun theChatOpensTheStreamsQuizAndLeaderboardAndKeepsItsMessages() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        val player = openFromFeed("s-asha-live")
        server.waitFor { player.chat().size == 2 }
        for (text in listOf("first!", "second!")) {
            player.findViewById<EditText>(R.id.chatET).setText(text)
            player.findViewById<View>(R.id.sendMessageBtn).performClick()
            server.waitFor { player.chat().lastOrNull() == "bilal_speedruns  $text" }
        }
        val shown = listOf("dev_watcher  gg", "bilal_speedruns  nice rotate", "bilal_speedruns  first!", "bilal_speedruns  second!")
        server.waitFor { player.chat() == shown }
        player.findViewById<View>(R.id.stickerButton).performClick()
        server.waitFor { (player.findViewById<ViewGroup>(R.id.stickerRV)?.childCount ?: 0) > 0 }
        player.onBackPressed()

        server.waitFor { player.findViewById<View>(R.id.ibZenleNo)?.visibility == View.VISIBLE }
        player.findViewById<View>(R.id.ibZenleNo).performClick()
        server.waitFor { player.supportFragmentManager.fragments.any { it is ZenleNoFragment && it.isVisible } }
        server.waitFor { player.findViewById<TextView>(R.id.tvQuestion)?.text == "Who wins this round?" }

        player.onBackPressed()
        server.waitFor { player.chat() == shown }
        server.waitFor { player.findViewById<View>(R.id.ctaLeaderBoard)?.visibility == View.VISIBLE }
        player.findViewById<View>(R.id.ctaLeaderBoard).performClick()
        server.waitFor { player.supportFragmentManager.fragments.any { it is LeaderboardWebFragment && it.isVisible } }
        player.onBackPressed()
        server.waitFor { player.chat() == shown }
    }

    @Test
    fun aStreamsCommentsOpenFromItsActionsOrItsLink() {
        signIn("9000000002", "u-bilal", "bilal_speedruns")
        val player = openFromFeed("v-asha-1")
        server.waitFor { player.findViewById<View>(R.id.commentCtaLayout).isShown }
        // The action's column takes its label's width: four equal columns cut "Comments" short on a device (the
        // test's text measures are not a device's, so the width rule is read).
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, player.findViewById<View>(R.id.vodActions).layoutParams.width)
        player.findViewById<View>(R.id.commentCtaLayout).performClick()
        server.waitFor {
            val sheet = player.supportFragmentManager.fragments.firstOrNull { it is CommentsBottomSheetFragment }
            sheet?.view?.findViewById<RecyclerView>(R.id.commentRV)?.getChildAt(0)
                ?.findViewById<TextView>(R.id.commentText)?.text?.toString() == "That last clutch!"
        }
        // Its reply, shown: the avatar at the start, the name and age beside each other
        // and the text under them.
        val comment = player.supportFragmentManager.fragments.first { it is CommentsBottomSheetFragment }
            .requireView().findViewById<RecyclerView>(R.id.commentRV).getChildAt(0)
        comment.findViewById<View>(R.id.showReplyTV).performClick()
        var reply: View? = null
        server.waitFor {
            reply = comment.findViewById<RecyclerView>(R.id.commentRepliesRV)?.getChildAt(0)
            reply?.findViewById<TextView>(R.id.commentText)?.text?.toString() == "Thanks, pure luck"
        }
        val avatar = reply!!.findViewById<View>(R.id.commentUserAvatar).windowBox()
        val name = reply!!.findViewById<View>(R.id.username).windowBox()
        val age = reply!!.findViewById<View>(R.id.posted_at).windowBox()
        val text = reply!!.findViewById<View>(R.id.commentText).windowBox()
        assertTrue(!avatar.isEmpty && name.left >= avatar.right && text.left >= avatar.right)
        assertTrue(age.left >= name.right && text.top >= maxOf(name.bottom, age.bottom))

        // A live stream with no comments, from a link to its comments: the sheet's empty state shows the texts of
        // the comments experiment, three example messages under the user's own name.
        val live = openFromFeed("s-asha-live", ReportClickListener.VOD_COMMENTS)
        var empty: View? = null
        server.waitFor {
            empty = live.supportFragmentManager.fragments.firstOrNull { it is CommentsBottomSheetFragment }
                ?.view?.findViewById(R.id.noCommentLayout)
            empty?.visibility == View.VISIBLE
        }
        val shown = listOf(R.id.tvHeading, R.id.tvDescription, R.id.tvUsername1, R.id.tvMessage1, R.id.tvUsername2,
            R.id.tvMessage2, R.id.tvUsername3, R.id.tvMessage3).map { empty!!.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("No comments yet", "Start the talk: say what you think of this stream.",
            "bilal_speedruns", "What a play!", "bilal_speedruns", "Which game is next?",
            "bilal_speedruns", "Hello from the chat"), shown)
        // At the sheet's starting height the empty state ends at the input's divider, not under the input.
        assertTrue(empty!!.bottom <= (empty!!.parent as View).findViewById<View>(R.id.divider).top)
    }
}
