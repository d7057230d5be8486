/*
 * Gives each of three screen kinds a fixed integer id, from 1 to 3.
 */
package com.belsanix.ivory.core.model.data.arena

enum class FragType(val id: Int) {
    ARENA_HOME(1),
    MY_TOURNAMENTS(2),
    GAME_LISTING_FRAGMENT(3)
}
