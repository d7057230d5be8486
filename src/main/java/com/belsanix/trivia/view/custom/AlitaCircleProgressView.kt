package com.belsanix.trivia.view.custom

import android.content.Context
import android.util.AttributeSet
import com.obvirix.views.CustomCircleProgressView

/** The trivia module's name for the countdown ring of the older tree. */
class AlitaCircleProgressView(context: Context, attrs: AttributeSet?) : CustomCircleProgressView(context, attrs)
