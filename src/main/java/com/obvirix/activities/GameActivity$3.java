/*
 * Listens to an ExoPlayer instance for one GameActivity stream, identified by the uid and streamId
 * given at construction. Each buffering event is counted in the activity's timestamps map under
 * its minute and sent to the tracker. Every state change schedules a 300 ms check of the loader's
 * visibility. When playback ends, it replays the same stream after one second while the activity's
 * contest still matches uid and is not over; otherwise it calls onImportRequested and may show a
 * one-time feedback dialog. On a player error, it retries whenever a contest exists and is not
 * over, and otherwise hides the video dialog.
 */
package com.obvirix.activities;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.Contest;
import com.obvirix.util.LogWrapper;
import com.obvirix.views.FeedBackDialog;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;
import rx.internal.util.InternalObservableUtils;
import rx.schedulers.Schedulers;

class GameActivity$3 implements Player.EventListener {
    /**
     * Lets the end-of-stream path offer the feedback dialog; the dialog is still skipped if a
     * winner was shown or feedback is already recorded.
     */
    private boolean showFeedback;
    final GameActivity activity;
    private String streamId;
    private String uid;

    /**
     * Posted on the loader view 300 ms after a state change, so it reads the player state at that
     * later moment rather than the state that triggered it.
     */
    class LoaderVisibilityTask implements Runnable {
        LoaderVisibilityTask() {
        }

        @Override
        public void run() {
            // State 3 is ExoPlayer's ready state, so the loader is hidden when there is no player,
            // when playback can proceed or when the video is already visible.
            if (activity.player == null || activity.player.getPlaybackState() == 3 || activity.videoVisible) {
                activity.mVideoViewLoader.setVisibility(View.GONE);
            } else {
                activity.mVideoViewLoader.setVisibility(View.VISIBLE);
            }
        }
    }

    class FeedbackDialogTask implements Runnable {
        FeedbackDialogTask() {
        }

        @Override
        public void run() {
            new FeedBackDialog(activity, uid).show();
            // The preference is set as soon as the dialog is shown, whatever the user does with
            // it, so the check in onPlayerStateChanged blocks a second dialog.
            LocoApplication.getInstance().getPreferences().getGotFeedBack().set(true);
        }
    }

    class StreamRetryAction implements Action1<Long> {
        StreamRetryAction() {
        }

        @Override
        public void call(Long aLong) {
            // The contest is checked again when the one-second timer fires, because it may have
            // changed or ended during the wait.
            if (activity.contest == null || !uid.equalsIgnoreCase(activity.contest.uid) || activity.contest.status == Contest.OVER) {
                Log.d("StreamEnd", "End after stream end");
                activity.onImportRequested();
                return;
            }
            activity.playStream(streamId);
        }
    }

    GameActivity$3(GameActivity activity, String uid, String streamId, boolean showFeedback) {
        this.activity = activity;
        this.uid = uid;
        this.streamId = streamId;
        this.showFeedback = showFeedback;
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        LogWrapper.logDebug("QUIZA", "onLoadingChanged");
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Events that arrive while the activity is finishing are ignored, including buffering
        // counts.
        if (!activity.isFinishing()) {
            Long l;
            Long count;
            // State 2 is ExoPlayer's buffering state.
            if (playbackState == 2) {
                // count buffering events per minute
                l = Long.valueOf((long) ((int) (System.currentTimeMillis() / 60000)));
                Long count2 = (Long) activity.timestamps.get(l.longValue());
                if (count2 == null) {
                    count2 = Long.valueOf(0);
                }
                count = Long.valueOf(count2.longValue() + 1);
                activity.timestamps.put(l.longValue(), count.longValue());
                // Runs on the io scheduler; errors are only printed, so a failure here does not
                // stop the state handling below.
                Observable.fromCallable(new GameActivity$3$$Lambda$0(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(GameActivity$3$$Lambda$1.a, ThrowableExtension::printStackTrace);
                ApplicationHelper.getTracker().trackEvent("video_buffer");
            }
            // Scheduled for every state, not only buffering, so the loader is hidden again once
            // the player becomes ready.
            activity.mVideoViewLoader.postDelayed(new LoaderVisibilityTask(), 300);
            LogWrapper.logDebug("QUIZA", "onPlayerStateChanged " + playbackState);
            // Only state 4, ExoPlayer's ended state, goes on to the end-of-stream logic.
            if (playbackState != 4) {
                return;
            }
            // The stream counts as finished when there is no contest, when the contest's uid
            // differs from this listener's uid (compared ignoring case), or when the contest is
            // OVER.
            if (activity.contest == null || !uid.equalsIgnoreCase(activity.contest.uid) || activity.contest.status == Contest.OVER) {
                Log.d("StreamEnd", "End after stream end");
                activity.onImportRequested();
                // Feedback is skipped when a winner was shown, when showFeedback is false, when
                // the preference already records feedback, or when the activity is finishing.
                if (activity.winnerShown || !showFeedback || LocoApplication.getInstance().getPreferences().getGotFeedBack().get(false) || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new FeedbackDialogTask());
                return;
            }
            // bindUntilEvent drops the pending retry if the activity is destroyed before the
            // one-second timer fires.
            Observable.timer(1000L, TimeUnit.MILLISECONDS).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StreamRetryAction(), ThrowableExtension::printStackTrace);
        }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException exception) {
        if (exception != null) {
            LogWrapper.logDebug("QUIZA", "onPlayerError" + exception.getMessage());
            LogWrapper.trackMessage("player_error", exception.getMessage());
        }
        // Unlike the ended path, a different contest uid does not stop the retry here; only a
        // missing or OVER contest hides the video dialog instead.
        if (activity.contest == null || activity.contest.status == Contest.OVER) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideViewOnUi(activity.mVideoDialog);
                }
            });
            return;
        }
        // Waits one second, then replays the same streamId on the main thread.
        Observable observable = Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        Action1 onNext = new Action1<Long>() {
            @Override
            public void call(Long l) {
                activity.playStream(streamId);
            }
        };
        // no error handler: errors are reported as not implemented
        Action1 onError = InternalObservableUtils.ERROR_NOT_IMPLEMENTED;
        Actions.EmptyAction onCompleted = Actions.empty();
        Observable.fromCallable(new ActionSubscriber(onNext, onError, onCompleted), observable);
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onRepeatModeChanged(int mode) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        LogWrapper.logDebug("QUIZA", "onPositionDiscontinuity " + reason);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        LogWrapper.logDebug("QUIZA", "onPlaybackParametersChanged");
    }

    @Override
    public final void onSeekProcessed() {
    }
}
