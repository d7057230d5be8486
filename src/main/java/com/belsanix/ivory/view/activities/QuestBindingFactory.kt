package com.belsanix.ivory.view.activities

import android.view.View
import com.belsanix.ivory.databinding.ActivityQuestBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object for ActivityQuestBinding.bind, handed to the base activity to build the binding
 * from the view.
 */
object QuestBindingFactory : FunctionReferenceImpl(
    1, ActivityQuestBinding::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/belsanix/ivory/databinding/ActivityQuestBinding;",
    0
), Function1<View, ActivityQuestBinding> {

    override fun invoke(p0: View): ActivityQuestBinding = ActivityQuestBinding.bind(p0)
}
