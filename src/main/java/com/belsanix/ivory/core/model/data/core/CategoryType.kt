/*
 * Enum of three categories, each tied to a type string, with a lookup from string back to enum.
 */
package com.belsanix.ivory.core.model.data.core

enum class CategoryType(val type: String) {
    GAME("Games"),
    ARENA("Arena"),
    TRIVIA("LocoLive");

    companion object {
        fun get(value: String): CategoryType {
            return if (value == ARENA.type) {
                ARENA
            } else if (value == TRIVIA.type) {
                TRIVIA
            } else if (value == GAME.type) {
                GAME
            } else {
                // Matching is exact and case-sensitive, so "arena" or any unknown value falls back
                // to TRIVIA.
                TRIVIA
            }
        }
    }

}
