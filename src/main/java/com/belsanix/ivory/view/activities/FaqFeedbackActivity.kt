/*
 * Hosts the help screen, which lists remote-config FAQs and opens a FAQ web page or the support
 * chat picked by the launching deep link. onBindingCreated drives the order: listeners are wired
 * and the chat session is built from the current user first, then the deep link is read, then the
 * FAQ list is filled and the visit is logged. The chat session is held in feedbackSession, shared
 * by the deep-link path and the support button, and stays null until startFeedback runs.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import app.adapters.FaqAdapter
import app.injection.FaqFeedbackInjectActivity
import app.injection.startWebActivity
import app.util.DMActivityInjector
import app.util.logVisitTab
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getAppId
import app.util.getAppStore
import analytics.AnalyticsScreen
import analytics.TabEventData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Url
import app.binding.FaqBinding
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat

class FaqFeedbackActivity : FaqFeedbackInjectActivity<FaqBinding>(FaqBinding::bind) {

    override fun getLayoutResId(): Int = R.layout.activity_faq_feedback

    /**
     * App config is read once, on the first access through url, and the same Url is reused
     * afterwards.
     */
    private val urlLazy: Lazy<Url> = lazy { getAppConfig().url }

    /**
     * Null until startFeedback runs; every launch uses a safe call, so a null session just does
     * nothing.
     */
    private var feedbackSession: ZenvivelChat? = null

    private fun setupListeners() {
        with(binding) {
            backButton.setOnClickListener{ onBackClick(it) }
            supportButton.setOnClickListener{ onFeedbackClick(it) }
        }
        // Must run before openFaqByType, or a SUPPORT deep link would find feedbackSession still
        // null and open nothing.
        startFeedback()
    }

    /**
     * The receiver is the current user and may be null, so each field falls back: the uid field
     * becomes an empty string, while userId falls back to getAppId().
     */
    private fun startFeedback() = with(app.util.getUser()) {
        val params = ArrayList<ShareRequest.ShareParam>()

        // Identity and version fields are tagged with the USER source, while the entry screen is
        // tagged with ROOM.
        params.add(ShareRequest.ShareParam("user_uid", this?.uid ?: "", ShareRequest.ShareSource.USER))
        params.add(ShareRequest.ShareParam("app_version_code", "10905", ShareRequest.ShareSource.USER))
        params.add(ShareRequest.ShareParam("app_version_name", "5.6.5", ShareRequest.ShareSource.USER))
        params.add(ShareRequest.ShareParam("source", "profile", ShareRequest.ShareSource.ROOM))

        val session = ShareRequest.ShareRequestBuilder()
            .clientId("YOUR_CLIENT_ID")
            .userId(this?.uid ?: getAppId())
            .userName(this?.username)
            .userPhone(this?.phone)
            .userEmail(this?.email)
            .debugMode(false)
            .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
            .notificationToken(getAppStore().deviceToken.get())
            .fields(params)
            .build()

        feedbackSession = ZenvivelChat(this@FaqFeedbackActivity, session)
    }

    val url: Url
        get() = urlLazy.value

    // Opens the FAQ page or the support chat selected by the deep link's sub_type
    fun openFaqByType() {
        // toIntOrNull turns a missing or non-numeric sub_type into null instead of throwing.
        val subTypeInt  = intent.getData()?.getQueryParameter("sub_type")?.toIntOrNull()
        if (subTypeInt == DMActivityInjector.WALLET.value) {
            startWebActivity("Wallet", url.walletFaq)
        } else if (subTypeInt == DMActivityInjector.STREAMING.value) {
            startWebActivity("Streaming", url.streamingFaq)
        } else if (subTypeInt == DMActivityInjector.GENERAL.value) {
            startWebActivity("General", url.generalFaq)
        } else if (subTypeInt == DMActivityInjector.VIP.value) {
            startWebActivity("VIP", url.vipFaq)
        } else if (subTypeInt == DMActivityInjector.SUPPORT.value) {
            feedbackSession?.launch()
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) = Unit

     override fun onBindingCreated() {
        setupListeners()
        openFaqByType()
        setupFaqList()
        logVisitTab(TabEventData(AnalyticsScreen.HELP))
     }

    fun setupFaqList() {
        // With no FAQs in remote config, the list is left without an adapter and shows nothing.
        RemoteConfig.faqs?.let {
            binding.supportButtonList.setHasFixedSize(true)
            binding.supportButtonList.adapter = FaqAdapter(it)
        }
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onFeedbackClick(view: View) {
        feedbackSession?.launch()
    }
}
