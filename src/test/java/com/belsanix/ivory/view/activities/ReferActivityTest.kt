package com.belsanix.ivory.view.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.util.getAppConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The refer screen as the wallet opens it: it tells the configured reward, offers only the installed
 * messengers, and its copy button shows the referral message.
 */
@RunWith(RobolectricTestRunner::class)
class ReferActivityTest {

    @Test
    fun showsTheRewardOffersInstalledMessengersAndGivesTheReferralMessage() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val refer = Robolectric.buildActivity(ReferActivity::class.java, Intent(app, ReferActivity::class.java)).setup().get()

        val reward = getAppConfig().reward
        val description = refer.findViewById<TextView>(R.id.referDesc).text.toString()
        assertTrue(description, description.startsWith(refer.getString(R.string.for_every_referral)))
        assertTrue(description, description.contains(" ${reward.referralGoldValue} Gold"))
        assertEquals(View.VISIBLE, refer.findViewById<View>(R.id.whatsappBtn).visibility)
        assertEquals(View.GONE, refer.findViewById<View>(R.id.telegramBtn).visibility)

        refer.findViewById<View>(R.id.referralCopy).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val shown = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage)
        assertEquals(runBlocking { getAppConfig().shareMessage.referralMessage() }, shown.text.toString())
    }
}
