package com.belsanix.ivory.core.util

import android.content.Context
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.loadImage

fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun ImageView.setImageUrl(url: String?) = loadImage(context, url)
