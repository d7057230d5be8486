package com.belsanix.ivory.view.activities

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.util.Destination
import com.belsanix.ivory.core.util.Navigation
import iap2.BillingClientWrapper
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
import ui.NetworkModule
import ui.RepositoryModule
import vending.BillingServiceStandIn

/**
 * Buying diamonds from the wallet's store: the store's stand-in answers unpaid, the failure is shown,
 * and the transactions screen that the wallet opens shows the diamonds unchanged.
 */
@RunWith(RobolectricTestRunner::class)
class IAPTransactionActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun buyingDiamondsEndsUnpaidAndTheWalletDoesNotMove() {
        val app = RuntimeEnvironment.getApplication()
        val store = ComponentName(BillingServiceStandIn.STORE_PACKAGE, "vending.BillingServiceStandIn")
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter(BillingServiceStandIn.BIND_ACTION))
        shadowOf(app).setComponentNameAndServiceForBindService(store, BillingServiceStandIn())
        // the app connected at its start, before the store was there: connect again as a retry does
        BillingClientWrapper.startBillingConnection()
        idleUntil { BillingClientWrapper.isReady() }

        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500031") }
        val repo = RepositoryModule.createIvroyYenRepository(NetworkModule.provideIvroyApi(client), NetworkModule.provideYenApi(client))
        val diamonds = runBlocking { (repo.fetchWallet() as Success).data.selfWallet!!.diamond }

        val wallet = Robolectric.buildActivity(WalletActivity::class.java, Navigation.intentFor(Destination.WALLET)).setup().get()
        wallet.findViewById<View>(R.id.buyDiamondCta).performClick()
        // the first row holds the special packs side by side
        val products = { wallet.findViewById<RecyclerView>(R.id.productRV)?.getChildAt(0) as ViewGroup? }
        idleUntil { (products()?.childCount ?: 0) > 0 }
        products()!!.getChildAt(0).performClick()
        idleUntil { wallet.findViewById<View>(R.id.buyNow) != null }
        wallet.findViewById<View>(R.id.buyNow).performClick()

        val title = { wallet.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogTitle) }
        idleUntil { title()?.text?.toString() == wallet.getString(R.string.transaction_failed) }
        assertEquals(diamonds, runBlocking { (repo.fetchWallet() as Success).data.selfWallet!!.diamond })

        wallet.findViewById<View>(R.id.iapTransactionsCTA).performClick()
        val opened = shadowOf(wallet).nextStartedActivity
        assertEquals(IAPTransactionActivity::class.java.name, opened.component!!.className)
        val transactions = Robolectric.buildActivity(IAPTransactionActivity::class.java, opened).setup().get()
        val shown = transactions.findViewById<TextView>(R.id.diamond_value)
        idleUntil { shown.text.toString() == diamonds.toString() }
    }
}
