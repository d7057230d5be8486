package com.belsanix.ivory.view.activities

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.repository.BackendStandIn
import app.util.getAppConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.util.Destination
import com.belsanix.ivory.core.util.Navigation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The refer screen as a signed-in user opens it from the wallet: it tells the configured reward, offers only
 * the installed messengers, and its copy button shows the referral message.
 */
@RunWith(RobolectricTestRunner::class)
class ReferActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun showsTheRewardOffersInstalledMessengersAndGivesTheReferralMessage() {
        runBlocking { backend.signIn(backend.client(), "9876500038") }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val wallet = Robolectric.buildActivity(WalletActivity::class.java, Navigation.intentFor(Destination.WALLET)).setup().get()
        wallet.findViewById<View>(R.id.referFriendCTA).performClick()
        val refer = backend.follow(wallet, ReferActivity::class.java)

        val reward = getAppConfig().reward
        val description = refer.findViewById<TextView>(R.id.referDesc).text.toString()
        assertTrue(description, description.startsWith(refer.getString(R.string.for_every_referral)))
        assertTrue(description, description.contains(" ${reward.referralGoldValue} Gold"))
        assertEquals(View.VISIBLE, refer.findViewById<View>(R.id.whatsappBtn).visibility)
        assertEquals(View.GONE, refer.findViewById<View>(R.id.telegramBtn).visibility)

        refer.findViewById<View>(R.id.referralCopy).performClick()
        backend.waitFor { ShadowToast.getLatestToast() != null }
        val shown = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage)
        assertEquals(runBlocking { getAppConfig().shareMessage.referralMessage() }, shown.text.toString())
    }
}
