/*
 * Starts reward redemption for a chosen reward card and refreshes the subclass when redemption or
 * login ends. A caller stores the card with setRewardSection, which asks the view model for a
 * token with the rewards scope. The token observer set up in onViewCreated saves the token and
 * calls redeemSection. redeemSection opens the web view with the token and card, but only for an
 * available bundle. A RESULT_OK from the web view, or a matching legacy activity result, calls
 * onRefreshRequested(true), which each subclass implements.
 */
package app.home2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import app.base.BaseBindingFragment
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.createDrawableSpan
import app.util.formatLong
import app.util.getStringFromFragment
import app.util.getWallet
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.belsanix.ivory.view.activities.RewardsWebViewActivity
import com.showtimeapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.RewardsBaseViewModel
import org.json.JSONObject
import rewards.BundleStatus
import section.SectionType

abstract class RewardBaseFragment<B: ViewBinding>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> B): BaseBindingFragment<B>(inflate) {
    private val viewModel by viewModels<RewardsBaseViewModel>()
    /**
     * Read from remote config once, on first use, so later config fetches do not change the URL
     * for this fragment.
     */
    private val redemptionUrl by lazy {
        FirebaseRemoteConfig.getInstance().getString("rewards_redemption_url")
    }
    private var tokenResponse: TokenResponse? = null
    private var rewardSection: RewardSection? = null
    /**
     * Registered while the field is set up, because the result API needs registration before the
     * fragment reaches STARTED.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRedeemResult(it)
    }

    companion object {
        /**
         * Intent extra key under which the stored card is passed to the web view.
         */
        const val CB_KEY_REWARD_DATA = "reward_data"
        const val TOKEN_SCOPE_REWARDS = "rewards"
        const val REQ_CODE_LOGIN = 20
        const val REQ_CODE_CONTEST_ATH = 33
    }

    private fun observeViewModel() {
        // The observer needs a stored card, so setRewardSection has to run before the token
        // arrives; a null token or a missing card shows the same failure toast.
        viewModel.token.observe(viewLifecycleOwner) { tokenRes ->
            if (tokenRes != null) {
                // Saved before redeemSection runs so that openRedemptionWebView can put the token
                // into the intent.
                tokenResponse = tokenRes
                when {
                    rewardSection != null -> {
                        redeemSection(rewardSection!!)
                    }
                    else -> {
                        showToast(SpannableString(getStringFromFragment(R.string.problem_launching_redemption)))
                    }
                }
            } else {showToast(SpannableString(getStringFromFragment(R.string.problem_launching_redemption)))}
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showToast(SpannableString(getStringFromFragment(it)))
        }

    }

    private fun onRedeemResult(result: ActivityResult) {
        // Cancelled or failed redemptions leave the list as it is.
        if (result.resultCode != Activity.RESULT_OK) return
        onRefreshRequested(true)
    }

    fun getViewModelProperty() = viewModel

    abstract fun onRefreshRequested(forceRefresh: Boolean)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AlitaLogger.logDebug("Reward Base Frag", "resultCode -> $resultCode")
        // A login refreshes on RESULT_OK or the result codes 30 or 50; the contest request
        // refreshes only on RESULT_OK.
        if (
            requestCode == REQ_CODE_LOGIN &&
            (resultCode == Activity.RESULT_OK || resultCode == 30 || resultCode == 50)
        ) onRefreshRequested(true)
        else if (
            requestCode == REQ_CODE_CONTEST_ATH &&
            resultCode == Activity.RESULT_OK) onRefreshRequested(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Subclasses that override this must call super, or the token and error observers are
        // never registered.
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    fun redeemSection(section: RewardSection) {
        // For a section with id 42 this gives the remote config URL followed by "?bundle_id=42".
        val redeemUrl = redemptionUrl + "?bundle_id=${section.id}"
        // Any status other than AVAILABLE does nothing here: no web view and no click event.
        if (section.userBundleStatus.value == BundleStatus.AVAILABLE.value) {
            openRedemptionWebView(redeemUrl)
            logCardClick(section)
        }
    }

    fun openRedemptionWebView(loadUrl: String) {
        val intent = Intent(requireActivity(), RewardsWebViewActivity::class.java)
        intent.putExtra("rewards_load_url", loadUrl)
        intent.putExtra("rewards_access_token", tokenResponse?.token)
        intent.putExtra("rewards_refresh_access_token", tokenResponse?.refreshToken)
        // This is the stored card from setRewardSection, not the section given to redeemSection,
        // so the two can differ when redeemSection is called directly.
        intent.putExtra(CB_KEY_REWARD_DATA, rewardSection)
        activityLauncher.launch(intent)
        // Passing zero for both animations removes the transition when the web view opens.
        requireActivity().overridePendingTransition(0, 0)
    }

    fun showRedeemMessage(sectionType: Int, item: RewardSection) {
        // This default stays for any type or data the branches below do not match.
        var redeemText: Spannable = SpannableString(getString(R.string.reward_will_be_launched_soon))
        // Section type 2 shows the next launch date, but only when the item has one.
        if (sectionType == SectionType.SECTION_TYPE_2.value && !item.next_available_at.isNullOrEmpty()) {
            val nextAvailableAt =
                getStringFromFragment(R.string.reward_will_be_launched_on)
                    .format(item.next_available_at)
            redeemText = SpannableString(nextAvailableAt)
        } else if (sectionType == SectionType.SECTION_TYPE_1.value && item.redeem_price > (getWallet()?.selfWallet?.gold ?: 0L)) {
            // A missing wallet counts as zero gold, e.g. price 500 with 320 gold gives 180; a
            // reward the gold covers keeps the message above.
            val goldNeeded = item.redeem_price -  (getWallet()?.selfWallet?.gold ?: 0L)
            val redeemMessage = getString(R.string.toast_redeem_text).format(goldNeeded.formatLong())
            redeemText =
                createDrawableSpan(
                    requireContext(), getString(R.string.coin_img_text_10),
                    redeemMessage,
                    R.drawable.ic_coin_10dp
                ) ?: SpannableString(redeemMessage)
        }

        showToast(redeemText)
    }


    /**
     * Nothing is shown unless the hosting activity is a BaseActivity.
     */
    fun showToast(msg: Spannable) {
        (activity as? BaseActivity<*>)?.showToast(
            msg, Toast.LENGTH_SHORT,
            R.layout.layout_custom_rect_toast
        )
    }

    fun setRewardSection(section: RewardSection) {
        rewardSection = section
        // The card is stored before the fetch so the token observer can find it.
        viewModel.fetchTokenForScope(TOKEN_SCOPE_REWARDS)
    }

    private fun logCardClick(item: RewardSection) {
        val payload = buildAnalyticsParams(item)
        EventHelper.logFragmentJsonEvent(this, "reward_card_clicked", payload)
    }

    /**
     * With org.json, putting a null value removes the key, so for example gold_balance is left out
     * when there is no wallet.
     */
    fun buildAnalyticsParams(item: RewardSection) =
        JSONObject()
            .put("source_name", EventHelper.getTabInfo()?.getDisplayTabName())
            .put("gold_balance", getWallet()?.selfWallet?.gold)
            .put("bundle_description", item.description)
            .put("bundle_id", item.id)
            .put("bundle_type", item.type)
            .put("bundle_category_id", item.category_id)
            .put("bundle_reward_value", item.reward_amount)
            .put("bundle_reward_currency", item.reward_currency)
            .put("bundle_reward_currency_type", item.reward_currency_type)
            .put("bundle_redeem_price", item.redeem_price)
            .put("bundle_redeem_currency", item.redeemCurrencyType.displayName())
            .put("bundle_count", item.count)
            .put("bundle_total_redeemed", item.total_redeemed)

}
