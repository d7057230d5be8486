package com.app.core.common.listener

import com.belsanix.ivory.core.callbacks.DialogClickListener

interface DialogCallback : DialogClickListener
