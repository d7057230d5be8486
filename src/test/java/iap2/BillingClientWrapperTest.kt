package iap2

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.iap.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vending.BillingServiceStandIn

/**
 * Buying diamonds as the app does it: the wrapper connects at start, the store screen lists the products
 * and asks for one. The store's stand-in lists what it is asked for and answers the purchase unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class BillingClientWrapperTest {
    private val calls = mutableListOf<String>()

    private val listener = object : PurchaseListener {
        override fun onPurchased(purchase: Purchase, billingResponseCodeName: String) { calls += "purchased" }
        override fun onBillingNotReady() { calls += "notReady" }
        override fun onPurchaseError(purchase: Purchase?, billingResponseCodeName: String) {
            calls += "error:$billingResponseCodeName"
        }
        override fun onPendingPurchases(purchasesList: List<Purchase>) { calls += "owned:${purchasesList.size}" }
        override fun onUserCancelled(purchase: Purchase?, billingResponseCodeName: String) { calls += "cancelled" }
    }

    @Test
    fun aListedDiamondPackEndsUnpaid() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val store = ComponentName(BillingServiceStandIn.STORE_PACKAGE, "vending.BillingServiceStandIn")
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter(BillingServiceStandIn.BIND_ACTION))
        shadowOf(app).setComponentNameAndServiceForBindService(store, BillingServiceStandIn())

        BillingClientWrapper.init(app)
        idleUntil { BillingClientWrapper.isReady() }
        val pack = Product("diamonds_100", null, null, null, "100 Diamonds", null, "", 100, 80.0)
        val listed = onIo { BillingClientWrapper.getProductsList(listOf(pack)) }
        assertEquals(listOf("diamonds_100"), listed!!.map { it.productId })

        pack.skuDetails = listed[0]
        BillingClientWrapper.setPurchaseListener(listener)
        BillingClientWrapper.purchaseProduct(pack, Robolectric.buildActivity(Activity::class.java).setup().get())
        idleUntil { calls.isNotEmpty() }
        assertEquals(listOf("error:BILLING_UNAVAILABLE"), calls)

        BillingClientWrapper.setPurchaseListener(listener)
        onIo { BillingClientWrapper.validatePendingPurchases() }
        assertEquals("owned:0", calls.last())
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** Runs a suspending call off the main thread while the main looper keeps delivering the library's answers. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onIo(call: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { call() }
        idleUntil { result.isCompleted }
        return result.getCompleted()
    }
}
