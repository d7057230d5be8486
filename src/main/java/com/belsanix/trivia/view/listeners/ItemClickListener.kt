package com.belsanix.trivia.view.listeners

interface ItemClickListener {
    fun onItemClick(position: Int)
}
