package com.belsanix.ivory.view.activities

import android.view.View
import app.adapters.FaqAdapter
import app.injection.FaqFeedbackInjectActivity
import app.injection.WebLauncher
import app.util.DMActivityInjector
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getUser
import analytics.AnalyticsScreen
import analytics.TabEventData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Url
import com.belsanix.ivory.databinding.ActivityFaqFeedbackBinding
import zenvivel.d_2
import zenvivel.e_2

class FaqFeedbackActivity : FaqFeedbackInjectActivity<ActivityFaqFeedbackBinding>(ActivityFaqFeedbackBinding::bind) {

    override fun getLayoutResId(): Int = R.layout.activity_faq_feedback

    /**
     * Config is read on the first access of url, not when the activity is constructed.
     */
    private val urlLazy: Lazy<Url> = lazy { getAppConfig().url }

    private var feedbackSession: d_2? = null

    private fun setupListeners() {
        with(binding) {
            backButton.setOnClickListener{ onBackClick(it) }
            supportButton.setOnClickListener{ onFeedbackClick(it) }
        }
        // The session must exist before openFaqByType runs, because a SUPPORT deep link opens it
        // and does nothing while it is still null.
        startFeedback()
    }

    private fun startFeedback() = with(getUser()) {
        val params = ArrayList<e_2.d_2>()

        // A signed-out user is sent as an empty uid, while the session identifier below falls back
        // to the app id.
        params.add(e_2.d_2("user_uid", this?.uid ?: "", e_2.e_3.USER))
        params.add(e_2.d_2("app_version_code", "10905", e_2.e_3.USER))
        params.add(e_2.d_2("app_version_name", "5.6.5", e_2.e_3.USER))
        params.add(e_2.d_2("source", "profile", e_2.e_3.ROOM))

        val session = e_2.a_2()
            .b("YOUR_CLIENT_ID")
            .h(this?.uid ?: getAppId())
            .i(this?.username)
            .j(this?.phone)
            .g(this?.email)
            .e(false)
            .f(RemoteConfig.getSupportRecipeConfig().getDefaultRecipe())
            .c(getAppStore().settings().read(null))
            .d(params)
            .a()

        feedbackSession = d_2(this@FaqFeedbackActivity, session)
    }

    val url: Url
        get() = urlLazy.getValue()

    // Opens the FAQ page or the support chat selected by the deep link's sub_type
    fun openFaqByType() {
        // A sub_type that is missing, not a number or matches no case opens nothing, so only the
        // FAQ list is shown.
        val subTypeInt  = intent.getData()?.getQueryParameter("sub_type")?.toIntOrNull()
        if (subTypeInt == DMActivityInjector.WALLET.value) {
            WebLauncher.startWebActivity(this, "Wallet", url.walletFaq)
        } else if (subTypeInt == DMActivityInjector.STREAMING.value) {
            WebLauncher.startWebActivity(this, "Streaming", url.streamingFaq)
        } else if (subTypeInt == DMActivityInjector.GENERAL.value) {
            WebLauncher.startWebActivity(this, "General", url.generalFaq)
        } else if (subTypeInt == DMActivityInjector.VIP.value) {
            WebLauncher.startWebActivity(this, "VIP", url.vipFaq)
        } else if (subTypeInt == DMActivityInjector.SUPPORT.value) {
            // This uses the same session as the support button.
            feedbackSession?.d()
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) = Unit

     override fun onBindingCreated() {
        setupListeners()
        openFaqByType()
        setupFaqList()
        EventHelper.trackScreen(this, TabEventData(AnalyticsScreen.HELP))
     }

    fun setupFaqList() {
        // When no FAQs are configured, the list is left without an adapter.
        RemoteConfig.getFaqs()?.let {
            binding.supportButtonList.setHasFixedSize(true)
            binding.supportButtonList.adapter = FaqAdapter(it)
        }
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onFeedbackClick(view: View) {
        feedbackSession?.d()
    }
}
