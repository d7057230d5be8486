package com.app.core.common.utils

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

/** Buffers little, so that a live stream plays close to its live edge. */
class LiveLoadControl : LoadControl by DefaultLoadControl.Builder().setBufferDurationsMs(2000, 10_000, 0, 0).build()
