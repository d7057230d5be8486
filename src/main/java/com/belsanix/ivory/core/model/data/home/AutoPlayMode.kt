/*
 * Autoplay modes that AutoplayMetaData.getAutoplayMode maps its mode strings onto.
 */
package com.belsanix.ivory.core.model.data.home

enum class AutoPlayMode {
    PLAY_ALL,
    PLAY_ONE,
    PLAY_NONE
}
