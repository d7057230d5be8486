package com.belsanix.ivory.view.activities

import android.widget.TextView
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.util.Destination
import com.belsanix.ivory.core.util.Navigation
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.NetworkModule

/** The wallet's diamond transactions, as the wallet opens them: they show the server's diamond balance. */
@RunWith(RobolectricTestRunner::class)
class IAPTransactionActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun theWalletsTransactionsShowTheDiamondBalance() {
        val client = backend.client()
        runBlocking { backend.signIn(client, "9876500031") }
        val diamonds = runBlocking { NetworkModule.provideYenApi(client).getWallet().body()!!.selfWallet!!.diamond }

        val wallet = Robolectric.buildActivity(WalletActivity::class.java, Navigation.intentFor(Destination.WALLET)).setup().get()
        wallet.findViewById<TextView>(R.id.iapTransactionsCTA).performClick()
        val transactions = backend.follow(wallet, IAPTransactionActivity::class.java)
        backend.waitFor { transactions.findViewById<TextView>(R.id.diamond_value).text.toString() == diamonds.toString() }
    }
}
