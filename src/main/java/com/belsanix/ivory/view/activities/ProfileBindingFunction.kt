/*
 * A single shared function object that builds an ActivityProfileUpdateBinding from an already
 * inflated View by calling bind. It also carries the metadata of a reference to that method: arity
 * 1, owner class, name and JVM signature.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import com.belsanix.ivory.databinding.ActivityProfileUpdateBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

object ProfileBindingFunction : FunctionReferenceImpl(
    1, ActivityProfileUpdateBinding::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/belsanix/ivory/databinding/ActivityProfileUpdateBinding;",
    0
), Function1<View, ActivityProfileUpdateBinding> {

    override fun invoke(p0: View): ActivityProfileUpdateBinding = ActivityProfileUpdateBinding.bind(p0)
}
