package app.inapp

import android.content.res.Configuration
import inapp.enums.Orientation
import model.CampaignType
import model.EvaluationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payload.CampaignMetaData
import payload.CampaignRepresentation
import payload.CampaignState
import payload.DelaySpec
import payload.Frequency
import payload.ScreenTargeting
import payload.Targeting
import runtime.AsyncExecutor
import sdk.SdkInstance

@RunWith(RobolectricTestRunner::class)
class CampaignEvaluatorTest {
    private val evaluator = CampaignEvaluator(SdkInstance("test"))
    private val now = AsyncExecutor(lastShowTime = 0, globalDelay = 900, currentDeviceTime = 5_000)

    private fun campaign(
        ignoreGlobalDelay: Boolean = false,
        maxCount: Long = 0,
        minDelay: Long = 0,
        expiry: Long = 10_000,
        contexts: Set<String>? = null,
        displayCount: Long = 0,
        lastDisplayTime: Long = 0,
    ) = CampaignRepresentation(
        CampaignMetaData(
            "c1", "POP_UP", null, CampaignType.GENERAL, setOf(Orientation.PORTRAIT),
            DelaySpec(Frequency(ignoreGlobalDelay, maxCount, minDelay), 0), expiry,
            Targeting(ScreenTargeting(null, contexts)),
        ),
        CampaignState(displayCount, lastDisplayTime),
    )

    private fun check(
        campaign: CampaignRepresentation,
        state: AsyncExecutor = now,
        contexts: Set<String>? = null,
        orientation: Int = Configuration.ORIENTATION_PORTRAIT,
    ) = evaluator.checkEligibility(campaign, contexts, "MainActivity", state, orientation, false)

    @Test
    fun eachRuleRejectsACampaignAndItsBoundaryPasses() {
        assertEquals(EvaluationResult.SUCCESS, check(campaign()))
        assertEquals(EvaluationResult.ORIENTATION_NOT_SUPPORTED, check(campaign(), orientation = Configuration.ORIENTATION_LANDSCAPE))
        val justShown = AsyncExecutor(lastShowTime = 4_500, globalDelay = 900, currentDeviceTime = 5_000)
        assertEquals(EvaluationResult.GLOBAL_DELAY, check(campaign(), justShown))
        assertEquals(EvaluationResult.SUCCESS, check(campaign(ignoreGlobalDelay = true), justShown))
        assertEquals(EvaluationResult.EXPIRY, check(campaign(expiry = 4_999)))
        assertEquals(EvaluationResult.SUCCESS, check(campaign(expiry = 5_000)))
        assertEquals(EvaluationResult.INVALID_CONTEXT, check(campaign(contexts = setOf("home"))))
        assertEquals(EvaluationResult.SUCCESS, check(campaign(contexts = setOf("home")), contexts = setOf("home", "feed")))
        assertEquals(EvaluationResult.MAX_COUNT, check(campaign(maxCount = 2, displayCount = 2)))
        assertEquals(EvaluationResult.SUCCESS, check(campaign(maxCount = 0, displayCount = 50)))
        assertEquals(EvaluationResult.CAMPAIGN_DELAY, check(campaign(minDelay = 60, lastDisplayTime = 4_950)))
        assertEquals(EvaluationResult.SUCCESS, check(campaign(minDelay = 60, lastDisplayTime = 4_940)))
    }
}
