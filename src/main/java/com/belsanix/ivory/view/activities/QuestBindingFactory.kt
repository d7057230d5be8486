package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.WalletQuestBinding

/**
 * Function object for WalletQuestBinding.bind, handed to the base activity to build the binding
 * from the view.
 */
object QuestBindingFactory : Function1<View, WalletQuestBinding> {

    override fun invoke(p0: View): WalletQuestBinding = WalletQuestBinding.bind(p0)
}
