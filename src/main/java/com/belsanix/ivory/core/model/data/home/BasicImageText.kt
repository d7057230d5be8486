package com.belsanix.ivory.core.model.data.home

/** An item shown as an image with a text, such as a [Game] or a [Streamer]. */
abstract class BasicImageText(uid: String?, name: String?, avatar: String?)
