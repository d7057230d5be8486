package com.belsanix.ivory.ui.fields

import com.belsanix.ivory.core.model.data.home.BasicImageText

/** The go-live screen's game picker: told which game the user tapped. */
interface GoLiveListener {
    fun onGameSelected(item: BasicImageText)
}
