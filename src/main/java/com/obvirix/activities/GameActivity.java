/*
 * Runs the live quiz screen. On create it checks sign-in and the current contest, resets the
 * static per-contest flags when a different contest is entered, and shows a rules countdown before
 * questioning starts. For live-host contests it also starts the socket and the small video box.
 * The overridden showContest, showQuestion, showQuestionStatus and showWinners apply server
 * updates: they swap the question view, run RxJava timers, track currentRank and lastAnsweredRank,
 * play sounds and reveal overlay cards. Stream teardown goes through finishStreamIfEnded and
 * onImportRequested, with streamEndTimer preventing the checks from starting twice.
 */
package com.obvirix.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.SessionAnalyticsManager;
import com.crashlytics.android.answers.SessionEvent;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.obvirix.ApplicationHelper;
import com.obvirix.ConnectionStatus;
import com.obvirix.CustomVideoView;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.WinnerAdapter;
import com.obvirix.models.Contest;
import com.obvirix.models.DisconnectSocket;
import com.obvirix.models.NetworkEvent;
import com.obvirix.models.OnLineUserCount;
import com.obvirix.models.Question;
import com.obvirix.models.SpecialCard;
import com.obvirix.models.Streak;
import com.obvirix.models.Streams;
import com.obvirix.models.User;
import com.obvirix.models.UserSelf;
import com.obvirix.models.Winners;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.ContestStatus;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.BandWidthChecker;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.SocketManager;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.AnswerView;
import com.obvirix.views.GridRecyclerView;
import com.obvirix.views.LocoStepper;
import com.obvirix.views.QuestionView;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.State;

import io.codetail.animation.ViewAnimationUtils;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.KonfettiView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameActivity extends QuizSubscriptionActivity implements ConnectionClassManager.ConnectionClassStateChangeListener {
    /**
     * Keyed by contest uid and read only in showQuestionStatus. An entry below 25000, or a missing
     * entry, makes the winner card use the plain i_won_loco text instead of the count template.
     */
    public static ConcurrentHashMap<String, Integer> winAmounts = new ConcurrentHashMap<>();

    @BindView(R.id.viewKonfetti) public KonfettiView viewKonfetti;
    @BindView(R.id.socket_connection_status) TextView socketStatus;
    @BindView(R.id.socket_connection_progress) ProgressBar socketConnectionProgress;
    @BindView(R.id.socket_connection_status_layout) LinearLayout socketStatusLayout;
    @BindView(R.id.live_count_layout) View mLiveCountLayout;
    @BindView(R.id.life_count_image) ImageView mLifeCountImageView;
    @BindView(R.id.life_image) ImageView lifeImage;
    @BindView(R.id.life_count_layout) View mLifeCountLayout;
    @BindView(R.id.life_description) TextView lifeTipDescription;
    @BindView(R.id.life_description_layout) LinearLayout lifeTipLayout;
    @BindView(R.id.extra_life_used_layout) View mExtraLifeUsedView;
    @BindView(R.id.top_arrow) ImageView lifeTipArrow;
    @BindView(R.id.eliminated_dialog) public View mEliminatedLayout;
    @BindView(R.id.winner_layout) public View mWinnerCardLayout;
    @BindView(R.id.start_in) public TextView mStartIn;
    @BindView(R.id.winner_recycler_view) public GridRecyclerView mWinnerRecyclerView;
    @BindView(R.id.winner_list_layout) public View mWinnerListLayout;
    @BindView(R.id.late_dialog) public View mLateDialog;
    @BindView(R.id.rules_layout) public View mRuleLayout;
    @BindView(R.id.special_card_dialog) public View mSpecialCardLayout;
    @BindView(R.id.streak_layout) public View mStreakCard;
    @BindView(R.id.win_amount) TextView mWinAmount;
    @BindView(R.id.slow_network) View mSlowNetwork;
    @BindView(R.id.wrong_avatar) ImageView mWrongAvatar;
    @BindView(R.id.question_layout_container) FrameLayout mQuestionLayoutContainer;
    @BindView(R.id.game_background) FrameLayout background;
    @BindView(R.id.mascot_game) public ImageView gameMascot;
    @BindView(R.id.live_count) TextView mLiveCountTextView;
    @BindView(R.id.video_view_layout) CustomVideoView mVideoView;
    @BindView(R.id.loader_video) View mVideoViewLoader;
    @BindView(R.id.video_dialog) View mVideoDialog;
    @BindView(R.id.winner_count) TextView mWinnerCount;
    @BindView(R.id.mode_change) View mModeSwitch;
    @BindView(R.id.mode) TextView mMode;
    @BindView(R.id.mode_type) ImageView mModeType;
    @BindView(R.id.switch_to_audio) View mSwitchToAudioMode;
    @BindView(R.id.main_container) FrameLayout mMainLayout;
    /**
     * Log tag used when onShareCard creates the images cache directory.
     */
    private static String TAG2 = GameActivity.class.getSimpleName();

    /**
     * Started by showQuestionStatus for a contest that is not over. It polls every 100 ms and
     * unsubscribes itself once currentRank moves past the rank of the question whose result was
     * shown.
     */
    Subscription statusTimer;
    Streak streak;
    /**
     * Polls every 120 ms while a question is open, until handleQuestionStats reports that stats
     * can be shown. It is unsubscribed before a new question's poll starts.
     */
    Subscription questionTimer;
    private QuestionView questionView;
    Question question;

    Subscription streamSubscription;
    Subscription endSubscription;

    Subscription syncSubscription;
    Contest contest;
    SimpleExoPlayer player;
    /**
     * Counts how many times the audio-mode hint was closed.
     */
    int dismissCount = 0;
    boolean winnerShown = false;
    private boolean canAnswer = true;
    private boolean lateDialogShown = false;
    private boolean eliminatedShown = false;
    private boolean bandwidthChecked = false;
    boolean contestChanged = false;
    Animator revealAnimator;
    Animator unusedAnimator;
    private MediaPlayer mediaPlayer;
    boolean resumed = false;
    /**
     * Holds -1 while the screen is visible, or the wall-clock time of the last onStop. onStart
     * uses it to decide whether the screen is stale enough to recreate.
     */
    private long stoppedAtMillis = -1;
    boolean answerMissed = false;
    boolean streamChanged = false;
    String lastStreamUrl = null;
    /**
     * Stays at -1 until a question arrives. onCreate schedules a resubscribe while it is negative,
     * and showContest puts it back to -1 when the contest uid changes.
     */
    public int currentRank = -1;
    public int lastAnsweredRank = -1;
    private boolean answerTimedOut = false;
    boolean videoVisible = true;
    Streams.VideoMode videoMode = Streams.VideoMode.HD;
    /**
     * Cleared when switching to audio-only.
     */
    ConcurrentHashMap<Long, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Icepick saves and restores this across recreation. More than 7 correct answers sets the
     * rating-dialog preference. In onCreate, a value of 2 or less (with no winner shown) picks an
     * initial rating of 4 instead of 1.
     */
    @State int answeredQuestions = 0;
    int pendingCount = 0;
    long lastTimestamp = 0;
    private boolean lifeUsed;
    private int questionRank;
    private String questionType = "normal-question";
    /**
     * Holds the pending resubscribe timer from scheduleReconnect. showQuestion, showQuestionStatus
     * and showWinners clear it, so any server update that arrives cancels a scheduled resubscribe.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private String gameId;
    private String gameSlot;
    private String gameType;
    private boolean isAnswerCorrect = false;
    private boolean answerTapped = false;
    /**
     * The question rank in which the extra life was used, or -1 if none was used. It is reported
     * by logWinnerCard.
     */
    private int lifeUsedInQuestion = -1;
    private boolean isWinner = false;
    private double winAmount = 0;
    Handler handler = new Handler();
    /**
     * Shrinks the tip arrow and the tip text to nothing at a 0.8 speed factor and then marks both
     * GONE. onLifeClicked posts it 3 s after opening the tip, or runs it at once when the tip is
     * tapped again.
     */
    Runnable hideLifeTipRunnable = () -> {
        collapseView(lifeTipArrow, 0.8f, () -> {
            lifeTipArrow.setVisibility(View.GONE);
        });
        collapseView(lifeTipLayout, 0.8f, () -> {
            lifeTipLayout.setVisibility(View.GONE);
        });
    };
    int counter = 0;

    /**
     * Non-null while a stream-end check is pending. finishStreamIfEnded returns early when it is
     * set, and onImportRequested clears it.
     */
    Subscription streamEndTimer = null;
    boolean endFlag = false;
    /**
     * Ticks the rules countdown once per second. Every place that stops it sets the field back to
     * null so that only one ticker exists at a time.
     */
    Subscription countdownSubscription2 = null;
    private boolean introPlayed = false;
    double lastValue = -1;
    /**
     * Reset for every question shown, so the 4 s delayed video reveal in handleQuestionStats is
     * queued only once per question.
     */
    private boolean timeoutHandled = false;

    /**
     * These four flags are static, so they keep their values when the activity is recreated in the
     * same process. onCreate resets them only when the stored current-contest id differs from this
     * contest's uid.
     */
    private static boolean isEliminated;
    private static boolean streakFetched;
    private static boolean extraLifeUsed;
    private static boolean isLateViewer;

    @Override protected final BaseActivity.Screen getScreen() {
        return BaseActivity.Screen.GAME;
    }

    @Override public int getLayoutId() {
        // Applies the transparent status bar color before the layout id is handed back.
        setStatusBarColorAndIcons(ContextCompat.getColor(this, R.color.status_bar_transparent_color));
        return R.layout.activity_game;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so a new instance never looks as if it had been stopped.
        stoppedAtMillis = -1;
        super.onCreate(savedInstanceState);

        if (AuthorizationHelper.needsSignedIn()) {
            openScreen(SplashActivity.class, true);
            return;
        }

        // Re-enters immersive mode every time the system UI visibility changes, so bars brought up
        // by the user are hidden again.
        enterImmersiveMode(mVideoView);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
            visibility -> enterImmersiveMode(mVideoView));

        ButterKnife.bind(this);
        setStatusBarColorAndIcons(ContextCompat.getColor(this, R.color.status_bar_transparent_color));

        // Read from preferences. Only showStreakCompleted uses it, for the card's step count and
        // progress.
        streak = (Streak) LocoApplication.getInstance().getPreferences().getStreak().get();

        onRegisterRequested();

        // Taken from the inherited currentContest. With no contest there is nothing to show, so
        // the activity finishes.
        contest = currentContest;

        if (contest == null) {
            finish();
            return;
        }

        final String lastContest = LocoApplication.getInstance().getPreferences().getLifeUsedContestId().get();
        final String contestId = LocoApplication.getInstance().getPreferences().getContestCurrent().get();
        // True when the stored current-contest id is missing or differs. Example: the stored id is
        // "c1" and this contest is "c2", so the per-contest flags are reset and "c2" is saved as
        // current.
        contestLoading = contestId == null || !contestId.equals(contest.uid);

        if (contestLoading) {
            canAnswer = true;
            isLateViewer = false;
            isEliminated = false;
            streakFetched = false;
            LocoApplication.getInstance().getPreferences().getContestCurrent().set(contest.uid);
            // Restores the used-life state for the contest. Returning to the contest whose uid was
            // saved when a life was used yields true; any other contest yields false.
            extraLifeUsed = lastContest != null && lastContest.equals(contest.uid);
        }

        // Update the life ui/view
        updateLifeUi();

        // The rules card and its countdown apply only to contests without a live host.
        if (contest != null && !contest.is_live_host) {
            if (contest.getCountDown() <= 0) {
                // the contest has already started
                hideViewOnUi(mRuleLayout);

                if (countdownSubscription2 != null) {
                    countdownSubscription2.unsubscribe();
                    countdownSubscription2 = null;
                }
            } else if (contest.getCountDown() > 0) { // some countdown remaining
                // Pads the count to two digits: a count of 7 shows "00:07" and 42 shows "00:42". A
                // count of 100 or more would print three digits.
                mStartIn.setText("00:" + String.format(Locale.ENGLISH, "%1$02d",
                    contest.getCountDown()));

                if (mRuleLayout.getVisibility() != View.VISIBLE) {
                    revealView(mRuleLayout);
                    if (!introPlayed) {
                        introPlayed = true;
                        Log.d("LocoAudio", "Playing Into music");
                        final int pos = 60 - contest.getCountDown();
                        mRuleLayout.postDelayed(() -> {
                            Log.d("LocoAudio", "Playing Into music");
                        }, 200);
                    }
                }

                if (countdownSubscription2 == null) {
                    // Refreshes the label each second from contest.getCountDown(). RxLifecycle
                    // ends it with the activity, and errors are dropped.
                    countdownSubscription2 = Observable.interval(1L, TimeUnit.SECONDS).observeOn(
                        AndroidSchedulers.mainThread())
                        .compose(RxLifecycle.bindActivity(lifecycleSubject))
                        .subscribeOn(Schedulers.io())
                        .subscribe(aLong -> {
                            if (contest != null) {
                                mStartIn.setText("00:" + String.format(Locale.ENGLISH, "%1$02d",
                                    contest.getCountDown()));
                            }
                        }, throwable -> {
                        });
                }
            }
        }

        // If the quiz has ended already, end the stream
        if (contest != null && contest.status == Contest.OVER) {
            // The contest is already over, so the stream teardown logic runs instead of any setup.
            finishStreamIfEnded();
        } else if (player == null && contest != null) {
            // If the quiz starts later, do a bandwidth test
            if (contest.getStartAfter() > 180000L && player == null) {
                if (!bandwidthChecked) {
                    bandwidthChecked = true;
                    final ConnectionStatus status =
                        (ConnectionStatus) LocoApplication.getInstance().getPreferences().getConnection().get();
                    // A saved measurement counts as fresh for 600000 ms (ten minutes) after its
                    // timestamp. Only an older or missing one triggers a new check.
                    if (status == null || System.currentTimeMillis() -
                        status.timestamp > 600000L) {
                        BandWidthChecker.getInstance().checkBandwidth();
                    }
                }

                // Show rating dialog if needed
                if (LocoApplication.getInstance().getPreferences().getShowRatingDialog().get(false)) {
                    // The prompt is skipped when the rating library's own "show_never" preference
                    // is set, or when the user missed an answer. Either way the request flag is
                    // cleared below, so it is consumed once.
                    if (!isFinishing() && !getSharedPreferences("RatingDialog",
                        Context.MODE_PRIVATE).getBoolean("show_never", false)) {
                        if (!answerMissed) {
                            if (!winnerShown && answeredQuestions <= 2) {
                                showRatingDialog(4);
                            } else {
                                LogWrapper.trackEvent("rating_shown",
                                    new HashMapBuilder().add("is_winner", 1).build());
                                showRatingDialog(1);
                            }
                        }
                    }
                    LocoApplication.getInstance().getPreferences().getShowRatingDialog().set(false);
                }
            }
            // The socket starts for every contest that is not over, whether or not it has a live
            // host.
            SocketManager.getInstance().start();

            // Live-host contests skip the rules card. They start the stream with the video box
            // shown and log a game view once per contest uid.
            if (contest.is_live_host) {
                hideViewOnUi(mRuleLayout);
                updateLiveStream(true);
                logGameView();
            }

            // Records a join only before questioning; trackContestJoined itself also requires the
            // contest to be started.
            if (!contest.isQuestioningStarted()) {
                trackContestJoined(contest);
            }

            if (contest.isQuestioningStarted()) {
                // If questioning has started, log event to answers API
                final Answers answers = Answers.getInstance();
                // Records a "Quiz Play" custom event for the Answers SDK once questioning has
                // begun.
                final CustomEvent event = new CustomEvent("Quiz Play");
                if (answers.a) {
                    Answers.a("logCustom");
                } else if (answers.b != null) {
                    final SessionAnalyticsManager analyticsManager = answers.b;
                    Fabric.getLogger().d("Answers", "Logged custom event: " + event);
                    analyticsManager.b.a(SessionEvent.a(event), false, false);
                }
                // If the rank has not been set, fetch the current question
                if (this.currentRank < 0) {
                    LogWrapper.logDebug("REC", "setupAndGetQuestion");

                    scheduleReconnect(Contest.WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS);
                }
            }

            if (contest.is_live_host && player == null) {
                // Near the start, with under 10 s remaining, the stream is started muted and
                // without revealing the box.
                if (contest.getRemainingTimeInSeconds() < 10) {
                    updateLiveStream(false);
                }
            }
        }

        // Applies the contest's user status so the late-viewer, eliminated or winner overlays show
        // straight away.
        updateUserStatus(contest.user_status);

        Log.d("GameStart", "oncreate");

        // Registers for connection-class changes, which onBandwidthStateChange only logs.
        ConnectionClassManager.getInstance().register(this);
        BandWidthChecker.getInstance().getConnectionQuality();
        // Set default uncaught exception handler
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread
            .getDefaultUncaughtExceptionHandler();

        // Replaces the process-wide default handler. Every uncaught exception's message is
        // tracked; exceptions whose message contains the animation-frame text are swallowed, and
        // all others are passed to the handler that was installed before. Each onCreate wraps
        // whatever handler is current at that moment.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (e != null) {
                LogWrapper.trackMessage("MAIN_EXCEPTION", e.getMessage());
            }

            if (e != null && e.getMessage() != null && e.getMessage()
                .contains("Animate failed to remove from current frame list")) {
                return;
            }

            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        });

        // Parks the socket status banner 200 px above its position and hides it.
        // onSocketDisconnect makes it visible again.
        socketStatusLayout.setTranslationY(-200);
        socketStatusLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes the contest through ApplicationHelper, passing an empty lambda as the first
     * callback and trackContestJoined as the second. It is called on create and again after an
     * extra life is used.
     */
    public final void onRegisterRequested() {
        ApplicationHelper.getInstance().refreshContest(v -> {
        }, this::trackContestJoined);
    }

    private static void connectSocketIfNeeded() {
        // Connects only when the socket manager reports it is not connected, so repeated calls
        // don't open more connections.
        if (!SocketManager.getInstance().isConnected()) {
            SocketManager.getInstance().connect();
        }
    }

    @OnClick(R.id.streak_close) public void onStreakClose() {
        hideViewOnUi(mStreakCard);
    }

    /**
     * @param delayMillis how much time should be waited before asking the socket for the
     *                    current state again
     */
    public final void scheduleReconnect(final int delayMillis) {
        // clear() unsubscribes any pending timer, and a fresh container replaces it. Only one
        // resubscribe is ever pending: scheduling twice keeps just the latest delay.
        subscriptions.clear();
        subscriptions = new CompositeSubscription();
        connectSocketIfNeeded();
        // The timer and its callback run on the io scheduler and end with the activity. A delay of
        // 0 fires on the next tick, which is how showQuestionStatus resyncs after a mismatched
        // question.
        subscriptions.add(Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(aLong -> reconnectSocket(), ThrowableExtension::printStackTrace));
    }

    static final void reconnectSocket() {
        LogWrapper.logDebug("REC", "reconnect");
        // Emits a bare "subscription" event so the socket asks for the current state again.
        SocketManager.getInstance().emit("subscription");
    }

    @OnClick(R.id.mode_change) public void onModeSwitchClick() {
        // The list order fixes the indexes passed to changeVideoMode: 0 is HD, 1 is SD and 2 is
        // LD.
        final List<CharSequence> list =
            Arrays.asList(getString(R.string.hd_video), getString(R.string.sd_video),
                getString(R.string.ld_video));
        List<CharSequence> librarySongsList = new ArrayList<>(list);

        final HashMap<String, Object> properties = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Video Mode Clicked", properties);
        ApplicationHelper.getInstance().logEvent("click_video_mode_change", (JSONObject) null);
        AlertDialog.Builder chooseVideoBuilder = new AlertDialog.Builder(this);
        chooseVideoBuilder.setItems(
            librarySongsList.toArray(new CharSequence[librarySongsList.size()]),
            (dialog, which) -> changeVideoMode(which));

        try {
            final AlertDialog dialog = chooseVideoBuilder.show();
            dialog.setCancelable(true);
            ListView lv = dialog.getListView();
            ListAdapter la = dialog.getListView().getAdapter();
            final int selectedVideoType;

            // Maps the current mode to its list row. Audio mode falls into the default branch and
            // marks the HD row.
            switch (videoMode) {
                case LD:
                    selectedVideoType = 2;
                    break;
                case SD:
                    selectedVideoType = 1;
                    break;
                default:
                    selectedVideoType = 0;
                    break;
            }

            // Posted so the rows exist before being looked up. The row index is offset by the
            // first visible position, and the current mode's row is disabled so it can't be picked
            // again.
            lv.post(() -> {
                View item = lv.getChildAt(selectedVideoType - lv.getFirstVisiblePosition());
                if (item != null) {
                    item.setEnabled(false);
                }
            });
        } catch (Exception e) {
        }
    }

    final void changeVideoMode(int which) {
        // Index 3 maps to Audio even though the dialog offers only three rows; any other index
        // keeps the SD default.
        Streams.VideoMode newMode = Streams.VideoMode.SD;
        switch (which) {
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

        // Nothing is logged or switched unless the contest has stream data.
        if (contest != null && contest.streams != null) {

            final HashMap<String, Object> properties = new HashMap<>();
            properties.put("Video Mode", newMode.toString());
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Video Mode Changed", properties);

            String from = videoMode.toString();
            String to = newMode.toString();
            try {
                JSONObject data = new JSONObject();
                data.put("from", from);
                data.put("to", to);
                ApplicationHelper.getInstance().logEvent("video_mode_change", data);
            } catch (Exception e) {

            }

            String newStreamUrl = contest.streams.getStreamUrl(newMode);
            // Switches only when a URL exists and differs, ignoring case, from lastStreamUrl. The
            // audio choice goes through enableAudio, which uses the URL for poor connection
            // quality.
            if (newStreamUrl != null && !newStreamUrl.equalsIgnoreCase(lastStreamUrl)) {
                streamChanged = true;
                if (newMode != Streams.VideoMode.Audio) {
                    playStream(newStreamUrl);
                    setAudioOnly(false);
                } else {
                    ((TextView) findViewById(R.id.audio_mode_text)).setText(R.string.audio_mode);
                    enableAudio();
                }
            }
        }
    }

    @OnClick(R.id.switch_to_audio) public void enableAudio() {
        // Uses the URL for poor quality, which requires contest.streams to be non-null. The same
        // method also handles the switch-to-audio hint button.
        playStream(contest.streams.getStreamUrl(ConnectionQuality.POOR));
        setAudioOnly(true);
        timestamps.clear();
        LogWrapper.trackMessage("audio_switch", "");
    }

    @OnClick(R.id.close_audio_mode_hint) public void closeAudioModeHint() {
        mSwitchToAudioMode.setVisibility(View.GONE);
        dismissCount++;
    }

    @OnClick(R.id.keep_video) public void enableVideo() {
        if (contest != null) {
            // Returning from audio uses the moderate-quality URL rather than the last chosen mode.
            playStream(contest.streams.getStreamUrl(ConnectionQuality.MODERATE));
            setAudioOnly(false);
        }
    }

    /**
     * If the player has not been created, starts it with the stream URL matching the
     * current connection quality.
     *
     * @param show if the video box should be shown on the screen (only if player exists).
     */
    private void updateLiveStream(boolean show) {
        // Only live-host contests have a stream box; for other contests this does nothing.
        if (contest.is_live_host) {
            if (player == null) {
                connectSocketIfNeeded();

                // The stream URL follows the measured connection quality, and the box goes
                // audio-only when the chosen URL is an audio one.
                final ConnectionQuality quality = BandWidthChecker.getInstance().getConnectionQuality();
                LogWrapper.trackMessage("connection_quality", quality.toString());
                final String url = contest.streams.getStreamUrl(quality);
                LogWrapper.logDebug("QuiZURL", url);
                playStream(url);
                setAudioOnly(contest.streams.isAudioUrl(url));
            }

            if (!show && player != null) {
                // Mute the player if the dialog is not being shown
                player.setVolume(0);
            }

            // Reveals the box only if it isn't already visible. Sound is turned on only while
            // resumed, meaning between onStart and onStop; otherwise the box stays muted.
            if (show && mVideoDialog.getVisibility() != View.VISIBLE) {
                revealView(mVideoDialog);
                setVideoVisible(false);
                if (player != null) {
                    if (resumed) {
                        // Unmute when we reveal the video dialog
                        player.setVolume(1);
                    } else {
                        player.setVolume(0);
                    }
                }
            }
        }
    }

    public final void launchGame() {
        // If the player is created, ensure it is released
        try {
            // Releases the player and ends the stream subscription, nulling both so later checks
            // treat the stream as gone. endSubscription is unsubscribed but the field keeps its
            // value.
            if (player != null) {
                player.release();
                player = null;
            }

            if (streamSubscription != null) {
                streamSubscription.unsubscribe();
                streamSubscription = null;
            }

            if (endSubscription != null) {
                endSubscription.unsubscribe();
            }
        } catch (Exception e) {
            // After a failure the references are dropped anyway, so teardown isn't attempted a
            // second time on the same objects.
            player = null;
            streamSubscription = null;
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void playStream(final String stream) {
        // Runs ignoreLoaderLogs on the UI thread.
        runOnUiThread(() -> {
            ignoreLoaderLogs();
        });
    }

    static final void ignoreLoaderLogs() {
        // Ignore errors from the loader thread
        final Thread loaderThread = findThreadByName("Loader:ExtractorMediaPeriod");

        installThreadExceptionHandler(loaderThread);
    }

    public final void setAudioOnly(final boolean audioOnly) {
        // The video view goes INVISIBLE rather than GONE, so it keeps its layout space. The audio
        // hint is hidden in both cases.
        if (audioOnly) {
            mVideoDialog.findViewById(R.id.video_view_layout).setVisibility(View.INVISIBLE);
            mVideoDialog.findViewById(R.id.audio_only).setVisibility(View.VISIBLE);
            mSwitchToAudioMode.setVisibility(View.GONE);
        } else {
            mVideoDialog.findViewById(R.id.video_view_layout).setVisibility(View.VISIBLE);
            mVideoDialog.findViewById(R.id.audio_only).setVisibility(View.GONE);
            mSwitchToAudioMode.setVisibility(View.GONE);
        }
    }

    @Override public void onBackPressed() {
        // Marks the exit as a back press in the inherited flag before finishing.
        backPressed = true;
        finish();
    }

    /**
     * Stops the stream end timer, disconnects the socket and releases the player.
     */
    public final void onImportRequested() {
        // The end timer is stopped and set to null first, so a later finishStreamIfEnded can start
        // a fresh check.
        if (streamEndTimer != null) {
            streamEndTimer.unsubscribe();
            streamEndTimer = null;
        }

        SocketManager.getInstance().disconnect();
        // launchGame touches the player, so it is posted to the UI thread. This method is also
        // reached from timer callbacks on io threads.
        runOnUiThread(this::launchGame);
    }

    /**
     * Shows the question to the user, depending upon the contest, user status and user
     * question status
     *
     * @param question The question to be shown or watched right now.
     */
    @Override public final void showQuestion(final Question question) {
        // Clearing the subscriptions cancels a pending resubscribe now that a question has
        // arrived. currentRank is updated early so a running statusTimer sees the new rank and
        // stops.
        subscriptions.clear();
        currentRank = question.question_rank;
        if (mStreakCard != null && mStreakCard.getVisibility() == View.VISIBLE) {
            hideViewOnUi(mStreakCard);
        }
        hideViewOnUi(mRuleLayout);

        if (countdownSubscription2 != null) {
            countdownSubscription2.unsubscribe();
            countdownSubscription2 = null;
        }

        if (contest != null) {
            // Server status that came with the question replaces the contest's copy before the
            // overlays are updated.
            contest.status = question.contest_status;
            contest.user_status = question.user_status;
            updateUserStatus(contest.user_status);
        }

        final Question oldQuestion = this.question;
        // The view is rebuilt only when there is no view, or the question uid differs (ignoring
        // case). A re-delivered question keeps its view, its listener and its timers.
        if (this.questionView == null || this.questionView.question == null ||
            !this.questionView.question.uid.equalsIgnoreCase(question.uid)) {
            // new question, load new data anyways
            mQuestionLayoutContainer.removeAllViews();
            this.questionView = (QuestionView) LayoutInflater.from(this)
                .inflate(R.layout.question, mMainLayout, false);
            final QuestionView questionView = this.questionView;
            questionView.setQuestion(question);
            setVideoDialogVisible(true);

            questionType = question.getQuestionType();

            // Whether this question accepts an answer comes from the server, and the same flag
            // gates all three result branches in showQuestionStatus.
            canAnswer = question.canAnswer;

            // If the question has already been answered, no answer can be given
            questionView.setAnswerClickListener(!StringUtils.isNullOrEmpty(question.user_answer) ?
                false : canAnswer, option -> {
                questionView.setAnswerClickListener(false, null);
                if (canAnswer) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("question_uid", question.uid);
                        object.put("option_uid", option.uid);
                        object.put("contest_uid", contest.uid);
                        // The answer goes out over the socket as question, option and contest
                        // uids.
                        SocketManager.getInstance().emit("answer", object);

                        // Static, so the streak is fetched at most once per contest, and only when
                        // the streak preference is on. On success the streak card is revealed.
                        if (!streakFetched) {
                            streakFetched = true;
                            if (LocoApplication.getInstance().getPreferences().streakEnabled().get(false)) {
                                ApiSingleton.instance().fetchUserApi()
                                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .flatMap(UserApi::fetchStreak)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(fetchedStreak -> revealView(mStreakCard),
                                        ThrowableExtension::printStackTrace);
                            }
                        }
                        // Feeds logQuestionAnswer, which reports it and then resets it.
                        answerTapped = true;

                        ApplicationHelper.getInstance().logSimpleEvent("question_answer");

                        String contest_id = contest.uid;
                        final HashMap<String, Object> properties = new HashMap<>();
                        properties.put("Contest Id", contest_id);
                        // Keys carry the rank; for question 3 they are "Q:3 answered" and "Q:3
                        // time remaining".
                        properties.put("Q:" + question.question_rank + " answered", option.rank);
                        properties.put("Q:" + question.question_rank + " time remaining",
                            question.getTimeRemaining() + "");
                        AppsFlyerLib.getInstance()
                            .logEvent(getApplicationContext(), "Question Answered", properties);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });

            // If the question already has a user answer, show it as selected
            if (!StringUtils.isNullOrEmpty(question.user_answer)) {
                questionView.selectAnswer(question.user_answer);
            }

            if (contest != null) {
                questionView.showUserContestStatus(contest.user_status);
            }

            questionView.applySpecialQuestionData(question.specialQuestionData);

            mQuestionLayoutContainer.addView(questionView);

            this.question = question;

            // True when stats can already be shown, for example when rejoining late. In that case
            // no countdown, tick sound or poll is started.
            final boolean showingStats = handleQuestionStats(question, questionView);

            if (!showingStats) {
                // Stop any question timer which might be running
                if (questionTimer != null) {
                    questionTimer.unsubscribe();
                }

                // Reset the countdown progress before animating it again
                questionView.mCountDownView.a(false);
                questionView.mCountDownView.d = 270f;
                questionView.mCountDownView.a = new LinearInterpolator();
                questionView.mCountDownView.setProgress(0);

                questionView.mCountDownView.a(100f, (int) (question.getTimeRemainingMills()));

                if (questionView != null) {
                    final int timeRemainingOverTen = 10;
                    // seconds in milliseconds
                    final int questionTicksDuration = timeRemainingOverTen * 1000;
                    // Starts the ten-second tick so that it ends with the timer. With 7000 ms
                    // remaining, playAfter is 3000, so the clip starts 3000 ms in. With 12000 ms
                    // remaining, playAfter is -2000, so the clip is posted to start from the
                    // beginning in 2000 ms. At 9000 or more (1 s or less left) no tick plays.
                    final int playAfter = questionTicksDuration -
                        (int) questionView.question.getTimeRemainingMills();

                    if (playAfter < 9000) {
                        if (playAfter > 0) {
                            playSound(R.raw.ten_sec_tick_tick, playAfter);
                        } else {
                            questionView.mCountDownView.postDelayed(
                                () -> playSound(R.raw.ten_sec_tick_tick, -1),
                                playAfter * (-1));
                        }
                    }
                }
                // Keep checking until the stats of the question can be shown
                questionTimer = Observable.interval(120L, TimeUnit.MILLISECONDS)
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (handleQuestionStats(question, questionView) && questionTimer != null) {
                            questionTimer.unsubscribe();
                        }
                    }, ThrowableExtension::printStackTrace);
            }
        }

        // FLAG_SECURE blocks screenshots and non-secure displays while the question is open;
        // showQuestionStatus clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);


        if (question.question_rank == 1) {
            ApplicationHelper.getInstance().logSimpleEvent("game_played");
        }

        hideViewOnUi(mRuleLayout);
        timeoutHandled = false;

        // The same rank already on screen needs no new reveal or repositioning.
        if (oldQuestion != null && question.question_rank == oldQuestion.question_rank
            && mQuestionLayoutContainer.getVisibility() == View.VISIBLE) {
            // Do not update the layout if the same question is already shown
        } else {
            // Now let's show the container
            background.setVisibility(View.VISIBLE);
            gameMascot.setVisibility(View.VISIBLE);
            revealView(mQuestionLayoutContainer);

            mQuestionLayoutContainer.requestLayout();

            // The 200 ms and 500 ms delays give the newly added view time to lay out before the
            // video box is placed over its placeholder and the container is laid out again.
            mQuestionLayoutContainer.postDelayed(() -> positionVideoOverPlaceholder(questionView), 200);

            mQuestionLayoutContainer.postDelayed(() -> mQuestionLayoutContainer.requestLayout(), 500);

            updateLifeUi();
        }
        questionRank = question.question_rank;
        // Game id, type and slot are captured once per activity from the first question's contest.
        // logWinnerCard and logQuestionAnswer then report them.
        if(gameId == null) {
            gameId = contest.uid;
        }

        if(gameType == null) {
            gameType = contest.getGameTypeString();
        }

        if(gameSlot == null) {
            gameSlot = contest.getGameSlotString();
        }

        ApplicationHelper.getInstance().logSimpleEvent("question_view_total");
    }

    /**
     * Shows the question's result depending upon the current status
     *
     * @param contestStatus The current contest's status object from the server.
     */
    @Override public final void showQuestionStatus(final ContestStatus contestStatus) {
        subscriptions.clear();
        // There is no result to show without a view or a contest, or when the view is already
        // marked answered.
        if (questionView == null || questionView.answered || contest == null) {
            return;
        }

        // stop any running music before playing sound for an answer
        releaseMediaPlayer();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        final QuestionView questionView = this.questionView;

        questionView.hideLoading();
        setVideoDialogVisible(true);

        mQuestionLayoutContainer.postDelayed(() -> positionVideoOverPlaceholder(questionView), 300);

        questionView.mWatchLayout.clearAnimation();

        // A result for a different question means the screen is out of date. An immediate
        // resubscribe asks for the current state instead.
        if (!question.uid.equalsIgnoreCase(contestStatus.question_stats.question_uid)) {
            // let's update the page
            scheduleReconnect(0);
            return;
        }

        if (contestStatus.user_contest_status.user_answer != null &&
            contestStatus.question_stats.correct_option_uid != null) {
            // Recomputes correctness from the two uids, ignoring case, whenever both are present.
            contestStatus.user_contest_status.is_correct = contestStatus.user_contest_status
                .user_answer.equalsIgnoreCase(contestStatus.question_stats.correct_option_uid);
        }

        // Logged before the status fields below are changed, using the gameId, slot and rank
        // recorded by showQuestion.
        logQuestionAnswer(contestStatus);
        lastAnsweredRank = question.question_rank;
        if (contest != null) {
            contest.status = contestStatus.status;
            contest.user_status = contestStatus.user_contest_status.status;
        }
        // Broadcasts the updated contest on the default EventBus.
        EventBus.getDefault().post(contest);

        if (contestStatus.specialCard != null) {
            // Each field falls back to a string resource when missing. A color of -1 means the
            // default special-card color. The card hides itself after 6 s.
            final SpecialCard card = contestStatus.specialCard;
            ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_title)).setText(
                card.getTitle() != null ?
                    card.getTitle() :
                    getString(R.string.special_question));

            ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_desc)).setText(
                card.getDesc() != null ?
                    card.getDesc() :
                    getString(R.string.special_card_desc));

            ((TextView) mSpecialCardLayout.findViewById(R.id.special_card_title)).setTextColor(
                card.getColor() != -1 ?
                    card.getColor() :
                    ContextCompat.getColor(this, R.color.special_card_default_color));

            final ImageView specialCardImage = (ImageView) mSpecialCardLayout.findViewById(
                R.id.special_card_image);
            Glide.with(this)
                .load(card.getImageUrl())
                .error(R.drawable.logo_new)
                .into(specialCardImage);

            ((Button) mSpecialCardLayout.findViewById(R.id.special_card_cta)).setText(
                card.getCtaText() != null ?
                    card.getCtaText() :
                    getString(R.string.keep_playing));
            revealView(mSpecialCardLayout);

            new Handler().postDelayed(() -> hideViewOnUi(mSpecialCardLayout), 6000);
        }

        // Give the answer stats to the question view
        questionView.showAnswerStats(contestStatus);

        // Eliminated on this question: plays the wrong sound and marks the answer. With no answer
        // recorded, the card shows the generic text and answerMissed is set, which later stops the
        // rating prompt.
        if (canAnswer && !contestStatus.user_contest_status.is_correct &&
            contest.user_status == Contest.USER_CONTEST_STATUS_LOST) {
            playWrongSound();
            questionView.showIncorrectAnswer();

            if (contest.is_live_host) {
                setVideoDialogVisible(false);
                questionView.postDelayed(() -> positionVideoOverPlaceholder(questionView), 1000);
            }

            if (StringUtils.isNullOrEmpty(contestStatus.user_contest_status.user_answer)) {
                showWrongAnswer((QuestionView) null);
                answerMissed = true;
            } else {
                showWrongAnswer(questionView);
            }

            ApplicationHelper.getInstance().logSimpleEvent("question_answer_wrong");
        }

        // A wrong answer saved by an extra life. The locked view switches to the extra-life
        // message, and the contest uid is saved so onCreate can restore extraLifeUsed.
        if (canAnswer && contestStatus.user_contest_status.is_extra_life_used &&
            contest.user_status != Contest.USER_CONTEST_STATUS_LOST) {

            playWrongSound();

            if (questionView.locked) {
                questionView.mWatchLayout.setVisibility(View.GONE);
                questionView.mCountDownView.setVisibility(View.GONE);
                questionView.mTimeTextView.setVisibility(View.GONE);
                questionView.mCorrectLayout.setVisibility(View.GONE);
                questionView.mWrongLayout.setVisibility(View.GONE);
                questionView.mExtraLifeLayout.setVisibility(View.VISIBLE);
                questionView.mStatusTextView.setVisibility(View.VISIBLE);
                questionView.mStatusTextView.setTextSize(16);
                questionView.mStatusTextView.setText(
                    questionView.getResources().getString(R.string.extra_life_used));
            }
            if (contest.is_live_host) {
                setVideoDialogVisible(false);
                questionView.postDelayed(() -> positionVideoOverPlaceholder(questionView), 2500);
            }

            ApplicationHelper.getInstance();
            UserSelf user = ApplicationHelper.getInstance().getUser();
            extraLifeUsed = true;
            LocoApplication.getInstance().getPreferences().getLifeUsedContestId().set(contest.uid);
            // The local life count is reduced but never below zero, then the user is saved back to
            // preferences.
            if (user.extra_lives > 0) {
                user.extra_lives--;
            }
            LocoApplication.getInstance().getPreferences().getUserSelf().set(user);

            // Burst on the life icon: it scales from 0 to 7 while fading from full to clear over
            // 800 ms.
            mLifeCountImageView.setAlpha(1.0f);
            mLifeCountImageView.setScaleX(0);
            mLifeCountImageView.setScaleY(0);
            mLifeCountImageView.animate().scaleX(7).scaleY(7).alpha(0f).setDuration(800).start();
            updateLifeUi();

            onRegisterRequested();

            lifeUsed = true;
            lifeUsedInQuestion = questionRank;

            ApplicationHelper.getInstance().logSimpleEvent("question_answer_wrong");
            ApplicationHelper.getInstance().logSimpleEvent("question_answer_wrong_life_user");
        }

        // None of the three branches run when canAnswer is false, so viewers only see the stats.
        if (canAnswer && contestStatus.user_contest_status.is_correct) {
            playSound(R.raw.correct_ans, -1);
            questionView.showCorrectAnswer();

            if (contest.is_live_host) {
                setVideoDialogVisible(false);
                questionView.postDelayed(() -> setVideoDialogVisible(true), 1500);
            }

            answeredQuestions++;
            if (answeredQuestions > 7) {
                LocoApplication.getInstance().getPreferences().getShowRatingDialog().set(true);
            }

            ApplicationHelper.getInstance().logSimpleEvent("question_answer_right");
        }

        // The question card is hidden 7 s after the result.
        questionView.postDelayed(() -> hideViewOnUi(mQuestionLayoutContainer), 7000);

        question.showingStatus = true;

        // Fills the winner card in place: the username, a circle-cropped avatar when one exists,
        // the win text and the referral code.
        if (contestStatus.user_contest_status.status == Contest.USER_CONTEST_STATUS_WINNER) {
            ApplicationHelper.getInstance();
            final UserSelf user = ApplicationHelper.getInstance().getUser();


            ((TextView) mWinnerCardLayout.findViewById(R.id.winner_layout_username)).setText(
                user.username);
            if (!StringUtils.isNullOrEmpty(user.avatar)) {
                Glide.with(this)
                    .load(user.avatar)
                    .placeholder(R.drawable.bg_profile_n)
                    .transform(new BitmapTransformation[] { new CircleTransform(this) })
                    .into(((ImageView) mWinnerCardLayout.findViewById(R.id.winner_avatar)));
            }

            // Example: an entry of 30000 keeps 30000 and fills %COUNT with the formatted count. An
            // entry of 20000 drops to -1, so the plain i_won_loco text is used.
            int amount = -1;
            if (contest != null) {
                final Integer isAnotherWinner = winAmounts.get(contest.uid);
                amount = isAnotherWinner != null ? isAnotherWinner : -1;

                if (amount < 25000) {
                    amount = -1;
                }
            }

            if (amount > 0) {
                // Placeholders are replaced in the view's own text. Once the text has been filled
                // in, later calls find no placeholders to replace.
                mWinAmount.setText(mWinAmount.getText()
                    .toString()
                    .replace("%AMOUNT", "" + contestStatus.user_contest_status.won)
                    .replace("%COUNT", AndroidUtils.formatCount(amount)));
            } else {
                mWinAmount.setText(getString(R.string.i_won_loco).replace("%AMOUNT",
                    "" + contestStatus.user_contest_status.won));
            }

            final TextView code = ((TextView) mWinnerCardLayout.findViewById(R.id.my_code));
            code.setText(code.getText().toString().replace("%CODE", user.getReferralCode()));
            isWinner = true;
            winAmount = contestStatus.user_contest_status.won;

            ApplicationHelper.getInstance().logSimpleEvent("game_total_win");
            final ApplicationHelper helper = ApplicationHelper.getInstance();
            final double won = contestStatus.user_contest_status.won;
            helper.initAmplitude();
            final Identify identify = new Identify().set("money_win_total", won);
            Amplitude.getInstance().identify(identify, true);
            ApplicationHelper.getInstance().setUserProperty("last_game_win_amount", contestStatus.user_contest_status.won);
            ApplicationHelper.getInstance().setUserProperty("last_game_win_date",
                DateFormat.getDateTimeInstance().format(new Date()));
        }

        // After 3 s the new user status is applied, which reveals the winner card or the
        // eliminated card if it is due. This is skipped while finishing.
        mWinnerCardLayout.postDelayed(() -> {
            if (!isFinishing()) {
                updateUserStatus(contestStatus.user_contest_status.status);
            }
        }, 3000);

        // On the final result the winner card is logged and the stream end check starts.
        if (contestStatus.status == Contest.OVER) {
            logWinnerCard();
            finishStreamIfEnded();
        } else {
            final int rank = question.question_rank;
            if (!contest.is_live_host) {
                // Non-host viewers switch to the watch layout 2.8 s after the result.
                questionView.postDelayed(() -> showWatchLayout(questionView), 2800);
            }

            statusTimer = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.<Long>bindUntilEvent(
                    ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (currentRank > rank && statusTimer != null) {
                        statusTimer.unsubscribe();
                    }
                }, ThrowableExtension::printStackTrace);
        }
    }

    /**
     * Updates the winners list and shows it on the screen for the user
     *
     * @param winners The winner's object from the server.
     */
    @Override public final void showWinners(final Winners winners) {
        subscriptions.clear();
        final ArrayList<User> usersList = winners.winners;
        // When the server reports 0 but still sends names, the list size is used instead. Example:
        // total 0 with 3 users shows "3" in the winners string.
        long totalWinners = winners.total_winners;
        revealView(mWinnerListLayout);

        if (totalWinners == 0 && usersList.size() > 0) {
            totalWinners = usersList.size();
        }

        // The singular string is used only when the total is exactly 1, and "{}" is replaced with
        // the total.
        final String winnerDesc = getString(
            totalWinners == 1 ? R.string.winner : R.string.winners).replace("{}",
            String.valueOf(totalWinners));
        mWinnerCount.setText(winnerDesc);

        if (totalWinners > 0) {
            // Winners are shown in a two-column grid. An empty total shows the empty view instead.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            mWinnerRecyclerView.setLayoutManager(layoutManager);
            final WinnerAdapter adapter = new WinnerAdapter(this, usersList);
            mWinnerRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mWinnerListLayout.findViewById(R.id.winner_empty_view).setVisibility(View.GONE);
            mWinnerRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mWinnerRecyclerView.setVisibility(View.GONE);
            mWinnerListLayout.findViewById(R.id.winner_empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the contest's internal states to the server's states and releases the stream
     * of a previous contest.
     *
     * @param contest The contest from the server
     */
    @Override public final void showContest(final Contest contest) {
        // Applies only to a live-host player still held from a different contest. A player.getPlaybackState()
        // value of 1 tears down at once. A value of 2 starts a one-second check, at most one at a
        // time through syncSubscription, that tears down once the value is 1 or the player is
        // gone.
        if (this.contest != null && !this.contest.uid.equalsIgnoreCase(contest.uid)
            && this.contest.is_live_host && player != null) {
            final int state = player.getPlaybackState();
            if (state == 1) {
                onImportRequested();
            }

            if (state == 2 &&
                (syncSubscription == null || syncSubscription.isUnsubscribed())) {
                syncSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(ignored -> {
                        if (player == null || player.getPlaybackState() == 1) {
                            onImportRequested();
                        }
                    }, ThrowableExtension::printStackTrace);
            }
        }

        // A different contest uid resets the per-contest instance fields. The stored contest
        // object is not replaced here; only its status is copied from the update.
        if (this.contest != null && !this.contest.uid.equalsIgnoreCase(contest.uid)) {
            contestChanged = true;
            answerTimedOut = false;
            this.currentRank = -1;
            this.lastAnsweredRank = -1;
            streamChanged = false;
            answerMissed = false;
            pendingCount = 0;
        }

        if (this.contest != null) {
            this.contest.status = contest.status;
        }

        trackContestJoined(contest);
    }

    private void trackContestJoined(final Contest contest) {
        // Only started contests are recorded.
        if (!contest.isStarted()) {
            return;
        }

        runOnUiThread(() -> {

            if (!isFinishing()) {
                // AppsFlyer "Game Joined" is logged at most once per contest uid, using the
                // last-contest preference, and it is skipped while finishing.
                if (!contest.uid.equalsIgnoreCase(
                    (String) LocoApplication.getInstance().getPreferences().getLastContestUid().get())) {
                    LocoApplication.getInstance().getPreferences().getLastContestUid().set(contest.uid);

                    final HashMap<String, Object> properties = new HashMap<>();
                    properties.put("Contest Id", contest.uid);
                    properties.put("User Contest Status", contest.user_status);
                    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Game Joined", properties);
                }
            }
        });
    }

    /**
     * Resets the scaling of the timer text
     *
     * @param questionView the question view for which the scaling is to be reset
     */
    static final void resetTimerScale(QuestionView questionView) {
        // ViewPropertyAnimator starts by itself, so the 120 ms scale-back needs no explicit start
        // call.
        questionView.mTimeTextView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(120);
    }

    @Subscribe public void onCountChange(final OnLineUserCount count) {
        // Posted to the UI thread because EventBus subscribers without a thread mode run on the
        // posting thread. The grouping follows the locale, e.g. 12345 shows as "12,345" in
        // English.
        runOnUiThread(() -> {
            mLiveCountTextView.setText(DecimalFormat.getIntegerInstance().format(count.count));
        });
    }

    @Subscribe public void onSocketDisconnect(DisconnectSocket d) {
        runOnUiThread(() -> {
            // Makes the status banner visible; its -200 px offset from onCreate is left unchanged
            // here.
            socketStatusLayout.setVisibility(View.VISIBLE);
        });
    }

    @Subscribe public void onNetworkStateChanged(final NetworkEvent networkEvent) {
    }

    public final void positionVideoOverPlaceholder(QuestionView questionView) {

        if (questionView == null) {
            return;
        }

        final View placeholder = questionView.findViewById(R.id.small_video_placeholder);

        final int[] xy = new int[2];
        // An unmeasured placeholder reports height 0. The listener waits for a layout pass with a
        // real height and then removes itself, using the method name that matches the API level.
        if (placeholder.getHeight() == 0) {
            // Wait until the placeholder has been measured
            placeholder.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        if (placeholder.getHeight() == 0) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            placeholder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            placeholder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        placeholder.getLocationOnScreen(xy);
                        // The box's top margin is the placeholder's on-screen y plus 1 dp, and it
                        // stays centered horizontally.
                        int positionedS = xy[1] + AndroidUtils.dpToPx(1.0f);
                        Log.d("VideoAnimation", "small : handler and top = " + positionedS);
                        layoutVideoDialog(positionedS, 0, 0, 0, Gravity.CENTER_HORIZONTAL);
                    }
                });
        } else {
            placeholder.getLocationOnScreen(xy);
            int top = xy[1] + AndroidUtils.dpToPx(1.0f);
            Log.d("VideoAnimation", "small : else and top = " + top);
            layoutVideoDialog(top, 0, 0, 0, Gravity.CENTER_HORIZONTAL);
        }
    }

    public final void setVideoDialogVisible(boolean visible) {
        // Only live-host contests move the video box. The placeholder turns purple when the box is
        // shown and black when it is hidden.
        if (contest != null && contest.is_live_host) {
            if (mQuestionLayoutContainer.getChildCount() > 0 &&
                mQuestionLayoutContainer.getChildAt(
                    0) instanceof QuestionView)
            {
                mQuestionLayoutContainer.getChildAt(0)
                    .findViewById(R.id.small_video_placeholder)
                    .setBackgroundResource(
                        visible ? R.drawable.purple_circle : R.drawable.black_circle);

            }

            if (visible) {
                mVideoDialog.setVisibility(View.VISIBLE);
                return;
            }

            // Hides the box only while videoVisible is true. setVideoVisible(false) changes the
            // flag before posting here, so the box stays as it is in that case.
            if (videoVisible) {
                mVideoDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void layoutVideoDialog(int topMargin, int bottomMargin, int leftMargin,
        int rightMargin, int gravity) {
        // Collapses the box to the small 82 by 146 dp size over the question. The audio wrapper,
        // loader and background are hidden.
        mVideoDialog.findViewById(R.id.audio_only_wrapper).setVisibility(View.GONE);
        mVideoViewLoader.setVisibility(View.GONE);
        mVideoDialog.findViewById(R.id.video_background).setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams =
            ((FrameLayout.LayoutParams) mVideoDialog.getLayoutParams());
        layoutParams.width = AndroidUtils.dpToPx(82.0f);
        layoutParams.height = AndroidUtils.dpToPx(146.0f);
        layoutParams.gravity = gravity;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        mVideoDialog.setLayoutParams(layoutParams);
        mVideoView.a(true);

        setStatusBarColor(getResources().getColor(R.color.primary_dark));
        mModeSwitch.setBackground(
            ContextCompat.getDrawable(this, R.drawable.rounded_edittext_primary));
    }

    public final void setVideoVisible(final boolean visible) {
        if (isFinishing()) {
            return;
        }

        // Repeating the current state does nothing. The flag changes only for live-host contests
        // or when there is no contest.
        if (visible == videoVisible) {
            return;
        }

        if (contest == null || contest.is_live_host) {
            videoVisible = visible;
            runOnUiThread(() -> setVideoDialogVisible(visible));
        }
    }

    private void updateUserStatus(final int user_status) {
        // Each overlay is revealed once. lateDialogShown and eliminatedShown guard this instance,
        // while the static isLateViewer and isEliminated also stop a recreated screen for the same
        // contest from showing them again.
        if (Contest.USER_CONTEST_STATUS_VIEWER == user_status && !isLateViewer) {
            if (!lateDialogShown) {
                revealView(mLateDialog);
                lateDialogShown = true;
            }
            isLateViewer = true;
            updateLifeUi();
        }

        // User is eliminated?
        if (Contest.USER_CONTEST_STATUS_LOST == user_status && !isEliminated) {
            if (!eliminatedShown) {
                eliminatedShown = true;

                revealView(mEliminatedLayout);

                // Dismiss this in 6_000 ms anyways
                mEliminatedLayout.postDelayed(() -> hideViewOnUi(mEliminatedLayout), 6000);
            }
            isEliminated = true;
            updateLifeUi();
        }

        // Let's show a winner layout
        if (user_status == Contest.USER_CONTEST_STATUS_WINNER && !winnerShown) {
            revealView(mWinnerCardLayout);
            winnerShown = true;
        }
    }

    public final void playSound(int resourceId, int seekToMillis) {
        try {
            // The previous clip is released first, so at most one clip plays. When not resumed the
            // method returns after that release, so nothing plays in the background.
            releaseMediaPlayer();

            if(!resumed){
                return;
            }

            Log.d("LocoAudio", "Player loading");
            mediaPlayer = MediaPlayer.create(this, resourceId);

            // MediaPlayer.create returns null if the resource can't be prepared, in which case
            // nothing plays.
            if (mediaPlayer != null) {
                Log.d("LocoAudio", "Playing starting");
                mediaPlayer.start();

                // With a live host the tick plays at 0.02 volume and the time-up clip at 0.05, so
                // both stay under the stream audio.
                if (contest.is_live_host) {
                    if (resourceId == R.raw.ten_sec_tick_tick) {
                        mediaPlayer.setVolume(0.02f, 0.02f);
                    }

                    if (resourceId == R.raw.time_up) {
                        mediaPlayer.setVolume(0.05f, 0.05f);
                    }
                }
            }

            // Only a positive offset seeks; 0 and -1 start at the beginning.
            if (seekToMillis != -1 && seekToMillis > 0 && mediaPlayer != null) {
                mediaPlayer.seekTo(seekToMillis);
            }
        } catch (Throwable e) {
            Log.d("LocoAudio", "error " + e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }
    }

    void updateLifeUi() {
        // Needs the current user to know the life count.
        if (getCurrentUser() == null) return;

        boolean hasExtraLife = getCurrentUser().extra_lives > 0;

        // The icon shows as used if any of the four conditions holds.
        lifeImage.setImageResource(
            (extraLifeUsed || isLateViewer || isEliminated || !hasExtraLife)
                ? R.drawable.ic_life_used
                : R.drawable.ic_life_available);

        // The text is chosen in order of precedence: a used life wins over late or eliminated,
        // which wins over available or none. Example: a user with lives left who was eliminated
        // sees the cannot-use text.
        lifeTipDescription.setText(
            extraLifeUsed ? getString(R.string.extra_life_used)
                : (isLateViewer || isEliminated) ? getString(R.string.cannot_use_life)
                    : hasExtraLife ? getString(R.string.can_use_life) :
                        getString(R.string.no_extra_life));
    }

    public static void showWatchLayout(QuestionView questionView) {
        // Only a watching view swaps the timer for the watch layout.
        if (questionView.isWatching()) {
            questionView.mWatchLayout.setVisibility(View.VISIBLE);
            questionView.mCountDownView.setVisibility(View.INVISIBLE);
            questionView.mTimeTextView.setVisibility(View.INVISIBLE);
            questionView.mCorrectLayout.setVisibility(View.GONE);
            questionView.mWrongLayout.setVisibility(View.GONE);
        }
    }

    public final boolean handleQuestionStats(Question question, final QuestionView questionView) {
        // check if time is out and disable click
        if (question.isTimeOut() && questionView.answerClickable) {
            questionView.setAnswerClickListener(false, null);
        }

        // The first timeout for a question queues the video box to return 4 s later.
        if (question.isTimeOut() && !timeoutHandled) {
            timeoutHandled = true;
            mVideoView.postDelayed(() -> setVideoVisible(true), 4000);
        }

        if (question.isTimeOut()) {
            // Every call after the timeout posts another switch 4 s later. The 120 ms poll
            // therefore queues several of these until stats become available.
            questionView.postDelayed(() -> showWatchLayout(questionView), 4000);
        }

        if (!question.canGetStats()) {
            return false;
        }

        // Stats are ready, so clicks are turned off on the UI thread and the caller stops polling.
        runOnUiThread(() -> questionView.setAnswerClickListener(false, null));

        return true;
    }

    final void showStreakCompleted() {
        ((TextView) mStreakCard.findViewById(R.id.streak_card_title)).setText(
            getString(R.string.streak_card_completed_title));
        ((TextView) mStreakCard.findViewById(R.id.streak_card_desc)).setText(
            getString(R.string.streak_card_complete_desc));

        ((LocoStepper) mStreakCard.findViewById(R.id.streak_card_progress)).setStepCount(
            streak.getMaxStreakCount());
        revealView(mStreakCard);
        ((LocoStepper) mStreakCard.findViewById(R.id.streak_card_progress)).setCurrentStep(
            streak.getStreakProgress());
    }

    @OnClick({ R.id.special_card_close, R.id.special_card_cta })
    public void onSpecialCardCloseClick() {
        hideViewOnUi(mSpecialCardLayout);
    }

    @OnClick(R.id.life_image)
    public void onLifeClicked() {
        // If the tip is already showing, a tap cancels the pending auto-hide and hides it now.
        if (lifeTipArrow.getVisibility() == View.VISIBLE
            || lifeTipDescription.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideLifeTipRunnable);
            hideLifeTipRunnable.run();
            return;
        }
        // The arrow grows first, 20 px taller than its measured height, and the text box grows
        // after it finishes. Both hide after 3 s.
        expandView(lifeTipArrow, 20, 1f, () -> expandView(lifeTipLayout, 0, 1f, null));
        handler.postDelayed(hideLifeTipRunnable, 3000);
    }

    public static void expandView(final View v, int additionalHeight, float durationFactor,
        final Runnable runnable) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int measuredHeight = v.getMeasuredHeight();

        // The height starts at 1 so the view is visible but nearly empty before growing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows with the interpolated time and lands exactly on the target at the
                // end. Example: a 300 px target is 150 px halfway through.
                final int targetHeight = measuredHeight + additionalHeight;
                v.getLayoutParams().height = interpolatedTime == 1 ? targetHeight :
                    (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is the measured height in dp times the factor, in milliseconds. Example:
        // 300 px at density 3 with factor 1 gives 100 ms. additionalHeight does not change the
        // duration.
        a.setDuration((int) (measuredHeight * durationFactor / v.getContext()
            .getResources()
            .getDisplayMetrics().density));

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(a);
    }

    public static void collapseView(final View v, float durationFactor, final Runnable runnable) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view goes GONE instead of getting height 0; its layout height
                // keeps the last value set.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height =
                        initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        // Same timing rule as expandView. Example: 240 px at density 2 with factor 0.8 gives 96
        // ms.
        a.setDuration(
            (int) (initialHeight * durationFactor / v.getContext()
                .getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override public final void showError(final String message) {
        // Marks the answer as timed out, so showWrongAnswer adds the timeout line, and suppresses
        // the inherited snackbar flag before showing this error.
        answerTimedOut = true;
        snackbarSuppressed = true;
        showErrorSnackbar(message);
    }

    /**
     * Guarded by streamEndTimer so repeated end signals do not start more checks. With no player,
     * or a player.getPlaybackState() value of 1, a live host tears down at once and others after 30 s. Otherwise
     * the stream is checked every second, and an error also tears down.
     */
    private void finishStreamIfEnded() {
        // These multiple calls can happen. Don't repeat the player function calls.
        if (streamEndTimer != null) {
            return;
        }

        Log.d("StreamEnd", "Ended after 40 seconds");

        // A missing player, or playback state 1, counts as already ended.
        if (player == null || player.getPlaybackState() == 1) {
            if (contest.is_live_host) {
                onImportRequested();
                return;
            }
            // Non-host viewers keep the screen for 30 s before teardown.
            streamEndTimer = Observable.timer(30L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onImportRequested(), ThrowableExtension::printStackTrace);
            return;
        }

        if (player != null) {
            streamEndTimer = Observable.interval(1L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // onImportRequested unsubscribes and clears streamEndTimer, so this interval
                    // stops itself on the tick that tears down.
                    if (player == null || player.getPlaybackState() == 1) {
                        onImportRequested();
                    }
                }, throwable -> onImportRequested());
        }
    }

    private void showRatingDialog(final int rating) {
        // The initial value comes from the caller, and the text comes from string resources.
        // logRating and a feedback lambda that tracks and flushes the feedback right away are
        // assigned to the builder before showing it.
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.d = R.color.blue;
        builder.e = R.color.blue;
        builder.h = rating;
        builder.a = getString(R.string.rate_experience);
        builder.c = getString(R.string.never);
        builder.b = getString(R.string.rate_later_text);
        builder.i = 4.0f;
        builder.g = GameActivity::logRating;
        builder.f = feedback -> LogWrapper.trackMessage("RATING_FEEDBACK", feedback).flush();
        builder.a().show();
    }

    final static void logRating(float rate) {
        // The selected rating is tracked as a string, e.g. 4.0 becomes "4.0".
        LogWrapper.trackMessage("rating_selected", rate + "");
    }

    private void showWrongAnswer(final QuestionView view) {
        // With no view, no selected answer, or a timeout, only the generic text shows. The timeout
        // line appears only when answerTimedOut is set.
        if (view == null || view.selectedAnswerView == null || answerTimedOut) {
            mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.GONE);
            mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.VISIBLE);

            if (answerTimedOut) {
                mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.VISIBLE);
            } else {
                mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.GONE);
            }

            return;
        }

        mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.VISIBLE);
        mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.GONE);

        final AnswerView answerViewClone = (AnswerView)
            mEliminatedLayout.findViewById(R.id.wrong_ans);
        // Otherwise the wrong answer is copied into the card's answer view, next to the question
        // text.
        answerViewClone.copyStateFrom(view.selectedAnswerView);

        ((TextView) mEliminatedLayout.findViewById(R.id.wrong_question_text)).setText(
            view.question.text);
    }

    private void playWrongSound() {
        playSound(R.raw.wrong_ans, -1);
    }

    public final void releaseMediaPlayer() {
        try {
            Log.d("LocoAUdio", "released media");
            // Release errors are only logged. The reference is kept after release.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable t) {
            Log.d("LocoAudio", "Error playing music");
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Marks the screen as resumed so sounds may play, and unmutes the stream.
        resumed = true;
        if (player != null) {
            player.setVolume(1);
        }

        if (stoppedAtMillis != -1) {
            // A stop longer than 5 minutes (300000 ms) makes the state stale, so the activity is
            // rebuilt. Example: stopped 6 minutes, so recreate.
            if (System.currentTimeMillis() - stoppedAtMillis > 5 * 60000) {
                recreate();
                return;
            }
        }
        stoppedAtMillis = -1;
    }

    @Override protected void onStop() {
        // Stops sounds, ends the rules ticker and mutes the stream while the screen is hidden.
        resumed = false;
        stoppedAtMillis = System.currentTimeMillis();
        releaseMediaPlayer();
        if (countdownSubscription2 != null) {
            countdownSubscription2.unsubscribe();
            countdownSubscription2 = null;
        }

        if (player != null) {
            player.setVolume(0);
        }
        super.onStop();
    }

    /**
     * Reports the game identity, whether the user won and how much, and if and when a life was
     * used; JSON errors are ignored.
     */
    private void logWinnerCard() {
        try {
            JSONObject data = new JSONObject();
            data.put("game_id", gameId);
            data.put("game_slot", gameSlot);
            data.put("game_type", gameType);
            data.put("is_winner", isWinner);
            data.put("win_amount", winAmount);
            data.put("is_life_used", lifeUsed);
            data.put("life_used_in_question", lifeUsedInQuestion);
            ApplicationHelper.getInstance().logEvent("winner_card", data);
        } catch (Exception e) {
        }
    }

    private void logQuestionAnswer(ContestStatus contestStatus) {
        try {
            String status = contestStatus.user_contest_status.getStatusString();
            boolean is_playing = contestStatus.user_contest_status.isPlaying();
            if (contestStatus.user_contest_status.user_answer != null) {
                isAnswerCorrect = contestStatus.user_contest_status.user_answer
                    .equalsIgnoreCase(
                        contestStatus.question_stats.correct_option_uid);
            }
            boolean is_extra_life_used =
                contestStatus.user_contest_status.is_extra_life_used;

            JSONObject data = new JSONObject();
            data.put("game_id", gameId);
            data.put("game_slot", gameSlot);
            data.put("game_type", gameType);
            data.put("question_no", questionRank);
            data.put("view_status", status);
            // The user counts as playing if the server says so or if an answer was tapped.
            data.put("is_playing", is_playing || answerTapped);
            data.put("xis_answer_tapped", answerTapped);
            data.put("is_answer_correct", isAnswerCorrect);
            data.put("is_life_used", is_extra_life_used);
            data.put("question_type", questionType);
            ApplicationHelper.getInstance().logEvent("question_answer", data);
            pushEvent("question_answer", data);
            // Reset after each report so the next question starts from false.
            isAnswerCorrect = false;
            answerTapped = false;
        } catch (Exception e) {
        }
    }

    private void logGameView() {
        try {
            if (contest == null) {
                return;
            }
            String identifier = LocoApplication.getInstance().getPreferences().getLastPlayedContestId().get();
            // Logs "game_view" once per contest uid using the last-played preference.
            if (identifier == null || !identifier.equals(contest.uid)) {
                ApplicationHelper.getInstance().logSimpleEvent("game_view");
                LocoApplication.getInstance().getPreferences().getLastPlayedContestId().set(contest.uid);
            }
        } catch (Exception e) {
        }
    }

    @Override protected void onDestroy() {
        // Tears down the stream if a player is held; the socket is disconnected in every case.
        if (player != null) {
            Log.d("StreamEnd", "ended after destroying");
            onImportRequested();
        }

        SocketManager.getInstance().disconnect();
        super.onDestroy();
    }

    @OnClick(R.id.other_winners) public void getOtherWinners() {
    }

    @OnClick(R.id.btn_continue) public void getContinueClick() {
        hideViewOnUi(mLateDialog);
    }

    /**
     * Both the keep-watching text and the close button hide the eliminated card.
     */
    @OnClick({ R.id.keep_watching_text, R.id.eliminated_close }) public void getKeepWatchingClick() {
        hideViewOnUi(mEliminatedLayout);
    }

    @OnClick({ R.id.invite_text, R.id.invite_friends }) public void onInviteClick() {
        ApplicationHelper.getInstance();
        final UserSelf loggedInUser = ApplicationHelper.getInstance().getUser();
        // Builds an AppsFlyer invite link carrying the user's uid, avatar and username. The
        // progress dialog is shown after the request starts, and both callbacks dismiss it.
        if (loggedInUser != null) {
            final LinkGenerator shareLinkGenerator = ShareInviteHelper.generateInviteUrl(this);

            shareLinkGenerator.setChannel("Invite");
            shareLinkGenerator.setReferrerUID(loggedInUser.uid);
            shareLinkGenerator.setReferrerImageURL(loggedInUser.avatar);
            shareLinkGenerator.setReferrerName(loggedInUser.username);
            shareLinkGenerator.addParameter("af_sub1", loggedInUser.username);
            shareLinkGenerator.addParameter("af_referrer_username", loggedInUser.username);
            shareLinkGenerator.generateLink(this, new CreateOneLinkHttpTask.ResponseListener() {
                @Override public void onResponse(String link) {
                    dismissProgressDialog();
                    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The share text is the invite-code sentence followed by the generated link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format(getString(R.string.join_play_win_money),
                            loggedInUser.invite_code) + " " + link);
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                }

                @Override public void onResponseError(String error) {
                    dismissProgressDialog();
                }
            });

            showProgress(getString(R.string.generating_invite_link));
        }
        // The click is logged even when no user is signed in.
        ApplicationHelper.getInstance().logSimpleEvent("click_invite_friends");
        final HashMap<String, Object> shown_properties = new HashMap<>();
        AppsFlyerLib.getInstance()
            .logEvent(getApplicationContext(), "Invite Friend Clicked", shown_properties);
    }

    @OnClick({ R.id.winner_share, R.id.winner_whatsapp, R.id.winner_twitter, R.id.winner_fb })
    public void onShareCard(View btnClicked) {
        try {
            final View v1 = mWinnerCardLayout;
            v1.setDrawingCacheEnabled(true);
            // Hide the buttons so that they are not part of the shared image
            v1.findViewById(R.id.winner_share).setVisibility(View.INVISIBLE);
            v1.findViewById(R.id.winner_close).setVisibility(View.INVISIBLE);
            v1.findViewById(R.id.winner_whatsapp).setVisibility(View.INVISIBLE);
            v1.findViewById(R.id.winner_twitter).setVisibility(View.INVISIBLE);
            v1.findViewById(R.id.winner_fb).setVisibility(View.INVISIBLE);
            v1.buildDrawingCache(true);
            v1.requestLayout();

            // The cache bitmap is copied so the snapshot stays valid after the buttons are shown
            // again.
            Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
            // Show the buttons again
            v1.findViewById(R.id.winner_share).setVisibility(View.VISIBLE);
            v1.findViewById(R.id.winner_whatsapp).setVisibility(View.VISIBLE);
            v1.findViewById(R.id.winner_twitter).setVisibility(View.VISIBLE);
            v1.findViewById(R.id.winner_fb).setVisibility(View.VISIBLE);
            v1.findViewById(R.id.winner_close).setVisibility(View.VISIBLE);
            v1.requestLayout();

            File file = new File(getCacheDir(), "images");
            if (file.mkdirs()) {
                Log.d(TAG2, "onWinnerShare: created images directory");
            }
            Random random = new Random();
            int n = 1000000;
            n = random.nextInt(n);
            // Saves to cache/images with a random name from image_0.png to image_999999.png. An
            // existing file with the same name is overwritten.
            String fname = "image_" + n + ".png";
            FileOutputStream outputStream = new FileOutputStream(file + "/" + fname);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // get a shareable uri for the saved file
            File imagePath = new File(getCacheDir(), "images");
            // The authority must match the FileProvider declared for the app so the URI can be
            // resolved.
            Uri uri = FileProvider.getUriForFile(this, "com.showtimeapp",
                new File(imagePath, fname));

            if (uri != null) {
                Intent fb = null;
                try {
                    fb = buildShareIntent(uri);
                    // Each button targets one app's package. If that app isn't installed,
                    // startActivity throws and the catch below falls back to the chooser.
                    switch (btnClicked.getId()) {
                        case R.id.winner_twitter:
                            fb.setPackage("com.twitter.android");
                            startActivity(fb);
                            break;
                        case R.id.winner_whatsapp:
                            fb.setPackage("com.whatsapp");
                            startActivity(fb);
                            break;
                        case R.id.winner_fb:
                            fb.setPackage("com.facebook.katana");
                            startActivity(fb);
                            break;
                        default:
                            startActivity(Intent.createChooser(fb, "Share with"));
                            break;
                    }
                } catch (Exception e) {
                    startActivity(Intent.createChooser(buildShareIntent(uri), "Share with"));
                }
            }
        } catch (IOException e) {

            ThrowableExtension.printStackTrace(e);
        }

        LogWrapper.trackMessage("winner_share_click", "");
    }

    private Intent buildShareIntent(Uri uri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        ApplicationHelper.getInstance();
        UserSelf user = ApplicationHelper.getInstance().getUser();
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            String.format(getString(R.string.join_play_win_money), user.invite_code) +
                " " + user.invite_link);

        // The receiving app needs read permission on the content URI. The type comes from the
        // content resolver.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setDataAndType(uri, getContentResolver().getType(uri));

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return sendIntent;
    }

    @OnClick(R.id.winner_card_close) public void onWinnerCardCloseClick() {
        hideViewOnUi(mWinnerCardLayout);
    }

    @OnClick(R.id.winner_list_close) public void onWinnerListCloseClick() {
        hideViewOnUi(mWinnerListLayout);
        // Closing the winners list ends the stream for non-host viewers.
        if (contest != null && !contest.is_live_host) {
            onImportRequested();
        }
    }

    @Override public final void onBandwidthStateChange(ConnectionQuality quality) {
        LogWrapper.logDebug("quality", quality.toString());
    }

    /**
     * Reveals the view with a circular reveal animation
     *
     * @param view      The view to be shown
     */
    private void revealView(final View view) {
        try {
            // No reveal runs while an auto-launched screen is finishing.
            if (this.autoLaunch && this.isFinishing()) {
                return;
            }

            view.setVisibility(View.VISIBLE);

            final Runnable revealOrHide;
            revealOrHide = () -> {
            };

            // The circle starts at the layout's center and grows to the farthest corner. Example:
            // a 1080 by 1920 layout at the origin gives a center of (540, 960) and a radius of
            // about 1101.
            int cx = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2;
            int cy = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;
            float finalRadius =
                (float) Math.hypot(Math.max(cx, mMainLayout.getWidth() - cx), Math.max(cy,
                    mMainLayout.getHeight() -
                    cy));

            // Only one reveal runs at a time; starting another cancels the one before it.
            if (revealAnimator != null) {
                revealAnimator.cancel();
            }
            revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.setDuration(300);

            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    revealAnimator = null;
                    revealOrHide.run();
                }
            });
            revealAnimator.start();
        } catch (Throwable t) {

        }
    }

    /**
     * Hides the view passed in the argument on the UI thread
     *
     * @param view      the view which is to be hidden from the user
     */
    public final void hideViewOnUi(final View view) {
        try {
            // Posted to the UI thread so timer callbacks on io threads can call it.
            runOnUiThread(() -> {
                view.setVisibility(View.GONE);
            });
        } catch (Throwable t) {

        }
    }
}
