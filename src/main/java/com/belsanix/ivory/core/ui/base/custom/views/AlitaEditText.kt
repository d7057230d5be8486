package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AlitaEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
