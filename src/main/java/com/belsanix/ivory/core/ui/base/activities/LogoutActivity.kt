/*
 * Runs the sign-out screen. The view model reports whether logout may proceed, and
 * logoutFromActivity then clears local user data, signs out of the Facebook and Google SDKs and
 * closes any open player. A forced logout restarts the app at the splash screen. Otherwise a new
 * device token is fetched, and the registerState observer picks the next screen from the
 * onboarding remote config and finishes this one. Back presses are ignored, so the screen only
 * closes through these paths.
 */
package com.belsanix.ivory.core.ui.base.activities

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.base.BaseViewModelActivity
import app.session.SessionSignOut
import app.util.AlitaLogger
import app.util.CachedEvent
import app.util.HomeActivityRoute
import app.util.RemoteConfig
import app.util.SignUpActivityTarget
import app.util.SplashActivityTarget
import app.util.UserIntentActivityTarget
import app.util.createActivityIntent
import app.util.getAppStore
import app.util.getDeviceToken
import app.util.getSessionToken
import app.util.getUserStore
import app.util.logJsonEvent
import app.viewmodels.LogoutViewModel
import com.appsflyer.AppsFlyerLib
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.Property
import ui.binding.LogoutActivityBinding

class LogoutActivity : BaseViewModelActivity() {

    private val viewModel by viewModels<LogoutViewModel>()
    /**
     * Read from the "force_logout" extra. When true, logout goes ahead even if the view model
     * reports failure, and the app returns to splash instead of fetching a new device token.
     */
    private var forceLogout = false
    private lateinit var binding: LogoutActivityBinding

    override fun onBackPressed() {
        // do nothing - prevent the user from backing out of this activity.
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LogoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // Setting a fixed orientation can throw IllegalStateException on some platform
            // releases; it is swallowed so the screen still opens.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
        }
        // The default message text stays unless the caller passes "logout_message".
        intent.getStringExtra("logout_message")?.let { binding.messageText.text = it }
        forceLogout = intent.getBooleanExtra("force_logout", false)
        viewModel.logoutState.observe(
            this, {
                // Logged on every emission, before the outcome is decided, so failed attempts are
                // counted too.
                logJsonEvent(
                    "logout",
                    Property("forced", forceLogout).get()
                )
                // For example, false with forceLogout true still logs out, while false with
                // forceLogout false only shows the toast and leaves the user on this screen.
                if (it) {
                    logoutFromActivity()
                } else if (forceLogout) {
                    logoutFromActivity()
                } else {
                    Toast.makeText(this, "Not able to logout at the moment", Toast.LENGTH_SHORT).show()
                }
            }
        )

        viewModel.registerState.observe(this) {
            AlitaLogger.log(
                "IvoryToken",
                "c :: device -> ${getDeviceToken() != null} | access -> ${getSessionToken() != null}"
            )
        }

        viewModel.registerState.observe(
            this,
            {
                AlitaLogger.log(
                    "IvoryToken",
                    "c :: device -> ${getDeviceToken() != null} | access -> ${getSessionToken() != null}"
                )
                RemoteConfig.onBoardingConfig.run {
                    // Comparing with == true treats null config values as off. With forceLogin
                    // true and only otpEnabled true, the user goes to the intent screen if
                    // showIntentScreen is true and to sign-up otherwise. If forceLogin is true but
                    // every provider is off, the user goes home.
                    if (forceLogin == true && (fbEnabled == true || googleEnabled == true || otpEnabled == true)) {
                        if(showIntentScreen==true){
                            startActivity(createActivityIntent(UserIntentActivityTarget).apply {
                                // These flags clear the task, so the old stack and this screen
                                // cannot be reached with back.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            })
                        }
                        else {
                            startActivity(createActivityIntent(SignUpActivityTarget).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            })
                        }
                    } else {
                        startActivity(createActivityIntent(HomeActivityRoute).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        })
                    }
                    // Runs after whichever screen was started.
                    finish()
                }
            }
        )

    }

    /**
     * Local data is cleared before the provider sign-outs and before any new device token is
     * requested.
     */
    private fun logoutFromActivity() {
        // Clear cached events
        CachedEvent.clearEvents()

        // Clear user preference data
        getSharedPreferences("IvoryUserPref", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()

        // Resetting user level specific values
        getUserStore().vipValidityData.set(null)
        getUserStore().authToken.set(null)

        // Logging out user from Facebook
        LoginManager.getInstance().logOut()

        // Update ID tracking
        AppsFlyerLib.getInstance().setCustomerUserId(null)

        SessionSignOut.signOut(this)

        // Logging out user from Google
        val gSO =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build()
        GoogleSignIn.getClient(this, gSO).signOut()

        // Initiate finish of video player screen, if it's opened
        PendingIntent.getBroadcast(
            this,
            0,
            Intent("finish_player_activity"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).send()

        // The forced path starts splash in a fresh task and skips the device token fetch.
        if (forceLogout) {
            startActivity(createActivityIntent(SplashActivityTarget).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        } else {
            AlitaLogger.log(
                "IvoryToken",
                "On Logout :: device -> ${getDeviceToken() != null} | access -> ${getSessionToken() != null}"
            )
            // The result arrives through registerState, whose observer starts the next screen and
            // finishes this activity.
            viewModel.fetchDeviceToken()
        }
    }
}
