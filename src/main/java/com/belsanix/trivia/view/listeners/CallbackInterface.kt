package com.belsanix.trivia.view.listeners

/** Asked for the next page of a list when its last items are shown. */
interface CallbackInterface {
    fun onLoadMore()
}
