/*
 * Helpers for a scrolling clip feed: a repeating one-second ticker on the main thread, conversion
 * of a "w:h" ratio string into on-screen pixel sizes, and playback control for a RecyclerView.
 * findMostVisiblePositions measures how much of each visible row shows and picks the most visible
 * one. playCenteredItem and updateCenterPlayback then play or notify that holder and pause or
 * notify the others.
 */
package app.clip

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clip.feed.BannerAdViewHolder
import app.feed.ClipsViewHolderBase
import app.util.ScreenMetrics
import app.util.visibleHeightPercent
import app.util.visibleWidthPercent
import com.belsanix.ivory.core.model.data.clips.ViewDimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Cancels the passed job, then starts a loop on the main dispatcher that waits one second before
 * each call of block, so the first call comes a second after the start. The loop ends only when
 * the returned Job is cancelled, so callers must keep it and pass it back here to replace the
 * timer.
 */
fun forEverySecond(
    job: Job?,
    block: () -> Unit
): Job {
    job?.cancel()
    val repeatAction = Job()
    CoroutineScope(Dispatchers.Main).launch(repeatAction) {
        while (true) {
            kotlinx.coroutines.delay(timeMillis = 1000)
            block()
        }
    }
    return repeatAction
}

/**
 * Splits on a colon and reads width and height, so "16:9" gives 16, 9 and about 1.78. A missing
 * part or non-numeric text throws inside the try, and the 9:16 default is returned.
 */
internal fun parseAspectRatio(ratio: String): ViewDimension {
    var dimension = ViewDimension(
        width = 9,
        height = 16,
        aspectRatio = 0.5625f
    )
    try {
        val parts = ratio.split(":")
        dimension = ViewDimension(
            width = parts[0].toInt(),
            height = parts[1].toInt(),
            aspectRatio = parts[0].toFloat() / parts[1].toFloat()
        )
    } catch (ignore: Exception) {
    }
    return dimension
}

/**
 * Sizes a view to a fraction of the screen width chosen by its shape. A ratio of at least 1.2
 * takes 1/1.6 of the width, a ratio from 0.8 up to 1.2 takes 1/1.9, and a taller one takes 1/3.
 * Height is that width divided by the ratio, so on a 1080 px wide screen "9:16" gives 360 by 640.
 * With "0:0" the ratio is NaN, roundToInt throws, and the 144 by 256 fallback is used.
 */
internal fun computeViewDimension(ratio: String, context: Context): ViewDimension {
    val dimension = try {
        val dimension = parseAspectRatio(ratio = ratio)
        val deviceAR = dimension.width.toFloat() / dimension.height.toFloat()
        val widthRatio = if (deviceAR >= 1.2f) 1.6f
        else if (deviceAR < 1.2f && deviceAR >= 0.8f) 1.9f
        else 3f
        val width = ScreenMetrics.getScreenSize(context).width / widthRatio
        ViewDimension(
            width.roundToInt(),
            (width / deviceAR).roundToInt(),
            dimension.aspectRatio
        )
    } catch (ignore: Exception) {
        ViewDimension(
            width = 144,
            height = 256,
            aspectRatio = 0.5625f
        )
    }
    return dimension
}

/**
 * Records a visible percentage for every attached row from the first to the last visible position,
 * by height in vertical lists and by width otherwise. Returns the position with the highest value
 * plus the whole map, and ties go to whichever key the HashMap yields first. Returns null when no
 * row view is found, and position 0 with an empty map when the layout manager is not a
 * LinearLayoutManager.
 */
internal fun RecyclerView.findMostVisiblePositions(): Pair<Int, HashMap<Int, Int>>? {
    val llm = layoutManager as? LinearLayoutManager
        ?: return Pair(0, hashMapOf<Int, Int>())
    val screenVisibleFrame = Rect()
    getGlobalVisibleRect(screenVisibleFrame)
    val positionVisibilityMap = hashMapOf<Int, Int>()
    val firstIndex = llm.findFirstVisibleItemPosition()
    val lastIndex = llm.findLastVisibleItemPosition()
    for (number in firstIndex..lastIndex) {
        val view = llm.findViewByPosition(number)
        view?.let {
            positionVisibilityMap[number] = if (llm.orientation == LinearLayoutManager.VERTICAL) it.visibleHeightPercent(
            ) else it.visibleWidthPercent()
        }
    }
    val maxVisibility = positionVisibilityMap.values.maxOrNull()
    maxVisibility?.let { mv ->
        val items = positionVisibilityMap.filterValues { it == mv }
        return Pair(items.keys.first(), positionVisibilityMap)
    }
    return null
}

/**
 * Plays the most visible holder and pauses the rest, while banner holders of either type get
 * onCentered or onNotCentered instead. Holders not extending ClipsViewHolderBase are skipped, and
 * nothing happens when no position is found.
 */
fun RecyclerView.playCenteredItem() {
    val positions = findMostVisiblePositions()
    val centeredIndex = positions?.first ?: 0
    positions?.second?.forEach {
        val vh = findViewHolderForAdapterPosition(it.key)
        if (vh is ClipsViewHolderBase<*>) {
            if (it.key == centeredIndex) {
                if (vh is BannerAdViewHolder || vh is app.feed.BannerAdViewHolder) {
                    vh.onCentered()
                } else {
                    vh.play()
                }
            } else {
                if (vh is BannerAdViewHolder || vh is app.feed.BannerAdViewHolder) {
                    vh.onNotCentered()
                } else {
                    vh.pause()
                }
            }
        }
    }
}

/**
 * Works like playCenteredItem but without banner handling. The centered holder is played only when
 * isFragVisible is true, so a call with the default just pauses the others. Returns the centered
 * position, or 0 when none was found.
 */
fun RecyclerView.updateCenterPlayback(isFragVisible: Boolean = false): Int {
    val positions = findMostVisiblePositions()
    val centeredIndex = positions?.first ?: 0
    positions?.second?.forEach {
        val vh = findViewHolderForAdapterPosition(it.key)
        if (vh is ClipsViewHolderBase<*>) {
            if (it.key == centeredIndex) {
                if (isFragVisible)
                    vh.play()
            } else {
                vh.pause()
            }
        }
    }
    return centeredIndex
}
