package app.clip

import os.AdController

/** Stops the previous ticker, if any, and starts one that runs the block every second. */
fun repeatEverySecond(previous: AdController?, block: () -> Unit): AdController {
    previous?.cancel()
    return AdController(block).start()
}
