package com.belsanix.common.core.listener

import com.belsanix.ivory.core.model.data.core.BottomMenuItem

interface BottomMenuListener {
    fun onItemSelected(bottomMenuItem: BottomMenuItem)
}
