package com.belsanix.ivory.view.activities

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * A shared callback that accepts a nullable Void result and does nothing.
 */
object ProfileVoidResultIgnorer : Lambda<Unit>(1), Function1<Void?, Unit> {
    override fun invoke(value: Void?) = Unit
}
