package com.belsanix.ivory.view.activities

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Deferred action that shows the activity's name rule sheet each time it runs.
 */
class ProfileNameRuleSheetAction(
    private val activity: ProfileUpdateActivity
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // The two flag parameters keep their defaults
        activity.showSheet(activity.nameRuleSheet)
    }
}
