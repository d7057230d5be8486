package com.belsanix.ivory.view.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belsanix.ivory.databinding.FragmentChatBinding

/**
 * Single shared instance that inflates the chat binding, passing parent and attachToParent through
 * unchanged.
 */
internal object InflateBindingFunction : (LayoutInflater, ViewGroup?, Boolean) -> FragmentChatBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChatBinding =
        FragmentChatBinding.inflate(inflater, parent, attachToParent)
}
