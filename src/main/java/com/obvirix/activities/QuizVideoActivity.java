/*
 * Plays an HLS onboarding video in ExoPlayer and, at fixed playback positions, overlays two
 * practice questions and their results, each built locally from inline JSON. A 500 ms tick
 * compares the player position with four second marks and fires each step once, in order: first
 * question, first result, second question, second result. Questions go through showQuestion and
 * bindQuestion, which inflate a QuestionView, run its countdown and poll for timeout every 120 ms.
 * Results go through onStatusReceived, which grades the option picked in the view, plays sounds,
 * logs analytics and switches the video card between full screen and a small compact card via
 * setCompactState. The screen finishes when playback ends, on skip, or 180 s after being stopped.
 */
package com.obvirix.activities;

import android.animation.Animator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.obvirix.ApplicationHelper;
import com.obvirix.CustomVideoView;
import com.obvirix.LocoApplication;
import com.obvirix.models.Contest;
import com.obvirix.models.Question;
import com.obvirix.models.QuestionOption;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ContestStatus;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.AnswerView;
import com.obvirix.views.QuestionView;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.State;

import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;


public class QuizVideoActivity extends BaseActivity {
    @BindView(R.id.game_background) FrameLayout background;
    @BindView(R.id.video_view_layout) CustomVideoView mVideoView;
    @BindView(R.id.video_dialog) View mVideoDialog;
    @BindView(R.id.question_layout_container) FrameLayout mQuestionLayoutContainer;
    @BindView(R.id.main_container) FrameLayout mMainLayout;
    @BindView(R.id.eliminated_dialog) public View mEliminatedLayout;
    @BindView(R.id.late_dialog) public View mLateDialog;
    @BindView(R.id.winner_layout) public View mWinnerCardLayout;
    @BindView(R.id.rules_layout) public View mRuleLayout;
    @BindView(R.id.winner_list_layout) public View mWinnerListLayout;
    @BindView(R.id.winner_recycler_view) public RecyclerView mWinnerRecyclerView;
    @BindView(R.id.winner_count) TextView mWinnerCount;
    @BindView(R.id.live_count) TextView mLiveCountTextView;
    @BindView(R.id.life_count_image) ImageView mLifeCountImageView;
    @BindView(R.id.life_count_layout) View mLifeCountLayout;
    @BindView(R.id.live_count_layout) View mLiveCountLayout;
    @BindView(R.id.mode) TextView mMode;
    @BindView(R.id.mode_type) ImageView mModeType;
    @BindView(R.id.loader_video) View mVideoViewLoader;
    @BindView(R.id.mode_change) View mModeSwitch;
    @BindView(R.id.wrong_avatar) ImageView mWrongAvatar;
    @BindView(R.id.extra_life_used_layout) View mExtraLifeUsedView;
    @BindView(R.id.switch_to_audio) View mSwitchToAudioMode;
    @BindView(R.id.slow_network) View mSlowNetwork;
    @BindView(R.id.skip) ImageButton skip;
    /**
     * View inflated by the latest bindQuestion; both result steps read the option the user picked
     * from it.
     */
    QuestionView currentQuestionView;
    /**
     * Circular reveal used when the card expands to full screen; it is cancelled before a new one
     * is made, so two reveals never run on the card at once.
     */
    Animator cardAnimator;
    /**
     * Reveal run by animateCardReveal; it is cancelled before a new one starts and set back to
     * null when it ends.
     */
    Animator circularAnimator;
    boolean ratingShown = false;
    MediaPlayer soundPlayer;
    boolean soundPlaying = false;
    int currentSoundResId = -1;
    public boolean canAnswer = true;
    public View currentCard;
    /**
     * True between onStart and onStop; playSound releases the current sound but starts nothing
     * while this is false.
     */
    boolean isStarted = false;
    /**
     * -1 means not stopped; onStop stores the time and onStart uses it to decide whether to
     * recreate the screen.
     */
    long stoppedAtMillis = -1;
    /**
     * Set when a wrong result carries no user answer; while true, showRatingIfNeeded shows no
     * dialog.
     */
    boolean noAnswerGiven = false;
    public int lastCheckedRank = -1;
    public int lastAnsweredRank = -1;
    boolean isTimedOut = false;
    /**
     * Starts as true, so the setCompactState(false) call in onCreate passes the "no change" guard
     * and expands the card to full screen.
     */
    boolean isCompact = true;
    /**
     * Marked for Icepick instance-state saving, so the count of correct answers can outlive a
     * recreation.
     */
    @State
    int answeredQuestions = 0;
    Contest contest;
    Question currentQuestion;
    Subscription statusSubscription;
    Subscription questionSubscription;
    Subscription countdownSubscription;
    public Subscription idleSubscription = null;
    public Subscription videoTickSubscription = null;

    Subscription playerSubscription;
    /**
     * Set to null by releasePlayers, which is why every method that uses the player checks it
     * first.
     */
    private SimpleExoPlayer player;
    /**
     * Copied from each shown question and reported as question_no by logAnswerAnalytics.
     */
    private int questionRank;
    private long playbackPosition = 0;
    /**
     * The four step flags make each playback milestone fire only once, even though the tick keeps
     * running after it passes.
     */
    boolean firstStepShown = false;
    boolean secondStepShown = false;
    boolean thirdStepShown = false;
    boolean fourthStepShown = false;
    public static String LOG_TAG = "QuizVideoActivity";
    HlsMediaSource mediaSource;
    ExtractorsFactory extractorsFactory;
    /**
     * Both answer flags feed one analytics event and are reset to false after each log.
     */
    private boolean isCorrectAnswer = false;
    private boolean isAnswerTapped = false;
    /**
     * Set when the activity object is built; the skip event reports the whole seconds elapsed
     * since then.
     */
    private long startTimeMillis = System.currentTimeMillis();
    private boolean isOnBoarding = false;

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_transparent_color));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before the bound views below are touched.
        ButterKnife.bind(this);

        // Marks the onboarding as watched before the video plays, so a skip or an early exit still
        // counts.
        LocoApplication.getInstance().getPreferences().getHasWatchedOnboarding().set(true);
        if(getIntent() != null) {
            // A missing extra gives false; the flag picks the skip event's name and whether the
            // demo view event is logged.
            isOnBoarding = getIntent().getBooleanExtra("isOnBoarding", false);
        }
        if(isOnBoarding) {
            ApplicationHelper.getInstance().logEvent("view_onboarding_demo", (JSONObject) null);
        }
        background.setVisibility(View.VISIBLE);
        mVideoDialog.setVisibility(View.VISIBLE);
        // Reveals the video card with a growing circle from the centre of the main layout.
        showCard(mVideoDialog);

        setUpScreen();
        // Contest is still null here, so the live-host guard lets this through; it clears
        // FLAG_SECURE and expands the card, because no question is shown yet.
        setCompactState(false);
        hideSystemUi();

        playSound(R.raw.intro, 10);
        setupSystemUiListener();
        setupPlayer();
    }

    private void hideSystemUi() {
        hideSystemUI(mVideoView);
    }

    /**
     * Builds the player, attaches the HLS source and a listener, starts playback, then starts the
     * milestone tick; the skip button appears 100 ms later.
     */
    private void setupPlayer() {
        // Hidden until the delayed showSkipButton at the end of this method shows it.
        findViewById(R.id.skip).setVisibility(View.GONE);

        // Created on the main thread during onCreate, so media source events are delivered on the
        // main looper.
        final Handler handler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        // Track selection is adaptive, so the player can switch between the stream's variants as
        // conditions change.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        final PlayerView playerView = (PlayerView) findViewById(R.id.video_view);
        playerView.setPlayer(player);
        playerView.requestFocus();

        // Each request carries a user agent built from the app context and the label "Exo2".
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"), bandwidthMeter);
        extractorsFactory = new DefaultExtractorsFactory();
        mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse("http://static.demo-video.example/demo_vid/v2/how_to_play_coin.m3u8")));

        // Every listener method either does nothing or just calls the interface default.
        mediaSource.addEventListener(handler, new MediaSourceEventListener() {
            public void onMediaPeriodCreated(int i, MediaSource.MediaPeriodId mediaPeriodId) {
                
            }

            public void onMediaPeriodReleased(int i, MediaSource.MediaPeriodId mediaPeriodId) {
                
            }

            @Override
            public void onLoadStarted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadStarted(i, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onLoadCompleted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadCompleted(i, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onLoadCanceled(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onLoadCanceled(i, mediaPeriodId, loadEventInfo, mediaLoadData);
            }

            @Override
            public void onLoadError(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
                MediaSourceEventListener.super.onLoadError(i, mediaPeriodId, loadEventInfo, mediaLoadData, e, wasCanceled);
            }

            public void onReadingStarted(int i, MediaSource.MediaPeriodId mediaPeriodId) {
                
            }

            @Override
            public void onUpstreamDiscarded(int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
                MediaSourceEventListener.super.onUpstreamDiscarded(i, mediaPeriodId, mediaLoadData);
            }
        });
        // Prepare loads the source; with play-when-ready set just below, playback starts as soon
        // as enough is buffered.
        player.prepare(mediaSource);
        player.setVolume(1.0f);
        getPackageName().contains("debug");
        player.setPlayWhenReady(true);

        // Ticks every 500 ms on the main thread, where the player is read; late ticks are dropped
        // and the stream ends at destroy. The marks are in seconds: at position 38 500 ms the
        // first mark (38 000) is passed and the first question shows.
        videoTickSubscription = Observable.interval(500, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Action1<Long>) aLong -> checkPlaybackMilestones(new int[]{38, 52, 87, 106}, aLong), (Action1<Throwable>) Throwable::printStackTrace);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 4: playback ended
                if (playbackState == 4) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("Skip status", "Not skipped");
                    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Video Onboarding", eventValue);

                    finish();
                } else {
                    mVideoViewLoader.postDelayed(()->updateLoader(), 300);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            // Shows the spinner only while a player exists, is not yet ready and the card is full
            // screen; a released player or a compact card hides it.
            private void updateLoader() {
                // 3: ready to play
                if ((player != null) &&
                        player.getPlaybackState() != 3 &&
                        !isCompact) {
                    mVideoViewLoader.setVisibility(View.VISIBLE);
                }
                else {
                    mVideoViewLoader.setVisibility(View.GONE);
                }
            }
        });

        mVideoView.postDelayed(() -> showSkipButton(), 100);
    }

    /**
     * The else-if chain fires at most one step per tick. If the position jumps past several marks
     * at once, for example to 90 s after a pause, the first tick fires step one, the next fires
     * step two, and so on, so the steps still run in order 500 ms apart.
     */
    private void checkPlaybackMilestones(int[] i, Long milliSecond) {
        if (player == null) {
            return;
        }
        // The position is in milliseconds, which is why each mark is multiplied by 1000.
        playbackPosition = player.getCurrentPosition();

        if (playbackPosition > i[0] * 1000 && !firstStepShown) {
            firstStepShown = true;
            showFirstQuestion();
        } else if (playbackPosition > i[1] * 1000 && !secondStepShown) {
            secondStepShown = true;
            showFirstResult();
        } else if (playbackPosition > i[2] * 1000 && !thirdStepShown) {
            thirdStepShown = true;
            showSecondQuestion();
        } else if (playbackPosition > i[3] * 1000 && !fourthStepShown) {
            fourthStepShown = true;
            showSecondResult();
        }
    }

    /**
     * Runs from a delayed post, so it checks that the screen is not already finishing.
     */
    private void showSkipButton() {
        if (!isFinishing()) {
            findViewById(R.id.skip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs how long the demo ran, then leaves through the normal back handling.
     */
    @OnClick(R.id.skip)
    public void onSkipClick() {
        try {
            JSONObject jsonObject = new JSONObject();

            long now = System.currentTimeMillis();
            // Integer division drops the fraction: 12 900 ms elapsed is logged as 12 seconds.
            jsonObject.put("seconds", (now - startTimeMillis) / 1000);
            ApplicationHelper.getInstance().logEvent(isOnBoarding ? "click_skip_onboarding_demo" : "click_skip_profile_demo", jsonObject);
        } catch (JSONException e) {
        }
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("stack", LOG_TAG + "resumed");

    }

    /**
     * Replaces the contest with a local one flagged as live host, then parses a three-option
     * question with localized texts spliced into the JSON and shows it.
     */
    public void showFirstQuestion() {
        contest = new Contest();
        contest.uid = "rand";
        // Live host is what lets setCardVisible and setCompactState act at all.
        contest.is_live_host = true;
        String questionText = getString(R.string.random_q1);
        // Rank 1 differs from any earlier rank, so onQuestionChanged treats this as a new
        // question; the first option's uid is the one showFirstResult grades as correct.
        String json = "{\"answer_revealed_after\":10998,\"answer_status_after\":20998,\"contest_status\":20,\"current_time\":1517150504658,\"options\":[{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":0,\"server_time\":0,\"text\":\"" + getString(R.string.random_q1o1) + "\",\"uid\":\"3DPNHSF430\"},{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":1,\"server_time\":0,\"text\":\"" + getString(R.string.random_q1o2) + "\",\"uid\":\"PUAHT5ML9K\"},{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":2,\"server_time\":0,\"text\":\"" + getString(R.string.random_q1o3) + "\",\"uid\":\"COR3CRM0W8\"}],\"question_rank\":1,\"server_time\":1517150506090,\"showingStatus\":false,\"text\":\"" + questionText + "\",\"uid\":\"G9SKC8VKYW\",\"user_answer\":\"\",\"user_status\":10}";
        Question question = TokenApiSingleton.getDefaultGson().fromJson(json, Question.class);
        showQuestion(question);
    }

    /**
     * Parses a status whose correct option is the first option, puts the user's pick into it and
     * grades that pick. For example, picking the second option gives a uid that does not match, so
     * is_correct becomes false and the user status becomes lost.
     */
    public void showFirstResult() {
        String json = "{\"current_question_uid\":\"\",\"current_time\":1517150525660,\"full_status_after\":0,\"next_question_after\":20000,\"question_stats\":{\"answer_dist\":[],\"correct_option_uid\":\"3DPNHSF430\",\"question_uid\":\"G9SKC8VKYW\",\"total_answer\":0},\"server_time\":1517150527088,\"status\":10,\"uid\":\"dryruncont\",\"user_contest_status\":{\"is_correct\":false,\"is_extra_life_used\":true,\"status\":10,\"total_correct_answers\":0,\"won\":0.0}}";
        ContestStatus status = TokenApiSingleton.getDefaultGson().fromJson(json, ContestStatus.class);
        status.user_contest_status.user_answer = currentQuestionView.selectedOptionUid;
        status.user_contest_status.is_correct = currentQuestionView.selectedOptionUid.equals("3DPNHSF430");
        // A correct pick keeps the parsed status; any other pick is marked as lost.
        status.user_contest_status.status = status.user_contest_status.is_correct ? status.user_contest_status.status : Contest.USER_CONTEST_STATUS_LOST;


        // The status's question uid equals the current question's uid, so onStatusReceived goes on
        // to apply it.
        onStatusReceived(status, currentQuestionView);
    }

    /**
     * Same as the first question but with rank 2, a new uid and the "normal-question" type; its
     * options reuse the first question's uids.
     */
    public void showSecondQuestion() {
        contest = new Contest();
        contest.uid = "rand";
        contest.is_live_host = true;
        String questionText = getString(R.string.random_q2);
        String json = "{\"answer_revealed_after\":10998,\"answer_status_after\":20998,\"contest_status\":20,\"current_time\":1517150504658,\"options\":[{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":0,\"server_time\":0,\"text\":\"" + getString(R.string.random_q2o1) + "\",\"uid\":\"3DPNHSF430\"},{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":1,\"server_time\":0,\"text\":\"" + getString(R.string.random_q2o2) + "\",\"uid\":\"PUAHT5ML9K\"},{\"current_time\":0,\"is_active\":false,\"is_correct\":false,\"rank\":3,\"server_time\":0,\"text\":\"" + getString(R.string.random_q2o3) + "\",\"uid\":\"COR3CRM0W8\"}],\"question_rank\":2,\"server_time\":1517150506090,\"showingStatus\":false,\"text\":\"" + questionText + "\",\"uid\":\"G9SKC8VKYW1\",\"user_answer\":\"\",\"user_status\":10}";
        Question question = TokenApiSingleton.getDefaultGson().fromJson(json, Question.class);
        question.setQuestionType("normal-question");
        showQuestion(question);
    }

    /**
     * Grades the second question against its third option's uid, the same way showFirstResult
     * does.
     */
    public void showSecondResult() {
        String json = "{\"current_question_uid\":\"\",\"current_time\":1517150525660,\"full_status_after\":0,\"next_question_after\":20000,\"question_stats\":{\"answer_dist\":[],\"correct_option_uid\":\"COR3CRM0W8\",\"question_uid\":\"G9SKC8VKYW1\",\"total_answer\":0},\"server_time\":1517150527088,\"status\":10,\"uid\":\"dryruncont\",\"user_contest_status\":{\"is_correct\":false,\"is_extra_life_used\":true,\"status\":10,\"total_correct_answers\":0,\"won\":0.0}}";
        ContestStatus status = TokenApiSingleton.getDefaultGson().fromJson(json, ContestStatus.class);
        status.user_contest_status.user_answer = currentQuestionView.selectedOptionUid;
        status.user_contest_status.is_correct = currentQuestionView.selectedOptionUid.equals("COR3CRM0W8");
        status.user_contest_status.status = status.user_contest_status.is_correct ? status.user_contest_status.status : Contest.USER_CONTEST_STATUS_LOST;
        onStatusReceived(status, currentQuestionView);
    }


    /**
     * Whenever the navigation bar shows again, it is hidden again 3 seconds later.
     */
    public void setupSystemUiListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(visibility));
    }


    private void onSystemUiVisibilityChanged(int visibility) {
        // The hide-navigation bit is clear only while the bar is visible.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            mVideoDialog.postDelayed(this::hideSystemUiDelayed, 3000);
        }
    }

    /**
     * Posted with a delay, so it skips the work if the screen is closing by then.
     */
    private void hideSystemUiDelayed() {
        if (!isFinishing()) {
            hideSystemUi();
        }
    }

    /**
     * Releases the player and stops the countdown and player subscriptions. A second call finds
     * the player already null and leaves it alone.
     */
    public void releasePlayers() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            if (countdownSubscription != null) {
                countdownSubscription.unsubscribe();
                countdownSubscription = null;
            }
            if (playerSubscription != null) {
                playerSubscription.unsubscribe();
            }
        } catch (Exception e) {
            player = null;
            countdownSubscription = null;
            e.printStackTrace();
        }
    }

    /**
     * Moves the teardown onto the UI thread; when called on the main thread it runs at once.
     */
    public void finishOnboarding() {
        runOnUiThread(this::finishOnboardingUi);
    }

    private void finishOnboardingUi() {
        // The player is released before the screen check, so it is freed even when no UI work
        // follows.
        releasePlayers();
        // at destroy (also a recreation's) the screen is going, so no card or rating is shown on it
        if (!isFinishing() && !isDestroyed()) {
            showSystemUI(mVideoView);
            hideCardWithAnimation(mVideoDialog);
            showRatingIfNeeded();
        }
    }

    /**
     * time is the seconds left and progress is the percent of a 10 s window that has passed. For
     * example, time 3.4 gives progress 66: the label shows 4, pulses because 66 is above 60, and
     * the card is hidden if compact. Time 10.5 gives -5 and hides the label.
     */
    public void updateTimer(double time, QuestionView questionView) {
        int progress = 100 - (int) (time * 10);
        // Skipping repeated values stops the same second from re-pulsing on every 120 ms tick.
        if (progress > 0 && lastTimeRemaining != time) {
            lastTimeRemaining = time;
            questionView.setTime(((int) (time + 1)) + "");
            questionView.mTimeTextView.setVisibility(View.VISIBLE);
            if (progress > 60) {
                questionView.mTimeTextView.animate().withEndAction(() -> {
                    resetTimerScale(questionView);
                }).scaleX(1.4f).scaleY(1.4f).setDuration(120);
            }
        } else if (progress < 0) {
            questionView.mTimeTextView.setVisibility(View.GONE);
        }

        // With under 4 s left the small card gets out of the way, and it comes back otherwise. At
        // exactly 60 neither branch runs.
        if (progress > 60 && mVideoDialog.getVisibility() == View.VISIBLE) {
            setCardVisible(false);
        } else if (progress < 60 && mVideoDialog.getVisibility() != View.VISIBLE) {
            setCardVisible(true);
        }
    }

    /**
     * Undoes the 1.4× pulse over another 120 ms.
     */
    private static void resetTimerScale(QuestionView questionView) {
        questionView.mTimeTextView.animate().scaleX(1f).scaleY(1f).setDuration(120);
    }

    /**
     * Places the small card at the top end with fixed margins, used when no question view is in
     * the container.
     */
    public void showVideoBottomRight() {
        positionVideoCard(AndroidUtils.dpToPx(32), AndroidUtils.dpToPx(24), AndroidUtils.dpToPx(24), AndroidUtils.dpToPx(32), Gravity.END);
    }

    /**
     * Places the small card centred, 132 dp from the top; with no question view nothing changes.
     */
    public void layoutSmallVideo(QuestionView contestQuestionView2) {
        if (contestQuestionView2 == null) {
            return;
        }

        positionVideoCard(AndroidUtils.dpToPx(132), 0, 0, 0, Gravity.CENTER_HORIZONTAL);
    }


    /**
     * Acts only for a live-host contest. Showing sets the placeholder to purple, hiding sets it to
     * black, and the card is only hidden while compact, so this method never hides the full-screen
     * video.
     */
    public void setCardVisible(boolean b) {
        if (contest == null || !contest.is_live_host) return;

        updatePlaceholderBackground(b);
        if (b) {
            mVideoDialog.setVisibility(View.VISIBLE);
        } else {
            if (isCompact) {
                mVideoDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updatePlaceholderBackground(boolean b) {
        // Only a QuestionView as the first child has the placeholder to recolour.
        if (mQuestionLayoutContainer.getChildCount() > 0 && mQuestionLayoutContainer.getChildAt(0) instanceof QuestionView) {
            mQuestionLayoutContainer.getChildAt(0).findViewById(R.id.small_video_placeholder).setBackgroundResource(b ? R.drawable.purple_circle : R.drawable.black_circle);
        }
    }


    /**
     * Shrinks the card to a fixed 82 × 146 dp at the given gravity and margins. It hides the audio
     * wrapper, the loader and the video background, and gives the bars a primary-coloured style.
     */
    public void positionVideoCard(int top, int bottom, int left, int right, int gravity) {
        mVideoDialog.findViewById(R.id.audio_only_wrapper).setVisibility(View.GONE);
        mVideoViewLoader.setVisibility(View.GONE);
        mVideoDialog.findViewById(R.id.video_background).setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDialog.getLayoutParams();

        params.width = AndroidUtils.dpToPx(82);
        params.height = AndroidUtils.dpToPx(146);
        params.gravity = gravity;
        params.topMargin = top;
        params.rightMargin = right;
        // Adds half a dp to whatever left margin was passed.
        params.leftMargin = left + AndroidUtils.dpToPx(0.5f);
        params.bottomMargin = bottom;
        mVideoDialog.setLayoutParams(params);
        mVideoView.setPath(true);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark));
        mLiveCountLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_edittext_primary));
        mModeSwitch.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_edittext_primary));
    }

    /**
     * Undoes the compact styling once the full-screen reveal ends; it does nothing if the card
     * went compact again meanwhile.
     */
    public void restoreVideoLayout() {
        if (isCompact) return;


        if (contest != null && contest.is_live_host) {
            hideSystemUi();
        }
        if (player != null) {
            int state = player.getPlaybackState();
            // 2: buffering, 1: idle
            if (state == 2 || state == 1) {
                mVideoViewLoader.setVisibility(View.VISIBLE);
            }
        }
        mVideoDialog.findViewById(R.id.audio_only_wrapper).setVisibility(View.VISIBLE);
        mVideoDialog.findViewById(R.id.video_background).setVisibility(View.VISIBLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
    }


    /**
     * Does nothing while finishing, when the state would not change, or for a contest that is not
     * live host (a null contest passes). The secure flag is on only while compact. The new state
     * is stored before the layout work is queued, so calls made meanwhile see it.
     */
    public void setCompactState(boolean compact) {
        if (isFinishing()) return;
        if (compact == isCompact) return;
        if (contest != null && !contest.is_live_host) return;
        if (compact) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        isCompact = compact;
        runOnUiThread(() -> {
            applyCompactState(compact);
        });


    }

    /**
     * Applies the layout for the state set by setCompactState. Compact picks the placement under
     * the question or the corner; full screen stretches the card and grows it with a circular
     * reveal.
     */
    private void applyCompactState(boolean compact) {
        if (!compact) {
            // Expansion is refused while a question is on screen and not yet timed out, so the
            // video does not cover an open question.
            if (currentQuestion == null || currentQuestion.isTimeOut()) {
            } else {
                return;
            }
        }

        if (compact) {
            // With a question view present the card sits centred above it; otherwise it goes to
            // the top end corner.
            if (mQuestionLayoutContainer.getChildCount() != 0 && mQuestionLayoutContainer.getChildAt(0) instanceof QuestionView) {
                layoutSmallVideo((QuestionView) mQuestionLayoutContainer.getChildAt(0));
            } else {
                showVideoBottomRight();
            }
            mSlowNetwork.setVisibility(View.GONE);
            isCompact = true;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoDialog.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.bottomMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            mVideoView.setPath(false);
            mSlowNetwork.setVisibility(View.VISIBLE);
            mVideoDialog.setLayoutParams(params);
            setCardVisible(true);

            // The card's bounds still hold the small size, because new layout params apply only on
            // the next layout, so the reveal starts from the small card's centre. Its start radius
            // is half the 82 dp width.
            int x = (mVideoDialog.getLeft() + mVideoDialog.getRight()) / 2;
            int y = (mVideoDialog.getTop() + mVideoDialog.getBottom()) / 2;
            Log.d("WWWWW", mVideoDialog.getWidth() + " " + mVideoDialog.getHeight());

            // These are the farthest horizontal and vertical distances from that centre to the
            // main layout's edges.
            int dx = Math.max(x, mMainLayout.getWidth() - x);
            int dy = Math.max(y, mMainLayout.getHeight() - y);


            mLiveCountLayout.setBackground(null);
            mModeSwitch.setBackground(null);

            // Cancelling the previous reveal keeps two from driving the card at once.
            if (cardAnimator != null) {
                cardAnimator.cancel();
            }
            isCompact = false;
            cardAnimator = createCircularReveal(mVideoDialog, true, 300, () -> {
                restoreCardAfterReveal();
            }, x, y, dx, dy, AndroidUtils.dpToPx(82) / 2);
        }
    }

    private void restoreCardAfterReveal() {
        restoreVideoLayout();

        Log.d("WWWWW", mVideoDialog.getWidth() + " " + mVideoDialog.getHeight());
    }

    /**
     * Starts at -1 so the first timer tick always updates the label.
     */
    private double lastTimeRemaining = -1.0;

    public void logStatus(int status) {
        Log.d("Status", status + "");
    }

    /**
     * Only one sound plays at a time, because the previous one is released first. from is a seek
     * offset in ms; -1 and 0 play from the start. For example, from 3000 starts the tick track 3 s
     * in.
     */
    public void playSound(int resId, int from) {
        try {

            releaseSound();
            if (!isStarted) {
                return;
            }
            // MediaPlayer.create gives null when the resource cannot be prepared, which is why the
            // player is checked before use.
            soundPlayer = MediaPlayer.create(this, resId);
            if (soundPlayer != null) {
                soundPlayer.start();
                // In live-host mode the tick and time-up sounds are scaled to 2% and 5% volume.
                if (contest.is_live_host) {
                    if (resId == R.raw.ten_sec_tick_tick) {
                        soundPlayer.setVolume(0.02f, 0.02f);
                    }
                    if (resId == R.raw.time_up) {
                        soundPlayer.setVolume(0.05f, 0.05f);
                    }
                }
            }

            currentSoundResId = resId;
            soundPlaying = true;
            if (from != -1) {
                if (from > 0) {
                    if (soundPlayer != null) {
                        soundPlayer.seekTo(from);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Hides the rules card, shows the question, reacts to the change from the previous question,
     * then copies the question's contest and user status into the contest.
     */
    public void showQuestion(Question question) {
        hideCard(mRuleLayout);
        Question oldQuestion = currentQuestion;
        bindQuestion(question);
        onQuestionChanged(oldQuestion, question);
        contest.status = question.contest_status;
        contest.user_status = question.user_status;
        logStatus(contest.user_status);
        questionRank = question.question_rank;
    }

    /**
     * Clears timeoutHandled so each question's timeout is handled once. A question counts as new
     * when none came before, its rank differs, or the container is hidden.
     */
    public void onQuestionChanged(Question oldQuestion, Question newQuestion) {
        timeoutHandled = false;
        boolean isNewQuestion = oldQuestion == null || newQuestion.question_rank != oldQuestion.question_rank ||
                mQuestionLayoutContainer.getVisibility() != View.VISIBLE;
        if (isNewQuestion) {
            background.setVisibility(View.VISIBLE);
            mQuestionLayoutContainer.setVisibility(View.VISIBLE);
            // Posted so the card shrinks after the new question view has been added.
            mQuestionLayoutContainer.post(()->enableQuestionCard());
        }
    }

    private void enableQuestionCard() {
        setCompactState(true);
    }

    /**
     * Each answer tap goes to submitAnswer with the view and question it was built for.
     */
    public QuestionView.AnswerClickListener createAnswerListener(QuestionView questionView, Question question) {
        return option -> submitAnswer(questionView, question, option);
    }

    /**
     * Locks the answers first, so a second tap does nothing. When answering is allowed it only
     * records that a tap happened; the result steps read the chosen option from the view.
     */
    private void submitAnswer(QuestionView questionView, Question question, QuestionOption option) {
        questionView.configureAnswers(false, null);

        if (canAnswer) {
            try {
                JSONObject json = new JSONObject();
                json.put("question_uid", question.uid);
                json.put("option_uid", option.uid);
                json.put("contest_uid", contest.uid);


                isAnswerTapped = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * from is how far into the 10 s tick window the question already is. For example, 7000 ms left
     * gives 3000, so the tick plays from 3 s in. 12 000 ms left gives -2000, so the sound waits 2
     * s. 500 ms left gives 9500, which is too late for any tick.
     */
    public void startCountdown(QuestionView questionView2) {
        if (questionView2 == null) return;

        int from = (10000 - (int) questionView2.question.getTimeRemainingMills());
        if (from < 9000) {
            if (from > 0) {
                playSound(R.raw.ten_sec_tick_tick, from);
                LogWrapper.logDebug("ContestQQ", "Time " + from + " ct:" + questionView2.question.getTimeRemainingMills());
            } else {
                questionView2.mCountDownView.postDelayed(() -> updateCountdown(questionView2), from * -1);
            }

        }
    }

    /**
     * Recomputes the offset, since time has passed during the delay, and clamps a negative value
     * to the start of the track.
     */
    private void updateCountdown(QuestionView questionView2) {
        if (!isFinishing()) {
            int from = (10000 - (int) questionView2.question.getTimeRemainingMills());
            playSound(R.raw.ten_sec_tick_tick, from > 0 ? from : 0);
            LogWrapper.logDebug("ContestQQ", "Time " + from + " ct:" + questionView2.question.getTimeRemainingMills());
        }
    }

    /**
     * Rebuilding is skipped when the same question uid is already bound, so a repeat call does not
     * restart its timer. Otherwise the old view is replaced and answers are enabled only if the
     * question has no user answer yet.
     */
    public void bindQuestion(Question question) {
        if (currentQuestionView != null && currentQuestionView.question != null && currentQuestionView.question.uid.equalsIgnoreCase(question.uid)) {
            return;
        }

        mQuestionLayoutContainer.removeAllViews();
        // The main layout is passed only to resolve layout params; the view is attached to the
        // question container below.
        currentQuestionView = (QuestionView) LayoutInflater.from(this).inflate(R.layout.question, mMainLayout, false);
        final QuestionView questionView = currentQuestionView;
        // Captured so the answer setup uses the value as it was at bind time.
        final boolean canAnswer = this.canAnswer;

        questionView.setQuestion(question);
        setCardVisible(true);
        questionView.configureAnswers(StringUtils.isNullOrEmpty(question.user_answer) ? canAnswer : false, createAnswerListener(questionView, question));
        if (!StringUtils.isNullOrEmpty(question.user_answer)) {
            questionView.setAnswer(question.user_answer);
        }
        questionView.showContestStatus(contest.user_status, true);
        mQuestionLayoutContainer.addView(questionView);
        questionView.applySpecialQuestionData(question.specialQuestionData);
        currentQuestion = question;

        // If stats are already available the result path takes over and no countdown is started.
        boolean timeOutHandled = handleQuestionTimeout(question, currentQuestionView);
        if (!timeOutHandled) {
            if (questionSubscription != null) {
                questionSubscription.unsubscribe();
            }
            questionView.mCountDownView.setTextEnabled(false);
            questionView.mCountDownView.setStartAngle(270);
            questionView.mCountDownView.setInterpolator(new LinearInterpolator());
            questionView.mCountDownView.setProgress(0f);
            // The ring fills from 0 to 100 over the milliseconds still left on the question.
            questionView.mCountDownView.animateProgress(100f, (int) question.getTimeRemainingMills());
            startCountdown(questionView);
            // Every 120 ms rechecks timeout and updates the timer on the main thread; late ticks
            // are dropped and the stream ends at destroy.
            questionSubscription = Observable.interval(120, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe((Action1<Long>) (Long aLong) -> onQuestionTick(question, questionView, aLong), (Action1<Throwable>) Throwable::printStackTrace);
        }
    }

    /**
     * Each tick reruns timeout handling and pushes the seconds left to the timer. Once the
     * question times out, the shake starts unless the view is already busy.
     */
    private void onQuestionTick(Question question, QuestionView questionView, Long aLong) {
        if (!isFinishing()) {
            handleQuestionTimeout(question, questionView);
            double time = question.getTimeRemaining();

            runOnUiThread(() -> onTimeTick(questionView, time));
            if (question.isTimeOut()) {
                if (!questionView.busy) {
                    runOnUiThread(() -> playTimeoutShake(questionView));
                }
            }
        } else {
            // A finishing screen stops its own ticker.
            if (questionSubscription != null) {
                questionSubscription.unsubscribe();
            }
        }
    }

    /**
     * While the view is busy with the timeout display, the timer label is left as it is.
     */
    private void onTimeTick(QuestionView questionView, double time) {
        if (!questionView.busy) {
            updateTimer(time, questionView);
        }
    }

    /**
     * Marks the view busy before shaking, so later ticks do not start the shake again; the watch
     * shakes for 2 s.
     */
    private void playTimeoutShake(QuestionView questionView2) {
        if (!isFinishing() && !questionView2.busy) {
            questionView2.busy = true;
            showTimeoutState(questionView2);
            questionView2.mWatch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

            final QuestionView questionView = questionView2;
            questionView.postDelayed(() -> clearShake(questionView2), 2000);
        }
    }

    private void clearShake(QuestionView questionView2) {
        if (!isFinishing()) {
            questionView2.mWatch.clearAnimation();
        }
    }

    /**
     * Swaps the countdown for the watch icon and clears the correct and wrong layouts, but only
     * while the result is still hidden.
     */
    public void showTimeoutState(QuestionView questionView2) {
        if (!questionView2.isResultHidden()) {

        } else {

            questionView2.mWatch.setVisibility(View.VISIBLE);
            questionView2.mCountDownView.setVisibility(View.INVISIBLE);
            questionView2.mTimeTextView.setVisibility(View.INVISIBLE);
            questionView2.mCorrectLayout.setVisibility(View.GONE);
            questionView2.mWrongLayout.setVisibility(View.GONE);
        }
    }

    private boolean timeoutHandled = false;

    /**
     * Locks the answers on timeout, expands the video once 4 s after the first timeout, and queues
     * a verifying check. It returns true, and shows stats, only when the question can get stats.
     */
    public boolean handleQuestionTimeout(Question question, QuestionView questionView) {

        if (question.isTimeOut() && questionView.clickable) {
            questionView.configureAnswers(false, null);
        }
        // timeoutHandled keeps the 4 s expansion from being queued on every tick.
        if (question.isTimeOut() && !timeoutHandled) {
            timeoutHandled = true;
            mVideoView.postDelayed(() -> hideCardAfterDelay(), 4000);
        }
        if (question.isTimeOut()) {
            questionView.postDelayed(() -> finalizeIfTimedOut(question, questionView), 4000);
        }

        if (question.canGetStats()) {
            runOnUiThread(() -> showStats(questionView, question));
            return true;
        } else {
            return false;
        }
    }

    private void hideCardAfterDelay() {
        setCompactState(false);
    }

    /**
     * Shows the verifying state only for a contest that is not live host and whose stats are not
     * yet available.
     */
    private void finalizeIfTimedOut(Question question, QuestionView questionView) {
        if (isFinishing()) return;
        if (!question.canGetStats() && contest != null && !contest.is_live_host) {
            questionView.showVerifying();
        }
    }


    /**
     * Stops the question ticker once stats are shown.
     */
    private void showStats(QuestionView questionView, Question question) {
        showTimeoutState(questionView);
        questionView.mWatch.clearAnimation();
        if (questionSubscription != null) {
            questionSubscription.unsubscribe();
        }
        questionSubscription = null;
        if (contest != null && lastAnsweredRank < question.question_rank && contest.status != Contest.LAST_QUESTION && contest.status != Contest.OVER) {
            LogWrapper.logDebug("REC", "checkForQuestion");
        }
    }

    /**
     * Applies a result once per view. It shrinks the card, then leaves early if the status is for
     * another question. Otherwise it regrades the answer case-insensitively, logs it, plays the
     * right or wrong feedback, and after 7 s expands the video again.
     */
    public void onStatusReceived(ContestStatus status, QuestionView questionView) {
        if (questionView.resultsShown) return;
        releaseSound();
        questionView.hideLoading();
        setCardVisible(true);
        setCompactState(true);
        questionView.mWatch.clearAnimation();
        // A status for another question is dropped, after the card has already been shrunk.
        if (!currentQuestion.uid.equalsIgnoreCase(status.question_stats.question_uid)) {
            LogWrapper.logDebug("REC", "afterGettingStatus1");
            return;
        } else {
            if (status.user_contest_status.user_answer != null && status.question_stats.correct_option_uid != null) {
                status.user_contest_status.is_correct = status.user_contest_status.user_answer.equalsIgnoreCase(status.question_stats.correct_option_uid);
            }
        }

        logAnswerAnalytics(status);
        lastAnsweredRank = currentQuestion.question_rank;
        contest.status = status.status;
        contest.user_status = status.user_contest_status.status;

        questionView.setStats(status);
        questionView.resetAnswers();

        // Wrong answer: the card is hidden and comes back after 1 s with the wrong banner cleared.
        // An empty user answer gets the generic eliminated text and blocks the rating dialog
        // later.
        if (canAnswer && !status.user_contest_status.is_correct) {
            playWrongSound();
            questionView.showWrongAnswer();
            if (contest.is_live_host) {
                setCardVisible(false);
                questionView.postDelayed(() -> hideWrongLayout(questionView), 1000);
            }

            if (StringUtils.isNullOrEmpty(status.user_contest_status.user_answer)) {
                showAnswerFeedback((QuestionView) null);
                noAnswerGiven = true;
            } else {
                showAnswerFeedback(questionView);
            }
        }
        // Correct answer: the card is hidden for 1.5 s. The counter also drives the rating choice,
        // and the demo-answered preference is set once it passes 7.
        if (canAnswer && status.user_contest_status.is_correct) {
            playCorrectSound();
            questionView.showCorrectAnswer();
            if (contest.is_live_host) {
                setCardVisible(false);
                questionView.postDelayed(() -> showCardAfterDelay(), 1500);
            }

            answeredQuestions++;
            if (answeredQuestions > 7) {
                LocoApplication.getInstance().getPreferences().demoQuestionsAnswered().set(true);
            }
        }

        final QuestionView questionView2 = questionView;
        questionView2.postDelayed(() -> hideAfterFeedback(), 7000);
        currentQuestion.showingStatus = true;

        // prepareWinnerCard returns false in every path shown, so the method always goes on to the
        // polling below.
        if (prepareWinnerCard(status)) return;
        int oldRank = currentQuestion.question_rank;

        if (!contest.is_live_host) {
            questionView2.postDelayed(() -> updateQuestionCount(questionView2), 2800);
        }

        // Polls every 100 ms with the same status until it allows a next-question check;
        // onNextCheck then stops the poll.
        statusSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1<Long>) (Long aLong) -> onNextCheck(status, oldRank, aLong), (Action1<Throwable>) Throwable::printStackTrace);
    }

    private void hideWrongLayout(QuestionView questionView2) {
        setCardVisible(true);
        questionView2.mWrongLayout.setVisibility(View.GONE);
    }

    private void showCardAfterDelay() {
        setCardVisible(true);
    }

    private void hideAfterFeedback() {
        setCompactState(false);
    }


    /**
     * Shows the loading state for the next rank out of the contest's total questions.
     */
    private void updateQuestionCount(QuestionView questionView2) {
        if (currentQuestion != null && !isFinishing()) {
            questionView2.showLoadingNextQuestion(currentQuestion.question_rank + 1, contest.total_questions);
        }
    }

    /**
     * Returns until the status allows a check, then stops its own subscription so this runs to the
     * end only once.
     */
    private void onNextCheck(ContestStatus status, int oldRank, Long tick) {
        ContestStatus contestStatus = status;
        if (!contestStatus.canCheckForNextQuestion()) return;

        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }

        statusSubscription = null;
        if (contest != null && lastCheckedRank <= oldRank && contest.status != Contest.LAST_QUESTION && contest.status != Contest.OVER) {
            LogWrapper.logDebug("REC", "afterGettingStatus2");
        }
    }


    /**
     * For a winner it loads the user's avatar as a circle and puts the referral code into the code
     * text. Because the text itself is edited, a second call finds no %CODE left. The status is
     * logged 3 s later in every case.
     */
    public boolean prepareWinnerCard(ContestStatus contestStatus) {
        if (contestStatus.user_contest_status.status == Contest.USER_CONTEST_STATUS_WINNER) {

            UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
            if (!StringUtils.isNullOrEmpty(user.avatar)) {
                Glide.with(this).load(user.avatar).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_profile_n).transform(new CircleTransform(this))).into((ImageView) mWinnerCardLayout.findViewById(R.id.winner_avatar));
            }

            TextView myCode = (TextView) mWinnerCardLayout.findViewById(R.id.my_code);
            String formattedCode = myCode.getText().toString().replace("%CODE", user.getReferralCode());

            myCode.setText(formattedCode);
        }
        mWinnerCardLayout.postDelayed(() -> applyUserStatus(contestStatus), 3000);
        return false;
    }

    private void applyUserStatus(ContestStatus contestStatus) {
        if (!isFinishing()) {
            logStatus(contestStatus.user_contest_status.status);
        }
    }

    /**
     * True unless the "show_never" flag in the "RatingDialog" preferences is set.
     */
    public boolean shouldShowRating() {
        return !getSharedPreferences("RatingDialog", Context.MODE_PRIVATE).getBoolean("show_never", false);
    }

    /**
     * No dialog follows a result where the user gave no answer. For example, with 1 correct answer
     * and ratingShown false it uses session 10 and threshold 5; with 3 it logs rating_shown and
     * uses session 1 and threshold 4.
     */
    public void showRatingIfNeeded() {
        if (!isFinishing() && shouldShowRating()) {
            if (!noAnswerGiven) {
                if (!ratingShown && answeredQuestions <= 2) {
                    showRatingDialog(10, 5);
                } else {
                    LogWrapper.trackEvent("rating_shown", new HashMapBuilder().add("is_winner", 1).build());
                    showRatingDialog(1, 4);


                }
            }
        }
    }

    /**
     * Builds the rating dialog with blue text and routes the rating and the feedback form to the
     * two loggers below.
     */
    private void showRatingDialog(int i, int i2) {
        new RatingDialog.Builder(this).titleTextColor(R.color.blue).positiveButtonTextColor(R.color.blue).session(i).threshold((float) i2).onRatingChanged((f, z) -> onRatingSelected(f, z)).onRatingBarFormSumbit((s) -> onRatingFeedback(s)).build().show();
    }

    private static void onRatingSelected(float rating, boolean thresholdCleared) {

        LogWrapper.trackMessage("rating_selected", rating + "");

    }

    /**
     * Flushes right away, so the feedback is sent without waiting for a later batch.
     */
    private static void onRatingFeedback(String s) {

        LogWrapper.trackMessage("RATING_FEEDBACK", s).flush();

    }


    /**
     * With no view, no chosen answer, or a timeout, the eliminated card shows generic text, plus
     * the timeout line only for a timeout. Otherwise it copies the chosen answer and the question
     * text.
     */
    public void showAnswerFeedback(QuestionView questionView2) {
        if (questionView2 == null || questionView2.selectedAnswerView == null || isTimedOut) {
            mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.GONE);
            mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.VISIBLE);
            if (isTimedOut) mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.VISIBLE);
            else mEliminatedLayout.findViewById(R.id.answer_timeout).setVisibility(View.GONE);
        } else {
            mEliminatedLayout.findViewById(R.id.wrong_question).setVisibility(View.VISIBLE);
            mEliminatedLayout.findViewById(R.id.wrong_text).setVisibility(View.GONE);
            ((AnswerView) mEliminatedLayout.findViewById(R.id.wrong_ans)).setFromAnswerView(questionView2.selectedAnswerView);
            ((TextView) mEliminatedLayout.findViewById(R.id.wrong_question_text)).setText(questionView2.question.text);
        }
    }

    /**
     * -1 makes playSound skip seeking.
     */
    public void playWrongSound() {
        playSound(R.raw.wrong_ans, -1);
    }

    public void playCorrectSound() {
        playSound(R.raw.correct_ans, -1);
    }

    /**
     * Errors from releasing are ignored, and soundPlaying is still cleared.
     */
    public void releaseSound() {
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
            }
            soundPlaying = false;
        } catch (Throwable ignore) {
        }
    }

    /**
     * Makes the card visible, then grows it with a 300 ms reveal; any error is ignored.
     */
    public void showCard(View card) {
        try {
            if (isFinishing()) return;
            card.setVisibility(View.VISIBLE);
            animateCardReveal(card, true, 300, () -> onCardShown());
            currentCard = card;

        } catch (Throwable ignored) {
        }
    }

    /**
     * Posted to the UI thread; the card turns invisible with no animation. Invisible still keeps
     * its place in the layout.
     */
    public void hideCard(View card) {
        try {
            runOnUiThread(() -> setCardHidden(card));
        } catch (Throwable ignored) {
        }
    }

    private void setCardHidden(View card) {
        if (isFinishing()) return;
        card.setVisibility(View.INVISIBLE);
    }

    /**
     * Shrinks the card with a 300 ms reveal and makes it invisible when the animation ends or is
     * cancelled.
     */
    public void hideCardWithAnimation(View card) {
        try {
            runOnUiThread(() -> hideCardAnimated(card));
        } catch (Throwable ignored) {
        }
    }

    private void hideCardAnimated(View card) {
        if (isFinishing()) return;
        animateCardReveal(card, false, 300, () -> hideCardLater(card));
    }

    private void hideCardLater(View card) {
        runOnUiThread(() -> setCardInvisible(card));
    }

    private void setCardInvisible(View card) {
        if (isFinishing()) return;
        card.setVisibility(View.INVISIBLE);
    }

    private static void onCardShown() {

    }

    /**
     * The circle is centred on the main layout and its full radius reaches the farthest corner.
     * For example, a 1080 × 1920 layout at the origin gives centre (540, 960) and a radius of
     * about 1101.
     */
    public void animateCardReveal(View view, boolean reveal, int duration, Runnable endAction) {
        // get the center for the clipping circle

        final int center_x = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2;
        final int center_y = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;
        float finalRadius = 0;
        float startRadius = 0;
        // get the full radius for the clipping circle
        int dx = Math.max(center_x, mMainLayout.getWidth() - center_x);
        int dy = Math.max(center_y, mMainLayout.getHeight() - center_y);
        finalRadius = (float) Math.hypot(dx, dy);


        if (reveal) {
            startRadius = 0;
        } else {
            // hiding shrinks the circle from the full radius down to zero
            startRadius = finalRadius;
            finalRadius = 0;
        }

        // A cancelled reveal still runs its end action through onAnimationCancel, so a hidden card
        // still ends up invisible.
        if (circularAnimator != null) {
            circularAnimator.cancel();
        }
        circularAnimator = ViewAnimationUtils.createCircularReveal(view, center_x, center_y, startRadius, finalRadius);
        circularAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circularAnimator.setDuration(duration);


        final Runnable runnable = endAction;

        circularAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (runnable != null) {
                    runnable.run();
                }
                // Cleared at the end, so the next call has nothing left to cancel.
                circularAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        circularAnimator.start();
    }

    /**
     * Pausing only clears play-when-ready, so the position and the buffer are kept.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    /**
     * Restores the sound and playback. If the screen was stopped for more than 5 minutes (300 000
     * ms) it recreates itself instead; otherwise it cancels the idle timer and clears the stop
     * time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;

        if (player != null) {
            player.setVolume(1f);
            resumePlayer();
        }

        if (stoppedAtMillis != -1 && System.currentTimeMillis() - stoppedAtMillis > 5 * 60 * 1000) {
            recreate();
            // The return skips clearing the stop time, since recreation builds a new instance with
            // its own fields.
            return;
        }
        cancelIdleTimer();

        stoppedAtMillis = -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz;
    }

    /**
     * Mutes and pauses the video and releases any sound. It then arms a 180 s timer that closes
     * the screen if it has not been started again by then.
     */
    @Override
    protected void onStop() {
        isStarted = false;
        stoppedAtMillis = System.currentTimeMillis();
        releaseSound();
        if (player != null) {
            player.setVolume(0f);
            pausePlayer();
        }
        cancelIdleTimer();
        // Any earlier timer is cancelled first, so only one is pending.
        idleSubscription = Observable.timer(180, TimeUnit.SECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe((Action1<Long>) tick -> finishIfStopped(tick), (Action1<Throwable>) Throwable::printStackTrace);

        super.onStop();
    }

    /**
     * Runs on an io thread; a restart in between sets isStarted, and then nothing happens.
     */
    private void finishIfStopped(Long tick) {
        if (!isStarted) {
            finish();
        }
    }

    private void cancelIdleTimer() {
        if (idleSubscription != null) {
            idleSubscription.unsubscribe();
            idleSubscription = null;
        }
    }

    /**
     * The quiz video keeps the screen on while this screen lives.
     */
    private void setUpScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Lets the screen turn off again once this screen is gone.
     */
    private void tearDownScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // A player that still exists is released here.
        if (player != null) {
            finishOnboarding();
        }

        tearDownScreen();
        super.onDestroy();
    }

    /**
     * Logs one demo answer event. Correctness is recomputed only when a user answer is present and
     * stays false otherwise; is_playing is true if the user is still playing or tapped an answer.
     * For example, a tapped correct option logs view_status "live". Any exception is swallowed.
     */
    public void logAnswerAnalytics(ContestStatus contestStatus) {
        try {
            boolean gameAbruptlyEnded = contestStatus.user_contest_status.isPlaying();
            if (contestStatus.user_contest_status.user_answer != null) {
                isCorrectAnswer = contestStatus.user_contest_status.user_answer.equalsIgnoreCase(contestStatus.question_stats.correct_option_uid);
            }
            String viewStatus = isCorrectAnswer ? "live" : "eliminated";
            JSONObject json = new JSONObject();
            json.put("game_type", "demo");
            json.put("question_no", questionRank);
            json.put("view_status", viewStatus);
            json.put("is_playing", gameAbruptlyEnded || isAnswerTapped);
            json.put("is_answer_tapped", isAnswerTapped);
            json.put("is_answer_correct", isCorrectAnswer);
            ApplicationHelper.getInstance().logEvent("demo_question_answer_profile", json);
            // Both flags are reset so the next question starts clean.
            isCorrectAnswer = false;
            isAnswerTapped = false;
        } catch (Exception e) {

        }
    }
}
