/*
 * Draws a horizontal two-thumb slider whose min and max values lie within 0..max, kept at least
 * minRange apart. The constructor reads styled attributes over resource defaults, onMeasure sizes
 * the height from the thumb drawables, and onDraw maps values to x positions across the padded
 * width to paint track segments and both thumbs. onTouchEvent grabs a thumb on ACTION_DOWN by
 * distance, moves it on ACTION_MOVE, releases it on UP or CANCEL, then runs enforceMinRange and
 * notifies the listener when either value changed. Internal writes go to the backing fields,
 * skipping the public setters' clamping and redraw.
 */
package com.belsanix.ivory.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.belsanix.ivory.R
import kotlin.math.max
import kotlin.math.min

/**
 * Range SeekBar custom component.
 */
open class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  /**
   * Callbacks from onTouchEvent: onTouchStart when a thumb is grabbed, onRangeChanged after an
   * edit changes either value, and onTouchStop on every UP or CANCEL, even when no thumb was
   * grabbed.
   */
  interface SeekBarChangeListener {
    fun onRangeChanged(minThumbValue: Int, maxThumbValue: Int)
    fun onTouchStart()
    fun onTouchStop()
  }

  companion object {

    private const val CORNER_RADIUS = 12f

    /**
     * THUMB_MIN is the lower bound for the min thumb; THUMB_MAX only serves as the default for max
     * when the attribute is absent.
     */
    private const val THUMB_MIN = 0
    private const val THUMB_MAX = 100
  }

  private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
  private val trackRect: RectF = RectF()

  /**
   * 0 means no thumb is dragged, 1 the min thumb and 2 the max thumb; enforceMinRange takes the
   * same codes.
   */
  var selectedThumb: Int = 0
  /**
   * Value distance between the touch and the grabbed thumb at ACTION_DOWN, kept so the thumb does
   * not jump to the finger while dragging.
   */
  private var touchOffset: Int = 0
  /**
   * Last pair reported to the listener; onRangeChanged fires only when the current values differ
   * from it.
   */
  private var previousMinThumbValue: Int = 0
  private var previousMaxThumbValue: Int = 0

  // Min range required between selected min and max thumbs
  var minRange = 10
    set(value) {
      // Values below 10 are raised to 10, so the attribute's default of 1 still ends up as 10.
      field = max(value, 10)
    }
  var max = 100
    set(value) {
      // Resets both thumbs to span the whole range without redrawing, e.g. max = 50 gives thumbs
      // at 0 and 50.
      field = value
      _minThumbValue = THUMB_MIN
      _maxThumbValue = value
    }

  // Thumb values written directly where the setters' range checks and redraw are not wanted
  private var _minThumbValue: Int = THUMB_MIN
  private var _maxThumbValue: Int = 0

  var minThumbValue: Int
    get() = _minThumbValue
    set(value) {
      // Only the lower bound is clamped here; enforceMinRange(1) then caps the value at max -
      // minRange and pushes the max thumb up to keep the gap.
      _minThumbValue = max(value, THUMB_MIN)
      enforceMinRange(1)
      invalidate()
    }
  var maxThumbValue: Int
    get() = _maxThumbValue
    set(value) {
      // Capped at max; enforceMinRange(2) then keeps it at least minRange and pulls the min thumb
      // to maxThumbValue - minRange when they are too close.
      _maxThumbValue = min(value, max)
      enforceMinRange(2)
      invalidate()
    }
  var seekBarChangeListener: SeekBarChangeListener? = null
  /**
   * Added to the view's own left and right padding to inset the track; measureHeight also adds it
   * once to the thumb height.
   */
  var sidePadding: Int = 0
  /**
   * Pixel radius around each thumb's value position at mid-height within which ACTION_DOWN grabs
   * that thumb.
   */
  var touchRadius: Int = 0
  var trackThickness: Int = 0
  var trackSelectedThickness: Int = 0
  @ColorInt
  var trackColor: Int = 0
  @ColorInt
  var trackSelectedColor: Int = 0

  lateinit var minThumbDrawable: Drawable
  lateinit var maxThumbDrawable: Drawable
  /**
   * Pixel shifts applied only to the drawn thumb bounds; hit testing in onTouchEvent ignores them.
   */
  lateinit var minThumbOffset: Point
  lateinit var maxThumbOffset: Point

  var trackRoundedCaps: Boolean = false
  var trackSelectedRoundedCaps: Boolean = false
  /** Paint for non-highlighted track line */
  private val trackPaint: Paint
  /** Paint for highlighted track line */
  private val selectedTrackPaint: Paint

  init {
    // Both values are 0 here, before max and the thumb attributes are applied, so the first edited
    // touch reports the range unless it is still 0 and 0.
    previousMinThumbValue = minThumbValue
    previousMaxThumbValue = maxThumbValue

    trackPaint = Paint()
    selectedTrackPaint = Paint()

    val res = context.resources
    val trackDefaultThickness = res.getDimensionPixelSize(R.dimen.rsb_trackDefaultThickness)
    val defaultSidePadding = res.getDimensionPixelSize(R.dimen.rsb_defaultSidePadding)
    val defaultTouchRadius = res.getDimensionPixelSize(R.dimen.rsb_touchRadius)
    val trackColor = ContextCompat.getColor(context, R.color.rsb_trackDefaultColor)
    val trackSelectedColor = ContextCompat.getColor(context, R.color.rsb_trackSelectedDefaultColor)
    // The non-null assertions make a missing default drawable throw during construction.
    val minThumbDrawable = ContextCompat.getDrawable(context, R.drawable.seek_bar_main_right2)!!
    val maxThumbDrawable = ContextCompat.getDrawable(context, R.drawable.seek_bar_start2)!!

    val grey = getContext().getResources().getColor(R.color.shadow)
    val white = getContext().getResources().getColor(R.color.white)

    with(trackPaint) {
      isAntiAlias = true
      color = grey
    }

    with(selectedTrackPaint) {
      isAntiAlias = true
      color = white
    }

    // The read passes 0 for the default style attribute and resource, so values are taken from the
    // XML attributes and theme only.
    val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0)

    try {
      // Must come before the thumb attributes, because the max setter resets both thumbs and would
      // overwrite them.
      max = attributes.readMax()
      minRange = attributes.readMinRange()
      sidePadding = attributes.readSidePadding(defaultSidePadding)
      touchRadius = attributes.readTouchRadius(defaultTouchRadius)
      trackThickness = attributes.readTrackThickness(trackDefaultThickness)
      trackSelectedThickness = attributes.readTrackSelectedThickness(trackDefaultThickness)
      this.trackColor = attributes.readTrackColor(trackColor)
      this.trackSelectedColor = attributes.readTrackSelectedColor(trackSelectedColor)
      this.minThumbDrawable = attributes.readMinThumbDrawable(minThumbDrawable)
      this.maxThumbDrawable = attributes.readMaxThumbDrawable(maxThumbDrawable)
      this.minThumbOffset = attributes.readMinThumbOffset()
      this.maxThumbOffset = attributes.readMaxThumbOffset()
      trackRoundedCaps = attributes.readTrackRoundedCaps()
      trackSelectedRoundedCaps = attributes.readTrackSelectedRoundedCaps()

      val initialMinThumbValue = attributes.readMinThumbValue()
      val initialMaxThumbValue = attributes.readMaxThumbValue()

      // A given value is clamped and checked like the public setters, without invalidate; e.g. max
      // 100, minRange 10, min attribute 95 gives 95 > 90, so min becomes 90 and max 100.
      if (initialMinThumbValue != -1) {
        _minThumbValue = max(0, initialMinThumbValue)
        enforceMinRange(1)
      }

      if (initialMaxThumbValue != -1) {
        _maxThumbValue = min(max, initialMaxThumbValue)
        enforceMinRange(2)
      }
    } finally {
      // Recycled in finally so the TypedArray is released even if a read throws.
      attributes.recycle()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Usable width excludes padding on both sides; e.g. a 400 px view with sidePadding 20 and no
    // view padding gives left 20 and width 360.
    val left = sidePadding + paddingLeft
    val right = sidePadding + paddingRight
    val width = width - left - right

    val hy = height / 2f

    // Handles painting the track values
    val minValue = minThumbValue.toFloat() / max * width + left.toFloat()
    val maxValue = maxThumbValue.toFloat() / max * width + left.toFloat()

    val inset = 20f
    // Draws a CORNER_RADIUS-thick band centered on y = 0 between the thumb positions, each end
    // inset by 20 px.
    drawTrack(
      canvas, minValue + inset, maxValue - inset, 0f, CORNER_RADIUS,
      selectedTrackPaint, trackRoundedCaps
    )

    // Same band style centered on the bottom edge (cY = height), spanning the two thumb positions.
    drawTrack(
      canvas, minValue, maxValue, height.toFloat(), CORNER_RADIUS,
      selectedTrackPaint, trackRoundedCaps
    )
    // Unselected segments use cY = height/2 and thickness = height, so they fill the view's full
    // height from the left edge to the min thumb.
    canvas.let {
      drawTrack(
        it,
        left.toFloat(),
        minValue,
        hy,
        height.toFloat(),
        trackPaint,
        trackRoundedCaps
      )
    }

    // Mirrors the left segment from the max thumb to the right end of the usable width.
    canvas.let {
      drawTrack(
        it,
        maxValue,
        (width + left).toFloat(),
        hy,
        height.toFloat(),
        trackPaint,
        trackRoundedCaps
      )
    }

    // Handles min/max thumb painting
    drawThumb(
      minThumbDrawable,
      canvas,
      minValue.toInt(),
      minThumbOffset
    )
    // The max thumb ends at its position while the min thumb starts at its own, so both drawables
    // sit inside the selected span, offsets aside.
    drawThumb(
      maxThumbDrawable,
      canvas,
      maxValue.toInt() - maxThumbDrawable.intrinsicWidth,
      maxThumbOffset
    )
  }

  /**
   * Width follows the parent's spec; height comes from measureHeight.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
    val height = measureHeight(heightMeasureSpec)
    setMeasuredDimension(width, height)
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // A disabled view returns false and makes no listener calls.
    if (!isEnabled) {
      return false
    }

    var edited = false

    val left = sidePadding + paddingLeft
    val right = sidePadding + paddingRight
    val width = width - left - right

    // Get current x value
    val x = when {
      // The touch maps to a value clamped to 0..max; e.g. left 20, width 360, max 100 and ev.x 200
      // give (180/360)*100 = 50.
      ev.x < left -> 0

      left <= ev.x && ev.x <= this.width - right -> (((ev.x - left) / width) * max)
          .toInt()

      else -> max
    }

    // Same mapping as onDraw, truncated to Int; these are the hit-test centers.
    val minThumbX = ((minThumbValue.toFloat()) / max * width + left).toInt()
    val maxThumbX = ((maxThumbValue.toFloat()) / max * width + left).toInt()

    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        val touchingMinThumb =
            isTouchingThumb(ev, minThumbX, height / 2, touchRadius)
        val touchingMaxThumb =
            isTouchingThumb(ev, maxThumbX, height / 2, touchRadius)

        when {
          // If both thumbs are within touchRadius, the min thumb wins because it is checked first.
          touchingMinThumb -> {
            selectedThumb = 1
            // E.g. touch value 32 on a thumb at 30 stores 2, so a later move to 40 puts the min
            // thumb at 38.
            touchOffset = x - minThumbValue
            // Keeps the parent from intercepting the rest of the gesture while a thumb is held.
            parent.requestDisallowInterceptTouchEvent(true)
            seekBarChangeListener?.onTouchStart()

            isPressed = true

            edited = true
          }

          touchingMaxThumb -> {
            selectedThumb = 2
            // Stored as thumb minus touch, so ACTION_MOVE applies x + touchOffset for the max
            // thumb.
            touchOffset = maxThumbValue - x
            parent.requestDisallowInterceptTouchEvent(true)
            seekBarChangeListener?.onTouchStart()

            isPressed = true

            edited = true
          }
        }
      }

      MotionEvent.ACTION_MOVE -> {
        // With no thumb selected, edited stays false and the event is returned as not handled.
        when (selectedThumb) {
          1 -> {
            // Clamped to 0..max - minRange; e.g. max 100 and minRange 10 stop a drag at 90.
            _minThumbValue = max(min(x - touchOffset, max - minRange), 0)
            edited = true
          }

          2 -> {
            // Clamped to minRange..max; e.g. dragging below 10 stops at 10, and enforceMinRange
            // then sets the min thumb to 0.
            _maxThumbValue = min(max(x + touchOffset, minRange), max)
            edited = true
          }
        }
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        // edited stays false here, so UP and CANCEL return false after calling onTouchStop.
        selectedThumb = 0
        seekBarChangeListener?.onTouchStop()

        isPressed = false
      }
    }

    // Uses the selection as it stands after this event, so after UP or CANCEL (selection 0) it
    // changes nothing.
    enforceMinRange(selectedThumb)

    // Only edited events redraw and return true; onRangeChanged fires at most once per event, when
    // the pair differs from the last one reported.
    return if (edited) {
      invalidate()

      if (previousMinThumbValue != minThumbValue || previousMaxThumbValue != maxThumbValue) {
        previousMinThumbValue = minThumbValue
        previousMaxThumbValue = maxThumbValue

        seekBarChangeListener?.onRangeChanged(previousMinThumbValue, previousMaxThumbValue)
      }

      true
    } else {
      false
    }
  }

  /**
   * Compares squared distances to avoid a square root; the test is strict, so a point exactly on
   * the radius does not count.
   */
  private fun isTouchingThumb(
    ev: MotionEvent,
    thumbX: Int,
    thumbY: Int,
    touchRadius: Int
  ): Boolean {
    val offsetX = ev.x - thumbX
    val offsetY = ev.y - thumbY
    val distSq = offsetX * offsetX + offsetY * offsetY
    val sqRadius = touchRadius * touchRadius

    return distSq < sqRadius
  }

  // Attribute indices within R.styleable.RangeSeekBar
  private fun TypedArray.readTrackSelectedThickness(defaultValue: Int) =
      getDimensionPixelSize(16, defaultValue)

  private fun TypedArray.readTrackThickness(defaultValue: Int) =
      getDimensionPixelSize(17, defaultValue)

  private fun TypedArray.readTouchRadius(defaultValue: Int) =
      getDimensionPixelSize(11, defaultValue)

  private fun TypedArray.readSidePadding(defaultValue: Int) =
      getDimensionPixelSize(10, defaultValue)

  private fun TypedArray.readMinThumbOffset() = Point(
      getDimensionPixelSize(8, 0),
      getDimensionPixelSize(9, 0)
  )

  private fun TypedArray.readMinThumbDrawable(defaultValue: Drawable) =
      getDrawable(7) ?: defaultValue

  private fun TypedArray.readMinRange() =
      getInteger(6, 1)

  private fun TypedArray.readMax() = getInteger(2, THUMB_MAX)

  private fun TypedArray.readMaxThumbOffset() = Point(
      getDimensionPixelSize(4, 0),
      getDimensionPixelSize(5, 0)
  )

  private fun TypedArray.readMaxThumbDrawable(defaultValue: Drawable) =
      getDrawable(3) ?: defaultValue

  /**
   * -1 marks an absent value, which the constructor skips.
   */
  private fun TypedArray.readMinThumbValue() =
      getInteger(1, -1)

  private fun TypedArray.readMaxThumbValue() =
      getInteger(0, -1)

  private fun TypedArray.readTrackColor(defaultValue: Int) =
      getColor(12, defaultValue)

  private fun TypedArray.readTrackSelectedColor(defaultValue: Int) =
      getColor(14, defaultValue)

  private fun TypedArray.readTrackRoundedCaps() =
      getBoolean(13, false)

  private fun TypedArray.readTrackSelectedRoundedCaps() =
      getBoolean(15, false)

  /**
   * Restores the minRange gap after the given thumb moved by shifting the other thumb; codes other
   * than 1 and 2 do nothing. E.g. max 100, minRange 10, thumbs 30 and 35 after moving min: 30 >
   * 25, so max becomes 40.
   */
  private fun enforceMinRange(selectedThumb: Int) {
    when (selectedThumb) {
      1 -> if (minThumbValue > maxThumbValue - minRange) {
        _minThumbValue = min(minThumbValue, max - minRange)
        _maxThumbValue = minThumbValue + minRange
      }

      // Also fires at exactly minRange apart, which leaves the values as they are; e.g. thumbs 50
      // and 55 after moving max: 55 <= 60, so min becomes 45.
      2 -> if (maxThumbValue <= minThumbValue + minRange) {
        _maxThumbValue = max(maxThumbValue, minRange)
        _minThumbValue = maxThumbValue - minRange
      }
    }
  }

  @SuppressLint("SwitchIntDef")
  private fun measureHeight(measureSpec: Int): Int {
    val thumbSize = max(minThumbDrawable.intrinsicHeight, maxThumbDrawable.intrinsicHeight)
    val mode = View.MeasureSpec.getMode(measureSpec)
    val measuredHeight = View.MeasureSpec.getSize(measureSpec)

    // EXACTLY keeps the given size; every other mode gets the taller thumb's intrinsic height plus
    // sidePadding.
    return when (mode) {
      View.MeasureSpec.EXACTLY -> measuredHeight

      else -> thumbSize + sidePadding
    }
  }

  private fun drawThumb(thumb: Drawable, canvas: Canvas, x: Int, offset: Point) {
    // Centers the thumb vertically and shifts it by its offset
    val centeredX = x + offset.x
    // x is the thumb's left edge; e.g. a 40 px tall thumb in a 60 px view starts at y 10 before
    // the offset.
    val centeredY = (height - thumb.intrinsicHeight) / 2 + offset.y
    thumb.setBounds(
        centeredX,
        centeredY,
        centeredX + thumb.intrinsicWidth,
        centeredY + thumb.intrinsicHeight
    )
    thumb.draw(canvas)
  }

  private fun drawTrack(
    canvas: Canvas,
    minX: Float,
    maxX: Float,
    cY: Float,
    thickness: Float,
    trackPaint: Paint,
    rounded: Boolean
  ) {
    val radius = thickness / 2
    // left and right hold the band's y bounds, cY minus and plus half the thickness; e.g. cY 30
    // and thickness 60 give 0 and 60.
    val left = cY - radius
    val right = cY + radius

    // Rounded caps extend the band by radius past both ends and use the full thickness as corner
    // radii; square caps stop exactly at minX and maxX.
    when (rounded) {
      true -> canvas.drawRoundRect(
          minX - radius, left, maxX + radius, right, thickness, thickness, trackPaint
      )

      false -> canvas.drawRect(minX, left, maxX, right, trackPaint)
    }
  }
}
