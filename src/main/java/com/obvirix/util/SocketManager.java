/*
 * Keeps one process-wide socket.io connection to the quiz server, turns its incoming events into
 * model objects posted on the default EventBus, and sends outgoing events through emit.
 * connectSocket builds the socket with auth, device and load-balancer cookie headers, registers
 * the handlers and starts a 2 s watchdog. Most incoming handlers refresh lastActivityTime, and the
 * watchdog tears the socket down and rebuilds it when that time is more than 6 s old. Connection
 * state goes out as NetworkEvent posts, plus a DisconnectSocket post on each disconnect() call.
 * socket, reconnectTimer and reconnectEnabled are shared by caller threads, the watchdog's io
 * thread and socket callbacks, and the methods that replace socket are synchronized on the
 * instance.
 */
package com.obvirix.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.Contest;
import com.obvirix.models.Device;
import com.obvirix.models.DisconnectSocket;
import com.obvirix.models.ErrorMessage;
import com.obvirix.models.NetworkEvent;
import com.obvirix.models.NetworkState;
import com.obvirix.models.OnLineUserCount;
import com.obvirix.models.Question;
import com.obvirix.models.RevivalResponse;
import com.obvirix.models.UserSelf;
import com.obvirix.models.Winners;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.ContestStatus;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.util.functions.StringUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.net.HttpCookie;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SocketManager {

    /**
     * Set lazily by getInstance, which is synchronized so two threads cannot create two managers.
     */
    public static SocketManager instance;
    /**
     * Null means no connection is kept; connectSocket builds a socket only while this is null, and
     * disconnect resets it to null.
     */
    private Socket socket = null;
    /**
     * Gate for the watchdog: false after disconnect(), true again once connectSocket runs or a
     * socket "disconnect" event arrives.
     */
    private volatile boolean reconnectEnabled = true;
    /**
     * Wall-clock millis of the last sign of life from the server; the watchdog compares it with
     * the current time.
     */
    private volatile long lastActivityTime = 0;
    /**
     * The running watchdog subscription; at most one is kept because connectSocket unsubscribes
     * the old one before creating another.
     */
    private Subscription reconnectTimer = null;
    /**
     * Set by the first library "reconnect" event and not cleared in this class, so only that first
     * event posts CONNECTED and logs socket_reconnect.
     */
    private boolean reconnectNotified = false;

    /**
     * Counts watchdog reconnects since the last successful connect or give-up; written from the
     * timer thread and socket callbacks.
     */
    private volatile int reconnectAttempts = 0;

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null)
            instance = new SocketManager();
        return instance;
    }

    /**
     * Question, Contest and ContestStatus go through their own deserializers; Winners and
     * RevivalResponse use Gson's default field mapping with the same zone-less date pattern.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").registerTypeAdapter(Question.class, new Question.QuestionDeserializer())
            .registerTypeAdapter(Contest.class, new Contest.ContestDeserializer()).registerTypeAdapter(ContestStatus.class, new ContestStatus.ContestStatusDeserializer()).create();

    /**
     * If no socket exists, a new one is built; a socket that exists but is not connected yet is
     * kept and the emit waits for its next "connect". The same emit
     * is then replayed from the "connect" handler, so it is sent only after that event fires. If
     * "connect" never fires, the event is never sent.
     */
    public synchronized void emit(String event, JSONObject data) {
        // Already connected, so the event is sent now; the tracked message is labelled answer
        // whatever the event name is.
        if (socket != null && socket.connected()) {
            socket.emit(event, data);
            LogWrapper.trackMessage("socket", "answer");
        } else if (socket != null) {
            // The socket exists but is still connecting or has dropped; each such call adds
            // another one-shot listener, so several queued emits are all sent on that one connect.
            socket.once("connect", objects -> retryEmit(event, data));
        } else {
            // With no socket, disconnect() only stops any watchdog and posts DisconnectSocket;
            // connectSocket then turns reconnectEnabled back on and runs the queued emit on the
            // first connect.
            disconnect();
            Runnable runnable = () -> retryEmit(event, data);
            connectSocket(runnable);
        }

    }

    /**
     * Runs from the connect listener on a socket thread; going back through emit takes the lock
     * and rechecks the state, so if the socket dropped again the emit is queued once more instead
     * of sent.
     */
    private void retryEmit(String event, JSONObject data) {
        emit(event, data);
    }

    public synchronized void reconnectWithReason(String reason) {
        // isConnected is read before teardown, so the logged value is the state just before the
        // reconnect.
        LogWrapper.trackMessageWithProps("RECONNECT", reason, new HashMapBuilder().add("isConnected", isConnected()).build());
        // disconnect must run first: it nulls socket, and connectSocket returns at once while a
        // socket still exists.
        disconnect();
        connect();
    }

    /**
     * The watchdog uses this path, so its reconnects are logged with an empty reason.
     */
    public synchronized void reconnect() {
        reconnectWithReason("");
    }

    /**
     * False both when no socket exists and while one is still connecting.
     */
    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public synchronized void disconnect() {
        // Cleared first so a watchdog tick that runs during teardown does not start a reconnect.
        reconnectEnabled = false;
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        if (reconnectTimer != null) {
            // With the watchdog stopped, nothing rebuilds the connection until connect, reconnect
            // or emit is called.
            reconnectTimer.unsubscribe();
            reconnectTimer = null;
        }
        // Posted on every call, even when no socket existed.
        EventBus.getDefault().post(new DisconnectSocket());
    }

    public synchronized void connect() {
        connectSocket(null);
    }

    /**
     * Does nothing if a socket already exists. The runnable runs only on the first "connect"
     * event that this socket raises.
     */
    private synchronized void connectSocket(Runnable runnable) {
        if (socket != null)
            return;
        // Re-arms the watchdog that disconnect() turned off.
        reconnectEnabled = true;
        try {
            IO.Options ops = new IO.Options();
            // forceNew gives each socket its own manager, and reconnection lets the library retry
            // on its own alongside the watchdog below.
            ops.forceNew = true;
            ops.reconnection = true;
            ops.path = "/v2/";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
            // One OkHttp client with these timeouts serves both the polling requests and the
            // websocket.
            ops.callFactory = client;
            ops.webSocketFactory = client;
            socket = IO.socket(TokenApiSingleton.SOCKET_URL_QUIZ, ops);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Counting restarts here so the new socket gets a full 6 s of silence before the watchdog
        // acts.
        lastActivityTime = System.currentTimeMillis();
        if (reconnectTimer != null) {
            reconnectTimer.unsubscribe();
        }
        // Ticks every 2 s on the io scheduler; with a silent server the watchdog reconnects on
        // about the third or fourth tick after this point.
        reconnectTimer = Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::onReconnectTimer, SocketManager::onTimerError);

        // Load balancer stickiness cookie taken from the first polling response
        String[] awsAlbCookie = new String[1];
        // A one-element array lets the header listeners store the cookie, since lambdas can only
        // capture effectively final locals; it belongs to this socket, so each new socket starts
        // without it.
        awsAlbCookie[0] = null;

        // Fires for each transport the manager opens, such as polling and a later websocket
        // upgrade, so each gets these header listeners.
        socket.io().on("transport",
                args -> {
                    Transport transport = (Transport) args[0];
                    LogWrapper.trackMessage("Transport", transport.name);
                    // The listener receives the mutable header map of each outgoing request, so
                    // values put here are sent with it.
                    transport.on("requestHeaders", header -> {
                        Map<String, List<String>> headerMap = (Map<String, List<String>>) header[0];
                        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
                        // Authorization is put before the try below, so a failure there still
                        // leaves the token on the request.
                        if (user != null && !StringUtils.isNullOrEmpty(user.token)) {
                            headerMap.put("Authorization", Collections.singletonList("Bearer " + user.token));
                            try {
                                headerMap.put(TokenApiSingleton.APP_VERSION_HEADER, Collections.singletonList("" + TokenApiSingleton.versionCode));
                                // Any exception in this block skips the remaining extra headers
                                // without logging.
                                int languageId = LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1);
                                headerMap.put(TokenApiSingleton.APP_LANGUAGE_HEADER, Collections.singletonList(languageId + ""));
                                headerMap.put(TokenApiSingleton.PLATFORM, Collections.singletonList("5"));
                                headerMap.put(TokenApiSingleton.DEVICE_ID_HEADER, Collections.singletonList(Device.getDeviceId()));
                            } catch (Exception e) {

                            }
                            try {
                                // Added only after a polling response supplied the value, so later
                                // requests on this socket, including the websocket handshake,
                                // carry it.
                                if (!StringUtils.isNullOrEmpty(awsAlbCookie[0])) {
                                    headerMap.put("Cookie", Collections.singletonList("AWSALB=" + awsAlbCookie[0] + ";"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no signed-in user or an empty token, the request goes out
                            // without these headers and signOut runs, once per request while that
                            // lasts.
                            ApiSingleton.signOut();
                        }
                    }).on("responseHeaders", response -> {
                        try {
                            // Only polling responses are read, and only until the value is
                            // captured; later responses skip the parse.
                            if (transport.name.equalsIgnoreCase("polling") && StringUtils.isNullOrEmpty(awsAlbCookie[0])) {
                                Map<String, List<String>> headerList = (Map<String, List<String>>) response[0];
                                List<String> cookiesVal = headerList.get("set-cookie");
                                if (cookiesVal != null)
                                    for (String str : cookiesVal) {
                                        List<HttpCookie> cookies = HttpCookie.parse(str);
                                        if (cookies != null) {
                                            boolean found = false;
                                            for (HttpCookie cookie : cookies) {
                                                // The name is matched case-insensitively; the first
                                                // match wins and found breaks the outer loop too.
                                                if (cookie.getName().equalsIgnoreCase("AWSALB")) {
                                                    awsAlbCookie[0] = cookie.getValue();
                                                    found = true;
                                                    LogWrapper.logDebug("AWSALB", awsAlbCookie[0]);
                                                    break;
                                                }
                                            }
                                            if (found)
                                                break;
                                        }
                                    }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                });
        // Registered before the once listener, so on the first connect CONNECTED is posted and
        // reconnectAttempts reset before the queued runnable runs; onConnect gets null, so it
        // never runs a runnable itself.
        socket.on("connect", objects -> onConnect(null, objects))
                .once("connect", objects -> {
                    if (runnable != null) {
                        runnable.run();
                    }
                })
                .on("disconnect", this::onDisconnect)
                .on("winners_v2", this::onWinners)
                .on("reconnect", this::onReconnect)
                .on("count_change", this::onCountChange)
                .on("status", this::onStatus)
                .on("contest", this::onContest)
                .on("ping", this::onPing)
                .on("pong", this::onPong)
                .on("answer_response", this::onAnswerResponse)
                .on("question", this::onQuestion)
                .on("revival_response", this::onRevivalResponse)
                .on("connecting", SocketManager::onConnecting)
                .on("reconnecting", SocketManager::onReconnecting);
        // Posted before connect() starts, so listeners see CONNECTING ahead of the CONNECTED from
        // onConnect.
        EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTING));
        socket.connect();
    }

    // Reconnects when no socket event arrived for over six seconds; gives up after six attempts
    private void onReconnectTimer(Long next) {
        // Each tick with more than 6000 ms of silence posts CONNECTING. Because the check is
        // reconnectAttempts <= 5, up to six reconnects are made (counter values 0 to 5), and the
        // seventh silent tick posts DISCONNECTED instead. The counter is reset when it gives up
        // and on each successful connect.
        if (reconnectEnabled) {
            if (System.currentTimeMillis() - lastActivityTime > 6000) {
                // Also posted on the give-up tick, so DISCONNECTED directly follows a CONNECTING.
                EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTING));
                if (reconnectAttempts <= 5) {
                    reconnectAttempts += 1;
                    // reconnect() replaces this very timer with a new one and resets
                    // lastActivityTime, so the next attempt needs another full silent stretch.
                    reconnect();
                } else {
                    EventBus.getDefault().post(new NetworkEvent(NetworkState.DISCONNECTED));
                    reconnectAttempts = 0;
                    if (reconnectTimer != null) {
                        // Only the timer stops and the socket is kept, so connect() and emit()
                        // leave things as they are; reconnect() is what starts a fresh watchdog.
                        reconnectTimer.unsubscribe();
                    }
                    ApplicationHelper.getInstance().logEvent("reconnect_socket_retry_failed", (JSONObject) null);
                }
            }
        }
    }

    /**
     * An error terminates the interval subscription under Rx rules, so after this runs the
     * watchdog no longer ticks until connectSocket creates a new one.
     */
    private static void onTimerError(Throwable e) {

    }

    /**
     * Resetting the baseline and the counter means a successful connect cancels any pending
     * give-up count.
     */
    private void onConnect(Runnable runnable, Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        reconnectAttempts = 0;
        LogWrapper.trackMessage("Socket", "connect");
        EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTED));
        if (runnable != null) {
            runnable.run();
        }
    }

    private void onDisconnect(Object... objects) {
        // Re-arms the watchdog without touching lastActivityTime, so a drop is acted on once 6 s
        // have passed since the last received event.
        reconnectEnabled = true;
        LogWrapper.trackMessage("Socket", "disconnect");
    }

    /**
     * Like the other data handlers, the first argument must be a JSONObject; an "error" key, a
     * cast failure or a parse failure is printed and nothing is posted.
     */
    private void onWinners(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        LogWrapper.trackMessage("Socket", "winners");
        try {
            JSONObject response = (JSONObject) objects[0];
            if (response.has("error"))
                throw new Exception(response.get("error").toString());

            // The JSON is turned back into a string because Gson parses text, not JSONObject.
            Winners winners = gson.fromJson(response.toString(), Winners.class);
            EventBus.getDefault().post(winners);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onReconnect(Object... objects) {
        // This handler does not update lastActivityTime, so the watchdog still relies on later
        // events after a library reconnect.
        if (!reconnectNotified) {
            EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTED));
            ApplicationHelper.getInstance().logEvent("socket_reconnect", (JSONObject) null);
            reconnectNotified = true;
        }
        LogWrapper.trackMessage("Socket", "reconnect");
    }

    private void onCountChange(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            // A missing or non-numeric numUsers throws JSONException, caught below, and no count
            // is posted.
            int count = jsonObject.getInt("numUsers");
            Log.d("Counter", count + "");
            EventBus.getDefault().post(new OnLineUserCount(count));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onStatus(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        LogWrapper.trackMessage("Socket", "status");
        try {
            JSONObject response = (JSONObject) objects[0];
            if (response.has("error"))
                throw new Exception(response.get("error").toString());

            ContestStatus status = gson.fromJson(response.toString(), ContestStatus.class);
            EventBus.getDefault().post(status);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onContest(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        LogWrapper.trackMessage("Socket", "contest");
        try {
            JSONObject response = (JSONObject) objects[0];
            if (response.has("error"))
                throw new Exception(response.get("error").toString());

            Contest contest = gson.fromJson(response.toString(), Contest.class);
            EventBus.getDefault().post(contest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ping and pong carry no data and only refresh lastActivityTime, which keeps the watchdog
     * quiet on an idle but live connection.
     */
    private void onPing(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
    }

    private void onPong(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
    }

    private void onAnswerResponse(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        LogWrapper.trackMessage("Socket", "answer_response");
        try {
            JSONObject response = (JSONObject) objects[0];
            // Only failures are reported: "error" must be an object with a message, else the cast
            // or lookup fails and nothing is posted; a success only refreshes the activity time.
            if (response.has("error")) {
                JSONObject error = (JSONObject) response.get("error");
                EventBus.getDefault().post(new ErrorMessage(error.get("message").toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onQuestion(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        LogWrapper.trackMessage("Socket", "question");
        Log.d("Socket", "question came");
        try {
            JSONObject response = (JSONObject) objects[0];
            if (response.has("error"))
                throw new Exception(response.get("error").toString());

            Question question = gson.fromJson(response.toString(), Question.class);
            EventBus.getDefault().post(question);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRevivalResponse(Object... objects) {
        lastActivityTime = System.currentTimeMillis();
        try {
            JSONObject response = (JSONObject) objects[0];
            if (response.has("error"))
                throw new Exception(response.get("error").toString());
            RevivalResponse status = gson.fromJson(response.toString(), RevivalResponse.class);
            EventBus.getDefault().post(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both library states map to CONNECTING; neither refreshes lastActivityTime.
     */
    private static void onConnecting(Object... objectArray) {
        EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTING));
    }

    private static void onReconnecting(Object... objectArray) {
        EventBus.getDefault().post(new NetworkEvent(NetworkState.CONNECTING));
    }

}
