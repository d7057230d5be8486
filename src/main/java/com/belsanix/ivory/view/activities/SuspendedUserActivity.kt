/*
 * Screen for suspended users. It logs a screen view, builds a support-chat client from the current
 * user's details, and offers two actions. The support button opens that chat, and an underlined
 * "try again" link reopens sign-up. Both actions log their own click event afterwards. initSupport
 * runs inside onBindingCreated before the listeners are attached, so the chat client exists by the
 * time support can be tapped.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.view.View
import analytics.AnalyticsScreen
import analytics.TabEventData
import app.base.BaseActivity
import app.binding.SupportErrorBinding
import app.injection.InjectedSuspendedUserActivity
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getUser
import com.belsanix.ivory.R
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat

class SuspendedUserActivity :
    InjectedSuspendedUserActivity<SupportErrorBinding>(SupportErrorBinding::bind) {

    /**
     * Stays null until initSupport builds it, and the click handler's safe call skips launching
     * while it is null.
     */
    private var supportHelper: ZenvivelChat? = null

    override fun getLayoutResId(): Int = R.layout.activity_suspended_user

    override fun onBindingCreated() {
        EventHelper.logTabEvent(this@SuspendedUserActivity, TabEventData(AnalyticsScreen.SUSPENDED_USER_SCREEN))
        initSupport()
        // Sets the underline flag on the text paint so the label reads as a link.
        binding.tryAgainText.paint?.isUnderlineText = true
        binding.supportButton.setOnClickListener { handleSupportClick(it) }
        binding.tryAgainText.setOnClickListener { handleTryAgainClick(it) }
    }

    private fun handleSupportClick(view: View) {
        // Launches the chat first and then logs the click with no properties.
        supportHelper?.launch()
        EventHelper.logPropertyEvent(this@SuspendedUserActivity, "click_suspended_support", null)
    }

    private fun handleTryAgainClick(view: View) {
        SignUpActivity.start(this@SuspendedUserActivity, true)
        EventHelper.logPropertyEvent(this@SuspendedUserActivity, "click_suspended_try_again", null)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    private fun initSupport() {
        //init user support for customer support
        val user = app.util.getUser()
        // These fields are attached to the support request. user_uid falls back to an empty string
        // when there is no user, and only source is tagged ROOM while the others are USER.
        val shareParams = arrayListOf<ShareRequest.ShareParam>()
        shareParams.add(
            ShareRequest.ShareParam(
                "user_uid",
                user?.uid ?: "",
                ShareRequest.ShareSource.USER
            )
        )
        shareParams.add(
            ShareRequest.ShareParam(
                "app_version_code",
                "10905",
                ShareRequest.ShareSource.USER
            )
        )
        shareParams.add(
            ShareRequest.ShareParam(
                "app_version_name",
                "5.6.5",
                ShareRequest.ShareSource.USER
            )
        )
        shareParams.add(
            ShareRequest.ShareParam(
                "source",
                "onboarding",
                ShareRequest.ShareSource.ROOM
            )
        )

        // The user id falls back to the app id when no user is present, and the name, phone and
        // email are passed through as null in that case. The recipe comes from remote config, and
        // the notification token is read once, at build time.
        val zenvivelOptions =
            ShareRequest.ShareRequestBuilder().clientId("YOUR_CLIENT_ID")
                .userId(user?.uid ?: getAppId())
                .userName(user?.username)
                .userPhone(user?.phone)
                .userEmail(user?.email)
                .debugMode(false)
                .recipeId(RemoteConfig.supportRecipeConfig.suspendedUserRecipe)
                .notificationToken(getAppStore().deviceToken.get())
                .fields(shareParams)
                .build()
        supportHelper = ZenvivelChat(
            this,
            zenvivelOptions
        )
    }

    companion object {

        fun start(activity: BaseActivity<*>) {
            val intent = Intent(activity, SuspendedUserActivity::class.java)
            // Copies the caller's data URI and any extras so they reach this screen unchanged.
            intent.data = activity.intent.data
            activity.intent.extras?.let {
                intent.putExtras(it)
            }
            activity.startActivity(intent)
        }
    }

}
