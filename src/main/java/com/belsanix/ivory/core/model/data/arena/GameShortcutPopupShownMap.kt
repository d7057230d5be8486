/*
 * Holds a mutable HashMap of String keys to Long values, with no logic of its own.
 */
package com.belsanix.ivory.core.model.data.arena

import java.util.HashMap

data class GameShortcutPopupShownMap(
    val shortcutPopupShownMap: HashMap<String, Long>
)
