/*
 * Builds explicit view intents from an AddressableActivity and uses one to open the game detail
 * screen for a category.
 */
package app.util

import android.content.Context
import android.content.Intent
import com.belsanix.ivory.core.model.data.core.Category

/**
 * The intent names its target by package string and class string, so no compiled class reference
 * is needed.
 */
fun createActivityIntent(addressableActivity: AddressableActivity): Intent =
    Intent(Intent.ACTION_VIEW).setClassName(
        baseApplicationId,
        addressableActivity.activityClassName
    )

/**
 * The category uid travels under the "gameUID" extra key.
 */
fun Context.openGameActivity(category: Category) =
    startActivity(createActivityIntent(GameDetailActivityRoute).putExtra("gameUID", category.uid))
