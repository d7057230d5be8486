/*
 * Holds one string-to-string HashMap; as a data class, equality compares map contents.
 */
package com.belsanix.ivory.core.model.data.playwithme

import java.util.HashMap

data class GameUserIdMap (
    val map: HashMap<String, String>
)
