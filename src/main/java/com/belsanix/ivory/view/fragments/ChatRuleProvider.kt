/*
 * Supplies the chat rule taken from the rules section of the app configuration.
 */
package com.belsanix.ivory.view.fragments

import app.util.getAppConfig
import com.belsanix.ivory.core.model.data.core.Rule

internal object ChatRuleProvider : () -> Rule {
    override fun invoke(): Rule = getAppConfig().rules.chatRule
}
