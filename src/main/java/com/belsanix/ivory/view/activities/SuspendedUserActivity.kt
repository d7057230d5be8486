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
import zenvivel.d_2
import zenvivel.e_2

class SuspendedUserActivity :
    InjectedSuspendedUserActivity<SupportErrorBinding>(SupportErrorBinding::bind) {

    /**
     * This stays null until initSupport runs in onBindingCreated, which happens before the click
     * listeners are attached.
     */
    private var supportHelper: d_2? = null

    override fun getLayoutResId(): Int = R.layout.activity_suspended_user

    override fun onBindingCreated() {
        EventHelper.logScreen(this@SuspendedUserActivity, TabEventData(AnalyticsScreen.SUSPENDED_USER_SCREEN))
        initSupport()
        binding.tryAgainText.paint?.isUnderlineText = true
        binding.supportButton.setOnClickListener { handleSupportClick(it) }
        binding.tryAgainText.setOnClickListener { handleTryAgainClick(it) }
    }

    private fun handleSupportClick(view: View) {
        supportHelper?.d()
        EventHelper.logPropertyEvent(this@SuspendedUserActivity, "click_suspended_support")
    }

    private fun handleTryAgainClick(view: View) {
        SignUpActivity.start(this@SuspendedUserActivity, true)
        EventHelper.logPropertyEvent(this@SuspendedUserActivity, "click_suspended_try_again")
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    private fun initSupport() {
        //init user support for customer support
        val user = getUser()
        val shareParams = arrayListOf<e_2.d_2>()
        shareParams.add(
            e_2.d_2(
                "user_uid",
                user?.uid ?: "",
                e_2.e_3.USER
            )
        )
        shareParams.add(
            e_2.d_2(
                "app_version_code",
                "10905",
                e_2.e_3.USER
            )
        )
        shareParams.add(
            e_2.d_2(
                "app_version_name",
                "5.6.5",
                e_2.e_3.USER
            )
        )
        // Unlike the entries above, this entry uses the ROOM scope instead of USER.
        shareParams.add(
            e_2.d_2(
                "source",
                "onboarding",
                e_2.e_3.ROOM
            )
        )

        // The support recipe comes from remote config, and the device token is null when none is
        // stored.
        val zenvivelOptions =
            e_2.a_2().b("YOUR_CLIENT_ID")
                .h(user?.uid ?: getAppId())
                .i(user?.username)
                .j(user?.phone)
                .g(user?.email)
                .e(false)
                .f(RemoteConfig.getSupportRecipeConfig().suspendedUserRecipe)
                .c(getAppStore().getDeviceToken().getOrDefault(null))
                .d(shareParams)
                .a()
        supportHelper = d_2(
            this,
            zenvivelOptions
        )
    }

    companion object {

        /**
         * The caller's data URI and extras are passed on unchanged.
         */
        fun start(activity: BaseActivity<*>) {
            val intent = Intent(activity, SuspendedUserActivity::class.java)
            intent.data = activity.intent.data
            activity.intent.extras?.let {
                intent.putExtras(it)
            }
            activity.startActivity(intent)
        }
    }

}
