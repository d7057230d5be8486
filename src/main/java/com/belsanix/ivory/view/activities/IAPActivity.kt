/*
 * Hosts the in-app purchase screen: once the binding exists it records a wallet tab open, places
 * an IapFragment in the container and registers itself as that fragment's transaction listener. A
 * purchase callback dismisses any bottom sheet, asks the activity-scoped WalletViewModel to reload
 * the wallet and then finishes the activity. Back presses go to the fragment first. The companion
 * builds the launch intent, which carries an optional store filter.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelLazy
import analytics.AnalyticsScreen
import app.binding.IapBinding
import app.home2.IapFragment
import app.injection.InjectedIAPActivity
import app.util.AlitaLogger
import app.util.EventHelper
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import wallet.viewmodel.WalletViewModel

public class IAPActivity : InjectedIAPActivity<IapBinding>(IAPBindingFunction.bindingFunction), IapFragment.IapTransactionListener {
  private var iapFragment: IapFragment? = null

  /**
   * Created on first access and held in this activity's ViewModelStore, using the default factory
   * and default creation extras.
   */
  private val viewModel: WalletViewModel by ViewModelLazy(
    WalletViewModel::class,
    IAPViewModelStoreProvider(this),
    IAPViewModelFactory(this),
    IAPCreationExtrasProvider(null, this),
  )

  override fun getLayoutResId(): Int = R.layout.activity_iap

  override fun onBindingCreated() {
    showIapFragment()
  }

  private fun showIapFragment() {
    EventHelper.openTab(this, AnalyticsScreen.IVORY_WALLET)
    // Null when launch was called without a filter; the fragment then receives a null filter.
    val filterStore: String? = getIntent().getStringExtra("filter_store")
    AlitaLogger.logDebug("Billing_Library", "adding IAP Fragment")
    val fragment = IapFragment.newInstance(1, IAPEventInfo("deeplink", filter = filterStore))
    iapFragment = fragment
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.iapContainer, fragment).commit()
    }
    iapFragment?.setTransactionListener(this)
  }

  public override fun onLoginStateChanged(isLoggedIn: Boolean) {
  }

  public override fun onPurchaseRequested(isPurchased: Boolean) {
    dismissBottomSheet()
    viewModel.loadWallet()
    finish()
  }

  @Deprecated(message = "Deprecated in Java")
  public override fun onBackPressed() {
    // Only an explicit true from the fragment consumes the event, so a false result or a missing
    // fragment falls through to default back handling.
    if (iapFragment?.onBackPressed() != true) {
      super.onBackPressed()
    }
  }

  public companion object IAPActivityLauncher {
    public fun launch(context: Context, filter: String? = null) {
      val intent: Intent = Intent(context, IAPActivity::class.java)
      intent.putExtra("filter_store", filter)
      if (context is PlayerActivity) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent)
    }
  }
}
