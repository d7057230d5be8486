package com.belsanix.ivory.view.activities

import rb.j

/**
 * Each invoke repeats the lookup of "unicorn_watch_event_freq"; nothing is cached here.
 */
object WatchEventFreq : () -> Long {
    override fun invoke(): Long = j.m().o("unicorn_watch_event_freq")
}
