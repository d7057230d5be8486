/*
 * Decides which in-app campaign, if any, may be shown on the current screen. getEligibleCampaign
 * drops campaigns whose ids are keys in the repository's delayed-campaign map and saves the rest
 * through the ivory repository API. It then walks them in list order, calling checkEligibility on
 * each, which runs a fixed chain of checks and returns the first failing EvaluationResult or
 * SUCCESS. The walk stops at the first SUCCESS; each failure is recorded with updateState, and
 * every campaign after the winner gets a reason recorded instead. isSameScreen, canShowOnActivity
 * and isSyncRequired are standalone predicates that keep no state.
 */
package app.inapp

import android.content.Context
import model.CampaignType
import model.EvaluationResult
import payload.CampaignRepresentation
import runtime.AsyncExecutor
import sdk.SdkInstance
import utils.ContextUtils
import utils.LogTimestamp

internal class CampaignEvaluator(private val sdkInstance: SdkInstance) {

    private val logTag = "InApp_8.1.1_Evaluator"

    /**
     * Matching is exact string membership, so an empty blocked set allows every activity; only a
     * listed name returns false.
     */
    fun canShowOnActivity(
        activityName: String,
        blockedActivityList: Set<String>,
    ): Boolean {
        if (blockedActivityList.contains(activityName)) {
            sdkInstance.logger.log(3) {
                "$logTag canShowInAppOnActivity() : InApp blocked on screen: $activityName"
            }
            return false
        }
        return true
    }

    // A missing or unset previous screen counts as the same screen.
    fun isSameScreen(
        lastScreenData: ScreenData?,
        currentScreenName: String?,
        currentOrientation: Int,
    ): Boolean {
        return when {
            lastScreenData == null -> true
            lastScreenData.screenName == null && lastScreenData.screenOrientation == -1 -> true
            // For example, last ("Home", 1) against current ("Home", 2) falls through to false,
            // because both name and orientation must match.
            lastScreenData.screenName == currentScreenName &&
                lastScreenData.screenOrientation == currentOrientation -> true

            else -> false
        }
    }

    /**
     * List order acts as priority order: the earliest campaign that passes wins. Returns null when
     * no current activity name is available or when no campaign passes.
     */
    fun getEligibleCampaign(
        campaignList: List<CampaignRepresentation>,
        globalState: AsyncExecutor,
        appContext: Set<String>?,
        context: Context,
    ): CampaignRepresentation? {
        sdkInstance.logger.log {
            "$logTag getEligibleCampaignFromList(): Exclude already scheduled delay in-app " +
                "campaigns with campaignIds=" +
                DataSpecResolver.getRepository(sdkInstance).getDelayedCampaigns().keys
        }
        // The delayed map is fetched again for each element, so the filter sees that map as it
        // stands during the pass.
        val campaigns = campaignList.filter {
            !DataSpecResolver.getRepository(sdkInstance).getDelayedCampaigns()
                .containsKey(it.meta.campaignId)
        }
        val ivoryRepositoryApi = DataSpecResolver.getIvoryRepositoryApi(sdkInstance)
        // The filtered list is saved before the activity check, so it is saved even when the
        // method then returns null.
        ivoryRepositoryApi.saveCampaigns(campaigns)
        var eligibleCampaign: CampaignRepresentation? = null
        val currentActivityName = NudgeStore.getCurrentActivityName()
        // With no activity name, no campaign is evaluated and no state is updated; the filtered
        // campaigns go to CampaignCleaner.removeCampaigns instead.
        if (currentActivityName == null) {
            sdkInstance.logger.log(1) {
                "$logTag getEligibleCampaignFromList() : Activity name is null cannot process" +
                    " campaigns"
            }
            CampaignCleaner.removeCampaigns(campaigns, sdkInstance)
            return null
        }
        // The index is kept outside the loop so that after the break it still points at the
        // winner, which the skip-marking below relies on.
        var index = 0
        while (index < campaigns.size) {
            val campaign = campaigns[index]
            // Orientation and notification permission are read again for every campaign rather
            // than once per call.
            val reason = checkEligibility(
                inAppCampaign = campaign,
                currentActivityName = currentActivityName,
                globalState = globalState,
                currentOrientation = NetworkUtils.getOrientation(context),
                hasPushPermission = ContextUtils.hasNotificationPermission(context),
                contexts = appContext,
            )
            when (reason) {
                EvaluationResult.SUCCESS -> {
                    sdkInstance.logger.log {
                        "$logTag getEligibleCampaignFromList() : Suitable campaign found: ${campaign.meta.campaignId}"
                    }
                    eligibleCampaign = campaign
                    break
                }

                // This result is logged at a higher level but stored the same way as every other
                // failure.
                EvaluationResult.CAMPAIGN_PURPOSE_SERVED -> {
                    sdkInstance.logger.log(3) {
                        "$logTag getEligibleCampaignFromList() : Cannot show campaign: ${campaign.meta.campaignId} reason: ${reason.name}"
                    }
                    ivoryRepositoryApi.updateState(
                        campaign,
                        EvaluationResult.CAMPAIGN_PURPOSE_SERVED
                    )
                }

                else -> {
                    ivoryRepositoryApi.updateState(campaign, reason)
                }
            }
            index++
        }
        // Campaigns after the chosen one are marked as skipped for a higher priority campaign.
        if (eligibleCampaign != null) {
            val timestamp = LogTimestamp.now()
            // For example, with five campaigns and a winner at index 1, indices 2, 3 and 4 get the
            // reason, all with the single timestamp taken above; campaigns before the winner keep
            // their updateState result.
            for (i in index + 1 until campaigns.size) {
                ivoryRepositoryApi.updateReason(
                    campaigns[i],
                    "PRT_HIGH_PRT_CMP_AVL",
                    timestamp
                )
            }
        }
        sdkInstance.logger.log {
            "$logTag getEligibleCampaignFromList() : Eligible campaign: $eligibleCampaign"
        }
        return eligibleCampaign
    }

    /**
     * Checks run in a fixed order: nudge limits, push opt-in, orientation, blocked screen, global
     * delay, expiry, target screen, context, max count and per-campaign delay. The first failure
     * is returned at once, so later checks are not evaluated and only that one reason reaches the
     * caller.
     */
    fun checkEligibility(
        inAppCampaign: CampaignRepresentation,
        contexts: Set<String>?,
        currentActivityName: String,
        globalState: AsyncExecutor,
        currentOrientation: Int,
        hasPushPermission: Boolean,
    ): EvaluationResult {
        val meta = inAppCampaign.meta
        val state = inAppCampaign.state
        sdkInstance.logger.log {
            "$logTag isCampaignEligibleForDisplay() : Evaluating: ${meta.campaignId}" +
                "\n Campaign meta: $meta \n State: $state"
        }
        // The nudge checks apply only to NON_INTRUSIVE campaigns that carry a position; every
        // other campaign skips them.
        if (meta.displayType == "NON_INTRUSIVE" && meta.position != null) {
            if (NudgeStore.isMaxNudgesReached(currentActivityName)) {
                sdkInstance.logger.log {
                    "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                        " ${meta.campaignId} reason: Max nudges display limit has reached."
                }
                return EvaluationResult.MAX_NUDGES_DISPLAY_ON_SCREEN_LIMIT_REACHED
            } else {
                sdkInstance.logger.log {
                    "$logTag isCampaignEligibleForDisplay() : Max nudges display on screen check passed"
                }
            }
            if (NudgeStore.isPositionOccupied(meta.position, currentActivityName)) {
                sdkInstance.logger.log {
                    "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                        " ${meta.campaignId} reason: Another nudge is already shown in position:" +
                        " ${meta.position}."
                }
                return EvaluationResult.NUDGE_POSITION_UNAVAILABLE
            } else {
                sdkInstance.logger.log {
                    "$logTag isCampaignEligibleForDisplay() : Position availability check passed for position: ${meta.position}"
                }
            }
        }
        // A push opt-in campaign is reported as served once permission is already granted,
        // whatever the later checks would say.
        if (meta.purpose == CampaignType.PUSH_OPT_IN && hasPushPermission) {
            sdkInstance.logger.log {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign: ${meta.campaignId} reason: The App already has Notification permission."
            }
            return EvaluationResult.CAMPAIGN_PURPOSE_SERVED
        }
        val supportedOrientations = meta.supportedOrientations
        if (!NetworkUtils.isOrientationSupported(currentOrientation, supportedOrientations)) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign: ${meta.campaignId} current screen orientation: $currentOrientation supported orientations : $supportedOrientations reason: in-app is not supported on current orientation."
            }
            return EvaluationResult.ORIENTATION_NOT_SUPPORTED
        }
        if (!canShowOnActivity(
                currentActivityName,
                sdkInstance.getRemoteConfig().inApp.getBlockedActivities()
            )
        ) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign: ${meta.campaignId} reason: in-app blocked on screen."
            }
            return EvaluationResult.BLOCKED_ON_SCREEN
        } else {
            sdkInstance.logger.log {
                "$logTag isCampaignEligibleForDisplay() : InApp Blocked on screen check passed."
            }
        }
        // For example, lastShowTime 1000, globalDelay 60 and currentDeviceTime 1030 give 1060 >
        // 1030, so GLOBAL_DELAY is returned unless the campaign's frequency sets
        // ignoreGlobalDelay.
        if ((globalState.lastShowTime + globalState.globalDelay > globalState.currentDeviceTime) &&
            !meta.delaySpec.frequency.ignoreGlobalDelay
        ) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                    " ${meta.campaignId} reason: global delay failure"
            }
            return EvaluationResult.GLOBAL_DELAY
        } else {
            sdkInstance.logger.log {
                "$logTag isCampaignEligibleForDisplay() : Global minimum delay check passed."
            }
        }
        // The comparison is strict, so a campaign whose expiry equals the current device time
        // still passes.
        if (meta.campaignExpiry < globalState.currentDeviceTime) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                    " ${meta.campaignId} reason: campaign expired"
            }
            return EvaluationResult.EXPIRY
        } else {
            sdkInstance.logger.log {
                "$logTag isCampaignEligibleForDisplay() : Campaign expiry check passed."
            }
        }
        val targetScreen = meta.targeting.screenTargeting.activityName
        // A null target activity means the campaign may appear on any screen.
        if (targetScreen != null && targetScreen != currentActivityName) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                    " ${meta.campaignId} reason: cannot show in-app on this screen"
            }
            return EvaluationResult.INVALID_SCREEN
        } else {
            sdkInstance.logger.log {
                "$logTag isCampaignEligibleForDisplay() : Show only in screen check has passed"
            }
        }
        val screenContext = meta.targeting.screenTargeting.contexts
        // Only campaigns with a non-empty context set are filtered. A null app context fails
        // without a log line, and an empty app set also fails because none() is then true; any
        // single shared context passes.
        if (!screenContext.isNullOrEmpty()) {
            if (contexts == null) {
                return EvaluationResult.INVALID_CONTEXT
            }
            if (contexts.none { screenContext.contains(it) }) {
                sdkInstance.logger.log(3) {
                    "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                        " ${meta.campaignId} reason: invalid current context"
                }
                return EvaluationResult.INVALID_CONTEXT
            }
        }
        sdkInstance.logger.log {
            "$logTag isCampaignEligibleForDisplay(): Context check has passed."
        }
        val maxCount = meta.delaySpec.frequency.maxCount
        // A maxCount of zero or below disables the limit; with maxCount 3, a displayCount of 3
        // returns MAX_COUNT.
        if (maxCount > 0 && state.displayCount >= maxCount) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                    " ${meta.campaignId}reason: already shown max times"
            }
            return EvaluationResult.MAX_COUNT
        }
        sdkInstance.logger.log {
            "$logTag isCampaignEligibleForDisplay(): Max count check passed."
        }
        val minimumDelay = meta.delaySpec.frequency.minDelay
        // For example, lastDisplayTime 500 with minDelay 100 blocks at time 550; at 600 it passes
        // because 600 > 600 is false.
        if ((state.lastDisplayTime + minimumDelay) > globalState.currentDeviceTime) {
            sdkInstance.logger.log(3) {
                "$logTag isCampaignEligibleForDisplay() : Cannot show campaign:" +
                    " ${meta.campaignId} reason: minimum delay between same campaign"
            }
            return EvaluationResult.CAMPAIGN_DELAY
        }
        sdkInstance.logger.log {
            "$logTag isCampaignEligibleForDisplay(): Minimum delay between same" +
                " campaign check passed."
        }
        return EvaluationResult.SUCCESS
    }

    fun isSyncRequired(
        lastSyncTime: Long,
        currentTime: Long,
        syncInterval: Long,
        isInAppSynced: Boolean,
    ): Boolean {
        // Sync is needed when no in-app sync has happened yet, or when the interval has strictly
        // passed: last 100 with interval 50 needs sync at 151 but not at 150.
        return !isInAppSynced || (lastSyncTime + syncInterval < currentTime)
    }
}
