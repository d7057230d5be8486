/*
 * Runs a full-screen TV player for one stream or video chosen through the launching intent.
 * onCreate wires the views and remote-key focus, reads the intent, sends a visit analytics event,
 * starts viewer-count polling and MQTT presence for live content, then calls setupPlayerViews.
 * setupPlayerViews builds an initial player and calls startPlayback, which requests the stream's
 * playback details and builds the player that actually plays the returned HLS URL. Most player
 * state sits in static fields (exoPlayer, timers, counters, appContext), so the static helpers
 * reach the running screen through them and a newer instance overwrites what an older one set. Key
 * presses update play/pause and seek counters and paused time, and onStop folds these into a watch
 * analytics event before the screen finishes.
 */
package in.oblanix.library.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.leanback.widget.HorizontalGridView;



import androidx.fragment.app.FragmentActivity;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import in.oblanix.library.App;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.analytics.AnalyticsAttributes;
import in.oblanix.library.ui.carousel.CarouselState;
import tv.launcher.net.api.url.builder.ApiUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends FragmentActivity {


    /**
     * Gates the viewer-count loop in startViewerPolling. Only this initializer sets it to true, so
     * once stopViewerPolling clears it, a later start posts a single run that neither fetches nor
     * reschedules.
     */
    public boolean chatPolling = true;
    /**
     * Static so the static startPlayback can attach the newly built player to it; onCreate assigns
     * it the same styled_player_view that styledPlayerView refers to.
     */
    public static StyledPlayerView playerView;
    public static ImageView ytPauseIcon;
    /**
     * Static and overwritten from the channel_id extra in onCreate. It forms the request URLs, the
     * MQTT topics and the session_id, so a second screen replaces the value the first one used.
     */
    public static String streamId = "";
    public String streamUrl = "";
    public ImageView playPauseButton;
    public ImageView rewindButton, forwardButton, speedButton, exoQualityButton;
    public TextView viewCountText;
    public static View decorView;
    public String contentType = "";
    public static Button openAppButton;

    /**
     * Analytics context copied from the intent. sectionIndex, or sourcePosition in carousel mode,
     * is parsed as an integer and sent one-based as source_position_in_source_component.
     */
    public String ingredientName = "";
    public String sourceComponentName = "";
    public String sectionIndex = "";
    public String streamerName = "";
    public String streamerAvatar = "";
    public String viewCount = "";
    public String sourcePosition = "";
    /**
     * When true, viewer polling starts as it does for live content, the event carries mod_view and
     * stream_join_time, and sourcePosition from CarouselState replaces sectionIndex.
     */
    public Boolean tvCarousel = false;
    public static TextView seekTimeText, channelTextView;
    public TextView streamerNameText;
    /**
     * Both static. Each showProgress call replaces progressRunnable, and releasePlayer removes
     * only the runnable stored here at that moment.
     */
    public static Handler progressHandler;
    public static Runnable progressRunnable;
    public ImageView streamerLogo;
    public TextView goLiveButton;
    public Handler chatHandler;
    public Runnable chatRunnable;
    public static ConstraintLayout blurImageLayout;
    /**
     * Holds this activity itself. startPlayback casts it back to PlayerActivity, so onCreate must
     * set it before any playback request is made.
     */
    public static Context appContext;
    /**
     * The single player for the process. It is null between releasePlayer and the playback
     * response, and dispatchKeyEvent, the pause-button focus listener and Go Live all check for
     * that.
     */
    public static SimpleExoPlayer exoPlayer ;
    public Button backButton;
    public DefaultTimeBar progressBar;
    public ImageView qualityButton;
    public StyledPlayerView styledPlayerView;
    public Handler heartbeatHandler;
    /**
     * Per-activity Volley queue created in onCreate and used for viewer-count polling and
     * analytics; playback requests go through the separate static playbackQueue.
     */
    public RequestQueue mediaSession;
    /**
     * Created lazily by the first startPlayback from the application context, then kept and reused
     * by every later instance.
     */
    private static RequestQueue playbackQueue;

    public Runnable heartbeatRunnable;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One-element holder for a runnable posted on mainHandler; onDestroy, onStop and onBackPressed
     * each remove it if it is set.
     */
    public static final Runnable[] pendingRunnables = new Runnable[]{null};
    /**
     * Together with an m3u8 URL, decides in onCreate whether the quality button is shown, made
     * focusable and wired to showQualityDialog.
     */
    public static Boolean hlsEnabled = true;

    /**
     * Subtracted from renderStartTime to form perf_render_ui_time_ms in the watch event; onDestroy
     * puts it back to 0.
     */
    public static long adWatchStart = 0L;
    /**
     * Static, so it survives across instances: true only until the first setupPlayerViews. Once
     * false, onCreate hides the blur overlay immediately and no further FirstLoadTask is posted.
     */
    public static boolean firstLoad = true;
    /**
     * Seconds counted by playPauseTimer during the current pause; added to pausedDuration and
     * reset to 0 whenever that timer is cancelled.
     */
    public static int watchSeconds = 0;
    public CountDownTimer watchTimer;
    /**
     * Epoch-millisecond stamps. requestStartTime and responseTime bracket the playback request and
     * streamStartTime is taken after play(); the watch event reports differences between these
     * stamps.
     */
    public static long playbackStartTime,playerReadyTime,lastWatchTime;
    public static CountDownTimer playPauseTimer, statsTimer, liveTimer;
    public static long liveElapsed = 0L,statsStartTime=0L;
    /**
     * Incremented by key presses and reset to 0 after each analytics response or error, so each
     * event carries the counts since the previous one.
     */
    public static int playPauseCount=0,seekCount=0;
    /**
     * Refreshed by every showControls call; the delayed auto-hide check hides the controls only
     * when more than 4000 ms have passed since this time.
     */
    public static long lastTouchTime = System.currentTimeMillis();
    public static long requestStartTime,responseTime,streamReadyTime,streamStartTime;
    public static int lastWatchSeconds = 0;
    /**
     * playerFocusReady is cleared by releasePlayer and must be true before the pause-button focus
     * listener swaps icons; heartbeatActive gates the heartbeat loop and is cleared by
     * stopHeartbeat.
     */
    public static boolean playerFocusReady = false,heartbeatActive=true;

    /**
     * Read from preferences in onCreate, with null replaced by an empty string, and sent as
     * user_uid in every MQTT device status.
     */
    public static String loginUserId = "";
    /**
     * When true, setupPlayerViews turns on the player view's built-in controller for m3u8 URLs.
     */
    public static Boolean useController = true;
    /**
     * Created only by connectMqtt, which onCreate calls for live content; onStop checks both for
     * null before sending the leave status.
     */
    public MqttAsyncClient mqttClient;
    public MqttConnectOptions mqttOptions;
    public AlertDialog qualityDialog,speedDialog;
    public RelativeLayout bottomControls;
    /**
     * Speed label such as 1x. showSpeedDialog maps it to a tick and a PlaybackParameters speed,
     * and an unrecognised label falls back to normal speed.
     */
    public String playbackSpeed = "1x";
    /**
     * Seeded in onCreate with the starting speed and extended by one entry per speed choice; the
     * watch event joins it with commas, e.g. 1x,1.5x,1x.
     */
    public ArrayList<String> speedHistory = new ArrayList<>();
    /**
     * Quality label. auto, 1080p, 720p and 480p map to bitrate caps in showQualityDialog; any
     * other label opens the dialog on auto. The watch event sends it as bitrate.
     */
    public String qualityLevel = "auto";
    public ArrayList<String> qualityHistory = new ArrayList<>();
    /**
     * watchDuration is taken from lastWatchSeconds in onStop and pausedDuration sums paused
     * seconds; the watch event sends their difference, e.g. 120 - 20 = 100.
     */
    public long watchDuration=0;
    public int pausedDuration=0;
    /**
     * Stamped at the end of onCreate, after the playback request has been queued.
     */
    public long renderStartTime=0L;
    public ImageView exoPauseButton;
    /**
     * Time of the last key-up that ran the key switch, used for the 250 ms debounce.
     */
    public long lastKeyTime = 0;

    /**
     * Key-up handling is debounced: a key-up within 250 ms of the last handled one skips the
     * switch but still goes to super. Without a player the key skips the switch and goes straight
     * to super.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Read once so the debounce test and the lastKeyTime update use the same instant.
        long currentTime = System.currentTimeMillis();
        // With no player nothing below runs; this also covers the gap after startPlayback releases
        // the initial player and before its response builds the next one.
        if (exoPlayer == null) return super.dispatchKeyEvent(event);

        // Example: key-ups at 0 ms and 200 ms: the second skips the switch. A key-up at 300 ms
        // runs it, because the gap is measured from the last key-up that ran the switch, not from
        // the skipped one.
        if ((currentTime - lastKeyTime > 250) && event.getAction() == KeyEvent.ACTION_UP) {
            // Any key-up past the debounce shows the controls and restarts their auto-hide
            // countdown before the key itself is handled.
            showControls(View.VISIBLE, true,0);
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Seeks only while the progress bar holds focus and the content is video.
                    // Example: position 65 000 ms becomes 75 000 ms and the label then reads 01:15
                    // over the total.
                    if (progressBar.hasFocus()) {
                        seekCount += 1;
                        if (contentType.equalsIgnoreCase("video")) {
                            showForwardButton(View.VISIBLE, true, 500);
                            exoPlayer.seekTo(exoPlayer.getCurrentPosition() + TimeUnit.SECONDS.toMillis(10));
                            // Moves the bar to the new position so it matches the jump without
                            // waiting for the next progress tick.
                            progressBar.setPosition(exoPlayer.getCurrentPosition());
                            // Refreshes the time label at once and restarts the one-second refresh
                            // loop, which keeps going only while the player is playing.
                            showProgress(exoPlayer.getCurrentPosition(), exoPlayer.getDuration());
                        } else if (contentType.equalsIgnoreCase("live")) {
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (progressBar.hasFocus()) {
                        seekCount += 1;
                        if (contentType.equalsIgnoreCase("video")) {
                            showRewindButton(View.VISIBLE, true, 500);
                            // Mirror of the right key: 10 000 ms back from the current position,
                            // with the rewind icon shown for 500 ms.
                            exoPlayer.seekTo(exoPlayer.getCurrentPosition() - TimeUnit.SECONDS.toMillis(10));
                            progressBar.setPosition(exoPlayer.getCurrentPosition());
                            showProgress(exoPlayer.getCurrentPosition(), exoPlayer.getDuration());
                        } else if (contentType.equalsIgnoreCase("live")) {
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(firstLoad){
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Both branches count one play/pause toggle. When isPlaying() is true, the branch
                    // calls i() and starts the playPauseTimer that counts watchSeconds.
                    if (exoPauseButton.hasFocus()) {
                        if (exoPlayer.isPlaying()) {
                            exoPlayer.pause();
                            playPauseCount += 1;
                            // startWatchTimer creates the pause counter only when none exists, so
                            // repeated pauses never run two timers at once.
                            startWatchTimer();
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_play_focussed));
                        } else {
                            exoPlayer.play();
                            playPauseCount += 1;
                            // Resuming folds the seconds counted while paused into pausedDuration;
                            // e.g. a 7-second pause adds 7 and resets watchSeconds to 0.
                            if (playPauseTimer != null) {
                                playPauseTimer.cancel();
                                pausedDuration += watchSeconds;
                                watchSeconds = 0;
                                playPauseTimer = null;
                            }
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_pause_focussed));
                        }
                    } else if (progressBar.hasFocus()) {
                        if (exoPlayer.isPlaying()) {
                            exoPlayer.pause();
                            playPauseCount += 1;
                            startWatchTimer();
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_play_focussed));
                        } else {
                            exoPlayer.play();
                            playPauseCount += 1;
                            if (playPauseTimer != null) {
                                playPauseTimer.cancel();
                                pausedDuration += watchSeconds;
                                watchSeconds = 0;
                                playPauseTimer = null;
                            }
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_pause_focussed));
                        }

                    }
                    break;
                // Same toggle as center, but only while the pause button has focus, and it sets
                // the unfocused play/pause icons on exoPauseButton.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (exoPauseButton.hasFocus()) {
                        if (exoPlayer.isPlaying()) {
                            exoPlayer.pause();
                            playPauseCount += 1;
                            startWatchTimer();
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_play_icon));
                        } else {
                            exoPlayer.play();
                            playPauseCount += 1;
                            if (playPauseTimer != null) {
                                playPauseTimer.cancel();
                                pausedDuration += watchSeconds;
                                watchSeconds = 0;
                                playPauseTimer = null;
                            }
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_center_icon));
                            exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_pause_icon));
                        }
                    }
                    break;
                // Always takes the play() path, whatever the current isPlaying() state.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (exoPauseButton.hasFocus()) {
                        exoPlayer.play();
                        playPauseCount += 1;
                        if (playPauseTimer != null) {
                            playPauseTimer.cancel();
                            pausedDuration += watchSeconds;
                            watchSeconds = 0;
                            playPauseTimer = null;
                        }
                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_center_icon));
                        exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_pause_focussed));
                    }
                    break;
                // Stop is handled exactly like pause: playback is only paused and the
                // paused-seconds counter starts.
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (exoPauseButton.hasFocus()) {
                        exoPlayer.pause();
                        playPauseCount += 1;
                        startWatchTimer();
                        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_center_icon));
                        exoPauseButton.setImageDrawable(getDrawable(R.drawable.ic_play_focussed));
                    }
                    break;

                default:
                    break;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                case KeyEvent.KEYCODE_NUMPAD_0:
                case KeyEvent.KEYCODE_NUMPAD_1:
                case KeyEvent.KEYCODE_NUMPAD_2:
                case KeyEvent.KEYCODE_NUMPAD_3:
                case KeyEvent.KEYCODE_NUMPAD_4:
                case KeyEvent.KEYCODE_NUMPAD_5:
                case KeyEvent.KEYCODE_NUMPAD_6:
                case KeyEvent.KEYCODE_NUMPAD_7:
                case KeyEvent.KEYCODE_NUMPAD_8:
                case KeyEvent.KEYCODE_NUMPAD_9:
                    // Digit keys only reveal and focus the channel field. They return true without
                    // calling super and without updating lastKeyTime, so the next key-up is not
                    // debounced against them.
                    focusChannelView();
                    return true;

            }
            // Reached only when the switch completes; the early return for digits skips it.
            lastKeyTime = currentTime;
        }
        // Key-down is not debounced: holding left or right keeps showing the seek icon, while only
        // the key-up handling above performs seeks.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (progressBar.hasFocus()) {
                        if (contentType.equalsIgnoreCase("video")) {
                            showRewindButton(View.VISIBLE, true, 500);
                        } else if (contentType.equalsIgnoreCase("live")) {
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (progressBar.hasFocus()) {
                        if (contentType.equalsIgnoreCase("video")) {
                            showForwardButton(View.VISIBLE, true, 500);
                        } else if (contentType.equalsIgnoreCase("live")) {
                        }
                    }
                    break;
            }
        }
        // Every event except the digit key-ups reaches super, so focus movement between the
        // controls keeps working.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends one GET request with the app headers and shows the returned acu value as the viewer
     * count, with a red dot; startViewerPolling calls it every 10 seconds.
     */
    public void fetchViewerCount() {
        String url = ApiUrl.build("https://chat.getloconow.com/v2/streams/" + streamId + "/chat/?disable_chat=true", App.k);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Utils.getPrefs(App.k,"loco_access_token",""));
        headers.put("X-APP-VERSION", "10824");
        headers.put("X-PLATFORM", "8");
        headers.put("Device-Id", Utils.encodedAndroidId(App.k));
        headers.put("X-APP-LANGUAGE", "1");
        headers.put("lpn", "com.showtimeapp");
        headers.put("X-CLIENT-ID", App.k .getString(R.string.loco_client_id));
        headers.put("X-CLIENT-SECRET", App.k .getString(R.string.loco_client_secret));
        headers.put("X-APP-COUNTRY", "IN");
        headers.put("X-APP-LOCALE", "en");
        headers.put("X-OS-VERSION", "10");

        // Request
        Request<JSONObject> request = new JsonObjectRequest(0, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parse response
                try {
                    // getString throws when acu is absent, and the catch then leaves the previous
                    // count on screen.
                    String acu = response.getString("acu");
                        viewCountText.setText(acu);
                        viewCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_golive_red_dot, 0, 0, 0);
                } catch (JSONException e) {
                    // missing acu field
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Add your authorization headers
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };

        // Caching is off, so each poll reaches the server instead of returning a stored count.
        request.setShouldCache(false);
        mediaSession.add(request);
    }
    /**
     * Opens an asynchronous MQTT connection for live streams; on success the heartbeat starts
     * publishing device status every 30 seconds. Failures are only logged or swallowed, so
     * playback never waits on or depends on the connection.
     */
    public void connectMqtt() {
        try {
            String topic = "stream_stats/" + streamId + "/device";
            // topic_disconnect receives the last-will message set below; topic matches the stats
            // topic that sendDeviceStatus builds and publishes to.
            String topic_disconnect = "all/" + Utils.getAndroidId(App.k) + "/device_disconnect";
            // A system property named ivory.mqtt overrides the default websocket broker address.
            String serverLocator = System.getProperty("ivory.mqtt", "wss://cf-mqtt-ws.getloconow.com:443");

            String mAccessToken =Utils.getPrefs(App.k,"loco_access_token","");
            // The client id joins the device id and the access token with a colon.
            String mClientId = Utils.getAndroidId(App.k) + ":" + mAccessToken;
            String mUserName = "YOUR_MQTT_USERNAME";
            String mPassword = "YOUR_MQTT_PASSWORD";

            // In-memory persistence keeps in-flight message state only for the life of the
            // process.
            mqttClient = new MqttAsyncClient(
                    serverLocator,
                    mClientId,
                    new MemoryPersistence()
            );

            mqttOptions = new MqttConnectOptions();
            // Clean session with automatic reconnect: the broker keeps no session between
            // connections, and the client retries on its own after a dropped link.
            mqttOptions.setCleanSession(true);
            mqttOptions.setAutomaticReconnect(true);
            // If the link drops without a clean disconnect, the broker publishes this will on
            // topic_disconnect at QoS 1, not retained.
            mqttOptions.setWill(topic_disconnect, "bye".getBytes(), 1, false);
            mqttOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
            mqttOptions.setUserName(mUserName);
            mqttOptions.setPassword(mPassword.toCharArray());

            mqttClient.connect(mqttOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // startHeartbeat posts its loop to the main looper, so it does not matter
                    // which thread delivers this callback.
                    try {
                        // Send heartbeat
                        startHeartbeat();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // An MqttException carries a numeric reason code, which is logged alongside
                    // its message.
                    if (exception instanceof MqttException) {
                        MqttException mqttException = (MqttException) exception;
                        int reasonCode = mqttException.getReasonCode();
                        String errorMessage = mqttException.getMessage();
                        Log.e("PlayerActivity", "MQTT connection failed. Reason Code: " + reasonCode);
                        Log.e("PlayerActivity", "MQTT connection failed. Reason Message: " + errorMessage);
                    } else {
                        Log.e("PlayerActivity", "MQTT connection failed: " + exception.getMessage());
                    }
                }
            });

        } catch (Exception e) {

        }
    }
    /**
     * Publishes one JSON status for this device and user to the stream's stats topic: 10 while
     * watching, 20 when leaving. The leaving call also stops the heartbeat and disconnects,
     * allowing up to 30 000 ms for in-flight work to finish.
     */
    public void sendDeviceStatus(boolean isDisconnect) {
        try {
            String mSubscriptionTopic = "stream_stats/" + streamId + "/device";
            int status = isDisconnect ? 20 : 10;

            JSONObject json = new JSONObject();
            json.put("device_id", Utils.getAndroidId(App.k));
            json.put("user_uid", loginUserId);
            json.put("status", status);

            String message = json.toString();

            try {
                // QoS 0 and not retained, so a lost heartbeat is simply replaced 30 seconds later;
                // a publish failure is swallowed, and the disconnect below still runs.
                mqttClient.publish(mSubscriptionTopic, message.getBytes(), 0, false);
            } catch (Exception e) {
            }

            if (isDisconnect) {
                stopHeartbeat();
                mqttClient.disconnect(30000);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Builds the screen in a fixed order: shared context and request queue, view lookups and
     * listeners, intent extras, then analytics, polling and player setup, with MQTT last and only
     * for live content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view);
        // Must come before setupPlayerViews, because startPlayback casts this static field back to
        // the activity.
        appContext = this;
        mediaSession = Volley.newRequestQueue(appContext);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//Prevent screen going to sleep while playing

        ProgressBar loadingIcon = findViewById(R.id.loading_icon);

            ImageView episode_play_image = (ImageView) findViewById(R.id.episode_play_image);
            TextView episode_name = (TextView) findViewById(R.id.episode_name);
            TextView episode_number = (TextView) findViewById(R.id.episode_number);
            LinearLayout episode_ll = (LinearLayout) findViewById(R.id.episode_ll);
            TextView show_name = (TextView) findViewById(R.id.show_name);
            ConstraintLayout overlay_view = (ConstraintLayout) findViewById(R.id.overlay_view);
            qualityButton = (ImageView) findViewById(R.id.quality_button);
            speedButton = (ImageView) findViewById(R.id.speed_button);
            goLiveButton = (TextView) findViewById(R.id.go_live_button);

            // EPG Related Button
            ConstraintLayout epgDetailCl = (ConstraintLayout) findViewById(R.id.epgDetailCl);
            channelTextView = (TextView) findViewById(R.id.ChannelTV);
            ImageView channelImage = (ImageView) findViewById(R.id.channel_image);
            Button channelName = (Button) findViewById(R.id.channelName);
            TextView channelName2View = (TextView) findViewById(R.id.channel_name2);
            TextView channelPlaying = (TextView) findViewById(R.id.channel_playing);
            openAppButton = (Button) findViewById(R.id.openAppButton);
            // Starts unfocused; the focus listener below swaps between the two backgrounds and
            // between black and white text.
            openAppButton.setBackgroundResource(R.drawable.btn_unfocused);
            HorizontalGridView gridView = (HorizontalGridView) findViewById(R.id.grid_view);
            HorizontalGridView catGridView = (HorizontalGridView) findViewById(R.id.cat_grid_view);
            blurImageLayout = (ConstraintLayout) findViewById(R.id.blur_image_CL);
            ConstraintLayout blurImageLayout = (ConstraintLayout) findViewById(R.id.blur_image_CL);

            ContentLoadingProgressBar loadingIcon1 = (ContentLoadingProgressBar) findViewById(R.id.geckoLoading1);
            TextView loadingText = (TextView) findViewById(R.id.loadingText);
            TextView notAvailText = (TextView) findViewById(R.id.notAvail);
            TextView rescue_message = (TextView) findViewById(R.id.show_timing);





        // Top Container Button
        ConstraintLayout topBtnContainer = (ConstraintLayout) findViewById(R.id.top_btn_container);
        ConstraintLayout middleBtnContainer = (ConstraintLayout) findViewById(R.id.middle_btn_container);
        backButton = (Button) findViewById(R.id.back_button);
        viewCountText = (TextView) findViewById(R.id.view_count);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        rewindButton = (ImageView) findViewById(R.id.rewind_button);
        forwardButton = (ImageView) findViewById(R.id.forward_button);



        ConstraintLayout bottomBtnContainer = (ConstraintLayout) findViewById(R.id.bottom_btn_container);
        styledPlayerView = (StyledPlayerView) findViewById(R.id.styled_player_view);


        // Reassigned to the button inside the player's controls, so the speed click listener
        // attaches to that button rather than the earlier lookup.
        speedButton =styledPlayerView.findViewById(R.id.exo_speed_button);
        exoQualityButton = styledPlayerView.findViewById(R.id.exo_quality_button);
        seekTimeText = styledPlayerView.findViewById(R.id.seek_time);
        exoPauseButton = styledPlayerView.findViewById(R.id.exo_pause);
        progressBar = styledPlayerView.findViewById(R.id.exo_progress);
        // A 10 000 ms key increment matches the 10-second jumps that dispatchKeyEvent makes.
        progressBar.setKeyTimeIncrement(10000);
        streamerNameText = styledPlayerView.findViewById(R.id.streamer_id);
        streamerLogo = styledPlayerView.findViewById(R.id.streamer_logo);
        LinearLayout topExoControls = styledPlayerView.findViewById(R.id.top_exocontrols_container);
        bottomControls = styledPlayerView.findViewById(R.id.bottom_exocontrols_container);
        pausedDuration = 0;
        // Seeds both histories with the starting values, so their first entries are always 1x and
        // auto.
        speedHistory.add(playbackSpeed);
        qualityHistory.add(qualityLevel);



        // Ignored until playerFocusReady is set and a player exists. Otherwise isPlaying() would be called
        // on a null player.
        exoPauseButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (exoPlayer == null || !playerFocusReady) return;

                boolean isPlaying = exoPlayer.isPlaying();
                if (hasFocus) {
                    exoPauseButton.setImageDrawable(
                            getDrawable(isPlaying ? R.drawable.ic_pause_focussed : R.drawable.ic_play_focussed)
                    );
                } else {
                    exoPauseButton.setImageDrawable(
                            getDrawable(isPlaying ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon)
                    );
                }
            }
        });
        decorView =getWindow().getDecorView().getRootView();
        // Setting up OnFocusChangeListener for openAppButton
        openAppButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // touchActivity only reads the clock, so focusing this button does not delay the
                // auto-hide of the controls.
                touchActivity();
                if (openAppButton != null) {
                    if (hasFocus) {
                        // Set background for focused state
                        openAppButton.setBackgroundResource(R.drawable.btn_focused);
                        openAppButton.setTextColor(Color.parseColor("#000000"));
                    } else {
                        // Set background for unfocused state
                        openAppButton.setBackgroundResource(R.drawable.btn_unfocused);
                        openAppButton.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        });

        // firstLoad is static: a later player screen in the same process skips the blur overlay
        // shown the first time.
        if(!firstLoad){
            blurImageLayout.setVisibility(View.GONE);
        }
        Intent i = getIntent();
        // getStringExtra returns null for a missing key rather than throwing, so this catch covers
        // only unexpected failures.
        try {
            // Extracting string extras
            streamUrl = i.getStringExtra("channel_url");
            i.getStringExtra("channel_name");
            streamId = i.getStringExtra("channel_id");
            contentType = i.getStringExtra("content_type");
            ingredientName = i.getStringExtra("ingredient_name");
            sourceComponentName = i.getStringExtra("source_component_name");
            sectionIndex = i.getStringExtra("section_index");
            tvCarousel = i.getBooleanExtra("tv_carousel", false);
            // In carousel mode the position comes from the shared CarouselState rather than from
            // the intent.
            sourcePosition = CarouselState.sourcePosition;
        } catch (Exception e) {
            streamUrl = "";
        }

        // The null check guards against the preferences helper returning null; the value ends up
        // as user_uid in every MQTT status.
        loginUserId = Utils.getPrefs(App.k,"loco_login_user_id","");
        if (loginUserId == null){
            loginUserId = "";
        }

        try{
            // Streamer details like name and avatar
            streamerName = i.getStringExtra("streamer_name");
            if(Utils.isStringOk(streamerName)){
                streamerNameText.setText(streamerName);
            }
            streamerAvatar = i.getStringExtra("streamer_avatar");
            viewCount = i.getStringExtra("view_count");
            // Example: 1.2K Watching becomes 1.2K with its trailing space kept; setupPlayerViews
            // later puts this text on the view-count label.
            if(Utils.isStringOk(viewCount) && viewCount.contains("Watching")){
                viewCount = viewCount.replace("Watching","");
            }
            if(Utils.isStringOk(streamerAvatar)){
                // Loads the avatar as a bitmap downsampled to cover the target, center-cropped and
                // rounded with a 32-pixel radius, showing the placeholder until it arrives.
                Glide.with(appContext)
                        .asBitmap()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .load(streamerAvatar)
                        .placeholder(R.drawable.streamer_avatar)
                        .transform(new CenterCrop(), new RoundedCorners(32))
                        .into(streamerLogo);
            }

        } catch (Exception e){
        }
        try{
            i.getStringExtra("selected_category");
        } catch (Exception ign){
        }

        ytPauseIcon = (ImageView) findViewById(R.id.yt_pause_icon);

        playerView = (StyledPlayerView) findViewById(R.id.styled_player_view);

        // The quality button appears only for URLs containing m3u8 while hlsEnabled is true;
        // otherwise it keeps its layout state.
        if (streamUrl.contains("m3u8") && hlsEnabled){
            qualityButton.setVisibility(View.VISIBLE);
            qualityButton.setFocusable(true);
            qualityButton.setOnClickListener(view ->{
                showQualityDialog();
            });
        }

        // Sends the visit event now; onStop later sends the matching watch event with disconnect
        // set.
        sendPlaybackAnalytics(false);

        // Live streams and carousel entries both poll the viewer count.
        if(contentType.equalsIgnoreCase("live") || tvCarousel){
            startViewerPolling();
        }
        // Set OnClickListener for BackButton
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Release the player and close the screen when the BackButton is clicked
                releasePlayer();
                finish();
            }
        });

        backButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Set TextColor to black and set CompoundDrawable to "..."
                    backButton.setTextColor(getResources().getColor(R.color.complete_black));
                    backButton.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.loco_left_arrow_black), null, null, null);
                    backButton.setBackground(getDrawable(R.drawable.loco_card_item_bg_white));
                } else {
                    // Set TextColor to white and set CompoundDrawable to "..."
                    backButton.setTextColor(getResources().getColor(R.color.white));
                    backButton.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.loco_left_arrow_white), null, null, null);
                    backButton.setBackground(getDrawable(R.drawable.loco_card_item_bg));
                }
            }
        });

        // Set click listener for the speed button in the StyledPlayerView
        speedButton.setOnClickListener(view -> {
            openSpeedDialogFor(PlayerActivity.this); // Open the Speed Dialog
        });

        // Set the click listener for the QualityButton press
       exoQualityButton.setOnClickListener(view -> {
            openQualityDialogFor(PlayerActivity.this); // Open the Quality Dialog
        });

        // Go Live Button
        goLiveButton.setOnClickListener(view -> {
            // Returns to the default position and restarts playback; it does nothing while no
            // player exists.
            if(exoPlayer!=null) {
                onSeekChanged();
                exoPlayer.seekToDefaultPosition();
                exoPlayer.prepare();
                exoPlayer.play();
                if (contentType.equalsIgnoreCase("video")) {
                    exoPlayer.seekToDefaultPosition();
                }
            }
        });
        // Reacts only when scrubbing ends at or before the current position. It reads the position of exoPlayer, so it
        // relies on a player being present when scrubbing stops.
        progressBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
            }
            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                if (position <= exoPlayer.getCurrentPosition()) { // Check for scrubbing backwards
                    onSeekChanged();
                }
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
            }
        });
        // Initialize the Handler and Runnable for updating time
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                    // Update the seek_time TextView
                    seekTimeText.setText("");
                    // Schedule the Runnable to run again after 1 second
                    progressHandler.postDelayed(this, 1000); // 1000 milliseconds = 1 second
            }
        };
        progressHandler.post(progressRunnable);
        // Sets up focus and controls, then builds the player and queues the playback request.
        setupPlayerViews(streamUrl);

        // Stamped after the playback request is queued; the watch event subtracts adWatchStart
        // from it.
        renderStartTime = System.currentTimeMillis();
        // MQTT presence is used only for live content; carousel entries do not connect.
        if(contentType.equalsIgnoreCase("live")){connectMqtt();}
    }

    // Playback Analytics
    public void sendPlaybackAnalytics(Boolean disconnect) {
        // Fetches the stream's details and turns them into one Amplitude event: visit_vod or
        // visit_stream when disconnect is false, watch_vod or watch_stream with session metrics
        // when true. The event is built in the response callback, so it reads counters as they are
        // when the response arrives, not at the call.
        String url = ApiUrl.build("https://ivory.getloconow.com/v2/streams/" + streamId, App.k);

        RequestQueue queue = mediaSession;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Utils.getPrefs(App.k,"loco_access_token",""));
        headers.put("X-APP-VERSION", "10824");
        headers.put("X-PLATFORM", "8");
        headers.put("Device-Id", Utils.encodedAndroidId(App.k));
        headers.put("X-APP-LANGUAGE", "1");
        headers.put("lpn", "com.showtimeapp");
        headers.put("X-CLIENT-ID", App.k.getString(R.string.loco_client_id));
        headers.put("X-CLIENT-SECRET", App.k.getString(R.string.loco_client_secret));
        headers.put("X-APP-COUNTRY", "IN");
        headers.put("X-APP-LOCALE", "en");
        headers.put("X-OS-VERSION", "10");

        // Request
        Request<JSONObject> request = new JsonObjectRequest(0, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // statsTimer is cancelled and cleared here, in the error path and in getHeaders;
                // whichever runs first moves statsStartTime into lastWatchTime, and the others
                // find it null.
                if(statsTimer!=null){
                    statsTimer.cancel();
                    lastWatchTime = statsStartTime;
                    statsStartTime = 0L;
                    statsTimer = null;}
                // Parse response
                try {
                    String userId = Utils.getPrefs(App.k, "loco_login_user_id", "");
                        AmplitudeClient analytics = Amplitude.getInstance();
                        // The client is initialised on every response with the stored user id and
                        // the platform label TV.
                        analytics.initialize(getApplicationContext(), "YOUR_ANALYTICS_APP_ID", userId, "TV", false);
                        String bkDeviceId = Utils.getAndroidId(App.k);

                        JSONObject videoDetailsPayload_moengage = new JSONObject();

                        // bk_user_id is added only for a non-empty user id, while bk_device_id is
                        // always sent.
                        if (userId != null && !userId.isEmpty()) {
                            analytics.setUserId(userId);
                            videoDetailsPayload_moengage.put("bk_user_id", userId);
                        }

                        analytics.setUserProperties(new AnalyticsAttributes(App.k).build());
                        analytics.setUserId(userId);
                        videoDetailsPayload_moengage.put("bk_device_id", bkDeviceId);
                        videoDetailsPayload_moengage.put("category_id", response.getString("game_uid"));
                        videoDetailsPayload_moengage.put("category_name", response.getString("game_name"));
                        videoDetailsPayload_moengage.put("ingredient_name", ingredientName);
                        videoDetailsPayload_moengage.put("is_followed", false);
                        if (contentType.equalsIgnoreCase("live") || tvCarousel) {
                            videoDetailsPayload_moengage.put("mod_view", false);
                            // created_at is treated as epoch milliseconds; a stream created 60 000
                            // ms ago gives a stream_join_time of 60 000.
                            Long createdAt = response.getLong("created_at");
                            long joinTime = System.currentTimeMillis() - createdAt;
                            videoDetailsPayload_moengage.put("stream_join_time", joinTime);
                        }
                        videoDetailsPayload_moengage.put("stream_name", response.getString("title"));
                        videoDetailsPayload_moengage.put("stream_status", response.getString("status"));
                        // user_type picks the category: 1 partner, 20 premium, 10 organic, any
                        // other value other_streamer; the raw number is also sent as
                        // streamer_type.
                        Integer streamerId = response.getJSONObject("streamer").getInt("user_type");
                        switch (streamerId) {
                            case 1:
                                videoDetailsPayload_moengage.put("streamer_category", "partner");
                                break;
                            case 20:
                                videoDetailsPayload_moengage.put("streamer_category", "premium");
                                break;
                            case 10:
                                videoDetailsPayload_moengage.put("streamer_category", "organic");
                                break;
                            default:
                                videoDetailsPayload_moengage.put("streamer_category", "other_streamer");
                        }
                        videoDetailsPayload_moengage.put("streamer_id", response.getJSONObject("streamer").getString("user_uid"));
                        videoDetailsPayload_moengage.put("streamer_name", response.getJSONObject("streamer").getString("username"));
                        videoDetailsPayload_moengage.put("streamer_type", streamerId);
                        //Check for Tab Name, tab_id
                        String value = contentType.equalsIgnoreCase("video") ? "tab_videos" : "tab_live";
                        String tabname = contentType.equalsIgnoreCase("video")  ? "Videos" : "Live";
                        videoDetailsPayload_moengage.put("tab_id", value);
                        videoDetailsPayload_moengage.put("tab_name", tabname);
                        // Only non-video content sends the small thumbnail URL.
                        if(!contentType.equalsIgnoreCase("video")) {
                            videoDetailsPayload_moengage.put("thumbnail_url", response.getString("thumbnail_url_small"));
                        }
                        String streamType = response.getString("status");
                        Boolean isUploaded = response.getBoolean("is_uploaded");
                        if (contentType.equalsIgnoreCase("video") && !disconnect) {
                            // Example: status 30 with is_uploaded false gives
                            // converted_from_stream, and any other combination gives uploaded. It
                            // is sent only with the visit event.
                            videoDetailsPayload_moengage.put("vod_type", streamType.equalsIgnoreCase("30") && isUploaded == false ? "converted_from_stream" : "uploaded");
                        }
                        videoDetailsPayload_moengage.put("video_type", streamType);
                        videoDetailsPayload_moengage.put("video_id", streamId);
                        videoDetailsPayload_moengage.put("video_tags", response.getJSONArray("tags"));
                        // The view count field depends on content type: VOD views for video, live
                        // views otherwise.
                        videoDetailsPayload_moengage.put("video_view_count", response.getString(contentType.equalsIgnoreCase("video") ? "total_vod_views_count" : "total_live_views_count"));
                        if (disconnect) {
                            // Calculate different values
                            long apiTime = responseTime-requestStartTime;
                            long adsTime = renderStartTime - adWatchStart;
                            long renderTime = streamReadyTime - streamStartTime;
                            long totalTime = apiTime+adsTime+renderTime;
                            //Video Details
                            videoDetailsPayload_moengage.put("ad_watch_duration",0 );
                            // bitrate reports the last chosen quality label, such as 720p, not a
                            // measured rate; initial_bitrate is always auto.
                            videoDetailsPayload_moengage.put("bitrate",qualityLevel );
                            videoDetailsPayload_moengage.put("buffered_time_in_seconds",0 );
                            videoDetailsPayload_moengage.put("initial_bitrate", "auto");
                            videoDetailsPayload_moengage.put("perf_playback_api_time_ms", apiTime);
                            videoDetailsPayload_moengage.put("perf_render_ui_time_ms", adsTime);
                            videoDetailsPayload_moengage.put("perf_stream_start_time_ms", renderTime);
                            videoDetailsPayload_moengage.put("perf_total_time_ms", totalTime);
                            videoDetailsPayload_moengage.put("playback_speed", TextUtils.join(",", speedHistory));
                            videoDetailsPayload_moengage.put("player_play_pause_toggle_count", playPauseCount);
                            videoDetailsPayload_moengage.put("player_seek_count", seekCount);
                            videoDetailsPayload_moengage.put("session_id",streamId +"-"+ System.currentTimeMillis() );
                            videoDetailsPayload_moengage.put("stream_url", streamUrl);
                            videoDetailsPayload_moengage.put("times_buffered", 0);
                            videoDetailsPayload_moengage.put("total_ads_closed", 0);
                            videoDetailsPayload_moengage.put("total_ads_watched", 0);
                            videoDetailsPayload_moengage.put("video_paused_duration",pausedDuration );
                            long uploadDate = response.getLong("created_at");
                            // Date Format
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
                            videoDetailsPayload_moengage.put("video_upload_date", sdf.format(new Date(uploadDate)));
                            videoDetailsPayload_moengage.put("video_watch_duration", watchDuration-pausedDuration);
                            videoDetailsPayload_moengage.put("volume_gesture_toggle_count", 0);
                        }
                        String eventName = disconnect ? (contentType.equalsIgnoreCase("video") ? "watch_vod" : "watch_stream") : (contentType.equalsIgnoreCase("video") ? "visit_vod" : "visit_stream");
                        videoDetailsPayload_moengage.put("source_component_name", tvCarousel ? "tv_carousel":sourceComponentName);
                        // The index is zero-based in the source and sent one-based, so 2 becomes
                        // 3. A missing or non-numeric value throws, and the catch then skips
                        // logEvent.
                        videoDetailsPayload_moengage.put("source_position_in_source_component", Integer.parseInt(tvCarousel ? sourcePosition : sectionIndex) + 1);
                        videoDetailsPayload_moengage.put("source_id", value);
                        videoDetailsPayload_moengage.put("source_name", tabname);
                        analytics.logEvent(eventName, videoDetailsPayload_moengage);
                } catch (Exception e) {

                }finally {
                    // Counters are reset whether or not the event was logged, so the next event
                    // counts from zero.
                    playPauseCount = 0;
                    seekCount = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(statsTimer!=null){
                    statsTimer.cancel();
                    lastWatchTime = statsStartTime;
                    statsStartTime = 0L;
                    statsTimer = null;}
                playPauseCount = 0;
                seekCount = 0;
            }
        }){
            // Add your authorization headers
            @Override
            public Map<String, String> getHeaders() {
                // Volley reads the headers when it sends the request, before either callback runs,
                // so this is usually where the stats timer stops.
                if(statsTimer!=null){
                    statsTimer.cancel();
                    lastWatchTime = statsStartTime;
                    statsStartTime = 0L;
                    statsTimer = null;}
                return headers;
            }
        };
        queue.add(request);
    }
    /**
     * Builds the quality dialog, re-applies the cap for the current qualityLevel to the player and
     * shows the dialog with focus on the current choice. Each option stores its label in
     * preferences, appends it to qualityHistory, sets the cap on the player's selector and closes
     * the dialog; live streams also jump to the default position. The player must exist and use a
     * DefaultTrackSelector.
     */
    public final void showQualityDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this, R.style.Theme_TV_loco_dialog_Exoplayer);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.exoplayer_quality_dialog, null);
        builder.setView(dialogView)
                .setCancelable(true);
        qualityDialog = builder.create();

        // Create a TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(App.k).build();
        // A fresh selector serves only to build parameters; they take effect once copied into the
        // player's own selector.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(App.k, new AdaptiveTrackSelection.Factory());

        // Initialize quality options
        LinearLayout option1 = dialogView.findViewById(R.id.quality_auto);
        LinearLayout option2 = dialogView.findViewById(R.id.quality_high);
        LinearLayout option3 = dialogView.findViewById(R.id.quality_mid);
        LinearLayout option4 = dialogView.findViewById(R.id.quality_low);

        ImageView tick1 = dialogView.findViewById(R.id.quality_auto_tick);
        ImageView tick2 = dialogView.findViewById(R.id.quality_high_tick);
        ImageView tick3 = dialogView.findViewById(R.id.quality_mid_tick);
        ImageView tick4 = dialogView.findViewById(R.id.quality_low_tick);
        TextView title1 = dialogView.findViewById(R.id.quality_auto_title);
        TextView title2 = dialogView.findViewById(R.id.quality_high_title);
        TextView title3 = dialogView.findViewById(R.id.quality_mid_title);
        TextView title4 = dialogView.findViewById(R.id.quality_low_title);

        // An unlisted label leaves the index at 0, so the dialog opens on auto.
        int defaultIndex = 0; // Default to auto
        switch (qualityLevel) {
            case "auto": defaultIndex = 0; break;
            case "1080p": defaultIndex = 1; break;
            case "720p": defaultIndex = 2; break;
            case "480p": defaultIndex = 3; break;
        }

        // Each option sets its own maximum video bitrate (Integer.MAX_VALUE for auto) on the
        // fresh selector and hands its parameters to the player's selector.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
        switch (defaultIndex) {
            case 0:
                option1.requestFocus();
                tick1.setVisibility(View.VISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                parametersBuilder.setMaxVideoBitrate(Integer.MAX_VALUE); // Auto Quality
                trackSelector.setParameters(parametersBuilder);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                break;
            case 1: // 1080p
                option2.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.VISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                // The caps are 119 999 999 for 1080p, 500 000 for 720p and 200 for 480p, in bits
                // per second as ExoPlayer counts bitrate; auto lifts the cap with
                // Integer.MAX_VALUE.
                parametersBuilder.setMaxVideoBitrate(119999999);
                trackSelector.setParameters(parametersBuilder);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                break;
            case 2: // 720p
                option3.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.VISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                parametersBuilder.setMaxVideoBitrate(500000); // 0.5 Mbps
                trackSelector.setParameters(parametersBuilder);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                break;
            case 3: // 480p
                option4.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.VISIBLE);
                parametersBuilder.setMaxVideoBitrate(200);
                trackSelector.setParameters(parametersBuilder);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                break;
        }

        // Click listeners
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved under exoplayer_quality in preferences; the field then drives the tick and
                // cap the next time the dialog opens.
                Utils.updatePrefs(App.k, "exoplayer_quality","auto"); // Save selected quality
                qualityLevel = "auto";
                qualityHistory.add(qualityLevel);
                option1.requestFocus();tick1.setVisibility(View.VISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.INVISIBLE);
                DefaultTrackSelector.ParametersBuilder selection = trackSelector.buildUponParameters();
                selection.setMaxVideoBitrate(Integer.MAX_VALUE);
                trackSelector.setParameters(selection);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                // Live streams jump back to the default position after the cap changes.
                if (contentType.equalsIgnoreCase("live")) {
                    exoPlayer.seekToDefaultPosition();
                }
                qualityDialog.dismiss();
            }
        });

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_quality","1080p"); // Save selected quality
                qualityLevel = "1080p";
                qualityHistory.add(qualityLevel);
                option2.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.VISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.INVISIBLE);
                DefaultTrackSelector.ParametersBuilder selection = trackSelector.buildUponParameters();
                selection.setMaxVideoBitrate(119999999);
                trackSelector.setParameters(selection);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                if (contentType.equalsIgnoreCase("live")) {
                    exoPlayer.seekToDefaultPosition();
                }
                qualityDialog.dismiss();
            }
        });

        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_quality","720p"); // Save selected quality
                qualityLevel = "720p";
                qualityHistory.add(qualityLevel);
                option3.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.VISIBLE);tick4.setVisibility(View.INVISIBLE);
                DefaultTrackSelector.ParametersBuilder selection = trackSelector.buildUponParameters();
                selection.setMaxVideoBitrate(500000);
                trackSelector.setParameters(selection);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                if (contentType.equalsIgnoreCase("live")) {
                    exoPlayer.seekToDefaultPosition();
                }
                qualityDialog.dismiss();
            }
        });

        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_quality","480p"); // Save selected quality
                qualityLevel = "480p";
                qualityHistory.add(qualityLevel);
                option4.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.VISIBLE);
                DefaultTrackSelector.ParametersBuilder selection = trackSelector.buildUponParameters();
                selection.setMaxVideoBitrate(200);
                trackSelector.setParameters(selection);
                ((DefaultTrackSelector) exoPlayer.getTrackSelector()).setParameters(trackSelector.getParameters());
                if (contentType.equalsIgnoreCase("live")) {
                    exoPlayer.seekToDefaultPosition();
                }
                qualityDialog.dismiss();
            }
        });

        // Show dialog only if activity is not in a destroyed state
        if (!isDestroyed()) {
            qualityDialog.show();
        }

    }
    /**
     * Builds the speed dialog. Opening it re-applies the current playbackSpeed, and each option
     * stores the label in preferences, appends it to speedHistory, sets the speed and closes the
     * dialog.
     */
    public final void showSpeedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this, R.style.Theme_TV_loco_dialog_Exoplayer);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.exoplayer_speed_dialog, null);
        builder.setView(dialogView)
                .setCancelable(true);
        speedDialog = builder.create();
        // Initialize speed options
        LinearLayout option1 = dialogView.findViewById(R.id.speed_slow);
        LinearLayout option2 = dialogView.findViewById(R.id.speed_normal);
        LinearLayout option3 = dialogView.findViewById(R.id.speed_fast);
        LinearLayout option4 = dialogView.findViewById(R.id.speed_faster);

        ImageView tick1 = dialogView.findViewById(R.id.speed_slow_tick);
        ImageView tick2 = dialogView.findViewById(R.id.speed_normal_tick);
        ImageView tick3 = dialogView.findViewById(R.id.speed_fast_tick);
        ImageView tick4 = dialogView.findViewById(R.id.speed_faster_tick);
        TextView title1 = dialogView.findViewById(R.id.speed_slow_title);
        TextView title2 = dialogView.findViewById(R.id.speed_normal_title);
        TextView title3 = dialogView.findViewById(R.id.speed_fast_title);
        TextView title4 = dialogView.findViewById(R.id.speed_faster_title);

        // An unrecognised label keeps index 1, so normal speed is both applied and ticked.
        int defaultIndex = 1; // Default to normal speed
        switch (playbackSpeed) {
            case "0.5x": defaultIndex = 0; break;
            case "1x": defaultIndex = 1; break;
            case "1.5x": defaultIndex = 2; break;
            case "2x": defaultIndex = 3; break;
        }

        switch (defaultIndex) {
            case 0:
                option1.requestFocus();
                tick1.setVisibility(View.VISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                // The second argument is pitch, kept at 1.0 for every speed.
                exoPlayer.setPlaybackParameters(new PlaybackParameters(0.5f, 1.0f)); // 0.5x Speed
                break;
            case 1: // 1.0x
                option2.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.VISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f)); // 1.0x Speed
                break;
            case 2: // 1.5x
                option3.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.VISIBLE);
                tick4.setVisibility(View.INVISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(1.5f, 1.0f)); // 1.5x Speed
                break;
            case 3: // 2.0x
                option4.requestFocus();
                tick1.setVisibility(View.INVISIBLE);
                tick2.setVisibility(View.INVISIBLE);
                tick3.setVisibility(View.INVISIBLE);
                tick4.setVisibility(View.VISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(2.0f, 1.0f)); // 2.0x Playback Speed
                break;
        }

        // Click listeners
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_speed","0.5x");
                playbackSpeed = "0.5x";
                speedHistory.add(playbackSpeed);
                option1.requestFocus(); tick1.setVisibility(View.VISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.INVISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(0.5f, 1.0f));
                speedDialog.dismiss();
            }
        });

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_speed","1x");
                playbackSpeed = "1x";
                speedHistory.add(playbackSpeed);
                option2.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.VISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.INVISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(1f, 1.0f));
                speedDialog.dismiss();
            }
        });

        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_speed","1.5x");
                playbackSpeed = "1.5x";
                speedHistory.add(playbackSpeed);
                option3.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.VISIBLE);tick4.setVisibility(View.INVISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(1.5f, 1.0f));
                speedDialog.dismiss();
            }
        });

        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.updatePrefs(App.k, "exoplayer_speed","2x");
                playbackSpeed = "2x";
                speedHistory.add(playbackSpeed);
                option4.requestFocus();tick1.setVisibility(View.INVISIBLE);tick2.setVisibility(View.INVISIBLE);tick3.setVisibility(View.INVISIBLE);tick4.setVisibility(View.VISIBLE);
                exoPlayer.setPlaybackParameters(new PlaybackParameters(2.0f, 1.0f));
                speedDialog.dismiss();
            }
        });

        // Show dialog only if activity is not in a destroyed state
        if (!isDestroyed()) {
            speedDialog.show();
        }

    }

    /**
     * Arranges focus and visibility for video or live, shows the controls, schedules the
     * first-load task, and for HLS URLs builds an initial player and starts the playback request.
     */
    public void setupPlayerViews(String streamUrl){
        // Back and pause point at each other for up/down and left/right, so focus always has a
        // path between them.
        backButton.setNextFocusDownId(exoPauseButton.getId());
        backButton.setNextFocusRightId(exoPauseButton.getId());
        exoPauseButton.setNextFocusUpId(backButton.getId());
        exoPauseButton.setNextFocusLeftId(backButton.getId());
        // Video exposes the progress bar, speed and quality controls; any other content type gets
        // the live layout with Go Live, the red dot and no seek bar.
        if (contentType.equalsIgnoreCase("video")) {
            backButton.setFocusable(true);
            viewCountText.setFocusable(false);
            exoPauseButton.setFocusable(true);
            progressBar.setFocusable(true);
            goLiveButton.setFocusable(false);
            seekTimeText.setFocusable(false);
            streamerNameText.setFocusable(false);
            streamerLogo.setFocusable(false);
            speedButton.setFocusable(true);
            exoQualityButton.setFocusable(true);
            exoQualityButton.setVisibility(View.VISIBLE);
            speedButton.setVisibility(View.VISIBLE);
            goLiveButton.setVisibility(View.GONE);
            streamerNameText.setVisibility(View.VISIBLE);
            streamerLogo.setVisibility(View.VISIBLE);
            seekTimeText.setVisibility(View.VISIBLE);
            viewCountText.setText(viewCount);
            progressBar.setVisibility(View.VISIBLE);
            viewCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else{
            backButton.setFocusable(true);
            viewCountText.setFocusable(false);
            exoPauseButton.setFocusable(true);
            progressBar.setFocusable(false);
            goLiveButton.setFocusable(false);
            seekTimeText.setFocusable(false);
            streamerNameText.setFocusable(false);
            streamerLogo.setFocusable(false);
            speedButton.setFocusable(false);
            exoQualityButton.setFocusable(true);
            exoQualityButton.setVisibility(View.VISIBLE);
            speedButton.setVisibility(View.GONE);
            goLiveButton.setVisibility(View.VISIBLE);
            viewCountText.setText(viewCount);
            viewCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_golive_red_dot, 0, 0, 0);
            progressBar.setVisibility(View.INVISIBLE);
            seekTimeText.setVisibility(View.GONE);
            bottomControls.setVisibility(View.VISIBLE);
            // In the live layout focus moves between pause and quality, since the seek bar and
            // speed button are not focusable.
            exoPauseButton.setNextFocusRightId(exoQualityButton.getId());
            exoPauseButton.setNextFocusDownId(exoQualityButton.getId());
            exoQualityButton.setNextFocusLeftId(exoPauseButton.getId());
            exoQualityButton.setNextFocusUpId(exoPauseButton.getId());
        }
        // Pause takes focus first, so a center press toggles playback straight away.
        exoPauseButton.requestFocus();
        showControls(View.VISIBLE, true,0);
        // Runs once per process: FirstLoadTask is posted 7 000 ms after the first setup only.
        if (firstLoad) {
            firstLoad = false;
            new Handler().postDelayed(new FirstLoadTask(), 7000);
        }
        // URLs without m3u8 get the layout but no player.
        if (streamUrl.contains("m3u8")) {
            if (useController) {playerView.setUseController(true);}

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(App.k).build();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(App.k, new AdaptiveTrackSelection.Factory());

            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();

            // 2 000 000 000 is the maximum video bitrate of the initial player.
            int maxBitrate = 2_000_000_000;

            parametersBuilder.setMaxVideoBitrate(maxBitrate);
            trackSelector.setParameters(parametersBuilder);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(App.k);
            builder.setTrackSelector(trackSelector);
            exoPlayer = builder.build();
            // Any liveTimer left from an earlier screen is cancelled and its elapsed time cleared.
            if (null != liveTimer) {
                liveTimer.cancel();
                liveElapsed = 0L;
                liveTimer = null;
            }
            // Created once per instance with a Long.MAX_VALUE span and one-second ticks, so it
            // keeps running until onStop cancels it.
            if (null == watchTimer) {
                watchTimer = new WatchTimer(this, Long.MAX_VALUE, 1000);
                watchTimer.start();
            }
            exoPlayer.addListener(new PlayerStateListener(this));
            exoPlayer.clearMediaItems();

            if (null != ytPauseIcon) ytPauseIcon.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            try {
                // startPlayback releases this player first, so exoPlayer stays null until its
                // response arrives.
                startPlayback(streamId,streamUrl);
            } catch (Exception e) {
                Log.e("TAG", "Error initializing player", e);
            }
        }
    }
    /**
     * Releases any current player, then requests the stream's playback details. The response
     * builds a new player whose data source is made from the extra_info entries and plays the
     * returned HLS URL in playerView. Any failure is swallowed and leaves no player.
     */
    public static void startPlayback(final String streamID, final String type) {
        releasePlayer();
        // Relies on appContext holding the current PlayerActivity.
        final PlayerActivity screen = (PlayerActivity) appContext;
        if (playbackQueue == null) {
            playbackQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        RequestQueue queue = playbackQueue;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", Utils.getPrefs(App.k,"loco_access_token",""));
        headers.put("X-APP-VERSION", "10824");
        headers.put("X-PLATFORM", "8");
        headers.put("Device-Id", Utils.encodedAndroidId(App.k));
        headers.put("X-APP-LANGUAGE", "1");
        headers.put("lpn", "com.showtimeapp");
        headers.put("X-CLIENT-ID", App.k .getString(R.string.loco_client_id));
        headers.put("X-CLIENT-SECRET", App.k .getString(R.string.loco_client_secret));
        headers.put("X-APP-COUNTRY", "IN");
        headers.put("X-APP-LOCALE", "en");
        headers.put("X-OS-VERSION", "10");

        String url = ApiUrl.build("https://ivory.getloconow.com/v1/streams/playback/?stream_uid="+ streamID, App.k);
        // Request a object response from the provided URL.
        requestStartTime=System.currentTimeMillis();
        // requestStartTime is taken just before this request is built and queued; responseTime
        // minus it becomes perf_playback_api_time_ms.
        JsonObjectRequest stringRequest1 = new JsonObjectRequest(0, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        responseTime=System.currentTimeMillis();
                        playerReadyTime=System.currentTimeMillis();

                        try {
                            JSONArray extraInfoArray = response.getJSONArray("extra_info");
                            List<String> javaArray = new ArrayList<>();
                            for (int i = 0; i < extraInfoArray.length(); i++) {
                                javaArray.add(extraInfoArray.getString(i));
                            }
                            // A missing playback_url yields an empty string rather than an
                            // exception.
                            String url = response.optString("playback_url", "");
                            // Entries are joined with semicolons, so a and b become a;b, and the
                            // result is handed to PlaybackDataSourceFactory.
                            String extraInfoString = TextUtils.join(";", javaArray);

                            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(App.k).build();
                            DefaultTrackSelector trackSelector = new DefaultTrackSelector(appContext, new AdaptiveTrackSelection.Factory());

                            DataSource.Factory dataSourceFactory = new PlaybackDataSourceFactory(extraInfoString).create(appContext);
                            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, new DefaultExtractorsFactory());

                            // Initialize ExoPlayer with the custom DataSourceFactory
                            Context context = appContext;
                            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
                            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory);
                            builder.setMediaSourceFactory(mediaSourceFactory);
                            builder.setTrackSelector(trackSelector);

                            // Checked before building the player, so a response that arrives after
                            // the screen closed creates nothing.
                            if (screen.isFinishing() || screen.isDestroyed()) {
                                return;
                            }
                            exoPlayer = builder.build();
                            exoPlayer.addListener(new PlayerStateListener(screen));

                            // Build the media item using the custom DataSourceFactory
                            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true);
                            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                            mediaItemBuilder.setUri(url);
                            // Chunkless preparation lets the HLS source prepare from the playlist
                            // without first loading media chunks.
                            HlsMediaSource mediaSource = factory.createMediaSource(mediaItemBuilder.build());
                            SimpleExoPlayer player = exoPlayer;
                            List<MediaSource> sources = Collections.singletonList(mediaSource);
                            // true resets position and state, so playback starts fresh from the
                            // default position.
                            player.setMediaSources(sources, true);
                            player.setPlayWhenReady(true);
                            // playerView is the static view set in onCreate, so the player
                            // attaches to the latest screen.
                            playerView.setPlayer(exoPlayer);
                            exoPlayer.prepare();
                            exoPlayer.play();
                            streamStartTime = System.currentTimeMillis();
                            // Inside the anonymous listener, this is the response listener itself,
                            // and that is what StreamPlaybackListener receives.
                            exoPlayer.addListener(new StreamPlaybackListener(this));
                            playbackStartTime = System.currentTimeMillis();

                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // Add your authorization headers
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        queue.add(stringRequest1);
    }

    /**
     * Splits milliseconds into hh:mm:ss when there is an hour or more, else mm:ss. Example: 3 725
     * 000 ms gives 3725 s, 62 min and 1 h, printed as 01:02:05; 65 000 ms gives 01:05.
     */
    public static String formatTime(long timeMs) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds);

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds % 60);
        }
    }

    /**
     * Shows the given times at once, then refreshes from the player every second while isPlaying() is
     * true. Once it is false the loop ends, and another call is needed to restart it.
     */
    public static void showProgress(long currentTime, long totalDuration) {
        String playerDuration = formatTime(currentTime) + " / " + formatTime(totalDuration);
        seekTimeText.setText(playerDuration);
        // Replaces the shared progressRunnable, so releasePlayer's removeCallbacks targets this
        // loop from now on.
        progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                String playerDuration = formatTime(exoPlayer.getCurrentPosition()) + " / " + formatTime(exoPlayer.getDuration());
                seekTimeText.setText(playerDuration);
                progressHandler.postDelayed(this, 1000); // Run every second
            }
        }
    };

        progressHandler.post(progressRunnable);
    }

    public static void openSpeedDialogFor(PlayerActivity playerActivity) {
        playerActivity.showSpeedDialog();
    }

    public static void openQualityDialogFor(PlayerActivity playerActivity) {
        playerActivity.showQualityDialog();
    }

    // Implement the function to focus the channel view input
    public static void focusChannelView() {
        // Makes the channel field visible if it is gone, then moves focus to it unless it already
        // has focus.
        if (channelTextView.getVisibility() == View.GONE) {
            channelTextView.setVisibility(View.VISIBLE);
        }
        if (!channelTextView.hasFocus()) {
            channelTextView.requestFocus();
        }
    }

    /**
     * Reads the clock and discards the value; lastTouchTime stays unchanged.
     */
    public static void touchActivity() {
        System.currentTimeMillis();
    }

    public static void releasePlayer() {
        // Does nothing without a player; otherwise releases it, clears the static reference, stops
        // the pause-button icon swaps and removes the current progress loop.
        if (exoPlayer != null) {
            exoPlayer.release();  // Stops playback and releases resources
            exoPlayer = null;
            playerFocusReady=false;
            if (progressHandler != null && progressRunnable != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    }
    public static void startWatchTimer() {
        // Counts paused seconds into watchSeconds once a second. A running timer is left alone,
        // and resuming or onStop cancels it.
        if (null == playPauseTimer) {
            playPauseTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    watchSeconds++;
                }

                @Override
                public void onFinish() {
                }
            };
            playPauseTimer.start();
        }
    }

    /**
     * Sets the back button's visibility and shows the player controller; for a visible,
     * auto-hiding call it schedules one check after duration, or after 5 000 ms when duration is
     * zero or less.
     */
    public final void showControls(int visibility, boolean autoHide, long duration) {
            lastTouchTime = System.currentTimeMillis();

            if (duration <= 0) duration = 5000;
            backButton.setVisibility(visibility);
            playerView.showController();

            if (visibility == View.VISIBLE && autoHide) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;

                        // Example: a key at 0 ms schedules a check at 5 000; another key at 3 000
                        // moves lastTouchTime, so that check sees 2 000 ms and leaves the
                        // controls, and the check at 8 000 hides them.
                        boolean userInactive = (System.currentTimeMillis() - lastTouchTime) > 4000;
                        boolean isAnyDialogOpen = (qualityDialog != null && qualityDialog.isShowing())
                                || (speedDialog != null && speedDialog.isShowing());

                        // An open dialog keeps the controls up by calling showControls again,
                        // which refreshes lastTouchTime and schedules another check.
                        if (isAnyDialogOpen) {
                            int visibility = View.VISIBLE;
                            PlayerActivity.this.showControls(visibility, true,0);
                        } else if (userInactive) {
                            backButton.setVisibility(View.INVISIBLE);
                            playerView.hideController();
                        }
                    }
                }, duration);
            }

    }
    /**
     * Shows the forward icon and, with autoHide, hides it after duration, 2 000 ms when zero or
     * less; the key handler passes 500. Each call posts its own hide, so rapid presses hide the
     * icon 500 ms after the first of them.
     */
    public final void showForwardButton(int visibility, boolean autoHide, long duration) {
        if (duration <= 0) duration = 2000;
        forwardButton.setVisibility(visibility);

        if (visibility == View.VISIBLE && autoHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    forwardButton.setVisibility(View.INVISIBLE);
                }
            }, duration);
        }
    }
    /**
     * Same as showForwardButton, for the rewind icon.
     */
    public final void showRewindButton(int visibility, boolean autoHide, long duration) {
        if (duration <= 0) duration = 2000;
        rewindButton.setVisibility(visibility);

        if (visibility == View.VISIBLE && autoHide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewindButton.setVisibility(View.INVISIBLE);
                }
            }, duration);
        }
    }
    public void onSeekChanged(){
    }

    /**
     * Tears down the player, viewer polling and any pending runnable, and puts adWatchStart back
     * to 0 for the next screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        adWatchStart = 0L;
        releasePlayer();
        stopViewerPolling();
        if (null != mainHandler) {
            if (null != pendingRunnables[0]) {
                mainHandler.removeCallbacks(pendingRunnables[0]);
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ends the session in order: release the player, settle watchDuration and pausedDuration, send
     * the MQTT leave status, stop polling, queue the watch event that reads those values, and
     * finish. Leaving the screen for any reason therefore closes it rather than pausing it.
     */
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
        if (null != watchTimer) {
            watchTimer.cancel();
        }
        // lastWatchSeconds is static and reset here, so the next screen starts counting from zero.
        watchDuration = lastWatchSeconds;
        lastWatchSeconds = 0;
        if (null != playPauseTimer) {
            playPauseTimer.cancel();
            pausedDuration += watchSeconds;
            watchSeconds = 0;
            playPauseTimer = null;
        }
        try {
            // Only live screens create an MQTT client, so other content skips the leave status.
            if (null != mqttClient && null != mqttOptions){sendDeviceStatus(true);}
        } catch (Exception e) {
        }
        stopViewerPolling();
        sendPlaybackAnalytics(true);
        if (null != mainHandler) {
            if (null != pendingRunnables[0]) {
                mainHandler.removeCallbacks(pendingRunnables[0]);
            }
        }
        finish();
    }

    /**
     * Releases the player and finishes without sending analytics itself; onStop, which follows
     * finish, sends the watch event.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        finish();

        if (null != mainHandler) {
            if (null != pendingRunnables[0]) {
                mainHandler.removeCallbacks(pendingRunnables[0]);
            }
        }
        NavigationHelper.goBack();


    }

    // Start the periodic task
    public void startViewerPolling() {
        // The first fetch runs as soon as the main looper reaches it, then every 10 000 ms while
        // chatPolling stays true.
        chatHandler = new Handler(Looper.getMainLooper());
        chatRunnable = new Runnable() {
            @Override
            public void run() {
                if (chatPolling){
                    fetchViewerCount(); // Fetch viewer count
                    chatHandler.postDelayed(this, 10000);
                }// Schedule next execution
            }
        };
        chatHandler.post(chatRunnable); // Start polling
    }

    // Start the heartbeat
    public void startHeartbeat() {
        // Sets heartbeatActive again so a stopped heartbeat can restart; status 10 is sent at once
        // and then every 30 000 ms.
        heartbeatActive = true;
        heartbeatHandler = new Handler(Looper.getMainLooper());
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (heartbeatActive) {
                    sendDeviceStatus(false);
                    heartbeatHandler.postDelayed(this, 30000);
                }// Schedule next execution
            }
        };
        heartbeatHandler.post(heartbeatRunnable); // Start polling
    }

    // Stop polling safely
    public void stopViewerPolling() {
        // With the flag cleared, any run that still fires returns without fetching or
        // rescheduling.
        chatPolling = false;
        if (chatHandler != null && chatRunnable != null) {
            chatHandler.removeCallbacks(chatRunnable);
        }
    }
    public void stopHeartbeat() {
        // Clears the flag as well as the pending callback, so a run that still fires sends
        // nothing.
        heartbeatActive = false;
        if (heartbeatHandler != null && heartbeatRunnable != null) {
            heartbeatHandler.removeCallbacks(heartbeatRunnable);
        }
    }
}
