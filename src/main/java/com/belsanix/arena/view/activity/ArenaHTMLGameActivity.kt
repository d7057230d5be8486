/*
 * Runs an HTML game inside a WebView and bridges it to ArenaHTMLGameViewModel through a JavaScript
 * interface exposed to the page as "Arena". onCreate reads the game details and launch info from
 * the intent and logs a launch analytics event. It then wires LiveData observers that serialize
 * each server response with Gson and hand it to the page under a fixed event name, and loads the
 * game URL with deep-link query parameters. A microphone request from the page is held in
 * pendingPermissionRequest while the Android runtime permission flow runs, and is granted or
 * denied once a result comes back from the permission dialog or the settings screen. The activity
 * also offers a pinned home-screen shortcut for the game, at most once per game within 24 hours,
 * recording each attempt's time in the app store map.
 */
package com.belsanix.arena.view.activity

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.belsanix.arena.R
import com.belsanix.arena.utils.WebViewUtils
import com.belsanix.arena.viewmodel.ArenaHTMLGameViewModel
import com.belsanix.ivory.core.analytics.ConnectionStatus
import com.belsanix.ivory.core.callbacks.DialogClickListener
import com.bumptech.glide.Glide
import com.belsanix.ivory.core.model.data.arena.GameShortcutPopupShownMap
import com.belsanix.ivory.core.model.data.arena.GenericResponse
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import app.util.AppServices
import com.belsanix.ivory.core.util.Logger
import com.belsanix.ivory.core.ui.base.BaseActivity
import g.o.b.a.h.EventParams
import g.o.b.a.h.EventType
import g.o.b.a.p.Analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArenaHTMLGameActivity : BaseActivity() {
    /**
     * Set only by readIntentExtras, and only when the intent carries bundle_game_data. onCreate
     * reads it straight afterwards, so callers must always supply that extra.
     */
    private lateinit var htmlGameDetails: HTMLGameDetails

    private val arenaGameViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ArenaHTMLGameViewModel::class.java)
    }
    /**
     * Built on first use, capturing htmlGameDetails and launchInfo as they are at that moment. Its
     * first use in setupWebView comes after readIntentExtras, so both are already filled.
     */
    private val arenaJavaScriptInterface by lazy {
        ArenaJavaScriptInterface(this, arenaGameViewModel, htmlGameDetails, launchInfo)
    }
    private var deepLinkGameUid: String? = null
    private var deepLinkGameRoomId: String? = null
    private var deepLinkTournamentId: String? = null
    private var deepLinkGameVersion: String? = null

    private var pendingPermissionRequest: PermissionRequest? = null
    /**
     * Overwritten by every new-match and rematch response before the page is told about it, so it
     * always holds the latest match's uid.
     */
    var matchUid = ""
    /**
     * Assembled in setupWebView from the deep-link fields and appended to game_url.
     */
    private var gameUrlQuery: String = ""

    /**
     * The two request codes let onRequestPermissionsResult and onActivityResult tell the
     * microphone flow apart from other results.
     */
    private val audioPermissionRequestCode = 1888
    private val settingsRequestCode = 10025

    /**
     * The page recognises each response by one of these event names, so changing a string breaks
     * the matching handler in the game's JavaScript.
     */
    private val newMatchEvent = "onNewMatch"
    private val reMatchEvent = "onReMatch"
    private val endMatchEvent = "onEndMatch"
    private val saveProfileEvent = "onSaveGameProfile"
    private val multiplayerDataEvent = "onMultiplayerDataReceived"
    private val createCustomRoomEvent = "onCreateCustomRoomDataReceived"
    private val joinCustomRoomEvent = "onJoinCustomRoomDataReceived"
    private val botProfileEvent = "onGetBOTProfileReceived"

    override fun getLayoutResId(): Int {
        return try {
            R.layout.activity_arena_game
        } catch (e: Exception) {
            showToast("This device doesn't support Arena games")
            finish()
            -1
        }
    }

    override fun K0(hasInterNet: Boolean) {
        //No need to handle this case
    }

    private fun readIntentExtras() {
        intent?.let { it ->
            if (it.hasExtra("bundle_game_data")) {
                // The !! makes a bundle that lacks required_game_data_for_html fail here instead
                // of leaving the field unset.
                htmlGameDetails = it.getBundleExtra("bundle_game_data")
                    ?.getParcelable<HTMLGameDetails>("required_game_data_for_html")!!
            }
            if (it.hasExtra("launchInfo")) {
                // Stores launch info through the base class. The analytics launch log and the
                // JavaScript interface both read it later.
                updateLaunchInfo(intent.getParcelableExtra<LaunchInfo>("launchInfo"))
            }
        }
    }

    private fun observeViewModelEvents() {
        // Errors are forwarded with errorOccurredIn, so the page can tell which request failed.
        // The exception is serialized to JSON as the payload.
        arenaGameViewModel.apiErrorLiveData.observe(this, androidx.lifecycle.Observer { errorWrapper ->
            val errorString = Gson().toJson(errorWrapper.exception)
            arenaJavaScriptInterface.invokeErrorCallback(
                errorWrapper.errorOccurredIn, errorString
            )
        })
        arenaGameViewModel.connectionStatusLiveData.observe(this, ConnectionStatusObserver.instance)
        arenaGameViewModel.multiplayerSessionLiveData.observe(
            this,
            androidx.lifecycle.Observer { serverResponseStr ->
                val responseStr = Gson().toJson(serverResponseStr)
                arenaJavaScriptInterface.invokeCallback(
                    multiplayerDataEvent, responseStr
                )
            })
        arenaGameViewModel.createCustomRoomLiveData.observe(this,
            androidx.lifecycle.Observer { serverResponseStr ->
                val responseStr = Gson().toJson(serverResponseStr)
                arenaJavaScriptInterface.invokeCallback(
                    createCustomRoomEvent, responseStr
                )
            })
        arenaGameViewModel.joinCustomRoomLiveData.observe(this,
            androidx.lifecycle.Observer { serverResponseStr ->
                val responseStr = Gson().toJson(serverResponseStr)
                arenaJavaScriptInterface.invokeCallback(
                    joinCustomRoomEvent, responseStr
                )
            })
        arenaGameViewModel.newMatchLiveData.observe(this, androidx.lifecycle.Observer { serverResponseStr ->
            val responseStr = Gson().toJson(serverResponseStr)
            // matchUid is saved before the callback fires, so anything the page triggers in
            // response already sees the new uid.
            matchUid = serverResponseStr.match_uid
            arenaJavaScriptInterface.invokeCallback(
                newMatchEvent,
                responseStr
            )
        })
        arenaGameViewModel.botProfileLiveData.observe(this, androidx.lifecycle.Observer { serverResponseStr ->
            val responseStr = Gson().toJson(serverResponseStr)
            arenaJavaScriptInterface.invokeCallback(
                botProfileEvent,
                responseStr
            )
        })
        arenaGameViewModel.reMatchLiveData.observe(this, androidx.lifecycle.Observer { serverResponseStr ->
            val responseStr = Gson().toJson(serverResponseStr)
            matchUid = serverResponseStr.match_uid
            arenaJavaScriptInterface.invokeCallback(
                reMatchEvent,
                responseStr
            )
        })
        arenaGameViewModel.endMatchLiveData.observe(this,
            androidx.lifecycle.Observer { serverResponseStr ->
                val responseStr = Gson().toJson(serverResponseStr)
                arenaJavaScriptInterface.invokeCallback(endMatchEvent, responseStr)
            })
        // The save-profile result only gets logged; the page is not called back for it.
        arenaGameViewModel.saveProfileLiveData.observe(this, SaveProfileObserver.instance)
        // profile_data is passed to the page as it is, without Gson serialization, unlike the
        // other responses.
        arenaGameViewModel.gameProfileLiveData.observe(this, androidx.lifecycle.Observer { serverResponseData ->
            arenaJavaScriptInterface.invokeCallback(
                saveProfileEvent, serverResponseData.profile_data
            )
        })
    }

    /**
     * Resolves a microphone request from the page. Below Android M permissions are granted at
     * install time, so the request is granted at once. Otherwise it is granted if RECORD_AUDIO is
     * already held, a rationale dialog is shown when Android advises one, or else the system
     * dialog is requested and the answer arrives in onRequestPermissionsResult.
     */
    private fun requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when {
                checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED -> {
                    grantWebPermissions(
                        arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                    )
                }

                // The rationale path ends in the settings screen, and the outcome is checked again
                // in onActivityResult.
                shouldShowRequestPermissionRationale(
                    Manifest.permission.RECORD_AUDIO
                ) -> {
                    // Show audio settings rationale
                    showAudioRationale()
                }

                else -> {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS
                        ), audioPermissionRequestCode
                    )
                }
            }

        } else {
            grantWebPermissions(
                arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
            )
        }
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.arena_game_webview).apply {
            settings.apply {
                javaScriptEnabled = true

                // Remote debugging of the page is switched on only in builds with the debuggable
                // flag set.
                if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }.addJavascriptInterface(
            arenaJavaScriptInterface, "Arena"
        )

        findViewById<WebView>(R.id.arena_game_webview).apply {

            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onPermissionRequest(request: PermissionRequest) {
                    // The request is stored before asking, because it is answered later from a
                    // permission or settings callback through grantWebPermissions.
                    pendingPermissionRequest = request
                    requestAudioPermission()
                }

                override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                    super.onPermissionRequestCanceled(request)
                }
            }
        }.settings.apply {
            if (cacheDir != null) {
                allowFileAccess = true
            }
            setDomStorageEnabled(true)
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
            mediaPlaybackRequiresUserGesture = false
        }
        findViewById<WebView>(R.id.arena_game_webview).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // For example, uid "g1", version "3" and room "R7" with no tournament give
        // "?game_uid=g1&game_version=3&room_code=R7". The room and tournament parts are added only
        // when they are non-empty.
        gameUrlQuery = if (!deepLinkGameUid.isNullOrEmpty()) {
            "?game_uid=$deepLinkGameUid" + "&game_version=$deepLinkGameVersion"
        } else ""

        gameUrlQuery =
            if (!deepLinkGameRoomId.isNullOrEmpty()) gameUrlQuery + "&room_code=$deepLinkGameRoomId" else gameUrlQuery
        gameUrlQuery = if (!deepLinkTournamentId.isNullOrEmpty()) gameUrlQuery + "&tournament_uid=$deepLinkTournamentId" else gameUrlQuery

        findViewById<WebView>(R.id.arena_game_webview).loadUrl(
            htmlGameDetails.game_url + gameUrlQuery
        )
    }

    /**
     * Builds the analytics source key. For source "view_all" and category "puzzle" it returns
     * "view_all_category_puzzle". For source "home" it returns "category_puzzle", and with a null
     * category it returns source unchanged.
     */
    private fun buildCategoryKey(source: String?, categoryName: String?): String? {
        var categoryKey: String? = source
        categoryName?.let {
            val key = "category_$it"
            if (source == "view_all") {
                categoryKey = "view_all_$key"
            } else {
                categoryKey = key
            }
        }
        return categoryKey
    }

    /**
     * Answers the stored WebView request on the UI thread, granting only the resources it asked
     * for that also appear in permissions. If the page asked for audio and video and only audio
     * capture is passed, it gets audio alone. If nothing overlaps, the request is denied.
     */
    private fun grantWebPermissions(permissions: Array<String>) {
        runOnUiThread {
            pendingPermissionRequest?.let { request ->
                val granted = request.resources.filter { it in permissions }.toTypedArray()
                if (granted.isNotEmpty()) {
                    request.grant(granted)
                } else {
                    request.deny()
                }
            }
        }
    }

    private fun setupSystemUiListener() {
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
                findViewById<WebView>(R.id.arena_game_webview).postDelayed({
                    if (isFinishing.not()) {
                    }
                }, 3000)
            }
        }
    }

    /**
     * Records when the shortcut popup was shown for this game and asks the launcher to pin a shortcut for it
     */
    private fun launchPinnedShortcutPrompt() {
        // The timestamp is recorded before any shortcut work. The 24-hour check in onCreate
        // therefore counts this attempt even if no shortcut ends up pinned.
        val currentTimeStamp = System.currentTimeMillis()
        val shouldNotShowShortcutPopup = AppServices.appStore.gameShortcutPopupShownMap
            .get()
        if (shouldNotShowShortcutPopup != null && shouldNotShowShortcutPopup.shortcutPopupShownMap != null) {
            // Updates this game's entry in the existing map, then writes it back wrapped in a new
            // GameShortcutPopupShownMap so the store saves the change.
            shouldNotShowShortcutPopup.shortcutPopupShownMap!![htmlGameDetails.game_uid] =
                currentTimeStamp
            AppServices.appStore.gameShortcutPopupShownMap.set(
                GameShortcutPopupShownMap(
                    shouldNotShowShortcutPopup.shortcutPopupShownMap
                )
            )
        } else {
            // No map stored yet, so a new one is started holding only this game.
            AppServices.appStore.gameShortcutPopupShownMap.set(
                GameShortcutPopupShownMap(
                    hashMapOf(Pair(htmlGameDetails.game_uid, currentTimeStamp))
                )
            )
        }
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val loginShareContent = AppServices.appConfig.shareMessage
            val deepLink =
                loginShareContent.arenaRoomOrTournamentDeeplink(htmlGameDetails.game_uid ?: "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val shortcutManager = getSystemService(
                    ShortcutManager::class.java
                ) ?: return@launch
                // The shortcut id is game_uid, matching the id given to ShortcutInfo below, so a
                // game that is already pinned is skipped.
                val alreadyExists =
                    shortcutManager.pinnedShortcuts.any { it.id == htmlGameDetails.game_uid }
                if (!alreadyExists) {
                    // The shortcut is built only once Glide delivers the icon bitmap. The launcher
                    // prompt therefore waits on the image load.
                    Glide.with(this@ArenaHTMLGameActivity).asBitmap()
                        .load(htmlGameDetails.game_icon).into(
                            object : CustomTarget<Bitmap>() {
                                override fun onLoadCleared(placeholder: Drawable?) {

                                }

                                override fun onResourceReady(
                                    resource: Bitmap, transition: Transition<in Bitmap>?
                                ) {
                                    // Tapping the shortcut fires ACTION_VIEW on the deep link. The
                                    // label falls back to "Game" when game_name is null.
                                    val shortcutInfo = ShortcutInfo.Builder(
                                        this@ArenaHTMLGameActivity, htmlGameDetails.game_uid
                                    ).setShortLabel(
                                        htmlGameDetails.game_name ?: "Game"
                                    ).setLongLabel(htmlGameDetails.game_name ?: "Game").setIcon(
                                        Icon.createWithBitmap(
                                            resource
                                        )
                                    ).setIntent(
                                        Intent(
                                            Intent.ACTION_VIEW, Uri.parse(
                                                deepLink
                                            )
                                        )
                                    ).build()
                                    if (shortcutManager.isRequestPinShortcutSupported) {
                                        val intent =
                                            shortcutManager.createShortcutResultIntent(shortcutInfo)

                                        // Wraps the launcher's result intent so the system can
                                        // broadcast it once the user pins the shortcut.
                                        val successCallback = PendingIntent.getBroadcast(
                                            this@ArenaHTMLGameActivity, 0, intent, 0
                                        )
                                        // The prompt is skipped if the activity is closing by the
                                        // time the icon arrives. requestPinShortcut throws
                                        // IllegalStateException when the app is not in the
                                        // foreground, and that case is ignored.
                                        if (this@ArenaHTMLGameActivity.isFinishing.not()) {
                                            try {
                                                shortcutManager.requestPinShortcut(
                                                    shortcutInfo, successCallback.intentSender
                                                )
                                            } catch (e: IllegalStateException) {
                                                //no-op, do nothing
                                            }
                                        }
                                    }
                                }
                            })
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings. The return is matched by
     * settingsRequestCode in onActivityResult.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, settingsRequestCode)
    }

    private fun showAudioRationale() {
        showAlertDialog(
            title = "",
            message = "To access audio, allow Gamebox access to your microphone. Tap Settings > Permissions, and turn microphone on",
            positiveButton = "Settings", negativeButton = "Not Now", isCancellable = true,
            object : DialogClickListener {
                // Only the positive button leads anywhere, to the settings screen.
                override fun onPositiveClick() {
                    openAppSettings()
                }

                override fun onNegativeClick() {
                }

                override fun onDismiss() {
                }
            })
    }

    /**
     * A settings result carries no grant status, so RECORD_AUDIO is checked again on return, and
     * the stored web request is granted if it is now held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == settingsRequestCode && checkSelfPermission(
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            grantWebPermissions(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
        }
    }

    /**
     * super is not called, so the back button never closes the game. It only logs the press.
     */
    override fun onBackPressed() {
        Logger.log(
            "Arena", "Back button disabled"
        )
    }

    /**
     * The order matters here. readIntentExtras must run first because the analytics block reads
     * htmlGameDetails, and the deep-link fields are copied before setupWebView builds the URL from
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setupSystemUiListener()

        //region Analytics Events
        EventParams(EventType.ARENA_GAME).apply {
            this.playerType = htmlGameDetails.game_player_type

            this.gameId = htmlGameDetails.game_uid
            this.gameName = htmlGameDetails.game_name
            this.tournamentUid = htmlGameDetails.tournament_uid
            this.source = (
                buildCategoryKey(
                    htmlGameDetails.arena_source_name, htmlGameDetails.arena_category_name
                )
            )
            Analytics.logLaunch(this@ArenaHTMLGameActivity, this, launchInfo)
            deepLinkGameUid = htmlGameDetails.deep_link_game_uid
            deepLinkGameRoomId = htmlGameDetails.deep_link_game_room_id
            deepLinkTournamentId = htmlGameDetails.deep_link_game_tournament_id
            deepLinkGameVersion = htmlGameDetails.deep_link_game_version
        }
        //endregion

        observeViewModelEvents()

        // If the layout has no WebView, the activity toasts, finishes and returns before
        // setupWebView or the shortcut logic can run.
        findViewById<WebView>(R.id.arena_game_webview)
            ?: run {
                showToast("Problem loading game at the moment")
                finish()
                return
            }

        setupWebView()

        //region launch shortcut popup
        val shouldNotShowShortcutPopup = AppServices.appStore.gameShortcutPopupShownMap
            .get()
        // The shortcut prompt runs when no map is stored, when this game has no entry, or when its
        // entry is at least 86,400,000 ms old. For example, an entry written one hour ago
        // (3,600,000 ms) is skipped.
        when {
            shouldNotShowShortcutPopup == null || shouldNotShowShortcutPopup.shortcutPopupShownMap == null -> launchPinnedShortcutPrompt()
            else -> {
                val value = shouldNotShowShortcutPopup.shortcutPopupShownMap!![htmlGameDetails.game_uid]

                when (value) { //key not found, game not seen
                    null -> launchPinnedShortcutPrompt()
                    else -> when {
                        System.currentTimeMillis() - value < 86400000 -> {
                            //Do nothing already seen in last 24 hrs
                        }

                        else -> launchPinnedShortcutPrompt()
                    }
                }
            }
        }
        //endregion
    }

    override fun onDestroy() {
        // The WebView is torn down through WebViewUtils before super.onDestroy.
        WebViewUtils.destroyWebView(findViewById(R.id.arena_game_webview))
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == audioPermissionRequestCode) { // call the toast or msg here
            // Only index 0 is checked. That is RECORD_AUDIO, the first permission in the array
            // requestAudioPermission asks for; MODIFY_AUDIO_SETTINGS is ignored.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                grantWebPermissions(
                    arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                )
            } else {
                Toast.makeText(
                    this, "To access audio, allow Gamebox access to your microphone.", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        System.currentTimeMillis()
    }

    private var isReturning: Boolean = false

    override fun onStop() {
        super.onStop()
        System.currentTimeMillis()
        if (isReturning) {
        }
    }

    /**
     * One lazily created instance is shared by every activity instance. It only logs that the
     * backend confirmed the save.
     */
    private class SaveProfileObserver private constructor() :
        Observer<GenericResponse> {
        override fun onChanged(save_Reponse: GenericResponse) {
            Log.e("Save Profile", " Success response from backend")
        }

        companion object {
            val instance: SaveProfileObserver by lazy { SaveProfileObserver() }
        }
    }

    private class ConnectionStatusObserver private constructor() : Observer<ConnectionStatus?> {
        override fun onChanged(connectionStatus: ConnectionStatus?) {
            connectionStatus?.ordinal
        }

        companion object {
            val instance: ConnectionStatusObserver by lazy { ConnectionStatusObserver() }
        }
    }
}
