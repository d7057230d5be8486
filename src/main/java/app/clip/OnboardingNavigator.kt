/*
 * Keeps process-wide onboarding state and decides which onboarding screen to open next. The
 * selected intents are joined into a comma-separated key; each time selectedIntents is assigned,
 * that key is rebuilt, a matching flow from the remote onboarding config is cached in
 * intentConfigs, and the key is persisted to appStore. navigateToNext finds currentScreenId in the
 * cached flow and opens the following screen, or HomeActivity past the end. navigateToScreen maps
 * a screen name to the activity that starts it. Screens are expected to keep currentScreenId up to
 * date before calling navigateToNext.
 */
package app.clip

import analytics.AdPlacement
import analytics.IntentOption
import android.text.TextUtils
import app.base.BaseActivity
import app.util.RemoteConfig
import app.util.appStore
import com.belsanix.ivory.core.model.data.onboarding.IntentConfig
import com.belsanix.ivory.core.model.data.onboarding.OnBoardingConfig
import com.belsanix.ivory.core.model.data.onboarding.ScreenConfig
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.view.activities.DownloadStudioActivity
import com.belsanix.ivory.view.activities.GameSelectionActivity
import com.belsanix.ivory.view.activities.HomeActivity
import com.belsanix.ivory.view.activities.LinkProfilePromptActivity
import com.belsanix.ivory.view.activities.ProfileSetupActivity
import com.belsanix.ivory.view.activities.SignUpActivity
import com.belsanix.ivory.view.activities.SocialLinkActivity
import com.belsanix.ivory.view.activities.StreamerSelectionActivity
import com.belsanix.ivory.view.activities.GalleFenActivity
import com.belsanix.ivory.view.activities.UserIntentActivity

object OnboardingNavigator {

    var currentScreenId: String? = null
    var signUpFlag: Boolean = false
    var fromReferralLink: Boolean = false
    var currentUser: User? = null
    /**
     * Only assigning the property runs the setter; calling add or remove on the set leaves
     * selectedIntentString and intentConfigs unchanged.
     */
    var selectedIntents = hashSetOf<String>()
        set(value) {
            // The existing set is refilled rather than replaced, so references held elsewhere see
            // the new contents.
            field.run {
                clear()
                addAll(value)
            }
            joinSelectedIntents()
        }
    /**
     * Cache of resolved flows keyed by the joined intent string; entries are added but never
     * removed.
     */
    var intentConfigs = HashMap<String, IntentConfig?>()
    private val onBoardingConfig = RemoteConfig.onBoardingConfig
    /**
     * Starts from the persisted selection, falling back to the remote default intent and then to
     * "watch_stream".
     */
    var selectedIntentString = appStore.selectedIntent.get(onBoardingConfig.defaultIntent ?: "watch_stream")
    var onBoarded = true

    private fun joinSelectedIntents() {
        // HashSet iteration order is unspecified, so the joined key need not follow the order in
        // which intents were chosen.
        selectedIntentString = TextUtils.join(",", selectedIntents)
        updateIntentConfig()
    }

    /**
     * Returns the position of currentScreenId in the flow, or 0 when the flow, its screen list or
     * a match is missing.
     */
    fun indexOfCurrentScreen(config: IntentConfig?): Int {
        config?.screens?.forEachIndexed { index, screenConfig ->
            if (currentScreenId == screenConfig.screenName) {
                return index
            }
        } ?: run {
            return 0
        }
        return 0
    }

    fun getCurrentScreenConfig(): ScreenConfig? {
        intentConfigs[selectedIntentString]?.screens?.forEach {
            if (it.screenName == currentScreenId) {
                return it
            }
        }
        return null
    }

    fun navigateToScreen(nextScreen: ScreenConfig?, activity: BaseActivity<*>, shouldFinish: Boolean = false) {
        // A null screen either ends onboarding at home, or rebuilds the flow for the current
        // selection and tries to advance again.
        if (nextScreen == null) {
            if (onBoarded) {
                HomeActivity.start(activity)
            } else {
                joinSelectedIntents()
                navigateToNext(activity, shouldFinish)
            }
            return
        }
        when (nextScreen.screenName) {
            AdPlacement.USER_INTENT.screenName -> {
                UserIntentActivity.start(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.LOGIN.screenName -> {
                SignUpActivity.start(activity, onBoarded)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.PROFILE_SETUP.screenName -> {
                // Unlike most branches this one, and the HOME branch, never finishes the calling
                // activity, even when shouldFinish is set.
                ProfileSetupActivity.start(activity, signUpFlag)
            }
            AdPlacement.GAME_SELECTION.screenName -> {
                GameSelectionActivity.launch(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.STREAMER_SELECTION.screenName -> {
                StreamerSelectionActivity.start(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.STREAMER_PROFILE_PROMPT.screenName -> {
                LinkProfilePromptActivity.start(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.STREAMER_LINK_PROFILE.screenName -> {
                SocialLinkActivity.start(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.STUDIO_INTERSTITIAL.screenName -> {
                DownloadStudioActivity.launch(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.SUGGESTED_STREAMS.screenName -> {
                GalleFenActivity.start(activity)
                if (shouldFinish) activity.finish()
            }
            AdPlacement.HOME.screenName -> {
                // The flag is put on the calling activity's intent, not on the intent that starts
                // HomeActivity.
                activity.intent?.putExtra("on_boarded", true)
                HomeActivity.start(activity)
            }
            else -> {
            }
        }
    }

    fun navigateToNext(activity: BaseActivity<*>, shouldFinish: Boolean = false) {
        val intentConfig = intentConfigs[selectedIntentString]
        val index = indexOfCurrentScreen(intentConfig)
        val upperLimit = intentConfig?.screens?.let { it.size } ?: 1
        val screenConfig = if (upperLimit > index) {
            // From the intent screen the flow is entered at the found index rather than after it.
            // With screens [A, B, C]: current B gives index 1 and opens C; current C gives 3,
            // which is not below 3, so home opens; a current USER_INTENT absent from the list
            // gives index 0 and opens A.
            val nextCount = if (currentScreenId == AdPlacement.USER_INTENT.screenName) index else index + 1
            if (intentConfig?.screens != null && nextCount >= upperLimit) {
                HomeActivity.start(activity)
                return
            }
            intentConfig?.screens?.get(nextCount)
        } else {
            HomeActivity.start(activity)
            return
        }
        navigateToScreen(screenConfig, activity, shouldFinish)
    }

    /**
     * Clears per-session flags but keeps selectedIntents and intentConfigs.
     */
    fun reset() {
        currentScreenId = null
        signUpFlag = false
        fromReferralLink = false
        currentUser = null
        onBoarded = true
    }

    fun hasWinRewardsIntent(): Boolean {
        // A substring test on the joined string, so it also matches any intent whose value
        // contains this one.
        return selectedIntentString.contains(IntentOption.WIN_REWARDS.value)
    }

    private fun updateIntentConfig() {
        val configs = onBoardingConfig.flows
        // Keeps only the first flow with any flowId whose comma-separated intents are all
        // selected. With selection "a,b", flowId "b" or "a,b" matches, while "a,c" does not.
        val matchingConfigs = configs?.filter { config ->
            config.flowIds?.any { flowId ->
                selectedIntentString.split(",").toSet().containsAll(flowId.split(",").toSet())
            } ?: false
        }?.take(1)

        // No match falls back to the first flow of the built-in default config.
        if (matchingConfigs != null && matchingConfigs.isEmpty()) {
            intentConfigs[selectedIntentString] = OnBoardingConfig.defaultConfig().flows?.get(0)
        } else {
            intentConfigs[selectedIntentString] = matchingConfigs?.get(0)
        }
        appStore.selectedIntent.set(selectedIntentString)
    }
}
