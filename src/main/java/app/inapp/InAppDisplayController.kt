/*
 * Picks at most one in-app campaign per call and sends it to immediate display, to the scheduler,
 * or to a self-handled listener. The public entry points for triggered, general, nudge and
 * self-handled campaigns share one path: check that in-apps are enabled, mark an in-app as shown,
 * choose a campaign with getSuitableInApp, and build its payload with getPayloadForCampaign. A
 * delayed campaign is then scheduled; any other campaign is handed on at once. Scheduled campaigns
 * come back through showDelayInApp, which checks the payload again and then removes it from the
 * cache's payload map. Nudges also set processing marks in the in-app cache and
 * NudgePositionManager under that manager's lock, and clear them again when the payload is null.
 */
package app.inapp

import android.content.Context
import nudge.Position
import de.EventMapper
import inapp.payload.CampaignPayload
import ig.SelfHandledPayload
import ig.SheetFragment
import payload.CampaignRepresentation
import qe.AppConfig2
import sdk.SdkInstance
import qg.NortaVanEvent
import utils.ContextUtils
import utils.LogTimestamp
import sg.InAppCache
import nortavan.NortaVanHelper
import yg.InAppListener
import zg.CampaignMeta
import zg.PayloadMeta
import zg.SelfHandledData

/**
 * Context and SDK instance are fixed for the controller's life; most calls below resolve cache and
 * analytics objects again through DataSpecResolver each time.
 */
class InAppDisplayController(val context: Context, val sdkInstance: SdkInstance) {
    /**
     * Prefixed to most log messages so each line names the method that wrote it; showDelayInApp
     * logs without it.
     */
    private val tag = "InApp_8.1.1_ViewBuilder"

    /**
     * Resolved once at construction and used for immediate display through getInAppManager on the
     * non-delayed paths.
     */
    private val controller = DataSpecResolver.getAnalytics(sdkInstance)

    /**
     * Resolved once; builds every payload here and supplies the current state that
     * getSuitableInApp gives the evaluator.
     */
    private val payloadBuilder = DataSpecResolver.getPayloadBuilder(context, sdkInstance)

    /**
     * Only the map's keys take part in selection; the chosen key is then looked up again to get
     * the event that builds the trigger metadata. Every failure is logged and swallowed, so no
     * exception reaches the caller.
     */
    fun showTriggeredInApp(
        eligibleTriggeredCampaigns: Map<CampaignRepresentation, AppConfig2>,
        listener: InAppListener?
    ) {
        try {
            sdkInstance.logger.log { "$tag showTriggeredInApp() : campaign ids: $eligibleTriggeredCampaigns" }

            // If In Apps are Disabled then don't show any InApps
            if (!InAppHelper.isInAppEnabled(context = context, sdkInstance = sdkInstance)) {
                sdkInstance.logger.log { "$tag showTriggeredInApp() : Can't show InApp" }
                return
            }

            // Marked before any campaign is chosen, so this runs even when nothing ends up being
            // shown.
            InAppHelper.markInAppShown(context = context, sdkInstance = sdkInstance)

            // Suitable Campaign to be shown
            val suitableCampaign = getSuitableInApp(eligibleTriggeredCampaigns.keys.toList())
            if (suitableCampaign == null) {
                sdkInstance.logger.log { "$tag showTriggeredInApp() : No suitable campaign found." }
                return
            }

            sdkInstance.logger.log { "$tag showTriggeredInApp() : suitable campaign: $suitableCampaign, will fetch payload" }

            // Suitable Campaign's Event
            val campaignEvent = eligibleTriggeredCampaigns[suitableCampaign]
            // Without the event there is no activity name or trigger type for the SheetFragment,
            // so the campaign is dropped.
            if (campaignEvent == null) {
                sdkInstance.logger.log(1) { "$tag showTriggeredInApp() : Event can't be null for triggered InApp." }
                return
            }

            // Suitable Campaign's Payload
            val payload = getPayloadForCampaign(
                suitableCampaign,
                SheetFragment(
                    campaignEvent.getActivityName(),
                    EventMapper.map(campaignEvent.getTriggerType()), LogTimestamp.now()
                )
            )

            // A null payload ends the call: nothing is scheduled and the listener is not told.
            if (payload == null) {
                sdkInstance.logger.log(1) { "$tag showTriggeredInApp() : Campaign payload is null" }
                return
            }

            //Check case for delayed InApp
            if (InAppHelper.isDelayedCampaign(suitableCampaign)) {
                sdkInstance.logger.log { "$tag showTriggeredInApp() : Delayed campaign, scheduling campaign" }

                // The listener goes to the scheduler here; the general and nudge paths pass null
                // instead.
                DataSpecResolver.getAnalytics(sdkInstance)
                    .scheduleCampaign(
                        context = context,
                        campaignMeta = suitableCampaign,
                        campaignPayload = payload,
                        callback = listener
                    )
            } else {
                //Check self handled InApp
                if (payload.templateType == "SELF_HANDLED") {
                    // Self-handled templates are not drawn. The payload is cast and handed to the
                    // listener; if it is not a SelfHandledPayload, the cast throws and the catch
                    // below logs it.
                    sdkInstance.logger.log { "$tag showTriggeredInApp() : Self handled campaign, will try to notify listener" }
                    onSelfHandledAvailable(
                        payload = payload as SelfHandledPayload,
                        selfHandledListener = listener
                    )
                } else {
                    sdkInstance.logger.log { "$tag showTriggeredInApp() : Will build in-app." }

                    // Every other template goes to the in-app manager from the cached controller
                    // and is shown immediately.
                    controller.getInAppManager()
                        .showInApp(
                            context = context,
                            campaignMeta = suitableCampaign,
                            campaignPayload = payload
                        )
                }
            }
        } catch (e: Throwable) {
            // Throwable is caught rather than only Exception, so an error from any step ends in
            // the log instead of reaching the caller.
            sdkInstance.logger.log(1, e) { "$tag showTriggeredInApp() : " }
        }
    }

    /**
     * Function responsible for showing General InApps.
     */
    fun showGeneralInApp() {
        // Candidates come from the cache's general campaigns, and no trigger metadata is passed,
        // so triggerMeta stays null. There is no self-handled branch and no listener on this path.
        try {
            sdkInstance.logger.log { "$tag showGeneralInApp() : Will try to show general inapp" }

            // If In Apps are Disabled then don't show any InApps
            if (!InAppHelper.isInAppEnabled(context, sdkInstance)) {
                return
            }

            InAppHelper.markInAppShown(context = context, sdkInstance = sdkInstance)

            // Suitable campaign
            val suitableCampaign =
                getSuitableInApp(DataSpecResolver.getInAppCache(sdkInstance).getGeneralCampaigns())

            // An empty candidate list also ends here, because getSuitableInApp returns null before
            // it evaluates anything.
            if (suitableCampaign == null) {
                sdkInstance.logger.log(1) { "$tag showGeneralInApp() : No suitable campaign found" }
                return
            }

            sdkInstance.logger.log { "$tag showGeneralInApp() : Suitable InApp $suitableCampaign" }

            //Get in-app payload
            val payload = getPayloadForCampaign(suitableCampaign)
            if (payload == null) {
                sdkInstance.logger.log(1) { "$tag showGeneralInApp() : Campaign payload empty" }
                return
            }

            //Check for delayed campaign
            if (InAppHelper.isDelayedCampaign(suitableCampaign)) {
                sdkInstance.logger.log { "$tag showGeneralInApp() : Delayed campaign, scheduling campaign" }

                // The callback is null because this entry point takes no listener.
                DataSpecResolver.getAnalytics(sdkInstance)
                    .scheduleCampaign(
                        context = context,
                        campaignMeta = suitableCampaign,
                        campaignPayload = payload,
                        callback = null
                    )
            } else {
                // Non-delayed general campaigns are shown right away, whatever their template
                // type.
                controller.getInAppManager().showInApp(context, suitableCampaign, payload)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag showGeneralInApp() : " }
        }
    }

    /**
     * Function responsible for showing Non-Intrusive InApps(Nudges).
     *
     * @param inAppPosition Screen position, or [Position.ANY] for all positions
     */
    fun showNudgeInApp(inAppPosition: Position) {
        // Declared outside try so the catch block can undo the processing marks. Both stay null
        // until the synchronized block picks a campaign, so an exception before that point leaves
        // nothing to reset.
        var position: Position? = null
        var campaignId: String? = null
        try {
            sdkInstance.logger.log { "$tag showNudgeInApp() : " }

            // If In Apps are Disabled then don't process nudge InApps
            if (!InAppHelper.isInAppEnabled(context, sdkInstance)) {
                return
            }

            InAppHelper.markInAppShown(context = context, sdkInstance = sdkInstance)

            val inAppCache = DataSpecResolver.getInAppCache(sdkInstance)
            // With Position.ANY, all non-empty per-position lists are joined in map iteration
            // order; for example, {X: [a], Y: [], Z: [b, c]} gives [a, b, c]. A specific position
            // uses only its own list, which is null if the map has no entry for it.
            val loadedCampaignsList = if (inAppPosition == Position.ANY)
                inAppCache.getNudgesByPosition()
                    .filterValues { it.isNotEmpty() }
                    .values
                    .fold(listOf<CampaignRepresentation>()) { acc, campaignList ->
                        acc + campaignList
                    }
            else
                inAppCache.getNudgesByPosition()[inAppPosition]

            // isNullOrEmpty covers both a missing position entry and an empty list.
            if (loadedCampaignsList.isNullOrEmpty()) {
                sdkInstance.logger.log { "$tag showNudgeInApp() : No Non-intrusive nudges to process" }
                return
            }

            var campaignEligible: CampaignRepresentation? = null

            // Read once, outside the lock, so filtering and marking both refer to the same
            // activity.
            val currentActivityName = NudgePositionManager.getNotNullCurrentActivity()

            // Filtering, choosing and marking all happen under this one lock, so a concurrent call
            // that holds the same lock sees the marks set here when it runs filterNudges.
            synchronized(NudgePositionManager.getLock()) {
                sdkInstance.logger.log { "$tag showNudgeInApp() : filtering nudges start" }

                // Filter out nudges whose position or campaign is already processing or visible
                val filteredCampaignList = loadedCampaignsList.filter { campaign ->
                    filterNudges(campaign, inAppCache, currentActivityName)
                }

                if (filteredCampaignList.isEmpty()) {
                    sdkInstance.logger.log { "$tag showNudgeInApp() : filteredCampaignList is empty, cannot process further." }
                    // Returning here releases the lock; nothing has been marked yet, so there is
                    // nothing to undo.
                    return
                }

                //Get suitable in-app campaign from filtered list
                campaignEligible = getSuitableInApp(filteredCampaignList) ?: return

                //Get suitable in-app campaign position from filtered list
                position = campaignEligible.meta.position ?: return
                // campaignId is assigned only after position is known, and the catch block resets
                // only when both are non-null.
                campaignId = campaignEligible.meta.campaignId

                // The campaign is marked in the cache and the position is marked for this activity
                // before the lock is released; filterNudges checks exactly these flags, so later
                // calls skip both. The position!! cannot fail because the Elvis return above
                // leaves position non-null.
                inAppCache.setCampaignProcessing(campaignId)
                NudgePositionManager.markPositionProcessing(position!!, currentActivityName)

                sdkInstance.logger.log { "$tag showNudgeInApp() : filtering nudges end" }
            }

            // The Elvis gives a non-null local, because every null case has already returned
            // inside the block.
            val suitableCampaign = campaignEligible ?: return
            sdkInstance.logger.log { "$tag showNudgeInApp() : Suitable InApp $suitableCampaign" }

            //Get in-app payload
            val payload = getPayloadForCampaign(suitableCampaign)
            // Both the campaign's and the position's processing marks are cleared on this path.
            if (payload == null) {
                // Clearing both marks lets a later call pick this campaign and this position
                // again.
                inAppCache.removeCampaignProcessing(campaignGroup = suitableCampaign.meta.campaignId)
                InAppHelper.resetNudgePosition(
                    sdkInstance = sdkInstance,
                    position = position!!, campaignId = suitableCampaign.meta.campaignId
                )
                return
            }

            // Called after the payload exists but before the delayed/immediate split, so it runs
            // for scheduled nudges as well.
            DataSpecResolver.getAnalytics(sdkInstance).onNudgeShown(context = context)

            //Check for delayed campaign
            if (InAppHelper.isDelayedCampaign(suitableCampaign)) {
                DataSpecResolver.getAnalytics(sdkInstance).scheduleCampaign(
                    context = context,
                    campaignMeta = suitableCampaign,
                    campaignPayload = payload,
                    callback = null
                )
            } else {
                controller.getInAppManager().showInApp(context, suitableCampaign, payload)
            }
        } catch (e: Throwable) {
            // A reset happens only if both position and campaignId were assigned; an exception
            // thrown before campaignId is set leaves any marks in place.
            sdkInstance.logger.log(1, e) { "$tag showNudgeInApp() : " }

            // reset campaign Id and position in case of any exception
            if (position != null && campaignId != null)
                InAppHelper.resetNudgePosition(
                    sdkInstance = sdkInstance,
                    position = position, campaignId = campaignId
                )
        }
    }

    /**
     * Function responsible for fetching and returning latest in-app payload.
     */
    private fun getPayloadForCampaign(
        campaignMeta: CampaignRepresentation,
        triggerMeta: SheetFragment? = null
    ): CampaignPayload? {
        // Two activity names are read: NudgePositionManager's for currentContext and
        // ContextUtils's for triggerActivityName. The cache's state timestamp is passed as delay,
        // and triggerMeta is non-null only on the triggered path.
        val currentActivityName = NudgePositionManager.getCurrentActivity()

        val payload = payloadBuilder.buildPayload(
            campaignMeta = campaignMeta,
            currentContext = currentActivityName ?: "",
            delay = DataSpecResolver.getInAppCache(sdkInstance).getStateTimestamp(),
            triggerActivityName = ContextUtils.getCurrentActivityName(context),
            triggerMeta = triggerMeta
        )

        sdkInstance.logger.log { "$tag getPayloadForCampaign() : Campaign Payload: $payload" }

        return payload
    }

    /**
     * Function responsible for fetching and returning suitable in-app campaign.
     */
    private fun getSuitableInApp(campaigns: List<CampaignRepresentation>): CampaignRepresentation? {
        // An empty list returns before any CampaignEvaluator is created.
        if (campaigns.isEmpty()) {
            sdkInstance.logger.log { "$tag getSuitableInApp() : Not active campaigns passed, no suitable campaign." }
            return null
        }

        // A new evaluator is made on each call. It receives the builder's current state and the
        // same cache state timestamp that getPayloadForCampaign passes as delay.
        val campaignEvaluator = CampaignEvaluator(sdkInstance)

        //Suitable Campaign to be shown
        val suitableCampaign = campaignEvaluator.getEligibleCampaign(
            campaignList = campaigns,
            globalState = payloadBuilder.getCurrentState(),
            appContext = DataSpecResolver.getInAppCache(sdkInstance).getStateTimestamp(),
            context = context
        )

        return suitableCampaign
    }

    /**
     * Function responsible for showing the self handled InApps.
     */
    fun getSelfHandledInApp(listener: InAppListener) {
        // Every early exit still calls the listener with null, so the caller hears back except
        // when the campaign is delayed or an exception is caught.
        try {
            sdkInstance.logger.log { "$tag getSelfHandledInApp() : Will try to get self handled inapp" }

            //Check if in-app module is enabled or not
            if (!InAppHelper.isInAppEnabled(context, sdkInstance)) {
                // When the module is disabled, the listener gets null instead of a payload.
                onSelfHandledAvailable(selfHandledListener = listener, payload = null)
                return
            }

            InAppHelper.markInAppShown(context = context, sdkInstance = sdkInstance)
            // This event is sent after the enabled check but before a campaign is chosen, so it
            // goes out even when none is found.
            NortaVanHelper.send(
                sdkInstance = sdkInstance,
                event = NortaVanEvent(eventName = "SHOW_SELF_HANDLED_TRIGGERED")
            )

            // Suitable Campaign to be shown
            val suitableInApp = getSuitableInApp(
                DataSpecResolver.getInAppCache(sdkInstance).getSelfHandledCampaigns()
            )

            if (suitableInApp == null) {
                onSelfHandledAvailable(selfHandledListener = listener, payload = null)
                return
            }

            sdkInstance.logger.log { "$tag getSelfHandledInApp() : Suitable InApp: $suitableInApp" }

            // Suitable Campaign's Payload
            val payload = getPayloadForCampaign(suitableInApp)

            // A null payload is reported to the listener as null rather than left unanswered.
            if (payload == null) {
                sdkInstance.logger.log(1) { "$tag getSelfHandledInApp() : Payload null" }
                onSelfHandledAvailable(selfHandledListener = listener, payload = null)
                return
            }

            // Check delayed InApp
            if (InAppHelper.isDelayedCampaign(suitableInApp)) {
                sdkInstance.logger.log { "$tag getSelfHandledInApp() : Delayed campaign, scheduling campaign" }

                // A delayed self-handled campaign is scheduled with the listener, so no callback
                // happens now.
                DataSpecResolver.getAnalytics(sdkInstance).scheduleCampaign(
                    context = context,
                    campaignMeta = suitableInApp,
                    campaignPayload = payload,
                    callback = listener
                )
            } else {
                // The cast throws if the chosen campaign's payload is not a SelfHandledPayload;
                // the catch below logs that.
                onSelfHandledAvailable(
                    payload = payload as SelfHandledPayload,
                    selfHandledListener = listener
                )
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag getSelfHandledInApp() : " }
        }
    }

    /**
     * Responsible for showing delayed in-apps.
     */
    fun showDelayInApp(
        campaign: CampaignRepresentation,
        payload: CampaignPayload,
        listener: InAppListener?
    ) {
        // Module state and payload validity are checked now, when the scheduled campaign runs, not
        // when it was scheduled.
        try {
            sdkInstance.logger.log { "showDelayInApp(): Executing for campaignId:${payload.campaignId}" }

            // A fresh builder is resolved here rather than the field being used; only
            // isModuleEnabled is called on it.
            val payloadBuilder = DataSpecResolver.getPayloadBuilder(context, sdkInstance)
            if (!payloadBuilder.isModuleEnabled()) {
                sdkInstance.logger.log { "showDelayInApp(): Module disabled. Cannot show campaign: ${payload.campaignId}." }
                return
            }

            // An invalid payload returns without logging here; the finally block still removes it
            // from the payload map.
            if (!InAppHelper.isPayloadValid(
                    context = context,
                    sdkInstance = sdkInstance,
                    campaignMeta = campaign,
                    payload = payload
                )
            ) {
                return
            }

            // Same template split as the triggered path, but immediate display goes through a
            // freshly resolved analytics instance.
            if (payload.templateType == "SELF_HANDLED") {
                onSelfHandledAvailable(payload as SelfHandledPayload, listener)
            } else {
                DataSpecResolver.getAnalytics(sdkInstance).getInAppManager().showInApp(context, campaign, payload)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "showDelayInApp(): Executing for campaignId: ${payload.campaignId}" }
        } finally {
            // finally runs on every exit, including early returns and caught exceptions, so the
            // payload is removed from the map whether or not it was shown.
            sdkInstance.logger.log { "showDelayInApp(): Remove campaignId:${payload.campaignId} from cache" }
            // Remove the campaign from cache
            DataSpecResolver.getInAppCache(sdkInstance).getPayloadMap()
                .remove(payload.campaignId)
        }
    }

    /**
     * [onSelfHandledAvailable] Send [SelfHandledData] to the [InAppListener] for self handled campaigns
     */
    private fun onSelfHandledAvailable(
        payload: SelfHandledPayload?,
        selfHandledListener: InAppListener?
    ) {
        sdkInstance.logger.log { "$tag onSelfHandledAvailable() : Payload: $payload, listener:$selfHandledListener" }

        // Without a listener there is nowhere to deliver, so the payload is dropped.
        if (selfHandledListener == null) {
            sdkInstance.logger.log(1) { "$tag onSelfHandledAvailable() : Listener is null, cannot pass callback" }
            return
        }

        // The safe call makes the data null both when the payload is null and when its payloadData
        // is null. Otherwise campaign id, name and timestamp, app info, and payload data with
        // expiry are packed into SelfHandledData.
        val selfHandledData = if (payload?.payloadData == null) {
            sdkInstance.logger.log(1) { "$tag onSelfHandledAvailable() : Payload is null" }
            null
        } else SelfHandledData(
            CampaignMeta(campaignId = payload.campaignId, campaignName = payload.campaignName, campaignTimestamp = payload.campaignTimestamp),
            ContextUtils.getAppInfo(sdkInstance),
            PayloadMeta(payloadData = payload.payloadData, payloadExpiry = payload.payloadExpiry)
        )
        sdkInstance.logger.log { "$tag onSelfHandledAvailable() : Notifying listener, data: $selfHandledData" }

        // The notify call is wrapped in ContextUtils.runOnMainThread instead of being made
        // directly on the calling thread.
        ContextUtils.runOnMainThread {
            selfHandledListener.notify(selfHandledData)
        }
    }

    /**
     * A campaign without a position is rejected. Otherwise it is eligible only when its position
     * is neither visible nor processing for the given activity and the campaign itself is neither
     * visible there nor processing.
     */
    private fun filterNudges(
        campaign: CampaignRepresentation,
        inAppCache: InAppCache,
        currentActivityName: String?
    ): Boolean {
        sdkInstance.logger.log { "$tag filterNudges() :  ${campaign.meta.campaignId}: position: ${campaign.meta.position} " }

        val campaignPosition = campaign.meta.position

        // A nudge without a position cannot be placed or marked, so it is rejected before any flag
        // is checked.
        if (campaignPosition == null) {
            sdkInstance.logger.log { "$tag filterNudges() : ${campaign.meta.campaignId}, mandatory parameter position is missing" }
            return false
        }

        // Position visibility, position processing and campaign visibility are checked for the
        // given activity. Campaign processing is checked without an activity, so a campaign marked
        // processing blocks it in every activity.
        val isPositionVisible =
            NudgePositionManager.isNudgePositionVisible(campaignPosition, currentActivityName)
        val isPositionProcessing =
            NudgePositionManager.isNudgePositionProcessing(campaignPosition, currentActivityName)
        val isCampaignVisible = InAppHelper.isCampaignVisible(
            inAppCache = inAppCache,
            currentActivityName = currentActivityName,
            campaignId = campaign.meta.campaignId
        )
        val isCampaignProcessing = InAppHelper.isCampaignProcessing(
            inAppCache = inAppCache,
            campaignId = campaign.meta.campaignId
        )

        // All four flags are computed before they are combined, so the log line below shows each
        // one. For example, a free position whose campaign is processing logs false, false, false,
        // true and returns false.
        val isCampaignEligible: Boolean = !isPositionVisible &&
                !isPositionProcessing &&
                !isCampaignVisible &&
                !isCampaignProcessing

        sdkInstance.logger.log { "$tag showNudgeInApp() :  ${campaign.meta.campaignId} " +
                "isNudgePositionVisible: $isPositionVisible " +
                "isNudgePositionProcessing: $isPositionProcessing " +
                "isCampaignVisible: $isCampaignVisible" +
                ", isCampaignProcessing: $isCampaignProcessing " +
                " is eligible? $isCampaignEligible"
        }

        return isCampaignEligible
    }
}
