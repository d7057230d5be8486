package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.TabLayoutPagerBinding

/**
 * Function object for TabLayoutPagerBinding.bind, handed to the base activity to build the
 * binding from the view.
 */
object QuestRewardBindingFactory : Function1<View, TabLayoutPagerBinding> {

    override fun invoke(p0: View): TabLayoutPagerBinding = TabLayoutPagerBinding.bind(p0)
}
