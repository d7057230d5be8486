package iap2

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.Purchase
import com.belsanix.ivory.core.model.data.iap.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Buying diamonds as the app starts it: the wrapper is set up at start, the store sets its listener and asks
 * for a product. With no store app on this machine the client never gets ready, so nothing is bought.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingClientWrapperTest {
    private val calls = mutableListOf<String>()

    private val listener = object : PurchaseListener {
        override fun onPurchased(purchase: Purchase, billingResponseCodeName: String) { calls += "purchased" }
        override fun onBillingNotReady() { calls += "notReady" }
        override fun onPurchaseError(purchase: Purchase?, billingResponseCodeName: String) { calls += "error" }
        override fun onPendingPurchases(purchasesList: List<Purchase>) { calls += "pending" }
        override fun onUserCancelled(purchase: Purchase?, billingResponseCodeName: String) { calls += "cancelled" }
    }

    @Test
    fun aDiamondPurchaseEndsUnpaid() {
        BillingClientWrapper.init(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        BillingClientWrapper.setPurchaseListener(listener)
        BillingClientWrapper.purchaseProduct(
            Product("diamonds_100", null, null, null, "100 Diamonds", null, "", 100, 80.0), activity
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(!BillingClientWrapper.isReady())
        assertEquals(listOf("notReady"), calls)
    }
}
