/*
 * Runs the live quiz screen. It plays the contest's RTMP stream through ExoPlayer and shows each
 * question that arrives through displayQuestion with a countdown. It sends the chosen option as a
 * socket "answer" event, then reveals results, revival offers, streak, winner and eliminated
 * cards, and the winner list. The overridden display callbacks feed handleQuestion and
 * showAnswerStats, which update the shared contest object, the current QuestionView and the coin,
 * streak and analytics counters. Stream quality adapts by counting buffering events per minute to
 * step down, while a 20-second poll steps back up when buffering stays low, unless the user picked
 * a mode. endGame disconnects the socket, releases the player, posts a GameEndEvent and finishes;
 * static flags keep per-contest message state across recreation and are reset by
 * refreshContestState when the contest uid changes.
 */
package com.obvirix.activities.game;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.gson.Gson;
import com.obvirix.ApplicationHelper;
import com.obvirix.ConnectionStatus;
import com.obvirix.CustomVideoView;
import com.obvirix.LocoApplication;
import com.obvirix.activities.QuizSubscriptionActivity;
import com.obvirix.activities.SplashActivity;
import com.obvirix.adapters.WinnerAdapter;
import com.obvirix.models.Contest;
import com.obvirix.models.DisconnectSocket;
import com.obvirix.models.GameEndEvent;
import com.obvirix.models.NetworkEvent;
import com.obvirix.models.NetworkState;
import com.obvirix.models.OnLineUserCount;
import com.obvirix.models.Question;
import com.obvirix.models.QuestionOption;
import com.obvirix.models.RevivalResponse;
import com.obvirix.models.SpecialCard;
import com.obvirix.models.Streak;
import com.obvirix.models.Streams;
import com.obvirix.models.User;
import com.obvirix.models.UserSelf;
import com.obvirix.models.Winners;
import com.obvirix.models.coins.RevivalStatus;
import com.obvirix.models.coins.RewardList;
import com.obvirix.models.config.Configuration;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.ContestStatus;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.BandWidthChecker;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.PropertyBuilder;
import com.obvirix.util.SocketManager;
import com.obvirix.util.TrLoadControl;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.AnswerView;
import com.obvirix.views.CoinView;
import com.obvirix.views.CustomCircleProgressView;
import com.obvirix.views.FeedBackDialog;
import com.obvirix.views.GridRecyclerView;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.obvirix.views.QuestionView;
import com.obvirix.views.StreakView;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.State;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Also registers with ConnectionClassManager in onCreate and removes itself in onDestroy; the
 * quality callback only logs the new value.
 */
public class GameActivity extends QuizSubscriptionActivity implements ConnectionClassManager.ConnectionClassStateChangeListener {
    /**
     * Highest online-user count seen per contest uid. It is static and public, so the peak
     * outlives this activity; updateLiveCount only ever raises a stored value.
     */
    public static ConcurrentHashMap<String, Integer> peakLiveCounts = new ConcurrentHashMap<>();
    /**
     * Set in refreshContestState when the stored life-used contest id equals the current contest
     * uid, and set again when an extra life is consumed in showAnswerStats.
     */
    private static boolean isSameContestUser;
    /**
     * The static message flags are reset together in refreshContestState only when a new contest
     * uid is seen, so a recreated activity for the same contest does not repeat its snackbars.
     */
    private static boolean viewerMessageShown = false;
    private static boolean lostMessageShown = false;
    /**
     * Becomes true on the first submitted answer of a contest, so fetchStreak runs at most once
     * per contest rather than once per answer.
     */
    private static boolean answerSubmitted = false;
    MediaPlayer audioPlayer;
    public static String logTag = GameActivity.class.getSimpleName();
    /**
     * The 120 ms tick that drives the current question's countdown; showQuestion replaces it for
     * each new question and onAnswerStats stops it once stats are available.
     */
    Subscription questionTimerSubscription;
    /**
     * The 100 ms poll started after results are shown; it stops itself in checkNextQuestion once
     * the status allows looking for the next question.
     */
    Subscription resultSubscription;
    /**
     * Counts taps on the audio hint's close button; after two, downgradeStream stops offering the
     * hint.
     */
    int audioHintCloseCount = 0;
    @BindView(R.id.video_dialog)
    View mVideoDialog;
    @BindView(R.id.wrong_avatar)
    ImageView mWrongAvatar;
    @BindView(R.id.winner_count)
    TextView mWinnerCount;
    @BindView(R.id.winner_recycler_view)
    public GridRecyclerView mWinnerRecyclerView;
    @BindView(R.id.main_container)
    FrameLayout mMainLayout;
    @BindView(R.id.special_card_dialog)
    public View mSpecialCardLayout;
    @BindView(R.id.eliminated_dialog)
    public View mEliminatedLayout;
    @BindView(R.id.winner_list_layout)
    public View mWinnerListLayout;
    @BindView(R.id.home_streak_section)
    public View mStreakCard;
    @BindView(R.id.winner_layout)
    public View mWinnerCardLayout;
    @BindView(R.id.rules_layout)
    public View mRuleLayout;
    @BindView(R.id.start_in)
    public TextView mStartIn;
    @BindView(R.id.win_full_name)
    LocoTextView winFullName;
    @BindView(R.id.mode)
    TextView mMode;
    @BindView(R.id.win_amount)
    LocoTextView mWinAmount;
    @BindView(R.id.live_count)
    TextView mLiveCountTextView;
    @BindView(R.id.live_count_layout)
    View mLiveCountLayout;
    @BindView(R.id.late_dialog)
    public View mLateDialog;
    @BindView(R.id.slow_network)
    View mSlowNetwork;
    @BindView(R.id.mode_change)
    View mModeSwitch;
    @BindView(R.id.extra_life_used_layout)
    View mExtraLifeUsedView;
    @BindView(R.id.switch_to_audio)
    View mSwitchToAudioMode;
    @BindView(R.id.use_coin_progress_count_down)
    CustomCircleProgressView reviveCountDownView;
    @BindView(R.id.revive_button)
    LocoButton reviveButton;
    @BindView(R.id.loader_video)
    View mVideoViewLoader;
    @BindView(R.id.use_coin_text_count_down)
    LocoTextView coinCountDownText;
    @BindView(R.id.win_user_name)
    LocoTextView winUserName;
    @BindView(R.id.question_layout_container)
    FrameLayout mQuestionLayoutContainer;
    @BindView(R.id.socket_connection_status)
    TextView socketStatus;
    @BindView(R.id.socket_connection_status_layout)
    LinearLayout socketStatusLayout;
    @BindView(R.id.socket_connection_progress)
    LottieAnimationView socketConnectionProgress;
    @BindView(R.id.revive_layout)
    View reviveCard;
    @BindView(R.id.video_view_layout)
    CustomVideoView mVideoView;
    @BindView(R.id.game_coin_view)
    CoinView coinView;
    @BindView(R.id.quit_dialog)
    View quitDialog;
    @BindView(R.id.game_background)
    View background;
    @BindView(R.id.game_logo)
    public ImageView gameMascot;
    @BindView(R.id.firework_one)
    LottieAnimationView fireworkOne;
    @BindView(R.id.firework_two)
    LottieAnimationView fireworkTwo;
    @BindView(R.id.firework_three)
    LottieAnimationView fireworkThree;
    /**
     * Set once the winner status has been applied; it controls the winner card, the user refresh
     * in finishGameAndReport, the feedback dialog and the rating choice.
     */
    boolean isWinner = false;
    boolean audioLoaded = false;
    /**
     * Records the last clip started by playAudioResource, together with audioLoaded, which
     * releaseAudio clears again.
     */
    int currentAudioResId = -1;
    /**
     * Copied from each question in showQuestion; it gates sending answers and the correct, wrong
     * and extra-life result effects.
     */
    public boolean canAnswer = true;
    boolean lateMessageShown = false, eliminatedMessageShown = false;
    /**
     * bandwidthChecked makes onStreamSessionStart run checkBandwidth at most once per activity
     * instance.
     */
    boolean joinedLive = false, bandwidthChecked = false;
    /**
     * Set once displayContest sees a contest with a different uid; it lets the live-count badge
     * show even before the new contest has started.
     */
    private boolean contestChanged = false;
    /**
     * True between onStart and onStop; while false the player stays muted and playAudioResource
     * plays nothing.
     */
    boolean isForeground = false;
    /**
     * -1 while the screen is visible; otherwise the time of the last onStop, which onStart
     * compares against five minutes.
     */
    long lastStopTime = -1;
    Subscription streamEndSubscription;
    /**
     * Set when the user is eliminated without having answered; it is carried in GameEndEvent and
     * suppresses the rating dialog.
     */
    boolean timedOut = false;
    /**
     * Once the user picks a mode from the menu, automatic upgrades and downgrades stop until
     * resetContestState clears this for a new contest.
     */
    boolean userSwitchedStream = false;

    /**
     * The URL last passed to startPlayer; mode changes and upgrades compare against it
     * case-insensitively to avoid restarting the same stream.
     */
    private String currentStreamUrl = null;
    /**
     * -1 means none yet. currentQuestionRank is the last question received and lastAnsweredRank
     * the last question whose stats were shown; comparing them decides whether to schedule a
     * reconnect.
     */
    public int currentQuestionRank = -1, lastAnsweredRank = -1;
    /**
     * Taken from currentContest in onCreate; its status and user_status are overwritten in place
     * as questions and results arrive, while displayContest copies only the status from a new
     * contest object.
     */
    private Contest contest;
    /**
     * Non-null while endContestIfOver's one-second end checks are running; it keeps that method
     * from starting a second sequence.
     */
    private Subscription endSubscription = null;
    private boolean answeredCorrectly = false;
    private boolean answerTapped = false;
    private boolean isWinnerCard = false;
    private double winAmount = 0;
    private String questionType = "normal-question";

    /**
     * Consecutive one-second end checks that found the player buffering; once it passes five,
     * checkStreamStall ends the game.
     */
    private int stallCount = 0;
    /**
     * Set by showError; afterwards showEliminatedCard shows the time-out text instead of the wrong
     * answer.
     */
    boolean isTimeOutAnswer = false;
    /**
     * streamPlaying is true from startPlayer until finishGameAndReport; the connection banner
     * animates only while it is true.
     */
    private boolean streamPlaying = false, inGame = false, isClosing = false, hasSocketError = false;
    private static boolean isNewContest = false;

    /**
     * True means the video sits in the small docked window and false means it fills the screen; it
     * starts true and setVideoFullScreen flips it.
     */
    boolean isVideoFullScreen = true;
    /**
     * Mode of the stream being played; the mode menu uses it to mark and disable the current
     * entry.
     */
    Streams.VideoMode videoMode = Streams.VideoMode.HD;
    /**
     * Maps minutes since the epoch to the number of times the player entered buffering in that
     * minute; it is cleared whenever the stream changes.
     */
    private ConcurrentHashMap<Long, Long> bufferEvents = new ConcurrentHashMap<Long, Long>();
    @State
    int answeredQuestions = 0;
    private QuestionView questionView;
    private Subscription ruleCountdownSubscription = null;
    private boolean introPlayed = false;
    /**
     * Holds the coin-balance fetch started in onCreate so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Seconds left on the revive card; showRevive counts it down once per second from the server
     * cooldown.
     */
    private int reviveCoolDown = 0;
    /**
     * Set when the user taps revive; the countdown's expiry then skips applying the lost status.
     * It is volatile since the flag is read from an Rx callback.
     */
    private volatile boolean reviveClicked = false;
    /**
     * False while a revival offer is pending, which holds back the eliminated snackbar in
     * applyUserContestStatus; it is set back to true when the offer expires or no offer is made.
     */
    private boolean revivalAllowed = true;
    private Subscription reviveCountDownSubscription;
    private Subscription winnerScrollSubscription;
    /**
     * Created with the activity on the main thread, so posted runnables such as the menu auto-hide
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable hideVideoMenuRunnable = () -> hideVideoMenu();
    private SimpleExoPlayer player;
    /**
     * Set in onCreate only after the contest check passes; onDestroy reports active time only when
     * it is not -1.
     */
    private long startTime = -1;
    /**
     * gameId, categoryName and gameSlot are filled from the contest by cacheGameInfo the first
     * time each is null, then reused in analytics events.
     */
    private String gameId;
    private Object categoryName = null;
    private String gameSlot;
    /**
     * The single running card reveal; starting a new reveal cancels the previous one.
     */
    private Animator revealAnimator;
    /**
     * The running expansion reveal of the video window, cancelled before a new one starts.
     */
    private Animator cardAnimator;
    private int questionNumber;
    private Question currentQuestion;
    /**
     * Game totals reported in onDestroy; the ThisQuestion counters and coinsUsedForQuestion are
     * reset at the start of showQuestion.
     */
    private long totalCoinsUsed = 0;
    private long totalCoinsWon = 0;
    private boolean coinsUsedForRevive = false;
    private boolean coinsUsedForQuestion = false;
    private int questionsAttempted = 0;
    private long coinsWonThisQuestion = 0;
    private long coinsUsedThisQuestion = 0;
    /**
     * Last connection state shown in the banner; handleNetworkEvent ignores an event equal to it.
     */
    private NetworkState networkState = null;
    /**
     * Latest results, kept so displayRevivalStatus can report the question once the revive outcome
     * is known.
     */
    private ContestStatus contestStatus;
    /**
     * The offer last shown; displayRevivalStatus reads its cost and post-revival balance when the
     * revive succeeds.
     */
    private RevivalStatus revivalStatus;
    /**
     * Set once a connecting or disconnected banner has been shown, so a connected banner appears
     * only after such a problem.
     */
    private boolean socketStatusShown = false;

    @BindView(R.id.mode_change_menu)
    LinearLayout videoModeMenu;

    /**
     * Set by updateStreak when the streak reaches its maximum; maybeShowStreakCard consumes it
     * once.
     */
    private boolean streakCompletePending = false;
    /**
     * Becomes true after the first CONNECTED network event; until then network events are not
     * shown.
     */
    private boolean socketConnected;


    @Override
    protected BaseActivity.Screen getScreen() {
        return BaseActivity.Screen.GAME;
    }

    /**
     * Posted 8 s after the mode menu opens; the isFinishing check avoids touching views after the
     * activity has started finishing.
     */
    private void hideVideoMenu() {
        if (!isFinishing()) {
            hideCard(videoModeMenu);
        }
    }

    /**
     * Order matters here: the sign-in check returns before any view binding, and startTime is set
     * only after a contest exists, so both early exits skip the game_closed report in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lastStopTime = -1;
        super.onCreate(savedInstanceState);
        if (AuthorizationHelper.needsSignedIn()) {
            openScreen(SplashActivity.class, true);
            return;
        }

        hideSystemUI(mVideoView);
        setupSystemUiListener();
        // Views must be bound before initSocketStatus and the rest of onCreate use them.
        ButterKnife.bind(this);
        initSocketStatus();
        setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_transparent_color));
        streak = LocoApplication.getInstance().getPreferences().getStreak().get();
        loadUserSelf();
        // currentContest comes from the parent activity; without it nothing below can run, so the
        // screen closes.
        contest = currentContest;
        if (contest == null) {
            finish();
            return;
        }
        startTime = System.currentTimeMillis();
        coinView.setCoins(LocoApplication.getInstance().getCoinBalance());
        // The coin fetch joins subscriptions so onDestroy cancels it; the callback shows the new
        // balance.
        subscriptions.add(LocoApplication.getInstance().fetchCoins(this::updateCoins));
        registerEventBus();
        // Starts the contest state flow: new-contest detection, the rule countdown, socket
        // connection and stream start.
        refreshContestState();
        ConnectionClassManager.getInstance().register(this);
        BandWidthChecker.getInstance().getConnectionQuality();
        setupUncaughtHandler();
        // Clears the uid that onQuit stores, since the user is now back in a game.
        LocoApplication.getInstance().getPreferences().getUserClosedContestUid().set(null);
        setFireworkSpeeds();
    }

    /**
     * Only the new balance is shown; the old count is not used.
     */
    private void updateCoins(long oldCount, long newCount) {
        coinView.setCoins(newCount);
    }

    /**
     * The banner starts hidden 120 px above its place; handleNetworkEvent later slides it 200 px
     * down and back up.
     */
    private void initSocketStatus() {
        socketStatusLayout.setTranslationY(-120f);
        socketStatusLayout.setVisibility(View.GONE);
    }

    /**
     * The three fireworks run at different speeds so they do not play in step.
     */
    private void setFireworkSpeeds() {
        fireworkOne.setSpeed(0.2f);
        fireworkTwo.setSpeed(0.4f);
        fireworkThree.setSpeed(0.6f);
    }

    /**
     * Also sets the status bar colour, as onCreate does after binding.
     */
    @Override
    public int getLayoutId() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_transparent_color));
        return R.layout.activity_game;
    }

    /**
     * EventBus delivers this on the posting thread, so the banner work is posted to the UI thread.
     * The CONNECTED flag is set after the check, so the first CONNECTED event itself is never
     * shown; only later changes are.
     */
    @Subscribe
    public void onNetworkStateChanged(NetworkEvent event) {
        if (!isFinishing() && socketConnected) {
            runOnUiThread(() -> handleNetworkEvent(event));
        }
        if (event.getNetworkState().equals(NetworkState.CONNECTED)) socketConnected = true;
    }

    /**
     * While the stream plays, CONNECTING slides a red banner with a spinner down, DISCONNECTED
     * shows red text and slides it up at once, and CONNECTED shows green and slides it up after
     * one second. Without a stream the banner is removed and the remembered state cleared.
     */
    private void handleNetworkEvent(NetworkEvent event) {
        if (streamPlaying) {
            // Repeated states are ignored so the banner does not slide again by another 200 px for
            // the same state.
            if (networkState != null && networkState.equals(event.getNetworkState())) {
                Log.d("SocketStatus", "current state is same - " + networkState.name());
                return;
            }
            this.networkState = event.getNetworkState();
            if (event.getNetworkState().equals(NetworkState.CONNECTING)) {
                socketStatusShown = true;
                socketStatusLayout.animate()
                        .translationYBy(200f)
                        .setDuration(300)
                        .setStartDelay(120)
                        .setInterpolator(new OvershootInterpolator())
                        .withStartAction(this::showConnecting)
                        .start();
            } else if (event.getNetworkState().equals(NetworkState.CONNECTED)) {
                // A CONNECTED event with no earlier connecting or disconnected banner leaves the
                // screen as it is.
                if (!socketStatusShown) {
                    return;
                }
                socketStatusLayout.setVisibility(View.VISIBLE);
                socketStatus.setVisibility(View.VISIBLE);
                socketConnectionProgress.setVisibility(View.GONE);
                socketStatus.setText(getString(R.string.socket_connected));
                ((GradientDrawable) socketStatusLayout.getBackground()).setColor(ContextCompat.getColor(this, R.color.green));
                socketStatusLayout.animate()
                        .translationYBy(-200f)
                        .setStartDelay(1000)
                        .setInterpolator(new AnticipateInterpolator())
                        .setDuration(300)
                        .withEndAction(this::hideSocketStatusAfterConnect)
                        .start();
            } else if (event.getNetworkState().equals(NetworkState.DISCONNECTED)) {
                socketStatusShown = true;
                socketStatusLayout.setVisibility(View.VISIBLE);
                socketStatus.setVisibility(View.VISIBLE);
                socketConnectionProgress.setVisibility(View.GONE);
                socketStatus.setText(getString(R.string.socket_disconnected));
                ((GradientDrawable) socketStatusLayout.getBackground()).setColor(ContextCompat.getColor(this, R.color.google_red));
                socketStatusLayout.animate()
                        .translationYBy(-200f)
                        .setInterpolator(new AnticipateInterpolator())
                        .setDuration(50)
                        .withEndAction(this::hideSocketStatusAfterDisconnect)
                        .start();
            }
        } else {
            // Clearing the remembered state means the first event after playback starts again is
            // shown even if it repeats the old state.
            this.networkState = null;
            socketStatusLayout.animate()
                    .translationYBy(-200f)
                    .withStartAction(this::hideSocketStatusImmediately)
                    .setDuration(20)
                    .start();
        }
    }

    /**
     * Runs as the slide-down animation's start action, so the banner becomes visible just as it
     * starts to move.
     */
    private void showConnecting() {
        socketStatusLayout.setVisibility(View.VISIBLE);
        socketStatus.setText(R.string.status_connecting);
        socketConnectionProgress.setVisibility(View.VISIBLE);
        socketStatus.post(this::setConnectingText);
        ((GradientDrawable) socketStatusLayout.getBackground()).setColor(ContextCompat.getColor(this, R.color.google_red));
    }

    private void setConnectingText() {
        socketStatus.setText(R.string.status_connecting);
    }

    private void hideSocketStatusAfterConnect() {
        socketStatusLayout.setVisibility(View.GONE);
    }

    private void hideSocketStatusAfterDisconnect() {
        socketStatusLayout.setVisibility(View.GONE);
    }

    private void hideSocketStatusImmediately() {
        socketStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes the cached user. A failure goes to showError, which also sets isTimeOutAnswer and
     * hasSocketError.
     */
    public void loadUserSelf() {
        ApplicationHelper.getInstance().fetchUser((self) -> {

        }, this::showError);
    }

    /**
     * Reconnects only when SocketManager reports no connection.
     */
    public void ensureSocketConnected() {
        if (!SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().reconnect();
        }
    }

    @OnClick(R.id.home_streak_section)
    public void onStreakClose() {
        hideCard(mStreakCard);
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality quality) {
        LogWrapper.logDebug("quality", quality.toString());
    }

    /**
     * Holds at most one pending delayed reconnect. Each display callback unsubscribes it, so a
     * question, status or winner list arriving in time cancels that reconnect.
     */
    public CompositeSubscription pendingSubscriptions = new CompositeSubscription();

    /**
     * An unsubscribed CompositeSubscription cancels anything added later, so a fresh one replaces
     * it before the new timer is added. The socket is reconnected at once if down, and after the
     * delay a reconnect is forced with a reason, unless a display callback cancels it first.
     */
    public void scheduleReconnect(int delay) {
        pendingSubscriptions.unsubscribe();
        pendingSubscriptions = new CompositeSubscription();
        ensureSocketConnected();
        pendingSubscriptions.add(Observable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((aLong) -> {
                    LogWrapper.logDebug("REC", "reconnect");
                    SocketManager.getInstance().reconnectWithReason("subscription");
                }, Throwable::printStackTrace)
        );
    }

    /**
     * Rebuilds the menu each time from three labels; each item's tag is its index, which
     * onVideoModeSelected and isVideoModeSelected map to HD, SD and LD. The current mode is drawn
     * white with a check mark and disabled.
     */
    @OnClick(R.id.mode_change)
    public void onModeSwitchClick() {
        if (videoModeMenu.getVisibility() == View.VISIBLE) return;
        trackVideoModeClicked();
        String hd = getString(R.string.hd_video);
        String sd = getString(R.string.sd_video);
        String ld = getString(R.string.ld_video);
        ArrayList<String> menuItems = new ArrayList<>(Arrays.asList(hd, sd, ld));
        videoModeMenu.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            LocoTextView menuItem = (LocoTextView) View.inflate(this, R.layout.menu_text_view, null);
            menuItem.setText(menuItems.get(i));
            menuItem.setTag(i);
            // The last item loses its background, unlike the ones above it.
            if (i == menuItems.size() - 1) {
                menuItem.setBackground(null);
            }
            menuItem.setTextColor(ContextCompat.getColor(this, R.color.white70));
            menuItem.setEnabled(!isVideoModeSelected(i));
            if (isVideoModeSelected(i)) {
                menuItem.setTextColor(ContextCompat.getColor(this, R.color.white));
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.check_24_px);
                if (icon != null) {
                    icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN));
                    menuItem.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }
            }
            menuItem.setOnClickListener(this::onVideoModeSelected);
            videoModeMenu.addView(menuItem);
        }
        // Any earlier auto-hide is removed first, so the 8-second timer restarts from this
        // opening.
        handler.removeCallbacks(hideVideoMenuRunnable);
        showCard(videoModeMenu);
        handler.postDelayed(hideVideoMenuRunnable, 8000);
    }

    /**
     * Tags 0, 1 and 2 map to HD, SD and LD; any other tag falls back to SD unless it is 3.
     */
    private void onVideoModeSelected(View view) {
        hideCard(videoModeMenu);
        Streams.VideoMode newMode = Streams.VideoMode.SD;
        switch ((int) view.getTag()) {
            case 0:
                newMode = Streams.VideoMode.HD;
                break;
            case 1:
                newMode = Streams.VideoMode.SD;
                break;
            case 2:
                newMode = Streams.VideoMode.LD;
                break;
            case 3:
                newMode = Streams.VideoMode.Audio;
                break;
        }
        // Both tracking events fire before the URL check, so picking a mode with no URL, or with
        // the URL already playing, is still tracked but changes nothing.
        if (contest != null && contest.streams != null) {
            trackVideoModeChanged(newMode.toString());
            trackVideoModeChange(videoMode.toString(), newMode.toString());
            String url = contest.streams.getStreamUrl(newMode);
            if (url != null && !url.equalsIgnoreCase(currentStreamUrl)) {
                // A manual pick switches off automatic quality changes for the rest of this
                // contest.
                userSwitchedStream = true;
                if (newMode != Streams.VideoMode.Audio) {
                    playStreamUrl(url);
                    setAudioOnlyMode(false);
                } else {
                    ((TextView) findViewById(R.id.audio_mode_text)).setText(R.string.audio_mode);
                    enableAudio();
                }
            }
        }
    }

    /**
     * Tapping the video closes the mode menu; applyVideoFullScreen also calls this when docking
     * the video.
     */
    @OnClick(R.id.video_view_layout)
    public void onVideoClick() {
        if (videoModeMenu.getVisibility() == View.VISIBLE) {
            hideCard(videoModeMenu);
        }
    }

    /**
     * Uses the same tag-to-mode mapping as onVideoModeSelected, so the two must change together.
     */
    private boolean isVideoModeSelected(int tag) {
        Streams.VideoMode mode = Streams.VideoMode.SD;
        switch (tag) {
            case 0:
                mode = Streams.VideoMode.HD;
                break;
            case 1:
                mode = Streams.VideoMode.SD;
                break;
            case 2:
                mode = Streams.VideoMode.LD;
                break;
            case 3:
                mode = Streams.VideoMode.Audio;
                break;
        }
        return videoMode.equals(mode);
    }

    /**
     * Wraps the current default handler: every crash message is logged, crashes whose message
     * contains the given animation text are swallowed, and all others go to the previous handler.
     * Each onCreate adds another wrapper around the one before.
     */
    public void setupUncaughtHandler() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e != null) {
                LogWrapper.trackMessage("MAIN_EXCEPTION", e.getMessage());
            }
            if (e != null && e.getMessage() != null && e.getMessage().contains("Animate failed to remove from current frame list")) {
                return;
            }
            currentHandler.uncaughtException(thread, e);
        });
    }

    public void startStreamPlayback() {
        showLiveVideo(true);
        trackGameView();
    }

    /**
     * Switches to the URL that contest.streams returns for POOR quality and shows the audio-only
     * layout.
     */
    @OnClick(R.id.switch_to_audio)
    public void enableAudio() {
        playStreamUrl(contest.streams.getStreamUrl(ConnectionQuality.POOR));
        setAudioOnlyMode(true);
        bufferEvents.clear();
        LogWrapper.trackMessage("audio_switch", "");
    }

    /**
     * Each dismissal counts toward the limit of two that downgradeStream checks before showing the
     * hint again.
     */
    @OnClick(R.id.close_audio_mode_hint)
    public void closeAudioModeHint() {
        mSwitchToAudioMode.setVisibility(View.GONE);
        audioHintCloseCount++;
    }

    /**
     * Tapping the audio-only placeholder goes back to video using the MODERATE quality URL.
     */
    @OnClick(R.id.audio_only)
    public void enableVideo() {
        if (contest != null) {
            playStreamUrl(contest.streams.getStreamUrl(ConnectionQuality.MODERATE));
            setAudioOnlyMode(false);
        }
    }

    /**
     * Applies only to contests with a live host. The player is created once, using the URL for the
     * measured connection quality. A non-manual call leaves the video muted, while a manual call
     * opens the video window, expands it and sets the volume by foreground state.
     */
    public void showLiveVideo(boolean manual) {
        if (contest.is_live_host) {
            if (player == null) {
                ensureSocketConnected();
                ConnectionQuality cQuality = BandWidthChecker.getInstance().getConnectionQuality();
                LogWrapper.trackMessage("connection_quality", cQuality.toString());
                String url = contest.streams.getStreamUrl(cQuality);
                LogWrapper.logDebug("QuiZURL", url);
                playStreamUrl(url);
                setAudioOnlyMode(contest.streams.isAudioUrl(url));
            }
            if (!manual && player != null) {
                player.setVolume(0f);
            }
            if (manual && mVideoDialog.getVisibility() != View.VISIBLE) {
                showCard(mVideoDialog);
                setVideoFullScreen(false);
                if (player != null) {
                    if (isForeground) {
                        player.setVolume(1f);
                    } else {
                        player.setVolume(0f);
                    }
                }
            }
        }
    }

    /**
     * Stops both polling subscriptions along with the player. If release throws, the player and
     * seek references are still cleared, so the next startPlayer builds fresh ones.
     */
    public void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            if (seekCheckSubscription != null) {
                seekCheckSubscription.unsubscribe();
                seekCheckSubscription = null;
            }
            if (upgradeCheckSubscription != null) {
                upgradeCheckSubscription.unsubscribe();
            }
        } catch (Exception e) {
            player = null;
            seekCheckSubscription = null;
            e.printStackTrace();
        }
    }

    /**
     * Callers include player callbacks and Rx timers on other threads, so the switch is posted to
     * the UI thread.
     */
    public void playStreamUrl(String url) {
        runOnUiThread(() -> applyStreamUrl(url));

    }

    /**
     * The mode label comes from contest.streams; without streams the mode defaults to SD and the
     * label is left as it is.
     */
    private void applyStreamUrl(String url) {
        if (!isFinishing()) {
            Streams.VideoMode urlType = Streams.VideoMode.SD;
            if (contest != null && contest.streams != null) {
                urlType = contest.streams.getUrlType(url);
                String modeName = contest.streams.getStreamModeHintString(url);
                if (urlType.toString().equalsIgnoreCase("audio")) {
                    mMode.setText(modeName);
                } else {
                    mMode.setText(modeName);
                }
            }
            startPlayer(url, urlType);
        }
    }

    /**
     * Each call replaces the whole pipeline: it clears buffer counts, records the URL and mode,
     * releases the old player and its polls, builds a new ExoPlayer with TrLoadControl and an
     * adaptive track selector, and attaches it to the PlayerView. It then prepares an RTMP source
     * and installs the state listener, the live-edge seek poll and the upgrade poll.
     */
    public void startPlayer(String url, Streams.VideoMode mode) {
        bufferEvents.clear();
        currentStreamUrl = url;
        videoMode = mode;
        LogWrapper.trackMessage("STREAM_URL", url);
        releasePlayer();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        player = new SimpleExoPlayer.Builder(this, rendererFactory).setTrackSelector(trackSelector)
                .setLoadControl(new TrLoadControl()).setBandwidthMeter(bandwidthMeter).build();
        PlayerView playerView = this.findViewById(R.id.video_view);
        playerView.setPlayer(player);
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });
        RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
        MediaSource videoSource = new ProgressiveMediaSource.Factory(rtmpDataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(Uri.parse(url + " live=1 buffer=0")));
        videoSource.addEventListener(new Handler(), new MediaSourceEventListener() {

            public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

            }

            @Override
            public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

            public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }
        });
        player.prepare(videoSource);
        // A stream started while the screen is in the background stays muted until onStart.
        if (!isForeground) {
            player.setVolume(0f);
        }

        // loadIntroInfo repeats this boost two seconds later, in case the loader thread has not
        // started yet.
        boostThread(findThreadByName("Loader:ExtractorMediaPeriod"));
        playerView.postDelayed(() -> loadIntroInfo(), 2000);
        streamPlaying = true;
        // Captured now, so the listener compares later contest changes against the contest that
        // was current when this stream started.
        String contestUid = contest != null ? contest.uid : "";
        boolean feedbackEnabled = contest != null && contest.is_feedback_enabled;
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogWrapper.logDebug("QUIZA", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (isFinishing()) {
                    return;
                }
                // State 2 is ExoPlayer's buffering state. Each entry is counted under its minute:
                // at 125000 ms the key is minute 2, and a value of 3 becomes 4. checkBufferEvents
                // then runs on an io thread.
                if (playbackState == 2) {
                    long currentMinute = (int) (System.currentTimeMillis() / 60000);
                    Long value = bufferEvents.get(currentMinute);
                    if (value == null) {
                        value = 0L;
                    }
                    bufferEvents.put(currentMinute, value + 1);
                    Observable.fromCallable(() -> {
                        checkBufferEvents();
                        return null;
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe((aLong) -> {
                    }, Throwable::printStackTrace);
                    ApplicationHelper.getInstance().incrementProperty("video_buffer");
                }
                // 300 ms later the spinner shows only if the player is not yet ready (state 3) and
                // the video is expanded.
                mVideoViewLoader.postDelayed(() -> {
                    if (player != null && player.getPlaybackState() != 3 && !isVideoFullScreen) { //loading
                        mVideoViewLoader.setVisibility(View.VISIBLE);
                    } else {
                        mVideoViewLoader.setVisibility(View.GONE);
                    }
                }, 300);
                LogWrapper.logDebug("QUIZA", "onPlayerStateChanged " + playbackState);
                // State 4 means playback ended. If the contest is gone, changed or over, the game
                // ends and, for non-winners with feedback enabled, a feedback dialog appears once
                // ever, guarded by a stored flag.
                if (playbackState == 4) { //ended
                    if (contest == null || !contestUid.equalsIgnoreCase(contest.uid) ||
                            contest.status == Contest.OVER) {
                        Log.d("StreamEnd", "End after stream end");
                        endGame();
                        if (!isWinner && feedbackEnabled && !LocoApplication.getInstance().getPreferences().getGotFeedBack().get(false) && !isFinishing()) {
                            runOnUiThread(() -> {
                                new FeedBackDialog(GameActivity.this, contestUid).show();
                                LocoApplication.getInstance().getPreferences().getGotFeedBack().set(true);
                            });
                        }
                    } else {
                        // Otherwise the same URL is retried after one second, with the end
                        // conditions checked again at that time.
                        Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((aLong) -> {
                                    if (contest == null || !contestUid.equalsIgnoreCase(contest.uid) || contest.status == Contest.OVER) {
                                        Log.d("StreamEnd", "End after stream end");
                                        endGame();
                                    } else {
                                        playStreamUrl(url);
                                    }
                                }, Throwable::printStackTrace);
                    }
                }
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (error != null) {
                    LogWrapper.logDebug("QUIZA", "onPlayerError" + error.getMessage());
                    LogWrapper.trackMessage("player_error", error.getMessage());
                }
                // An error after the contest is over just hides the video; before that the same
                // URL is retried after one second.
                if (contest == null || contest.status == Contest.OVER) {
                    runOnUiThread(() -> hideCard(mVideoDialog));
                } else {
                    Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> playStreamUrl(url));
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

                LogWrapper.logDebug("QUIZA", "onPositionDiscontinuity " + reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                LogWrapper.logDebug("QUIZA", "onPlaybackParametersChanged");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }
        });
        player.setPlayWhenReady(true);
        // keep playback close to the live edge
        seekCheckSubscription = Observable.interval(500, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    if (player == null) {
                        return;
                    }
                    // Example: with readings of 8000 and 2000, the gap of 6000 exceeds 1500, so
                    // the player seeks to 8000 - 1000 = 7000. The check runs every 500 ms.
                    if (player.getBufferedPosition() - player.getCurrentPosition() > 1500) {
                        lastSeekTime = System.currentTimeMillis();
                        LogWrapper.trackMessage("player_seeked", (player.getCurrentPosition() + player.getBufferedPosition() - 1500) + "");
                        player.seekTo(player.getBufferedPosition() - 1000);
                    }
                }, e -> {
                    seekCheckSubscription = null;
                    e.printStackTrace();
                });
        // Setting the switch time now means the first automatic upgrade waits at least 90 seconds
        // after a stream starts.
        lastSwitchTime = System.currentTimeMillis();
        // Every 20 seconds tryUpgradeStream runs on the interval's scheduler, off the UI thread.
        upgradeCheckSubscription = Observable.interval(20000, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    if (player == null) {
                        return;
                    }
                    tryUpgradeStream();
                }, e -> {
                    upgradeCheckSubscription = null;
                    e.printStackTrace();
                });
    }

    /**
     * A second attempt at boosting the loader thread, posted two seconds after the player is
     * prepared.
     */
    private static void loadIntroInfo() {
        boostThread(findThreadByName("Loader:ExtractorMediaPeriod"));
    }

    long lastSeekTime = 0;
    /**
     * The last remaining time drawn; updateTimer redraws only when it changes.
     */
    double lastTimerValue = -1;
    Subscription seekCheckSubscription;
    Subscription upgradeCheckSubscription;


    /**
     * The lowest stream is detected by comparing the current URL with the ld URL, which lowers the
     * buffering limit in checkBufferEvents.
     */
    public boolean isLowestStream() {
        return player != null && contest != null && contest.streams != null && contest.streams.ld.equalsIgnoreCase(currentStreamUrl);
    }

    /**
     * Counts automatic quality switches; both downgrades and upgrades add to it, and
     * tryUpgradeStream stops after four.
     */
    int qualityDowngrades = 0;
    long lastSwitchTime = 0;

    /**
     * Scans minutes for one with more than five buffering events, or more than two on the lowest
     * stream. For example, six entries within one minute on HD trigger a downgrade, while three
     * suffice on LD. The loop stops at the first such minute, and a manual mode choice leaves the
     * counts unused.
     */
    public void checkBufferEvents() {
        for (Long minute : bufferEvents.keySet()) {
            int maxCount = 5;
            if (isLowestStream()) {
                maxCount = 2;
            }
            if (bufferEvents.get(minute) > maxCount) {
                if (!userSwitchedStream) {
                    downgradeStream();
                    qualityDowngrades++;
                    lastSwitchTime = System.currentTimeMillis();
                }
                break;
            }
        }
    }

    /**
     * The close button asks through the quit dialog, as the back button does.
     */
    @OnClick(R.id.close_video_call)
    public void onGameClosed() {
        showCard(quitDialog);
    }

    @OnClick(R.id.dismiss_dialog)
    public void onCancel() {
        reportExitChoice(false);
        hideCard(quitDialog);
    }

    /**
     * Stores contest uid plus start time as the closed contest, cancels any end sequence,
     * disconnects the socket and finishes without posting a GameEndEvent.
     */
    @OnClick(R.id.quit_now)
    public void onQuit() {
        reportExitChoice(true);
        hideCard(quitDialog);
        inGame = false;
        LocoApplication.getInstance().getPreferences().getUserClosedContestUid().set((contest.uid + contest.start_time));
        if (endSubscription != null) {
            endSubscription.unsubscribe();
            endSubscription = null;
        }
        SocketManager.getInstance().disconnect();
        finish();
    }

    public void reportExitChoice(boolean confirmed) {
        ApplicationHelper.getInstance().logEvent("game_exit", new PropertyBuilder().put("action", confirmed ? "yes" : "no").getProperties());
    }

    /**
     * Runs every 20 seconds unless the user picked a mode. It reads the counts for this minute and
     * the previous one, treating missing entries as zero.
     */
    public void tryUpgradeStream() {
        if (userSwitchedStream) {
            return;
        }
        long currentMinute = (int) (System.currentTimeMillis() / 60000);
        Long value = bufferEvents.get(currentMinute);
        Long vOld = bufferEvents.get(currentMinute - 1);
        if (value == null) {
            value = 0L;
        }
        if (vOld == null) {
            vOld = 0L;
        }
        // Both minutes must be under 2 and their sum under 3: counts 1 and 1 (sum 2) allow an
        // upgrade, while 1 and 2 block it. Fewer than four switches so far and 90 seconds since
        // the last switch are also needed.
        if (value < 2 && vOld < 2 && (value + vOld) < 3 && qualityDowngrades < 4 && System.currentTimeMillis() - lastSwitchTime > 90000) {
            qualityDowngrades++;
            upgradeStream();
            lastSwitchTime = System.currentTimeMillis();
        }
    }

    /**
     * Counts are cleared before switching so buffering on the old stream does not weigh on the new
     * one; the switch itself is posted to the UI thread.
     */
    public void upgradeStream() {
        if (player != null && contest != null && contest.streams != null) {
            String newUrl = contest.streams.getUpperUrl(currentStreamUrl);
            if (newUrl != null && !newUrl.equalsIgnoreCase(currentStreamUrl)) {
                bufferEvents.clear();
                runOnUiThread(() -> applyUpperStream(newUrl));
            }
        }
    }

    private void applyUpperStream(String newUrl) {
        if (!isFinishing()) {
            playStreamUrl(newUrl);
            setAudioOnlyMode(false);
        }
    }

    /**
     * A lower URL that is audio is not applied automatically; instead the hint offering audio mode
     * appears, unless it was dismissed twice. Buffer counts are cleared in both cases.
     */
    public void downgradeStream() {
        if (player != null && contest != null && contest.streams != null) {
            String newUrl = contest.streams.getLowerUrl(currentStreamUrl);
            if (newUrl != null && !newUrl.equalsIgnoreCase(currentStreamUrl)) {
                bufferEvents.clear();
                if (!contest.streams.isAudioUrl(newUrl)) {
                    runOnUiThread(() -> applyLowerStream(newUrl));
                } else {
                    if (audioHintCloseCount < 2) {
                        runOnUiThread(this::showAudioModeHint);
                    }
                }
            }
        }
    }

    private void applyLowerStream(String newUrl) {
        if (!isFinishing()) {
            playStreamUrl(newUrl);
            setAudioOnlyMode(false);
        }
    }

    private void showAudioModeHint() {
        mSwitchToAudioMode.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps between the video surface and the audio-only placeholder inside the video window; the
     * hint is hidden either way.
     */
    public void setAudioOnlyMode(boolean show) {
        if (show) {
            mVideoDialog.findViewById(R.id.video_view_layout).setVisibility(View.INVISIBLE);
            mVideoDialog.findViewById(R.id.audio_only).setVisibility(View.VISIBLE);
            mSwitchToAudioMode.setVisibility(View.GONE);
        } else {
            mVideoDialog.findViewById(R.id.video_view_layout).setVisibility(View.VISIBLE);
            mVideoDialog.findViewById(R.id.audio_only).setVisibility(View.GONE);
            mSwitchToAudioMode.setVisibility(View.GONE);
        }
    }

    /**
     * Back never leaves directly; it opens the quit dialog.
     */
    @Override
    public void onBackPressed() {
        showCard(quitDialog);
    }

    /**
     * Can be called from any thread: the end timer and socket are stopped here, and player release
     * and finishing are posted to the UI thread.
     */
    public void endGame() {
        if (endSubscription != null) {
            endSubscription.unsubscribe();
            endSubscription = null;
        }
        SocketManager.getInstance().disconnect();
        runOnUiThread(this::finishGameAndReport);
    }

    /**
     * Winners reload the user. The GameEndEvent carries timedOut, isWinner and answeredQuestions;
     * when the activity is already finishing, the same steps run with exceptions ignored.
     */
    private void finishGameAndReport() {
        releasePlayer();
        streamPlaying = false;
        if (isWinner) {
            loadUserSelf();
        }
        if (!isFinishing()) {
            EventBus.getDefault().post(new GameEndEvent(timedOut, isWinner, answeredQuestions));
            finish();
        } else {
            try {
                EventBus.getDefault().post(new GameEndEvent(timedOut, isWinner, answeredQuestions));
                finish();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * An arriving question cancels any pending reconnect and hides the banner; its rank is
     * recorded before handleQuestion runs so later rank checks see it.
     */
    @Override
    public void displayQuestion(Question question) {
        pendingSubscriptions.unsubscribe();
        socketStatusLayout.setTranslationY(-120f);
        socketStatusLayout.setVisibility(View.GONE);
        currentQuestionRank = question.question_rank;
        handleQuestion(question);
        ApplicationHelper.getInstance().incrementProperty("question_view_total");
    }

    /**
     * Results are dropped when no question view exists yet.
     */
    @Override
    public void displayContestStatus(ContestStatus contestStatus) {
        pendingSubscriptions.unsubscribe();
        socketStatusLayout.setTranslationY(-120f);
        socketStatusLayout.setVisibility(View.GONE);
        if (questionView != null) {
            showAnswerStats(contestStatus, questionView);
        }
    }

    /**
     * The winner list waits three seconds before it appears, and is skipped if the activity is
     * finishing by then.
     */
    @Override
    public void displayWinners(Winners winners) {
        pendingSubscriptions.unsubscribe();
        socketStatusLayout.setTranslationY(-120f);
        socketStatusLayout.setVisibility(View.GONE);
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showWinnerList(winners.winners, winners.total_winners);
            }
        }, 3000);
    }

    /**
     * When a different contest arrives while a host stream plays, an idle player ends the game at
     * once and a buffering one starts the stream-end timer. A new uid also resets per-contest
     * state, yet only the status is copied into the kept contest object.
     */
    @Override
    public void displayContest(Contest contest) {
        if (this.contest != null && !this.contest.uid.equalsIgnoreCase(contest.uid) && this.contest.is_live_host && player != null) {
            int state = player.getPlaybackState();
            if (state == Player.STATE_IDLE) {
                endGame();
            }
            if (state == Player.STATE_BUFFERING) {
                startStreamEndTimer();
            }
        }
        if (this.contest != null && !this.contest.uid.equalsIgnoreCase(contest.uid)) {
            contestChanged = true;
            resetContestState();
        }
        if (this.contest != null) {
            this.contest.status = contest.status;
        }
        handleContest(contest);
    }

    /**
     * Only a started contest leads to the join tracking in showContestStart.
     */
    public void handleContest(Contest contest) {
        if (contest.isStarted()) {
            runOnUiThread(() -> showContestStart(contest));
        }
    }

    /**
     * The uid is stored in preferences so joining is tracked once per contest, even across
     * launches.
     */
    private void showContestStart(Contest contest) {
        if (!isFinishing() && !contest.uid.equalsIgnoreCase(LocoApplication.getInstance().getPreferences().contestStartShown().get())) {
            LocoApplication.getInstance().getPreferences().contestStartShown().set(contest.uid);
            trackGameJoined(contest);
        }
    }

    /**
     * tInt is tenths of a second elapsed in a ten-second window. With 3.4 s left, tInt is 66: the
     * label shows 4, pulses, and the video hides. With 7.2 s left, tInt is 28, the label shows 8
     * and the video is shown. With 12 s left, tInt is -20 and the label is hidden.
     */
    public void updateTimer(double timeRemaining, QuestionView questionView) {
        int tInt = 100 - ((int) (timeRemaining * 10));
        if (tInt > 0 && lastTimerValue != timeRemaining) {
            lastTimerValue = timeRemaining;
            questionView.setTime((int) (timeRemaining + 1) + "");
            questionView.mTimeTextView.setVisibility(View.VISIBLE);
            // The pulse runs only in the last four seconds, when tInt exceeds 60.
            if (tInt > 60) {
                questionView.mTimeTextView.animate().withEndAction(() -> resetTimerScale(questionView)).scaleX(1.4f).scaleY(1.4f).setDuration(120);
            }
        } else if (tInt < 0) {
            questionView.mTimeTextView.setVisibility(View.GONE);
        }
        if (tInt > 60 && mVideoDialog.getVisibility() == View.VISIBLE) {
            Log.d("SmallVideo", "Gone Video " + timeRemaining);
            setVideoVisible(false);
        } else if (tInt < 60 && mVideoDialog.getVisibility() != View.VISIBLE) {
            Log.d("SmallVideo", "Visible Video " + timeRemaining);
            setVideoVisible(true);
        }
    }

    private static void resetTimerScale(QuestionView questionView) {
        questionView.mTimeTextView.animate().scaleX(1).scaleY(1).setDuration(120);
    }

    /**
     * EventBus delivers on the posting thread, so the count update is posted to the UI thread.
     */
    @Subscribe
    public void onCountChange(OnLineUserCount count) {
        runOnUiThread(() -> updateLiveCount(count));
    }

    /**
     * The peak is kept even when the badge is hidden: a stored 120 and a new 95 keep 120. The
     * badge shows only for a positive count once the contest has started or changed.
     */
    private void updateLiveCount(OnLineUserCount count) {
        if (!isFinishing()) {
            if (contest != null) {
                Integer oldCount = peakLiveCounts.get(contest.uid);
                oldCount = Integer.valueOf(oldCount == null ? 0 : oldCount);
                int maxCount = Math.max(oldCount, count.count);
                peakLiveCounts.put(contest.uid, maxCount);
            }
            if (count.count > 0 && contest != null && (contest.isStarted() || contestChanged)) {
                mLiveCountLayout.setVisibility(View.VISIBLE);
                mLiveCountTextView.setText(AndroidUtils.formatShortNumber(count.count));
            } else {
                mLiveCountLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A socket disconnect hides the live-count badge.
     */
    @Subscribe
    public void onSocketDisconnect(DisconnectSocket ignore) {
        runOnUiThread(this::hideLiveCount);
    }

    private void hideLiveCount() {
        if (!isFinishing()) {
            mLiveCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Docks the small window at the top end, with 32 dp top, 24 dp bottom, 24 dp left and 32 dp
     * right margins.
     */
    public void moveVideoToCorner() {
        positionVideoDialog(AndroidUtils.dpToPx(32), AndroidUtils.dpToPx(24), AndroidUtils.dpToPx(24), AndroidUtils.dpToPx(32), Gravity.END);
    }

    /**
     * Docks the small window 132 dp from the top, centred horizontally; the view argument is only
     * checked for null.
     */
    public void shrinkVideoForQuestion(QuestionView questionView) {
        if (questionView == null) {
            return;
        }
        positionVideoDialog(AndroidUtils.dpToPx(132), 0, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Applies only to host contests. Showing makes the window visible, while hiding applies only
     * in the small state, so an expanded video is not hidden. The question's placeholder circle
     * turns purple or black to match.
     */
    public void setVideoVisible(boolean visible) {
        if (contest != null && contest.is_live_host) {
            setSmallVideoPlaceholder(visible);
            if (visible) {
                mVideoDialog.setVisibility(View.VISIBLE);
            } else {
                if (isVideoFullScreen) {
                    mVideoDialog.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The placeholder is changed only when the container holds a QuestionView.
     */
    private void setSmallVideoPlaceholder(boolean visible) {
        if (mQuestionLayoutContainer.getChildCount() > 0 && mQuestionLayoutContainer.getChildAt(0) instanceof QuestionView) {
            mQuestionLayoutContainer.getChildAt(0).findViewById(R.id.small_video_placeholder).setBackgroundResource(visible ? R.drawable.purple_circle : R.drawable.black_circle);
        }
    }

    /**
     * Sizes the window to 82 by 146 dp at the given gravity and margins, and hides the audio
     * wrapper, loader and background that belong to the expanded state.
     */
    public void positionVideoDialog(int top, int bottom, int left, int right, int gravity) {
        mVideoDialog.findViewById(R.id.audio_only_wrapper).setVisibility(View.GONE);
        mVideoViewLoader.setVisibility(View.GONE);
        mVideoDialog.findViewById(R.id.video_background).setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDialog.getLayoutParams();
        int smallSize = AndroidUtils.dpToPx(82);
        params.width = smallSize;
        params.height = AndroidUtils.dpToPx(146);
        params.gravity = gravity;
        params.topMargin = (top);
        params.rightMargin = (right);
        params.leftMargin = (left + AndroidUtils.dpToPx(0.5f));
        params.bottomMargin = (bottom);
        mVideoDialog.setLayoutParams(params);
        mVideoView.setPath(true);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark));
    }

    /**
     * Only the expanded state gets the dark background; the loader appears while the player is
     * buffering or idle.
     */
    public void showVideoBackground() {
        if (isVideoFullScreen) {
            return;
        }
        if (player != null) {
            int playbackState = player.getPlaybackState();
            if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_IDLE) {
                mVideoViewLoader.setVisibility(View.VISIBLE);
            }
        }
        mVideoDialog.findViewById(R.id.audio_only_wrapper).setVisibility(View.VISIBLE);
        mVideoDialog.findViewById(R.id.video_background).setVisibility(View.VISIBLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
    }

    /**
     * Returns early when finishing, when the state would not change, or for contests without a
     * live host. The flag changes here, before the layout work runs on the UI thread.
     */
    public void setVideoFullScreen(boolean fullScreen) {
        if (isFinishing()) {
            return;
        }
        if (fullScreen == isVideoFullScreen) {
            return;
        }
        if (contest != null && !contest.is_live_host) return;
        isVideoFullScreen = fullScreen;
        runOnUiThread(() -> applyVideoFullScreen(fullScreen));
    }

    private void applyVideoFullScreen(boolean fullScreen) {
        // The video is not expanded while a question is still running; it waits until the question
        // times out.
        if (!fullScreen && currentQuestion != null && !currentQuestion.isTimeOut()) {
            return;
        }
        // Docks above the question when a QuestionView is on screen, otherwise in the corner, and
        // hides the controls that belong to the expanded state.
        if (fullScreen) {
            if (mQuestionLayoutContainer.getChildCount() != 0 && mQuestionLayoutContainer.getChildAt(0) instanceof QuestionView) {
                shrinkVideoForQuestion((QuestionView) mQuestionLayoutContainer.getChildAt(0));
            } else {
                moveVideoToCorner();
            }
            mSlowNetwork.setVisibility(View.GONE);
            mModeSwitch.setVisibility(View.GONE);
            gameMascot.setVisibility(View.VISIBLE);
            onVideoClick();
            isVideoFullScreen = true;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDialog.getLayoutParams();
            params.width = (FrameLayout.LayoutParams.MATCH_PARENT);
            params.height = (FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.bottomMargin = 0;
            params.rightMargin = (0);
            params.topMargin = (0);
            params.leftMargin = (0);
            mModeSwitch.setVisibility(View.VISIBLE);
            mVideoView.setPath(false);
            mSlowNetwork.setVisibility(View.VISIBLE);
            mVideoDialog.setLayoutParams(params);
            setVideoVisible(true);
            // The reveal starts from the window centre. xDiff and yDiff are the distances to the
            // farther edges: with a 1080-wide layout and centreX 540, xDiff is 540.
            int centerX = (mVideoDialog.getLeft() + mVideoDialog.getRight()) / 2;
            int centerY = (mVideoDialog.getTop() + mVideoDialog.getBottom()) / 2;
            Log.d("WWWWW", mVideoDialog.getWidth() + " " + mVideoDialog.getHeight());

            int xDiff = Math.max(centerX, mMainLayout.getWidth() - centerX);
            int yDiff = Math.max(centerY, mMainLayout.getHeight() - centerY);

            mLiveCountLayout.setBackground(null);
            mModeSwitch.setBackground(null);
            gameMascot.setVisibility(View.GONE);
            if (cardAnimator != null) {
                cardAnimator.cancel();
            }
            isVideoFullScreen = false;
            cardAnimator = createCircularReveal(mVideoDialog, true, 300, this::onVideoShrinkEnd, centerX, centerY, xDiff, yDiff, AndroidUtils.dpToPx(82) / 2);
        }
    }

    /**
     * Runs when the expansion reveal ends and adds the dark background and loader.
     */
    private void onVideoShrinkEnd() {
        showVideoBackground();
        Log.d("WWWWW", mVideoDialog.getWidth() + " " + mVideoDialog.getHeight());
    }

    /**
     * Detects a new contest by comparing its uid with the last stored one, then resets the static
     * message flags and checks whether an extra life was already used in this contest. Non-host
     * contests get a rule card with a seconds countdown before start. It then connects and applies
     * the user's status.
     */
    @SuppressLint("SetTextI18n")
    public void refreshContestState() {
        if (contest == null) {
            return;
        }
        String sameUser = LocoApplication.getInstance().getPreferences().getLifeUsedContestId().get();
        String oldStartTime = LocoApplication.getInstance().getPreferences().getLastContestUid().get();
        isNewContest = oldStartTime == null || !oldStartTime.equals(contest.uid);
        if (isNewContest) {
            canAnswer = true;
            viewerMessageShown = false;
            lostMessageShown = false;
            answerSubmitted = false;
            LocoApplication.getInstance().getPreferences().getLastContestUid().set(contest.uid);
            isSameContestUser = sameUser != null && sameUser.equals(contest.uid);
        }
        if (contest != null && !contest.is_live_host) {
            if (contest.getCountDown() <= 0) {
                hideCard(mRuleLayout);
                if (ruleCountdownSubscription != null) {
                    ruleCountdownSubscription.unsubscribe();
                    ruleCountdownSubscription = null;
                }
            } else if (contest.getCountDown() > 0) {
                // A countdown of 7 reads "00:07".
                mStartIn.setText("00:" + String.format(Locale.ENGLISH, "%1$02d", contest.getCountDown()));
                if (mRuleLayout.getVisibility() != View.VISIBLE) {
                    showCard(mRuleLayout);
                    if (!introPlayed) {
                        introPlayed = true;
                        Log.d("LocoAudio", "Playing Into music");
                        // The intro starts at 60 minus the countdown: with 45 seconds left it
                        // starts 15 seconds in. introPlayed keeps it to one start per activity.
                        int playFrom = (60 - contest.getCountDown());
                        mRuleLayout.postDelayed(() -> playIntroSound(playFrom), 200);
                    }
                }
                // One ticking subscription is kept; later calls only refresh the text and card.
                if (ruleCountdownSubscription == null) {
                    ruleCountdownSubscription = Observable
                            .interval(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .subscribe(this::updateRuleCountdown, this::onRuleCountdownError);
                }
            }
        }
        refreshCurrentState();
        applyUserContestStatus(contest.user_status);
    }


    /**
     * Converts seconds to milliseconds; zero or negative offsets play from the start.
     */
    private void playIntroSound(int seekTo) {
        int actualSeek = 0;
        if (seekTo > 0) {
            actualSeek = seekTo * 1000;
        }
        playAudioResource(R.raw.intro, actualSeek);
    }

    /**
     * Once the countdown reaches zero, the intro is stopped, the rule card hidden and the tick
     * cancelled.
     */
    private void updateRuleCountdown(Long aLong) {
        mStartIn.setText("00:" + String.format(Locale.ENGLISH, "%1$02d", contest.getCountDown()));
        if (contest.getCountDown() <= 0) {
            releaseAudio();
            hideCard(mRuleLayout);
            if (ruleCountdownSubscription != null) {
                ruleCountdownSubscription.unsubscribe();
                ruleCountdownSubscription = null;
            }
        }
    }

    /**
     * A countdown failure is handled like the countdown ending.
     */
    private void onRuleCountdownError(Throwable throwable) {
        releaseAudio();
        hideCard(mRuleLayout);
        if (ruleCountdownSubscription != null) {
            ruleCountdownSubscription.unsubscribe();
            ruleCountdownSubscription = null;
        }
    }

    /**
     * Only one timer runs at a time. A ready or buffering player, or a null one, stops the timer
     * instead of ending the game. Interval values start at 0 after one second, so the first value
     * above 6 arrives after eight seconds.
     */
    private void startStreamEndTimer() {
        if (streamEndSubscription != null && !streamEndSubscription.isUnsubscribed()) {
            return;
        }
        // ends the game when the player stays idle or ended for more than six seconds
        streamEndSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((aLong) -> {
                    if (!isFinishing() && player != null && player.getPlaybackState() != Player.STATE_READY && player.getPlaybackState() != Player.STATE_BUFFERING) {
                        if (aLong > 6) {
                            if (streamEndSubscription != null) {
                                streamEndSubscription.unsubscribe();
                                streamEndSubscription = null;
                            }
                            Log.d("StreamEnd", "line 1285");
                            endGame();
                        }
                        return;
                    }
                    if (streamEndSubscription != null) {
                        streamEndSubscription.unsubscribe();
                        streamEndSubscription = null;
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * Called when displayContest sees a new uid; the static message flags are reset separately by
     * refreshContestState.
     */
    public void resetContestState() {
        isTimeOutAnswer = false;
        currentQuestionRank = -1;
        lastAnsweredRank = -1;
        userSwitchedStream = false;
        timedOut = false;
        qualityDowngrades = 0;
    }

    /**
     * The late and eliminated snackbars each appear once per contest through the static flags. The
     * eliminated one also waits while a revival offer is pending. The winner card appears once and
     * sets isWinner.
     */
    public void applyUserContestStatus(int status) {
        if (Contest.USER_CONTEST_STATUS_VIEWER == status && !viewerMessageShown) {
            showLateMessage();
            viewerMessageShown = true;
        }
        if (Contest.USER_CONTEST_STATUS_LOST == status && !lostMessageShown && revivalAllowed) {
            showEliminatedMessage();
            lostMessageShown = true;
        }
        if (status == Contest.USER_CONTEST_STATUS_WINNER && !isWinner) {
            showCard(mWinnerCardLayout);
            isWinner = true;
        }

    }

    /**
     * Host contests start the stream. Once questioning has begun and no question has arrived, a
     * reconnect is scheduled to get the current question.
     */
    public void onStreamReady() {
        if (contest.is_live_host) {
            hideCard(mRuleLayout);
            startStreamPlayback();
        } else {
            mModeSwitch.setVisibility(View.GONE);
        }
        if (!contest.isQuestioningStarted()) {
            handleContest(contest);
        }
        if (contest.isQuestioningStarted()) {
            Answers.getInstance().logCustom(new CustomEvent("Quiz Play"));
            if (currentQuestionRank < 0) {
                LogWrapper.logDebug("REC", "setupAndGetQuestion");
                scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
            }

        }
    }

    /**
     * The rating dialog is shown here when an earlier game's results set the stored flag, and the
     * flag is then cleared.
     */
    public void onStreamSessionStart() {
        if (!bandwidthChecked) {
            bandwidthChecked = true;
            checkBandwidth();
        }
        if (LocoApplication.getInstance().getPreferences().getShowRatingDialog().get(false)) {
            showRatingDialog();
            LocoApplication.getInstance().getPreferences().getShowRatingDialog().set(false);
        }
    }

    /**
     * An ended contest goes straight to the end sequence. Otherwise, while no player exists, the
     * socket connects and the stream is readied. The session checks run only when the start is
     * more than 3 minutes (180000 ms) away.
     */
    public void refreshCurrentState() {
        if (contest != null && contest.status == Contest.OVER) {
            endContestIfOver();
            return;
        }
        if (player == null && contest != null) {

            if (contest.getStartAfter() > 180000 && player == null) {
                onStreamSessionStart();
            }
            SocketManager.getInstance().connect();
            joinedLive = true;
            onStreamReady();
            if (contest.is_live_host && player == null && contest.getRemainingTimeInSeconds() < 10) {
                showLiveVideo(false);
            }
        }
    }

    /**
     * A stored connection result is reused for 10 minutes (600000 ms); older or missing results
     * trigger a new bandwidth check.
     */
    public void checkBandwidth() {
        ConnectionStatus cs = LocoApplication.getInstance().getPreferences().getConnection().get();
        if (cs == null || (System.currentTimeMillis() - cs.timestamp) > 600000) {
            BandWidthChecker.getInstance().check();
        }
    }

    /**
     * Plays one clip at a time by releasing the previous one first, and plays nothing in the
     * background. In host contests the tick and time-up clips play at about 5% volume. A seekTo of
     * -1 or 0 starts from the beginning.
     */
    public void playAudioResource(int resId, int seekTo) {
        try {
            releaseAudio();
            if (!isForeground) {
                return;
            }
            Log.d("LocoAudio", "Player loading");
            audioPlayer = MediaPlayer.create(this, resId);
            if (audioPlayer != null) {
                Log.d("LocoAudio", "Playing starting");
                audioPlayer.start();
                if (contest.is_live_host) {
                    if (resId == R.raw.ten_sec_tick_tick) {
                        audioPlayer.setVolume(0.05f, 0.04f);
                    }
                    if (resId == R.raw.time_up) {
                        audioPlayer.setVolume(0.05F, 0.05f);
                    }
                }
            }
            currentAudioResId = resId;
            audioLoaded = true;
            if (seekTo != -1 && seekTo > 0 && audioPlayer != null) {
                audioPlayer.seekTo(seekTo);
            }
        } catch (Throwable e) {
            Log.d("LocoAudio", "error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * When the server total is 0 but winners were sent, the list size is used. The "{}" in the
     * title becomes the count, with the singular string for exactly 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showWinnerList(ArrayList<User> winners, long totalWinners) {
        showCard(mWinnerListLayout);
        if (totalWinners == 0 && winners.size() > 0) {
            totalWinners = winners.size();
        }
        String title = getString(totalWinners == 1 ? R.string.winner : R.string.winners).replace("{}", String.valueOf(totalWinners));
        mWinnerCount.setText(title);
        // Winners fill a three-column staggered grid with fireworks, and auto-scroll starts half a
        // second later. With none, the empty view is shown and the fireworks are hidden.
        if (totalWinners > 0) {
            fireworkThree.setVisibility(View.VISIBLE);
            fireworkTwo.setVisibility(View.VISIBLE);
            fireworkOne.setVisibility(View.VISIBLE);
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, LinearLayout.VERTICAL);
            gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            mWinnerRecyclerView.setLayoutManager(gridLayoutManager);
            WinnerAdapter Winners = new WinnerAdapter(this, winners);
            mWinnerRecyclerView.setAdapter(Winners);
            Winners.notifyDataSetChanged();
            mWinnerListLayout.findViewById(R.id.winner_empty_view).setVisibility(View.GONE);
            mWinnerRecyclerView.setVisibility(View.VISIBLE);
            mWinnerRecyclerView.postDelayed(this::scheduleWinnerScroll, 500);
        } else {
            mWinnerRecyclerView.setVisibility(View.GONE);
            mWinnerListLayout.findViewById(R.id.winner_empty_view).setVisibility(View.VISIBLE);
            fireworkThree.setVisibility(View.GONE);
            fireworkTwo.setVisibility(View.GONE);
            fireworkOne.setVisibility(View.GONE);
        }
    }

    /**
     * Every three seconds the list scrolls down if it can. The interval is observed on an io
     * thread, so the scroll itself is posted to the UI thread. A drag that ends lower than it
     * began stops the auto-scroll. The touch listener returns false, so the list still handles the
     * touch.
     */
    private void scheduleWinnerScroll() {
        winnerScrollSubscription = Observable.interval(3, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(this::autoScrollWinners,
                        this::onWinnerScrollError);

        mWinnerRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float newY = event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    downY = newY;

                } else if (action == MotionEvent.ACTION_UP) {
                    if (downY < newY) {
                        if (winnerScrollSubscription != null) {
                            winnerScrollSubscription.unsubscribe();
                            winnerScrollSubscription = null;
                        }
                    } else if (downY > newY) {
                        Log.v(logTag, "Scrolled down");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Stops the auto-scroll once the list cannot scroll further down, or if posting the scroll
     * throws.
     */
    private void autoScrollWinners(Long counter) {
        if (mWinnerRecyclerView.canScrollVertically(1)) {
            try {
                runOnUiThread(this::scrollWinnerListDown);
            } catch (Exception e) {
                if (winnerScrollSubscription != null) {
                    winnerScrollSubscription.unsubscribe();
                    winnerScrollSubscription = null;
                }
            }
        } else {
            if (winnerScrollSubscription != null) {
                winnerScrollSubscription.unsubscribe();
                winnerScrollSubscription = null;
            }
        }
    }

    /**
     * Scrolls by the main layout's height minus 20 dp, so a bit of the previous rows stays in
     * view.
     */
    private void scrollWinnerListDown() {
        mWinnerRecyclerView.smoothScrollBy(0, mMainLayout.getHeight() - AndroidUtils.dpToPx(20));
    }

    private void onWinnerScrollError(Throwable throwable) {
        throwable.printStackTrace();
        if (winnerScrollSubscription != null) {
            winnerScrollSubscription.unsubscribe();
            winnerScrollSubscription = null;
        }
    }

    /**
     * Values are taken from the first question's contest and not updated later.
     */
    private void cacheGameInfo() {
        if (gameId == null) {
            gameId = contest.uid;
        }

        if (categoryName == null) {
            categoryName = contest.getCategoryName();
        }

        if (gameSlot == null) {
            gameSlot = contest.getGameSlotString();
        }
    }

    /**
     * Hides the streak and rule cards, stops the pre-game countdown and copies the question's
     * statuses into the contest before showing it. FLAG_SECURE blocks screenshots while the
     * question is up, and showAnswerStats clears it.
     */
    public void handleQuestion(Question question) {
        if (mStreakCard != null && mStreakCard.getVisibility() == View.VISIBLE) {
            hideCard(mStreakCard);
        }
        hideCard(mRuleLayout);
        if (ruleCountdownSubscription != null) {
            ruleCountdownSubscription.unsubscribe();
            ruleCountdownSubscription = null;
        }
        if (contest != null) {
            contest.status = question.contest_status;
            contest.user_status = question.user_status;
            applyUserContestStatus(contest.user_status);
        }

        // The previous question is kept so onQuestionChanged can tell a new rank from a repeat.
        Question oldQuestion = currentQuestion;
        showQuestion(question);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        onQuestionChanged(oldQuestion, question);
        this.questionNumber = question.question_rank;
        cacheGameInfo();
    }

    /**
     * Rank 1 counts a game played. A new rank, or a hidden container, brings up the question card,
     * and the video is docked both 200 and 500 ms later.
     */
    public void onQuestionChanged(Question oldQuestion, Question newQuestion) {
        if (newQuestion.question_rank == 1) {
            ApplicationHelper.getInstance().incrementProperty("game_played");
        }
        hideCard(mRuleLayout);
        // Reset per question so the time-out expansion is scheduled once for each question.
        timeoutHandled = false;
        if (oldQuestion == null || newQuestion.question_rank != oldQuestion.question_rank
                || mQuestionLayoutContainer.getVisibility() != View.VISIBLE) { //question changed
            background.setVisibility(View.VISIBLE);
            gameMascot.setVisibility(View.GONE);
            showCard(mQuestionLayoutContainer);
            mQuestionLayoutContainer.requestLayout();
            mQuestionLayoutContainer.postDelayed(this::showVideoAfterQuestionShown, 200);
            mQuestionLayoutContainer.postDelayed(this::showVideoAfterQuestionDelayed, 500);
        }
    }

    private void showVideoAfterQuestionShown() {
        setVideoFullScreen(true);
    }

    private void showVideoAfterQuestionDelayed() {
        setVideoFullScreen(true);
    }

    /**
     * A tap first disables all options, so only one answer goes out per question. With canAnswer,
     * the question, option and contest uids are sent as an "answer" socket event. The first answer
     * of the contest starts the streak fetch, and errors are printed and dropped.
     */
    public QuestionView.AnswerClickListener createAnswerListener(QuestionView questionView,
                                                                  Question question) {
        return (option) -> {
            questionView.configureAnswers(false, null);
            if (canAnswer) {
                try {
                    JSONObject payLoad = new JSONObject();
                    payLoad.put("question_uid", question.uid);
                    payLoad.put("option_uid", option.uid);
                    payLoad.put("contest_uid", contest.uid);
                    questionsAttempted++;
                    SocketManager.getInstance().emit("answer", payLoad);
                    if (!answerSubmitted) {
                        answerSubmitted = true;
                        fetchStreak();
                    }
                    answerTapped = true;
                    ApplicationHelper.getInstance().incrementProperty("question_answer");
                    trackQuestionAnswered(contest.uid, question, option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * The tick clip covers the last ten seconds. With 7000 ms left, the offset is 3000, so the
     * clip starts 3 s in. With 15000 ms left, the offset is -5000 and playback is posted for 5000
     * ms later. With 1000 ms left, the offset of 9000 is too late and nothing plays.
     */
    public void scheduleTickSound(QuestionView questionView) {
        if (questionView == null) {
            return;
        }
        int tickTime = (10000 - ((int) questionView.question.getTimeRemainingMills()));

        if (tickTime < 9000) {
            if (tickTime > 0) {
                playAudioResource(R.raw.ten_sec_tick_tick, tickTime);
            } else {
                questionView.mCountDownView.postDelayed(() -> playTickSound(questionView), (tickTime * -1));
            }

        }
    }

    /**
     * Recomputes the offset when the delayed post fires, clamping a negative offset to zero.
     */
    private void playTickSound(QuestionView questionView) {
        if (!isFinishing()) {
            int timeRemaining = (10000 - ((int) questionView.question.getTimeRemainingMills()));
            playAudioResource(R.raw.ten_sec_tick_tick, timeRemaining <= 0 ? 0 : timeRemaining);
        }
    }

    /**
     * Per-question coin counters reset even when the same question is delivered again. A repeat
     * uid then returns without rebuilding the view.
     */
    public void showQuestion(Question question) {
        coinsUsedThisQuestion = 0;
        coinsWonThisQuestion = 0;
        coinsUsedForQuestion = false;
        dismissProgressDialog();

        if (questionView != null && questionView.question != null && questionView.question.uid.equalsIgnoreCase(question.uid)) {
            return;
        }
        reviveClicked = false;
        mQuestionLayoutContainer.removeAllViews();
        questionView = (QuestionView) LayoutInflater.from(this).inflate(R.layout.question, mMainLayout, false);
        QuestionView questionView = this.questionView;
        questionView.setQuestion(question);
        setVideoVisible(true);
        questionType = question.getQuestionType();
        canAnswer = question.canAnswer;
        // Options stay disabled when the user already answered, with that answer preselected, or
        // when answering is not allowed.
        int answersClickable = !StringUtils.isNullOrEmpty(question.user_answer) ? View.GONE : (canAnswer ? View.VISIBLE : View.GONE);
        questionView.configureAnswers(answersClickable == View.VISIBLE, createAnswerListener(questionView, question));
        if (!StringUtils.isNullOrEmpty(question.user_answer)) {
            questionView.setAnswer(question.user_answer);
        }

        if (contest != null) {
            questionView.showContestStatus(contest.user_status, canAnswer);
        }
        questionView.applySpecialQuestionData(question.specialQuestionData);
        mQuestionLayoutContainer.addView(questionView);
        currentQuestion = question;
        // With no time-out or stats yet, the ring animates from 0 to 100 over the remaining
        // milliseconds and the tick sound is scheduled. Every 120 ms the time-out checks and the
        // timer run, and the watch shakes once time runs out.
        if (!handleTimeOut(question, questionView)) {
            if (questionTimerSubscription != null) {
                questionTimerSubscription.unsubscribe();
            }
            questionView.mCountDownView.setTextEnabled(false);
            questionView.mCountDownView.setStartAngle(270);
            questionView.mCountDownView.setInterpolator(new LinearInterpolator());
            questionView.mCountDownView.setProgress(0);
            questionView.mCountDownView.animateProgress(100, (int) question.getTimeRemainingMills());

            scheduleTickSound(questionView);
            questionTimerSubscription = Observable
                    .interval(120, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        if (!isFinishing()) {
                            handleTimeOut(question, questionView);
                            double timeRemaining = question.getTimeRemaining();
                            runOnUiThread(() -> updateTimerProgress(questionView, timeRemaining));
                            if (question.isTimeOut()) {
                                if (!questionView.busy)
                                    runOnUiThread(() -> playTimeOutShake(questionView));
                            }
                        } else {
                            if (questionTimerSubscription != null) {
                                questionTimerSubscription.unsubscribe();
                            }
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Once the view is busy with the time-out shake, the timer text stops updating.
     */
    private void updateTimerProgress(QuestionView questionView, double timeRemaining) {
        if (!questionView.busy) {
            updateTimer(timeRemaining, questionView);
        }
    }

    /**
     * busy keeps the shake to one run per view; the watch icon replaces the ring, and the
     * animation clears after two seconds.
     */
    private void playTimeOutShake(QuestionView questionView) {
        if (!isFinishing()) {
            if (questionView.busy) {
                return;
            }
            questionView.busy = true;
            resetQuestionView(questionView);
            questionView.mWatch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            questionView.postDelayed(() -> clearShake(questionView), 2000);
        }
    }

    private void clearShake(QuestionView questionView) {
        if (!isFinishing()) {
            questionView.mWatch.clearAnimation();
        }
    }

    /**
     * When the navigation bar reappears, the system UI is hidden again three seconds later.
     */
    public void setupSystemUiListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                mVideoDialog.postDelayed(() -> {
                    if (!isFinishing()) {
                        hideSystemUI(mVideoView);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Does nothing once results are on the view.
     */
    public void resetQuestionView(QuestionView questionView) {
        if (questionView.isResultHidden()) {
            questionView.mWatch.setVisibility(View.VISIBLE);
            questionView.mCountDownView.setVisibility(View.INVISIBLE);
            questionView.mTimeTextView.setVisibility(View.INVISIBLE);
            questionView.mCorrectLayout.setVisibility(View.GONE);
            questionView.mWrongLayout.setVisibility(View.GONE);
        }
    }

    boolean timeoutHandled = false;

    /**
     * Called once directly and then on every 120 ms tick. After time-out, answers are disabled,
     * the video expansion is scheduled once per question, and a verifying check is posted four
     * seconds out. Returns true once stats can be fetched, which means showQuestion starts no
     * timer.
     */
    public boolean handleTimeOut(Question question, QuestionView questionView) {
        if (question.isTimeOut() && questionView.clickable) {
            questionView.configureAnswers(false, null);
        }
        if (question.isTimeOut() && !timeoutHandled) {
            timeoutHandled = true;
            mVideoView.postDelayed(this::hideVideoOnTimeout, 4000);
        }
        if (question.isTimeOut()) {
            questionView.postDelayed(() -> revealAnswerIfNotLive(question, questionView), 4000);
        }
        if (question.canGetStats()) {
            runOnUiThread(() -> onAnswerStats(questionView, question));
            return true;
        }
        return false;
    }

    /**
     * Four seconds after time-out the video goes back to its expanded state.
     */
    private void hideVideoOnTimeout() {
        setVideoFullScreen(false);
    }

    /**
     * Non-host contests show the verifying state if stats are still not available.
     */
    private void revealAnswerIfNotLive(Question question, QuestionView questionView) {
        if (!isFinishing() && !question.canGetStats()) {
            if (contest != null && !contest.is_live_host) {
                questionView.showVerifying();
            }
        }
    }

    /**
     * Stops the question timer. If these stats are for a rank beyond the last one shown and the
     * contest is neither on its last question nor over, a reconnect is scheduled to pull the
     * results.
     */
    private void onAnswerStats(QuestionView questionView, Question question) {
        resetQuestionView(questionView);
        questionView.mWatch.clearAnimation();
        if (questionTimerSubscription != null) {
            questionTimerSubscription.unsubscribe();
        }
        questionTimerSubscription = null;
        if (contest != null) {
            if (lastAnsweredRank < question.question_rank && contest.status != Contest.LAST_QUESTION && contest.status != Contest.OVER) {
                LogWrapper.logDebug("REC", "checkForQuestion");
                scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
            }
        }
    }


    /**
     * Runs once per question view. Coins are compared first. Results for another question trigger
     * an immediate reconnect and stop here. Otherwise the contest statuses, special card, stats,
     * revival offer, answer effects and next-question polling follow in that order.
     */
    public void showAnswerStats(ContestStatus contestStatus, QuestionView questionView) {
        if (questionView.resultsShown) {
            return;
        }
        questionView.hideStatus();

        if (contest != null && contestStatus != null) {
            this.contestStatus = contestStatus;
            if (contestStatus.user_contest_status != null) {
                long coinBalance = LocoApplication.getInstance().getCoinBalance();
                long newCoins = contestStatus.user_contest_status.current_coins;
                // With a local balance of 50 and a server balance of 80, 30 coins are counted as
                // won and animated into the coin view; a lower server balance is set directly
                // without animation.
                if (newCoins > coinBalance) { //won coins
                    coinsWonThisQuestion = newCoins - coinBalance;
                    totalCoinsWon += coinsWonThisQuestion;
                    ApplicationHelper.getInstance().setDoubleProperty("game_total_coins_won", coinsWonThisQuestion);
                    LocoApplication.getInstance().setCoinBalance(newCoins);
                    questionView.animateCoins((int) (((coinView.getX() + AndroidUtils.dpToPx(22)))),
                            (int) AndroidUtils.getViewCenterY(coinView),
                            () -> setCoinsDisplay(newCoins));
                } else if (newCoins < coinBalance) {
                    LocoApplication.getInstance().setCoinBalance(newCoins);
                    coinView.setCoins(newCoins);
                }
            }
            releaseAudio();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            questionView.hideLoading();
            setVideoVisible(true);
            setVideoFullScreen(true);
            questionView.mWatch.clearAnimation();
            if (!currentQuestion.uid.equalsIgnoreCase(contestStatus.question_stats.question_uid)) {
                scheduleReconnect(0);
                return;
            }
            if (contestStatus.user_contest_status != null && contestStatus.user_contest_status.user_answer != null && contestStatus.question_stats.correct_option_uid != null) {
                // Correctness is recomputed locally by comparing option uids case-insensitively.
                contestStatus.user_contest_status.is_correct = contestStatus.user_contest_status.user_answer.equalsIgnoreCase(contestStatus.question_stats.correct_option_uid);
            }
            lastAnsweredRank = currentQuestion.question_rank;
            if (contest != null) {
                contest.status = contestStatus.status;
                if (contestStatus.user_contest_status != null) {
                    contest.user_status = contestStatus.user_contest_status.status;
                }
            }
            // Other subscribers receive the updated contest through EventBus.
            EventBus.getDefault().post(contest);
            if (contestStatus.specialCard != null) {
                showSpecialCard(contestStatus.specialCard);
            }
            questionView.setStats(contestStatus);
            if (contestStatus.user_contest_status == null) {
                return;
            }
            Runnable applyStatus = () -> applyUserStatus(contestStatus);
            // With a revival offer, the eliminated status waits: the offer appears 1.5 s later,
            // once per contest start time plus question uid. Without an offer, the status applies
            // now and the answer is reported once per question uid.
            if (contestStatus.revivalStatus != null && contestStatus.revivalStatus.canUseCoinsToRevive()) {
                revivalStatus = contestStatus.revivalStatus;
                Log.d("RevivalStatus", new Gson().toJson(revivalStatus) + " can use - " + revivalStatus.canUseCoinsToRevive() + " cooldown - " + revivalStatus.getCoolDown());
                revivalAllowed = false;
                //show revive
                String revFp = currentQuestion == null ? "" : (contest.start_time + currentQuestion.uid);
                if (!revFp.equals(LocoApplication.getInstance().getPreferences().getRevivedQuestionUniqueId().get())) {
                    LocoApplication.getInstance().getPreferences().getRevivedQuestionUniqueId().set(revFp);
                    new Handler().postDelayed(() -> showReviveIfAllowed(contestStatus, applyStatus), 1500);
                }
            } else {
                revivalAllowed = true;
                applyStatus.run();

                if (!currentQuestion.uid.equals(LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().get())) {
                    LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().set(currentQuestion.uid);
                    trackQuestionAnswer(contestStatus);
                }
            }
            // A wrong answer that left the user lost plays the wrong effects. In host contests the
            // video hides for 1.5 s. An empty answer gets the generic eliminated card and marks
            // the game as timed out.
            if (canAnswer && !contestStatus.user_contest_status.is_correct && (contest.user_status == Contest.USER_CONTEST_STATUS_LOST)) {
                questionView.showWrongAnswer();
                playWrongSound();
                if (contest.is_live_host) {
                    setVideoVisible(false);
                    questionView.postDelayed(() -> hideWrongLayout(questionView), 1500);
                }
                if (StringUtils.isNullOrEmpty(contestStatus.user_contest_status.user_answer)) {
                    showEliminatedCard((QuestionView) null);
                    timedOut = true;
                } else {
                    showEliminatedCard(questionView);
                }
                ApplicationHelper.getInstance().incrementProperty("question_answer_wrong");
            }
            // An extra life used while still in play lowers the stored extra-life count by one,
            // stopping at zero, and refreshes the user.
            if (canAnswer && contestStatus.user_contest_status.is_extra_life_used && (contest.user_status != Contest.USER_CONTEST_STATUS_LOST)) {
                playWrongSound();
                if (contest.is_live_host) {
                    setVideoVisible(false);
                    questionView.postDelayed(() -> hideExtraLifeLayout(questionView), 1500);
                }
                UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
                isSameContestUser = true;
                LocoApplication.getInstance().getPreferences().getLifeUsedContestId().set(contest.uid);
                if (self.extra_lives > 0) {
                    self.extra_lives--;
                }
                LocoApplication.getInstance().getPreferences().getUserSelf().set(self);
                loadUserSelf();

                ApplicationHelper.getInstance().incrementProperty("question_answer_wrong");
                ApplicationHelper.getInstance().incrementProperty("question_answer_wrong_life_user");
            }
            // Correct answers are counted; past seven in one game, the rating dialog is flagged
            // for the next session start.
            if (canAnswer && contestStatus.user_contest_status.is_correct) {
                playCorrectSound();
                questionView.showCorrectAnswer();
                if (contest.is_live_host) {
                    setVideoVisible(false);
                    questionView.postDelayed(this::showVideoAfterCorrect, 1500);
                }
                answeredQuestions++;
                if (answeredQuestions > 7) {
                    LocoApplication.getInstance().getPreferences().getShowRatingDialog().set(true);
                }
                ApplicationHelper.getInstance().incrementProperty("question_answer_right");
            }
            // Seven seconds later the streak card may appear and the video expands.
            questionView.postDelayed(this::finishQuestion, 7000);
            currentQuestion.showingStatus = true;
            // handleContestStatus returns true when the contest is over, and then no next-question
            // polling starts.
            if (handleContestStatus(contestStatus)) return;
            int currentRank = currentQuestion.question_rank;
            if (!contest.is_live_host) {
                // Non-host contests show the next question's number out of the total 2.8 seconds
                // later.
                questionView.postDelayed(() -> updateQuestionNumber(questionView), 2800);
            }
            resultSubscription = Observable
                    .interval(100, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> checkNextQuestion(contestStatus, currentRank, aLong), Throwable::printStackTrace);
        }
    }

    private void setCoinsDisplay(long newCoins) {
        coinView.setCoins(newCoins);
    }

    private void applyUserStatus(ContestStatus contestStatus) {
        applyUserContestStatus(contestStatus.user_contest_status.status);
    }

    private void showReviveIfAllowed(ContestStatus contestStatus, Runnable applyStatus) {
        if (!isFinishing()) {
            showRevive(contestStatus, applyStatus);
        }
    }

    private void hideWrongLayout(QuestionView questionView) {
        setVideoVisible(true);
        questionView.mWrongLayout.setVisibility(View.GONE);
    }

    /**
     * Docks the video back above the question before showing it again.
     */
    private void hideExtraLifeLayout(QuestionView questionView) {
        shrinkVideoForQuestion((QuestionView) mQuestionLayoutContainer.getChildAt(0));
        setVideoVisible(true);
        questionView.mExtraLifeLayout.setVisibility(View.GONE);
    }

    private void showVideoAfterCorrect() {
        setVideoVisible(true);
    }

    /**
     * Runs seven seconds after results: first the streak card check, then the video expands.
     */
    private void finishQuestion() {
        maybeShowStreakCard();
        setVideoFullScreen(false);

    }


    /**
     * Shows the next rank as the current rank plus one, out of the contest's total.
     */
    private void updateQuestionNumber(QuestionView questionView) {
        if (currentQuestion != null && !isFinishing()) {
            questionView.showLoadingNextQuestion(currentQuestion.question_rank + 1, contest.total_questions);
        }
    }

    /**
     * Waits until the status allows looking for the next question, then stops polling. If no newer
     * question arrived and the contest continues, it reconnects. Example: results for rank 4 with
     * no rank-5 question yet leave currentQuestionRank at 4, so 4 <= 4 schedules a reconnect.
     */
    private void checkNextQuestion(ContestStatus contestStatus, int currentRank, Long aLong) {
        if (contestStatus.canCheckForNextQuestion()) {
            if (resultSubscription != null) {
                resultSubscription.unsubscribe();
            }
            resultSubscription = null;
            if (contest != null) {
                if (currentQuestionRank <= currentRank && contest.status != Contest.LAST_QUESTION && contest.status != Contest.OVER) {
                    scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
                }
            }
        }
    }

    /**
     * Formats the cost into the button text and replaces the ":" and the character after it with a
     * coin image sized to the line height. The ring fills over the timeout. The text counts down
     * the cooldown, so a cooldown of 10 reads 10 down to 0 over ten seconds.
     */
    private void showRevive(ContestStatus contestStatus, Runnable applyUserStatus) {
        RevivalStatus status = contestStatus.revivalStatus;
        if (status == null) {
            return;
        }
        String text = String.format(getString(R.string.pay_coin_get_back), status.getCoinsToRevive()).toUpperCase();
        reviveButton.setTransformationMethod(null);
        int start = text.indexOf(":");
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        Drawable coin = ContextCompat.getDrawable(this, R.drawable.coin);
        if (coin != null) {
            coin.setBounds(0, 0,
                    reviveButton.getLineHeight(),
                    reviveButton.getLineHeight());
            ssb.setSpan(new ImageSpan(coin, ImageSpan.ALIGN_BOTTOM), start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            reviveButton.setText(ssb, TextView.BufferType.SPANNABLE);
        }

        reviveCountDownView.setTextEnabled(false);
        reviveCountDownView.setStartAngle(270);
        reviveCountDownView.setInterpolator(new LinearInterpolator());
        reviveCountDownView.setProgress(0);
        reviveCountDownView.animateProgress(100, status.getTimeout() * 1000);

        reviveCoolDown = status.getCoolDown();
        coinCountDownText.setText(String.valueOf(reviveCoolDown));
        reviveCountDownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    reviveCoolDown--;
                    coinCountDownText.setText(String.valueOf(reviveCoolDown));
                    // At zero the card closes and messages are allowed again. If the user did not
                    // tap revive, the lost status applies and the answer is reported once per
                    // question uid.
                    if (reviveCoolDown == 0) {
                        if (reviveCountDownSubscription != null) {
                            reviveCountDownSubscription.unsubscribe();
                        }
                        hideCard(reviveCard);
                        revivalAllowed = true;
                        if (!reviveClicked) {
                            if (applyUserStatus != null) {
                                applyUserStatus.run();
                                if (!currentQuestion.uid.equals(LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().get())) {
                                    LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().set(currentQuestion.uid);
                                    trackQuestionAnswer(contestStatus);
                                }
                            }
                        }
                    }
                }, (throwable -> {
                    hideCard(reviveCard);
                }));
        reviveButton.setOnClickListener(this::onReviveClick);
        showCard(reviveCard);
    }

    /**
     * Stops the countdown so its expiry cannot apply the lost status, then sends "revived"; the
     * outcome arrives in displayRevivalStatus.
     */
    private void onReviveClick(View view) {
        hideCard(reviveCard);
        if (reviveCountDownSubscription != null) {
            reviveCountDownSubscription.unsubscribe();
            reviveCountDownSubscription = null;
        }
        reviveClicked = true;
        sendRevived();
    }

    /**
     * Needs the offer from showAnswerStats. On success the revive cost counts as coins used and
     * the balance becomes the post-revival amount. The answer is reported once per question uid.
     */
    @Override
    public void displayRevivalStatus(RevivalResponse revivalResponse) {
        if (revivalResponse == null || revivalStatus == null) {
            return;
        }
        showInfoSnackbar(getString(revivalResponse.isSuccess() ? R.string.revive_success_message : R.string.revive_failure_message));
        if (revivalResponse.isSuccess()) {
            coinsUsedThisQuestion = revivalStatus.getCoinsToRevive();
            totalCoinsUsed += coinsUsedThisQuestion;
            coinsUsedForQuestion = true;
            coinsUsedForRevive = true;
            LocoApplication.getInstance().setCoinBalance(revivalStatus.getCoinsAfterRevival());
            ApplicationHelper.getInstance().setDoubleProperty("game_total_coins_used", coinsUsedThisQuestion);
            coinView.setCoins(revivalStatus.getCoinsAfterRevival());
        }
        if (!currentQuestion.uid.equals(LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().get())) {
            LocoApplication.getInstance().getPreferences().getLastQuestionIdForEvent().set(currentQuestion.uid);
            if (contestStatus != null) {
                trackQuestionAnswer(contestStatus);
            }
        }
    }

    /**
     * Sends the current question and contest uids; build or send errors are dropped.
     */
    private void sendRevived() {
        try {
            JSONObject payLoad = new JSONObject();
            payLoad.put("question_uid", currentQuestion.uid);
            payLoad.put("contest_uid", contest.uid);
            SocketManager.getInstance().emit("revived", payLoad);
        } catch (Exception ignore) {
        }
    }

    /**
     * Host contests only: the completed-streak card appears half a second later, once per pending
     * flag.
     */
    private void maybeShowStreakCard() {
        if (streak == null) {
            return;
        }
        if (contest.is_live_host) {
            if (streakCompletePending) {
                streakCompletePending = false;
                new Handler().postDelayed(this::showStreakCompleted, 500);
            }
        }
    }

    /**
     * The reward comes from the stored reward list under "streak", or 0 without one. The maximum
     * is set before the card shows and the progress after.
     */
    private void showStreakCompleted() {
        ((TextView) mStreakCard.findViewById(R.id.streak_card_title)).setText(getString(R.string.streak_card_completed_title));
        RewardList rewardList = LocoApplication.getInstance().getPreferences().getRewardList().get();
        long amount = rewardList != null ? rewardList.getRewardValueForKey("streak") : 0;
        ((LocoTextView) mStreakCard.findViewById(R.id.streak_card_desc)).appendCoinIcon(String.format(getString(R.string.you_won_n_coins), amount), R.drawable.coin);
        ((StreakView) mStreakCard.findViewById(R.id.streak_card_progress)).setMaxSteps(streak.getMaxStreakCount());
        showCard(mStreakCard);
        ((StreakView) mStreakCard.findViewById(R.id.streak_card_progress)).setProgress(streak.getStreakProgress());
    }

    /**
     * Loaded from preferences in onCreate and advanced locally by updateStreak.
     */
    private Streak streak;

    /**
     * Runs only when the configuration has the streak feature active; failures are ignored.
     */
    private void fetchStreak() {
        Configuration config = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        if (config == null || !config.isFeatureActive("streak")) {
            return;
        }
        ApiSingleton.instance().fetchUserApi()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(UserApi::fetchStreak)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((this::updateStreak), GameActivity::ignoreFetchError);
    }

    private static void ignoreFetchError(Throwable ignore) {
    }

    /**
     * The fetched streak is stored only when it is newer than the local version. The increment
     * then applies to the streak loaded in onCreate, once per contest allowed by
     * canUpdateStreakForContest. Example: progress 2 of 3 becomes 3, marked completed, and the
     * card is flagged.
     */
    private void updateStreak(Streak status) {
        if (status == null) {
            return;
        }
        if (streak == null || streak.getStreakLocalVersion() < status.getStreakServerVersion()) {
            LocoApplication.getInstance().getPreferences().getStreak().set(status);
        }
        Log.d("StreakData", "update streak called locally");
        if (streak != null && !streak.isStreakCompleted() && streak.canUpdateStreakForContest(contest.stream_start_at)) {
            streakUpdated = true;
            streak.setStreakProgress(streak.getStreakProgress() + 1);
            streak.setStreakLocalVersion(System.currentTimeMillis());
            streak.setStreakCompleted(streak.getStreakProgress() == streak.getMaxStreakCount());
            streak.setStreakStatus(String.format(getString(R.string.streak_status), streak.getStreakProgress(), streak.getMaxStreakCount()));
            String[] strings = getResources().getStringArray(R.array.streak_title_list);
            // The title is picked by progress and falls back to the first entry when progress is
            // past the array's end.
            streak.setStreakTitle(strings[strings.length > streak.getStreakProgress() ? streak.getStreakProgress() : 0]);
            streak.setStreakDesc(getString(streak.isStreakCompleted() ? R.string.streak_desc_completed : R.string.streak_desc_progress));
            LocoApplication.getInstance().getPreferences().getStreak().set(streak);
            Log.d("StreakData", "streak updated locally");
            if (streak.getStreakProgress() == streak.getMaxStreakCount()) {
                streakCompletePending = true;
            }
        }
    }


    /**
     * Server values fall back to defaults; a colour of -1 means the default colour. The card hides
     * itself after six seconds.
     */
    private void showSpecialCard(SpecialCard specialCard) {
        UserSelf self = LocoApplication.getInstance().getPreferences().getUserSelf().get();

        ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_title)).setText(specialCard.getTitle() != null ?
                specialCard.getTitle() : getString(R.string.special_question));
        ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_desc)).setText(specialCard.getDesc() != null ?
                specialCard.getDesc() : getString(R.string.special_card_desc));
        ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_title)).setTextColor(specialCard.getColor() != -1 ?
                specialCard.getColor() : ContextCompat.getColor(this, R.color.special_card_default_color));
        ImageView imageView = (ImageView) mSpecialCardLayout.findViewById(R.id.special_card_image);
        Glide.with(this).load(specialCard.getImageUrl())
                .apply(new RequestOptions().error(R.drawable.logo_new)).into(imageView);
        ((Button) mSpecialCardLayout.findViewById(R.id.special_card_cta)).setText(specialCard.getCtaText() != null ?
                specialCard.getCtaText() : getString(R.string.keep_playing));
        showCard(mSpecialCardLayout);
        new Handler().postDelayed(this::hideSpecialCard, 6000);
    }

    private void hideSpecialCard() {
        if (isFinishing()) {
            return;
        }

        if (mSpecialCardLayout.getVisibility() == View.VISIBLE) {
            hideCard(mSpecialCardLayout);
        }
    }

    @OnClick({R.id.special_card_close, R.id.special_close})
    public void onSpecialCardCloseClick() {
        hideCard(mSpecialCardLayout);
    }

    /**
     * For a winner, the card is filled with the circular avatar, amount and names, and the win is
     * recorded. Eight seconds later the status is applied, which shows the winner card. A finished
     * contest tracks the card, starts the end sequence and returns true.
     */
    public boolean handleContestStatus(ContestStatus contestStatus) {
        if (contestStatus.user_contest_status.status == Contest.USER_CONTEST_STATUS_WINNER) {

            UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
            if (!StringUtils.isNullOrEmpty(self.avatar)) {
                Glide.with(this).load(self.avatar).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_profile_n)
                        .transform(new CircleTransform(this))).into((ImageView) mWinnerCardLayout.findViewById(R.id.winner_avatar));
            }
            mWinAmount.setText(String.valueOf(contestStatus.user_contest_status.won));
            boolean isFullNameAvailable = self.full_name != null && self.full_name.trim().length() > 0;
            if (isFullNameAvailable) {
                winFullName.setText(self.full_name);
                winFullName.setVisibility(View.VISIBLE);
            } else {
                winFullName.setVisibility(View.GONE);
            }
            winUserName.setText(self.username);
            isWinnerCard = true;
            winAmount = contestStatus.user_contest_status.won;
            ApplicationHelper.getInstance().incrementProperty("game_total_win");
            ApplicationHelper.getInstance().setDoubleProperty("money_win_total", contestStatus.user_contest_status.won);
            ApplicationHelper.getInstance().addToDoubleProperty("last_game_win_amount", contestStatus.user_contest_status.won);
            ApplicationHelper.getInstance().setStringProperty("last_game_win_date", DateFormat.getDateTimeInstance().format(new Date()));
        }
        mWinnerCardLayout.postDelayed(() -> {
            if (!isFinishing()) {
                applyUserContestStatus(contestStatus.user_contest_status.status);
            }
        }, 8000);

        if (contestStatus.status == Contest.OVER) {
            trackWinnerCard();
            endContestIfOver();
            return true;
        }
        return false;
    }

    /**
     * An error also marks the answer as timed out, so a later eliminated card shows the time-out
     * text.
     */
    @Override
    public void showError(String socketErrorMessage) {
        isTimeOutAnswer = true;
        hasSocketError = true;
        showErrorSnackbar(socketErrorMessage);
    }

    /**
     * Runs once. An active player is checked every second until it stops or stalls. Without one,
     * host contests end now and others end after 30 seconds.
     */
    public void endContestIfOver() {
        if (endSubscription == null) {
            Log.d("StreamEnd", "Ended after 40 seconds");
            if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
                if (player != null) {
                    endSubscription = Observable.interval(1, TimeUnit.SECONDS)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> checkStreamStall(aLong), e -> clearEndSubscription(e));
                }
            } else {
                if (contest.is_live_host) {
                    endGame();
                } else {

                    Observable.timer(30, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe((aLong) -> {
                                endGame();

                            }, GameActivity::ignoreError);
                }
            }
        }
    }

    private static void ignoreError(Throwable ignore) {
    }

    /**
     * The game ends once the player is gone or idle, or after more than five buffering checks in a
     * row. A ready or ended state resets the count, so six straight buffering seconds end it.
     */
    private void checkStreamStall(Long aLong) {
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
            endGame();
            return;
        }
        if (player.getPlaybackState() == Player.STATE_BUFFERING) {
            stallCount++;
        } else {
            stallCount = 0;
        }
        if (stallCount > 5) {
            endGame();
        }
    }

    private void clearEndSubscription(Throwable e) {
        if (endSubscription != null) {
            endSubscription.unsubscribe();
            endSubscription = null;
        }
    }

    /**
     * Returns false once show_never has been stored in the RatingDialog preferences.
     */
    public boolean shouldShowRating() {
        SharedPreferences prefs = getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        return !(prefs.getBoolean("show_never", false));
    }

    /**
     * Not shown after a time-out elimination. Winners and users with more than two correct answers
     * pass 1 as the session value; others pass 4.
     */
    public void showRatingDialog() {
        if (isFinishing() || !shouldShowRating()) {
            return;
        }
        if (!timedOut) {
            if (isWinner || answeredQuestions > 2) {
                LogWrapper.trackEvent("rating_shown", new HashMapBuilder().add("is_winner", 1).build());
                showRating(1);
            } else {
                showRating(4);
            }
        }
    }

    /**
     * Rating changes and submitted feedback are logged, and the feedback log is flushed.
     */
    private void showRating(int threshold) {
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .titleTextColor(R.color.blue)
                .positiveButtonTextColor(R.color.blue)
                .session(threshold)
                .title(getString(R.string.rate_experience))
                .negativeButtonText(getString(R.string.never))
                .positiveButtonText(getString(R.string.rate_later_text))
                .threshold(4F)
                .onRatingChanged(GameActivity::logRatingSelected)
                .onRatingBarFormSumbit(GameActivity::logRatingFeedback)
                .build();
        ratingDialog.show();
    }

    private static void logRatingSelected(float rating, boolean thresholdCross) {
        LogWrapper.trackMessage("rating_selected", rating + "");
    }

    private static void logRatingFeedback(String s) {
        LogWrapper.trackMessage("RATING_FEEDBACK", s).flush();
    }

    /**
     * Without a view, a selected answer, or after an error, the card shows generic text, plus the
     * time-out line after an error. Otherwise it shows the question and the chosen answer.
     */
    public void showEliminatedCard(QuestionView questionView) {
        if (questionView == null || questionView.selectedAnswerView == null || isTimeOutAnswer) {
            mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.GONE);
            mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.VISIBLE);
            if (isTimeOutAnswer) {
                mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.VISIBLE);
            } else {
                mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.GONE);
            }

        } else {
            mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.VISIBLE);
            mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.GONE);
            ((AnswerView) mEliminatedLayout.findViewById(R.id.wrong_ans)).setFromAnswerView(questionView.selectedAnswerView);
            ((TextView) mEliminatedLayout.findViewById(R.id.wrong_question_text)).setText(questionView.question.text);
        }
    }

    public void playWrongSound() {
        playAudioResource(R.raw.wrong_ans, -1);
    }


    public void playCorrectSound() {
        playAudioResource(R.raw.correct_ans, -1);
    }

    /**
     * Errors from releasing are logged and dropped.
     */
    public void releaseAudio()

    {
        try {

            Log.d("LocoAUdio", "released media");
            if (audioPlayer != null) {
                audioPlayer.release();
            }
            audioLoaded = false;
        } catch (Throwable e) {
            Log.d("LocoAudio", "Error playing music");
        }
    }


    /**
     * Guarded by an instance flag, so this shows at most once per activity.
     */
    public void showEliminatedMessage()

    {
        if (!eliminatedMessageShown) {
            eliminatedMessageShown = true;
            showInfoSnackbar(getString(R.string.eliminated_view));
        }
    }

    public void showLateMessage()

    {
        if (!lateMessageShown) {
            showInfoSnackbar(getString(R.string.late_text));
            lateMessageShown = true;
        }
    }

    /**
     * The card becomes visible and grows with a 300 ms reveal, then becomes currentCard; errors
     * are ignored.
     */
    public void showCard(View view) {
        try {

            if (isClosing && isFinishing()) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            animateReveal(view, true, 300, GameActivity::doNothing);
            this.currentCard = view;
        } catch (Throwable ignore) {
        }
    }

    private static void doNothing() {
    }

    /**
     * Can be called from any thread; the card becomes invisible on the UI thread unless the
     * activity is finishing.
     */
    public void hideCard(View view) {
        try {

            runOnUiThread(() -> hideView(view));
        } catch (Throwable ignore) {
        }
    }

    public View currentCard;

    private void hideView(View view) {
        if (isFinishing()) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * The circle is centred on the main layout, with a radius reaching its farthest corner: a 1080
     * by 1920 layout gives hypot(540, 960), about 1101. up makes it grow from 0. The third
     * argument is the duration in milliseconds. A new reveal cancels the previous one, which still
     * runs that one's end action.
     */
    public void animateReveal(View startView, boolean up, int percent, Runnable endAction) {
        Runnable endEvent = endAction;
        int left = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2,
                top = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;
        float startRadius = (float) Math.hypot(Math.max(left, mMainLayout.getWidth() - left), Math.max(top, mMainLayout.getHeight() - top)), endRadius = 0;
        if (up) {

            float temp = endRadius;
            endRadius = startRadius;
            startRadius = temp;
        }
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        revealAnimator = ViewAnimationUtils.createCircularReveal(startView, left, top, startRadius, endRadius);
        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(percent);
        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endEvent != null) {
                    endEvent.run();
                }
                revealAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (endEvent != null) {
                    endEvent.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        revealAnimator.start();
    }

    @OnClick(R.id.continue_click)
    public void getContinueClick() {
        hideCard(mLateDialog);
    }

    @OnClick({R.id.keep_watching_late, R.id.keep_watching_eliminated})
    public void getKeepWatchingClick() {
        hideCard(mEliminatedLayout);
    }

    /**
     * The click is tracked even when no user is cached.
     */
    @OnClick({R.id.invite_now, R.id.share_app})
    public void onInviteClick() {
        UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
        if (self != null) {
            shareInvite(self);
        }
        ApplicationHelper.getInstance().incrementProperty("click_invite_friends");
        trackInviteFriendClicked();
    }

    /**
     * Builds an invite link carrying the user's uid, avatar and name, with a progress dialog until
     * the link returns. The share text includes the invite code and link, plus an image when
     * getShareImageUri returns one.
     */
    public void shareInvite(final UserSelf user) {
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(GameActivity.this);
        linkGenerator.setChannel("Invite");
        linkGenerator.setReferrerUID(user.uid);
        linkGenerator.setReferrerImageURL(user.avatar);
        linkGenerator.setReferrerName(user.username);
        linkGenerator.addParameter("af_sub1", user.username);
        linkGenerator.addParameter("af_referrer_username", user.username);
        linkGenerator.generateLink(GameActivity.this, new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                dismissProgressDialog();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_user));
                Uri uri = getShareImageUri();
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.join_play_win_money), user.invite_code) + " " + s);
                if (uri != null) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                LogWrapper.trackMessage("share_click", "");
                ShareInviteHelper.logInvite(GameActivity.this, "Invite", null);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }

            @Override
            public void onResponseError(String s) {
                dismissProgressDialog();
            }
        });
        showProgress(getString(R.string.generating_invite_link));
    }

    /**
     * The share and close buttons are hidden while the drawing cache is copied into a new bitmap,
     * so the image leaves them out; they are shown again afterwards.
     */
    public Bitmap captureWinnerCard() {
        View mainView = mWinnerCardLayout;

        mainView.setDrawingCacheEnabled(true);

        mainView.findViewById(R.id.winner_share_button).setVisibility(View.INVISIBLE);
        mainView.findViewById(R.id.winner_close).setVisibility(View.INVISIBLE);
        mainView.buildDrawingCache(true);
        mainView.requestLayout();
        Bitmap bitmap = Bitmap.createBitmap(mainView.getDrawingCache());
        mainView.findViewById(R.id.winner_share_button).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.winner_close).setVisibility(View.VISIBLE);
        mainView.requestLayout();
        return bitmap;
    }

    /**
     * Writes the card as a PNG named image_N.png in the cache's images folder, with N below
     * 1000000. It is shared through a FileProvider content URI with read permission. IO failures
     * are printed, and the click is tracked either way.
     */
    @OnClick(R.id.winner_share_button)
    public void onShareCard(View view) {
        try {
            Bitmap bitmap = captureWinnerCard();
            File cachePath = new File(getCacheDir(), "images");
            boolean created = cachePath.mkdirs(); // don't forget to make the directory
            if (created) {
                Log.d(logTag, "onWinnerShare: created images directory");
            }
            Random random = new Random();
            int randomInt = random.nextInt(1000000);
            String filename = "image_" + randomInt + ".png";
            FileOutputStream stream = new FileOutputStream(cachePath + "/" + filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            File imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, filename);
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            Uri contentUri = FileProvider.getUriForFile(this, "com.showtimeapp", newFile);

            if (contentUri != null) {
                try {
                    // If the chooser fails, it is started once more with the same intent.
                    startActivity(Intent.createChooser(buildShareIntent(contentUri), "Share with"));
                } catch (Exception ignore) {
                    startActivity(Intent.createChooser(buildShareIntent(contentUri), "Share with"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogWrapper.trackMessage("winner_share_click", "");
    }

    /**
     * The text carries the user's invite code and link; the content URI is attached with read
     * permission and its resolved MIME type.
     */
    public Intent buildShareIntent(Uri contentUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.join_play_win_money), self.invite_code)
                + " " + self.invite_link);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        return intent;
    }

    @OnClick(R.id.winner_close)
    public void onWinnerCardCloseClick() {
        hideCard(mWinnerCardLayout);
    }

    /**
     * Closing the list stops auto-scroll and, for non-host contests, ends the game.
     */
    @OnClick(R.id.winner_list_close)
    public void onWinnerListCloseClick() {
        hideCard(mWinnerListLayout);
        if (winnerScrollSubscription != null) {
            winnerScrollSubscription.unsubscribe();
            winnerScrollSubscription = null;
        }
        if (contest != null && !contest.is_live_host) {
            endGame();
        }
    }

    /**
     * Unmutes the player. After more than five minutes (300000 ms) away, the whole activity is
     * recreated; a stop at 0 and a start at 301000 would do so.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
        if (player != null) {
            player.setVolume(1f);
        }
        if ((lastStopTime != -1) && (System.currentTimeMillis() - lastStopTime > (5 * 60000))) {
            recreate();
            return;
        }
        lastStopTime = -1;
    }

    /**
     * Mutes the player, stops audio and the rule countdown, and records the time for onStart's
     * check.
     */
    @Override
    protected void onStop() {
        isForeground = false;
        lastStopTime = System.currentTimeMillis();
        releaseAudio();
        if (ruleCountdownSubscription != null) {
            ruleCountdownSubscription.unsubscribe();
            ruleCountdownSubscription = null;
        }
        if (player != null) {
            player.setVolume(0f);
        }
        super.onStop();
    }

    /**
     * Reports active seconds, coins used and won and questions attempted, but only if onCreate got
     * past the contest check. It then unregisters, stops listening, releases the player, cancels
     * fetches and disconnects the socket.
     */
    @Override
    protected void onDestroy() {
        if (startTime != -1) {
            long time = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject properties = new JSONObject();
            try {
                properties.put("active_time", time);
                properties.put("total_coins_used", totalCoinsUsed);
                properties.put("total_coins_won", totalCoinsWon);
                properties.put("questions_attempted", questionsAttempted);
            } catch (JSONException ignore) {
            }
            ApplicationHelper.getInstance().logEvent("game_closed", properties);
        }

        unregisterEventBus();
        ConnectionClassManager.getInstance().remove(this);
        releasePlayer();
        subscriptions.unsubscribe();
        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }

    /**
     * BaseActivity registers each screen on the bus in onCreate; this keeps the game registered
     * (for the socket's events) without registering it twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * The stream's loader thread gets the highest priority, so the live video keeps up.
     */
    private static void boostThread(Thread thread) {
        if (thread != null) thread.setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Correctness is recomputed only when the user answered. The event goes to two trackers, and
     * the tapped and correct flags reset so the next question starts false. Errors are dropped.
     */
    public void trackQuestionAnswer(ContestStatus status) {
        try {
            String userStatus = status.user_contest_status.getStatusString();
            boolean isPlaying = status.user_contest_status.isPlaying();
            if (status.user_contest_status.user_answer != null) {
                answeredCorrectly = status.user_contest_status.user_answer.equalsIgnoreCase(status.question_stats.correct_option_uid);
            }
            boolean isLifeUsed = status.user_contest_status.is_extra_life_used;
            JSONObject propertiesObject = new JSONObject();
            propertiesObject.put("game_id", gameId);
            propertiesObject.put("game_slot", gameSlot);
            propertiesObject.put("game_type", categoryName);
            propertiesObject.put("question_no", questionNumber);
            propertiesObject.put("view_status", userStatus);
            propertiesObject.put("is_playing", isPlaying || answerTapped);
            propertiesObject.put("xis_answer_tapped", answerTapped);
            propertiesObject.put("is_answer_correct", answeredCorrectly);
            propertiesObject.put("is_coins_used", coinsUsedForQuestion);
            propertiesObject.put("question_type", questionType);
            propertiesObject.put("coins_used", coinsUsedThisQuestion);
            propertiesObject.put("coins_won", coinsWonThisQuestion);
            ApplicationHelper.getInstance().logEvent("question_answer", propertiesObject);
            trackEvent("question_answer", propertiesObject);
            answeredCorrectly = false;//reset
            answerTapped = false;
        } catch (Exception ignore) {

        }

    }

    /**
     * Reports the win, the amount and coin use for the winner card; errors are dropped.
     */
    public void trackWinnerCard() {
        try {
            JSONObject propertiesObject = new JSONObject();
            propertiesObject.put("game_id", gameId);
            propertiesObject.put("game_slot", gameSlot);
            propertiesObject.put("game_type", categoryName);
            propertiesObject.put("is_winner", isWinnerCard);
            propertiesObject.put("win_amount", winAmount);
            propertiesObject.put("is_coins_used", coinsUsedForRevive);
            propertiesObject.put("total_coins_used", totalCoinsUsed);
            ApplicationHelper.getInstance().logEvent("winner_card", propertiesObject);
            trackEvent("winner_card", propertiesObject);
        } catch (Exception ignore) {

        }
    }

    public void trackVideoModeChange(String fromMode, String toMode) {
        try {
            JSONObject propertiesObject = new JSONObject();
            propertiesObject.put("from", fromMode);
            propertiesObject.put("to", toMode);
            ApplicationHelper.getInstance().logEvent("click_video_mode_change", propertiesObject);
        } catch (Exception ignore) {

        }
    }

    /**
     * game_view is counted once per contest uid through a stored preference.
     */
    private void trackGameView() {
        try {
            if (contest == null) {
                return;
            }
            String oldUid = LocoApplication.getInstance().getPreferences().getLastPlayedContestId().get();
            if (oldUid == null || !oldUid.equals(contest.uid)) {
                ApplicationHelper.getInstance().incrementProperty("game_view");
                LocoApplication.getInstance().getPreferences().getLastPlayedContestId().set(contest.uid);
            }
        } catch (Exception ignore) {

        }
    }
}
