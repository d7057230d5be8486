package com.obvirix.util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;

/**
 * A {@link LoadControl} with fixed buffer thresholds.
 */
public class TrLoadControl implements LoadControl {

    private final DefaultAllocator allocator;

    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    private final long minBufferUs;
    private final long maxBufferUs;
    private int targetBufferSize;


    private boolean isBuffering;
    private final PriorityTaskManager priorityTaskManager;

    /**
     * Constructs a new instance with a 64 KiB trimming allocator and default buffer durations.
     */
    public TrLoadControl() {
        this(new DefaultAllocator(true, 65536));
    }

    /**
     * Constructs a new instance that uses the specified {@link DefaultAllocator}. Default values are
     * used for all other parameters.
     *
     * @param allocator The {@link DefaultAllocator}.
     */
    public TrLoadControl(DefaultAllocator allocator) {
        // The defaults are a 6000 ms minimum, an 8000 ms maximum, and 800 ms needed to start
        // playback and also to resume after a rebuffer.
        this(allocator, 6000, 8000, 800, 800);
    }

    /**
     * Constructs a new instance.
     *
     * @param allocator                      The {@link DefaultAllocator}.
     * @param minBufferMs                    The minimum duration of media that the player will attempt to ensure is buffered at all
     *                                       times, in milliseconds.
     * @param maxBufferMs                    The maximum duration of media that the player will attempt to buffer, in milliseconds.
     * @param bufferForPlaybackMs            The duration of media that must be buffered for playback to start or resume following a user
     *                                       action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The duration of media that must be buffered for playback to resume after a
     *                                       rebuffer, in milliseconds.
     */
    public TrLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                                long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                null);
    }

    /**
     * Constructs a new instance.
     *
     * @param allocator                      The {@link DefaultAllocator}.
     * @param minBufferMs                    The minimum duration of media that the player will attempt to ensure is buffered at all
     *                                       times, in milliseconds.
     * @param maxBufferMs                    The maximum duration of media that the player will attempt to buffer, in milliseconds.
     * @param bufferForPlaybackMs            The duration of media that must be buffered for playback to start or resume following a user
     *                                       action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The duration of media that must be buffered for playback to resume after a
     *                                       rebuffer, in milliseconds.
     * @param priorityTaskManager            If not null, registers itself as a task with priority 0 during loading
     *                                       periods, and unregisters itself during draining periods.
     */
    public TrLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                                long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs,
                                PriorityTaskManager priorityTaskManager) {
        this.allocator = allocator;
        // Multiplying by 1000L does the arithmetic in long, so a large int millisecond value
        // cannot overflow. For example, 6000 ms becomes 6,000,000 µs.
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.priorityTaskManager = priorityTaskManager;
    }

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
            ExoTrackSelection[] trackSelections) {
        // The target is recomputed from zero on each selection, and only renderers that have a
        // selected track add to it.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections[i] != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    private static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            default:
                return 0;
        }
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs,
                                       float playbackSpeed,
                                       boolean rebuffering, long targetLiveOffsetUs) {
        // A threshold of zero or less starts playback at once. With the default 800 ms (800,000
        // µs), 500,000 µs of buffered media returns false.
        long minBufferUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferUs <= 0 || bufferedDurationUs >= minBufferUs;
    }

    // 0: above the maximum buffer, 1: between minimum and maximum, 2: below the minimum buffer
    private int getBufferState(long bufferedDurationUs) {
        return bufferedDurationUs > maxBufferUs ? 0 : (bufferedDurationUs < minBufferUs ? 2 : 1);
    }

    private void reset(boolean resetAllocator) {
        // The priority task is released only if it is currently held, so each registration is
        // matched by exactly one release.
        targetBufferSize = 0;
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(0);
        }
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Below the minimum, loading always continues; above the maximum, it always stops. In
        // between, loading continues only if it was already loading and allocator.getTotalBytesAllocated() is still
        // below targetBufferSize. With the defaults: 5 s buffered keeps loading, 9 s stops, and 7
        // s keeps the previous state.
        int bufferState = getBufferState(bufferedDurationUs);
        boolean targetBufferReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        isBuffering =
                bufferState == 2 || (bufferState == 1 && isBuffering && !targetBufferReached);
        // The priority manager is called only when isBuffering changes, so its add(0) and remove(0) calls
        // always alternate.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(0);
            } else {
                priorityTaskManager.remove(0);
            }
        }
        return isBuffering;
    }
}
