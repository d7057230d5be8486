/*
 * Hosts a Unity player full-screen and connects it to the surrounding app. onCreate builds the
 * player and reads game details and launch info from the starting intent. It then logs a launch
 * event and, at most once per 24 hours per game, offers to pin a home-screen shortcut to the game.
 * Lifecycle callbacks and input events are forwarded to the player, while public methods taking
 * string arrays log analytics, share content or finish the activity. Data goes back to Unity
 * through UnitySendMessage on one named game object, and most helpers depend on the game details
 * loaded in onCreate being non-null.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.gson.Gson;
import app.util.AppServices;
import app.util.DeepLinkType;
import com.belsanix.ivory.core.model.data.arena.GameShortcutPopupShownMap;
import com.belsanix.ivory.core.model.data.arena.UnityGameDetails;
import com.belsanix.ivory.core.model.data.core.LaunchInfo;

import g.o.b.a.h.EventParams;
import g.o.b.a.h.EventType;
import g.o.b.a.l.e.TokenManager;
import g.o.b.a.p.AmplitudeTracker;
import g.o.b.a.p.Analytics;
import g.o.b.a.p.GameSession;
import g.o.b.a.p.LogHelper;
import g.o.b.a.p.ShareHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
        implements IUnityPlayerLifecycleEvents {
    /**
     * Static handle to the live instance, set in onCreate and reset to null in onDestroy. The lint
     * suppression is needed because a static Activity reference can keep the activity from being
     * collected.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    /**
     * Key of the bundle extra in the launching intent; inside that bundle,
     * REQUIRED_GAME_DATA_FOR_UNITY holds the parcelable game details.
     */
    public static final String BUNDLE_DATA_FOR_UNITY = "bundle_data";
    public static final String REQUIRED_GAME_DATA_FOR_UNITY = "required_game_data_for_unity";
    private static final String TAG = "LocoUnityPlayer";

    private static final String TOKEN_FUNCTION_NAME = "OnNewToken";
    /**
     * Name of the Unity scene object that receives every UnitySendMessage call from this class,
     * for both token updates and game data.
     */
    private static final String GAME_OBJECT_NAME = "IvoryCommunication";
    public static final String ARENA_SOURCE_VIEW_ALL = "view_all";


    /**
     * Read from the "launchInfo" intent extra and may be null, in which case getCustomEvent
     * reports both the deep-link and notification flags as false.
     */
    private LaunchInfo launchInfo;
    public UnityPlayer mUnityPlayer;
    /**
     * Stays null when the intent lacks the expected bundle. onCreate then returns early, and
     * methods that dereference it without a check, such as share and getCustomEvent, need it
     * loaded.
     */
    private UnityGameDetails unityGameDetails;

    private void sendNewToken(final String token) {
        // Hops to the UI thread so the token goes to Unity from the main thread, whichever thread
        // the TokenManager callback runs on.
        runOnUiThread(() -> {
            LogHelper.Companion.debug(TAG, "Sending new token", null);
            UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, TOKEN_FUNCTION_NAME, token);
        });
    }



    /**
     * Sends nothing when details are absent; when present, it sends the same JSON that
     * onUnityLoaded sends.
     */
    private void sendGameDetails() {
        if (unityGameDetails != null) {
            sendMessageToUnity(formatData(unityGameDetails));
        }
    }


    private String formatData(UnityGameDetails unityGameDetails) {
        Gson gson = new Gson();
        return gson.toJson(unityGameDetails);
    }


    /**
     * Builds the analytics source label. With no category, the base source passes through
     * unchanged; otherwise the category replaces it, prefixed with "view_all_" when the base was
     * the view-all source. For example, base "view_all" with category "puzzle" gives
     * "view_all_category_puzzle", while base "home" gives "category_puzzle".
     */
    private String getArenaSrc(String baseSrc, String arenaCollectionCategoryName) {
        if (arenaCollectionCategoryName == null) {
            return baseSrc;
        } else {
            String finalSrc = "category_" + arenaCollectionCategoryName;
            if (baseSrc.equals(UnityPlayerActivity.ARENA_SOURCE_VIEW_ALL)) {
                finalSrc = "view_all_" + finalSrc;
            }
            return finalSrc;
        }
    }


    private void launchPinnedShortcutPrompt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The prompt time is stored before the shortcut work below, so the 24-hour throttle in
            // onCreate starts counting even if the icon never loads or pinning is unsupported.
            final Long timestamp = System.currentTimeMillis();
            // The stored map is read, updated with this game's id and written back in a new
            // wrapper, so entries for other games are kept. With nothing stored yet, a fresh
            // single-entry map is saved.
            GameShortcutPopupShownMap gameShortcutPopupShownMap = (GameShortcutPopupShownMap) AppServices.INSTANCE.getAppStore().getGameShortcutPopupShownMap().get();
            if (gameShortcutPopupShownMap != null) {
                HashMap<String, Long> popupShown = gameShortcutPopupShownMap.getShortcutPopupShownMap();
                popupShown.put(unityGameDetails.getGame_id(), timestamp);
                AppServices.INSTANCE.getAppStore().getGameShortcutPopupShownMap()
                        .set(new GameShortcutPopupShownMap(popupShown));
            } else {
                HashMap<String, Long> popupShown = new HashMap<>();
                popupShown.put(unityGameDetails.getGame_id(), timestamp);
                AppServices.INSTANCE.getAppStore().getGameShortcutPopupShownMap()
                        .set(new GameShortcutPopupShownMap(popupShown));
            }

            final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            if (shortcutManager != null) {
                // Pinned ids are compared case-insensitively with the game id, which is also the
                // id of the shortcut built below; a match skips the prompt entirely.
                List<ShortcutInfo> currentShortCutList = shortcutManager.getPinnedShortcuts();
                boolean hasId = false;
                if (!currentShortCutList.isEmpty()) {
                    for (int i = 0; i < currentShortCutList.size(); i++) {
                        ShortcutInfo pinnedShortcutInfo = currentShortCutList.get(i);
                        if (pinnedShortcutInfo.getId().equalsIgnoreCase(unityGameDetails.getGame_id())) {
                            hasId = true;
                        }
                    }
                }

                if (!hasId) {
                    // The game icon is fetched asynchronously as a bitmap, and the shortcut is
                    // built only once it arrives, so nothing happens if the load never completes.
                    Glide.with(this)
                            .asBitmap()
                            .load(unityGameDetails.getGame_icon())
                            .into(new CustomTarget<Bitmap>() {
                                public ShortcutInfo shortcut = null;

                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // The shortcut opens this game's arena deep link through
                                    // ACTION_VIEW and shows the game name as both its short and
                                    // long label.
                                    shortcut = new ShortcutInfo.Builder(UnityPlayerActivity.this, unityGameDetails.getGame_id())
                                            .setShortLabel(unityGameDetails.getGame_name())
                                            .setLongLabel(unityGameDetails.getGame_name())
                                            .setIcon(Icon.createWithBitmap(resource))
                                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arenaDeepLink(unityGameDetails.getGame_id()))))
                                            .build();
                                    // On launchers that cannot pin, the built shortcut is simply
                                    // dropped. Otherwise the system asks the user, and the
                                    // broadcast built from createShortcutResultIntent is sent once
                                    // the shortcut is pinned.
                                    if (shortcutManager.isRequestPinShortcutSupported()) {
                                        Intent pinnedShortcutCallbackIntent =
                                                shortcutManager.createShortcutResultIntent(shortcut);
                                        PendingIntent successCallback = PendingIntent.getBroadcast(UnityPlayerActivity.this, /* request code */ 0,
                                                pinnedShortcutCallbackIntent, /* flags */ 0);
                                        shortcutManager.requestPinShortcut(shortcut, successCallback.getIntentSender());
                                    }
                                }

                                // No bitmap is kept beyond onResourceReady, so there is nothing to
                                // release when Glide clears the load.
                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                }
            }
        }
    }

    private void loadIntent() {
        // Both the outer bundle and the inner key are checked, so a missing extra leaves
        // unityGameDetails unchanged instead of throwing.
        if (getIntent().hasExtra(BUNDLE_DATA_FOR_UNITY)) {
            Bundle bundle = getIntent().getBundleExtra(BUNDLE_DATA_FOR_UNITY);
            if (bundle != null && bundle.containsKey(REQUIRED_GAME_DATA_FOR_UNITY)) {
                unityGameDetails = bundle.getParcelable(REQUIRED_GAME_DATA_FOR_UNITY);
            }
        }
    }

    private void sendMessageAfterDelay() {
        // Posts on the main looper and reads unityGameDetails only after 10,000 ms, so details set
        // by then are sent and a null value sends nothing.
        new Handler(Looper.getMainLooper()).postDelayed(this::sendGameDetails, 10000L);
    }

    // Setup activity layout
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes both
        // super.onCreate and setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        currentActivity = this;
        // The "unity" extra is passed through the override hook and written back into the intent
        // before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity serves as both context and lifecycle listener, so the player calls back
        // into onUnityPlayerUnloaded and onUnityPlayerQuitted.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        launchInfo = getIntent().getParcelableExtra("launchInfo");

        loadIntent();
        // Without game details the player still runs, but no launch analytics or shortcut prompt
        // happen.
        if (unityGameDetails == null) {
            return;
        }

        EventParams eventParams = new EventParams(EventType.ARENA_GAME);
        eventParams.setPlayerType(unityGameDetails.getGame_player_type());
        eventParams.setGameId(unityGameDetails.getGame_id());
        eventParams.setGameName(unityGameDetails.getGame_name());
        eventParams.setSource(getArenaSrc(unityGameDetails.getArenaSource(), unityGameDetails.getArenaCategoryName()));

        Analytics.logLaunch(UnityPlayerActivity.this, eventParams, launchInfo);

        GameShortcutPopupShownMap gameShortcutPopupShownMap = (GameShortcutPopupShownMap) AppServices.INSTANCE.getAppStore().getGameShortcutPopupShownMap().get();
        // -1 marks that no map is stored at all, whereas a map without this game makes get return
        // null.
        Long timestamp = -1L;
        if (gameShortcutPopupShownMap != null) {
            HashMap<String, Long> popupShown = gameShortcutPopupShownMap.getShortcutPopupShownMap();
            timestamp = popupShown.get(unityGameDetails.getGame_id());
        }

        // Prompt again at most once a day
        if (timestamp == null || timestamp == -1L || System.currentTimeMillis() - timestamp >= 86400000L) {
            // Reached when either marker is present or at least 86,400,000 ms have passed. A
            // prompt stored 90,000,000 ms ago prompts again; one stored 3,600,000 ms ago does not.
            // The null test runs first so the unboxing comparisons never see a null Long.
            launchPinnedShortcutPrompt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is torn down after the activity's own onDestroy, and the static handle is
        // cleared so it stops pointing at a destroyed activity.
        mUnityPlayer.destroy();
        currentActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 2 is KeyEvent.ACTION_MULTIPLE, and only those events go straight to the player
        // here. Down and up events take the normal dispatch path, which can end in onKeyDown and
        // onKeyUp below.
        return event.getAction() == 2 ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical level notifies the player; milder trim levels are left to the base
        // class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }


    /**
     * Returns the arguments unchanged; a subclass can override it to rewrite the command line that
     * onCreate stores back into the intent.
     */
    public String updateUnityCommandLineArguments(String str) {
        return str;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        log("Arena onUnityPlayerUnloaded");
        // Sends the whole task to the background rather than finishing, so the activity stays
        // alive after the player unloads.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Reports success with an empty result intent to an activity that started this one for a
        // result; the activity is not finished here.
        setResult(RESULT_OK, new Intent());
        log("Arena onUnityPlayerQuitted");
    }

    public void refreshToken() {
        log("refreshing token ...");
        // The fetched token reaches Unity through sendNewToken, which targets the "OnNewToken"
        // method.
        TokenManager.fetchToken(this::sendNewToken);
    }

    /**
     * params[0] is a case-insensitive "true" flag choosing whether a track event is also logged,
     * and params[1] is the event name, so at least two entries are required. The analytics event
     * is enriched with game fields, while the track event gets an empty object.
     */
    public void logEvent(String[] params) {
        log("logEvent " + Arrays.toString(params));
        String isTrackApp = params[0];
        Analytics.logEvent(UnityPlayerActivity.this, params[1], getCustomEvent(new JSONObject()), null);
        if (isTrackApp.equalsIgnoreCase("true")) {
            Analytics.logTrackEvent(UnityPlayerActivity.this, params[1], new JSONObject());
        }
    }

    /**
     * params[2] must be a JSON object string, and each call parses it anew, so fields added by
     * getCustomEvent appear only in the analytics event. Parsing happens while the arguments are
     * built, so invalid JSON prints a stack trace and records neither event.
     */
    public void logEventWithProperty(String[] params) {
        String isTrackApp = params[0];
        try {
            Analytics.logEvent(UnityPlayerActivity.this, params[1], getCustomEvent(new JSONObject(params[2])), null);
            if (isTrackApp.equalsIgnoreCase("true")) {
                Analytics.logTrackEvent(UnityPlayerActivity.this, params[1], new JSONObject(params[2]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void showError(String[] params) {
        // An empty array still logs "error " instead of failing on the index.
        log("error " + (params.length > 0 ? params[0] : ""));
    }

    public void share(String[] params) {
        // The first five entries are forwarded with the game name appended as the sixth, so params
        // needs at least five entries and game details must be loaded.
        ShareHelper.share(UnityPlayerActivity.this, "UnityShare", new String[]{params[0], params[1], params[2], params[3], params[4], unityGameDetails.getGame_name()});
    }

    public void shareMessage(String[] params) {
        ShareHelper.shareMessage(UnityPlayerActivity.this, params);
    }

    /**
     * params[0] is the event name and params[1] its JSON properties. With a third entry, "true"
     * passes the enriched event to the session tracker's logUserEvent, "false" logs it through
     * Analytics and then calls endUserEvent for that name, and any other value logs nothing. With
     * two entries it is a plain enriched Analytics event.
     */
    public void logAmplitudeUserEvent(String[] params) {
        try {
            if (params.length > 2) {
                if (params[2].equalsIgnoreCase("true")) {
                    AmplitudeTracker.sessionTracker.logUserEvent(params[0], getCustomEvent(new JSONObject(params[1])), null);
                } else if (params[2].equalsIgnoreCase("false")) {
                    Analytics.logEvent(UnityPlayerActivity.this, params[0], getCustomEvent(new JSONObject(params[1])), null);
                    AmplitudeTracker.sessionTracker.endUserEvent(params[0]);
                }
            } else {
                Analytics.logEvent(UnityPlayerActivity.this, params[0], getCustomEvent(new JSONObject(params[1])), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the two-entry case of logAmplitudeUserEvent, and invalid JSON only prints a stack
     * trace.
     */
    public void logAmplitudeIncrUserEvent(String[] params) {
        try {
            Analytics.logEvent(UnityPlayerActivity.this, params[0], getCustomEvent(new JSONObject(params[1])), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds game and launch fields to the given object in place and returns that same object,
     * overwriting any caller keys with the same names. campaign_source is added only when set, and
     * a failing put leaves the fields added so far in place.
     */
    public JSONObject getCustomEvent(JSONObject params) {
        try {
            params.put("game_id", unityGameDetails.getGame_id());
            params.put("game_name", unityGameDetails.getGame_name());
            params.put("game_type", unityGameDetails.getGame_player_type());
            if (unityGameDetails.getCampaignSource() != null) {
                params.put("campaign_source", unityGameDetails.getCampaignSource());
            }
            params.put("is_deeplink", launchInfo != null && launchInfo.isFromDeepLink());
            params.put("is_notif", launchInfo != null && launchInfo.isFromNotification());
            params.put("source_v_position", unityGameDetails.getSource_v_position());
            params.put("source_h_position", unityGameDetails.getSource_h_position());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void sendMessageToUnity(String data) {
        log("---------------- Message to Unity ----------------------");
        try {
            // Pretty-prints with a 4-space indent when the data parses as a JSON object and logs
            // it raw otherwise; the send below happens either way.
            log(new JSONObject(data).toString(4));
        } catch (JSONException e) {
            log(data);
        }
        log("----------------  End of Message  ----------------------");
        // Delivers the data to the "GetData" method of the receiving game object.
        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, "GetData", data);
    }

    public void onFinishActivity() {
        finish();
    }

    public void onGameStart() {
        log("Started");
        // The session is marked active even without game details; the id and name are recorded
        // only when details were loaded.
        GameSession.setActive(true);
        if (unityGameDetails != null) {
            GameSession.setGameId(unityGameDetails.getGame_id());
            GameSession.setGameName(unityGameDetails.getGame_name());
        }
    }

    public void onUnityLoaded() {
        log("onUnityLoaded");
        if (unityGameDetails != null) {
            // Sends the same Gson JSON as sendGameDetails, but immediately instead of after a
            // delay.
            sendMessageToUnity(formatData(unityGameDetails));
        }
    }

    public String arenaDeepLink(String gameId) {
        // The whole base address is set as an encoded path, and appendQueryParameter then encodes
        // each value. A game id "a b" therefore ends up as game_uid=a%20b, after the numeric
        // deep-link type.
        Uri.Builder builder = new Uri.Builder()
                .encodedPath("https://app.example/client");
        builder.appendQueryParameter("type", String.valueOf(DeepLinkType.ARENA_GAME.getValue()))
                .appendQueryParameter("game_uid", gameId);
        return builder.build().toString();
    }

}
