package analytics

import com.belsanix.ivory.core.R

/** A profile's gender code, as the backend sends it in gender, with the label to show for it. */
enum class GenderMapper(val code: Int, val labelRes: Int) {
    MALE(1, R.string.male),
    FEMALE(2, R.string.female),
    OTHERS(3, R.string.others);

    companion object {
        /** Any other code gives the label of OTHERS. */
        fun getLabelRes(code: Int?): Int = (entries.firstOrNull { it.code == code } ?: OTHERS).labelRes
    }
}
