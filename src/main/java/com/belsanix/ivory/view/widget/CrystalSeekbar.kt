package com.belsanix.ivory.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The trim screen's playback seek bar, beside RangeSeekBar; its callers use only the SeekBar members.
 */
class CrystalSeekbar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
