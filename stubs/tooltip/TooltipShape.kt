/*
 * Stand-in for the tooltip library's shape choice (the library is not served): the corner
 * radius of the bubble, in dp.
 */
package tooltip

enum class TooltipShape(private val cornerRadiusDp: Float) {
    RECTANGLE(0f),
    ROUNDED(8f);

    fun create(): Float = cornerRadiusDp
}
