/*
 * Declares the purposes a friendly obstruction view can be given.
 */
package com.dorvero.viewability.model

enum class ObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
