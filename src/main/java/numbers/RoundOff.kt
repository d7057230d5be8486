package numbers

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The number rounded half up to two decimal places, e.g. 33.3333 gives 33.33.
 */
fun Double.roundOff(): Double = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
