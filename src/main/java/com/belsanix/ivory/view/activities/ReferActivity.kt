/*
 * Shows the referral screen: a description line ending in the configured referral reward, and
 * share buttons for WhatsApp, Telegram and Instagram that appear only when those apps are
 * installed. onBindingCreated builds the views and then logs the REFER tab event. Each share
 * button calls shareReferral with a target package, the REFER tab and a medium name used for
 * analytics. The reward is read from the app config once and then reused.
 */
package com.belsanix.ivory.view.activities

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import analytics.AnalyticsScreen
import analytics.TabEventData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Reward
import app.binding.ReferralBinding
import app.injection.HiltReferActivity
import kotlinx.coroutines.launch
import app.util.getAppConfig
import app.util.getColorRes
import app.util.getStringRes
import app.util.isPackageInstalled
import app.util.logTabEvent
import app.util.setVisibleOrGone
import app.util.shareReferral

class ReferActivity : HiltReferActivity<ReferralBinding>(ReferralBinding::bind) {

    /**
     * Read from getAppConfig() the first time initViews touches it, then cached for the life of
     * the activity.
     */
    val reward: Reward by lazy { getAppConfig().reward }

    override fun getLayoutResId(): Int = R.layout.referral

    override fun onBindingCreated() {
        initViews()
        logTabEvent(TabEventData(AnalyticsScreen.REFER))
    }

    private fun initViews() {
        binding.referDescription.setText(getStringRes(R.string.for_every_referral))

        // A null gold value becomes 0, so the gold part is left out. The life value is compared as
        // it is.
        val goldValue = reward.referralGoldValue ?: 0L
        val lifeValue = reward.referralLifeValue

        // Example: gold 50 and lives 2 give " 50 Gold and 2 Lives". Gold 0 and lives 1 give " 1
        // Life". With neither, the text stays empty and nothing visible is appended.
        var evText = ""
        if (goldValue > 0) evText += " ${reward.referralGoldValue} Gold"
        if (lifeValue == 1L) evText += "${if (evText.isNotEmpty()) " and" else ""} $lifeValue Life"
        else if (lifeValue > 1L) evText += "${if (evText.isNotEmpty()) " and" else ""} $lifeValue Lives"

        // Both spans cover only this reward text, so the base sentence set above keeps its normal
        // style.
        val spannableString = SpannableString(evText).apply {
            setSpan(ForegroundColorSpan(getColorRes(R.color.text_primary)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
        }
        binding.referDescription.append(spannableString)

        val hasWhatsApp = isPackageInstalled("com.whatsapp")
        val hasTelegram = isPackageInstalled("org.telegram.messenger")
        val hasTgx = isPackageInstalled("org.thunderdog.challegram")
        val hasInstagram = isPackageInstalled("com.instagram.android")

        binding.whatsappButton.setVisibleOrGone(hasWhatsApp)
        // One button serves both Telegram clients.
        binding.telegramButton.setVisibleOrGone(hasTelegram || hasTgx)
        binding.instaButton.setVisibleOrGone(hasInstagram)

        binding.whatsappButton.setOnClickListener { shareToWhatsApp() }
        // hasTgx is captured when the views are built, so installing or removing Telegram X later
        // has no effect until the screen is rebuilt.
        binding.telegramButton.setOnClickListener { shareToTelegram(hasTgx) }
        binding.instaButton.setOnClickListener { shareToInstagram() }
        binding.moreButton.setOnClickListener { shareViaSystem() }
        binding.backButton.setOnClickListener { onBackClicked() }
        binding.referralCopyButton.setOnClickListener { shareReferral() }
    }

    private fun shareToWhatsApp() = shareReferral("com.whatsapp", AnalyticsScreen.REFER, "whatsapp")

    // Telegram X is preferred when it is installed
    private fun shareToTelegram(hasTgx: Boolean) = shareReferral(if (hasTgx) "org.thunderdog.challegram" else "org.telegram.messenger", AnalyticsScreen.REFER, "telegram")
    private fun shareToInstagram() = shareReferral("com.instagram.android", AnalyticsScreen.REFER, "instagram")
    /**
     * Passes no package, only the tab and the medium.
     */
    private fun shareViaSystem() = shareReferral(tab = AnalyticsScreen.REFER, medium = "system")

    private fun onBackClicked() = onBackPressed()

    /**
     * Used by the copy button. It does not call the share overloads above: it builds the referral
     * message from the config inside a coroutine and shows it as a toast.
     */
    private fun shareReferral() {
        launch {
            val message = getAppConfig().shareMessage.referralMessage()
            showToast(message)
        }
    }

    /**
     * Login changes do not affect this screen.
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) = Unit

    companion object
}
