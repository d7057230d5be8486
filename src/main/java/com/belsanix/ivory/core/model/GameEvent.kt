package com.belsanix.ivory.core.model

/** Something that happens to a live game and that its screen reacts to once (a connection change, ...). */
interface GameEvent
