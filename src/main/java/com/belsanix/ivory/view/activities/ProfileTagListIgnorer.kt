package com.belsanix.ivory.view.activities

import com.belsanix.ivory.core.model.data.user.Tag
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Shared no-op callback; the tag list, empty or not, is ignored.
 */
@Suppress("MemberVisibilityCanBePrivate", "FunctionName")
object ProfileTagListIgnorer : Lambda<Unit>(1), Function1<List<Tag>, Unit> {
    override fun invoke(value: List<Tag>) = Unit
}
