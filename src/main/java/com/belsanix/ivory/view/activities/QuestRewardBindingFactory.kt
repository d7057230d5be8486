package com.belsanix.ivory.view.activities

import android.view.View
import com.belsanix.ivory.databinding.ActivityQuestRewardBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object for ActivityQuestRewardBinding.bind, handed to the base activity to build the
 * binding from the view.
 */
object QuestRewardBindingFactory : FunctionReferenceImpl(
    1, ActivityQuestRewardBinding::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/belsanix/ivory/databinding/ActivityQuestRewardBinding;",
    0
), Function1<View, ActivityQuestRewardBinding> {

    override fun invoke(p0: View): ActivityQuestRewardBinding = ActivityQuestRewardBinding.bind(p0)
}
