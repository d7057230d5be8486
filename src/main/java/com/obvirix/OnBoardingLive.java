/*
 * Full-screen activity that streams one fixed HLS video with ExoPlayer as soon as it is created.
 * onCreate builds the player with an adaptive track selector, attaches it to the layout's
 * PlayerView, prepares an HLS source and starts playback. onDestroy releases the player, which is
 * the only state these methods share.
 */
package com.obvirix;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;

import java.io.IOException;

public class OnBoardingLive extends BaseActivity {

    private SimpleExoPlayer player;

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen layout and a black status bar frame the video edge to edge.
        setFullscreenLayout();
        setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        ButterKnife.bind(this);

        // Created on the main thread inside onCreate, so the source listener's callbacks are
        // delivered on that thread.
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch between the stream's variants as the measured
        // bandwidth changes.
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // Only the track selector is customised here; the builder's defaults supply the other
        // components.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

        PlayerView simpleExoPlayerView = findViewById(R.id.video_view);
        simpleExoPlayerView.setPlayer(player);

        // Measures bandwidth during playback.
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
// Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"), bandwidthMeterA);
// Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
// This is the MediaSource representing the media to be played.
        MediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse("https://cdn.example/vidmain/onbm.m3u8")));
        // Callbacks run on mainHandler's thread, and each body is empty.
        videoSource.addEventListener(mainHandler, new MediaSourceEventListener() {
            public void onMediaPeriodCreated(int i, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadStarted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            @Override
            public void onLoadError(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

            }

            @Override
            public void onUpstreamDiscarded(int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

            }

            public void onMediaPeriodReleased(int i, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadCompleted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }

            public void onReadingStarted(int i, MediaSource.MediaPeriodId mediaPeriodId) {

            }

            @Override
            public void onLoadCanceled(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

            }
        });

        // prepare starts loading the playlist. With playWhenReady set to true below, playback
        // begins once enough is buffered, at full volume 1f.
        player.prepare(videoSource);
        player.setVolume(1f);
        // Giving the view focus lets key events reach its playback controls.
        simpleExoPlayerView.requestFocus();
        player.setPlayWhenReady(true);
    }

    /**
     * Release frees the player's decoders and network loading. Nulling the field means a second
     * call does nothing, and no code can keep using the released player.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
