package com.belsanix.ivory.view.activities

import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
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
import vending.BillingServiceStandIn

/**
 * The wallet as a signed-in viewer finds it, home's wallet chip: chip and wallet show the server's diamonds; the
 * store lists its packs at the store's prices, and buying one ends unpaid with the diamonds unchanged.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPageActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun theWalletChipOpensTheWalletWhoseStoreSellsPacksUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val store = ComponentName(BillingServiceStandIn.STORE_PACKAGE, "vending.BillingServiceStandIn")
        shadowOf(app.packageManager).addServiceIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForService(store, IntentFilter(BillingServiceStandIn.BIND_ACTION))
        shadowOf(app).setComponentNameAndServiceForBindService(store, BillingServiceStandIn())
        // the app connected at its start, before the store was there: connect again as a retry does
        BillingClientWrapper.startBillingConnection()
        backend.waitFor { BillingClientWrapper.isReady() }
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500033") }
        val diamonds = { runBlocking { NetworkModule.provideYenApi(client).getWallet().body()!!.selfWallet!!.diamond.toString() } }
        val before = diamonds()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        backend.waitFor { home.findViewById<TextView>(R.id.homeWalletDiamondValue).text.toString() == before }
        home.findViewById<View>(R.id.homeWalletWrapper).performClick()
        val wallet = backend.follow(home, WalletPageActivity::class.java)
        backend.waitFor { wallet.findViewById<TextView>(R.id.diamond_value)?.text?.toString() == before }

        wallet.findViewById<View>(R.id.buyDiamondsCta).performClick()
        // the first row holds the first packs side by side
        val packs = { wallet.findViewById<RecyclerView>(R.id.productRV)?.getChildAt(0) as ViewGroup? }
        backend.waitFor { (packs()?.childCount ?: 0) > 0 }
        // the store lies over the wallet's bar, its own bar drawn on top
        assertTrue(wallet.findViewById<View>(R.id.iapContainer).z >= wallet.findViewById<View>(R.id.walletToolbar).z)
        val pack = packs()!!.getChildAt(0)
        assertEquals("₹49.00", pack.findViewById<TextView>(R.id.sProductPrice).text.toString())
        pack.performClick()
        backend.waitFor { wallet.findViewById<View>(R.id.buyNow) != null }
        assertEquals("You are buying 50 diamonds for ₹49.00", wallet.findViewById<TextView>(R.id.buyPriceAndQuantity).text.toString())
        wallet.findViewById<View>(R.id.buyNow).performClick()

        val title = { wallet.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogTitle) }
        backend.waitFor { title()?.text?.toString() == wallet.getString(R.string.transaction_failed) }
        assertEquals(before, diamonds())

        // past the failure, Back closes the store and shows the wallet again; the next Back leaves
        wallet.findViewById<View>(com.belsanix.ivory.core.R.id.dialogCta).performClick()
        wallet.onBackPressed()
        backend.waitFor { wallet.findViewById<View>(R.id.diamond_value)?.isShown == true }
        wallet.onBackPressed()
        assertTrue(wallet.isFinishing)
    }
}
