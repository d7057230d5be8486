package com.belsanix.ivory.view.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.RemoteConfig
import app.util.DMActivityInjector
import app.util.getAppConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The help screen: its FAQ rows open their pages; opened from a help deep link, its sub_type picks the FAQ page it opens. */
@RunWith(RobolectricTestRunner::class)
class FaqFeedbackActivityTest {
    private fun start(link: String): FaqFeedbackActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), FaqFeedbackActivity::class.java).setData(Uri.parse(link))
        return Robolectric.buildActivity(FaqFeedbackActivity::class.java, intent).setup().get()
    }

    @Test
    fun walletHelpLinkOpensTheWalletFaqPage() {
        val activity = start("app://help?sub_type=${DMActivityInjector.WALLET.value}")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals(getAppConfig().url.walletFaq, next.getStringExtra("web_url"))
    }

    @Test
    fun aFaqRowOpensItsPage() {
        val activity = start("app://help")
        val list = activity.findViewById<RecyclerView>(R.id.rvSupportBtns)
        val faqs = RemoteConfig.faqs!!
        assertEquals(faqs.size, list.adapter!!.itemCount)
        list.getChildAt(0).findViewById<View>(R.id.FAQCard).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals(Uri.parse(faqs[0].deeplink).getQueryParameter("web_url"), page.getStringExtra("web_url"))
    }

    @Test
    fun unknownSubTypeStaysOnTheFaqList() {
        val activity = start("app://help?sub_type=99")
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
