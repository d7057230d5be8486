/*
 * Adapts ChatFragmentBinding.inflate to a three-argument function type, so the binding inflater
 * can be passed around as a value; the parent may be null.
 */
package com.belsanix.ivory.view.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ChatFragmentBinding

internal object InflateBindingFunction : (LayoutInflater, ViewGroup?, Boolean) -> ChatFragmentBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ChatFragmentBinding =
        ChatFragmentBinding.inflate(inflater, parent, attachToParent)
}
