/*
 * Turns a hex colour string into "#"-prefixed form and expands the 3-digit shorthand. Null input
 * becomes white.
 */
package util.color

class ColorUtils {
    companion object {
        fun normalizeColor(color: String?): String {
            if (color != null) {
                var normalizedColor = color
                // Strings of other lengths with no "#" are returned as given.
                if (!normalizedColor.startsWith("#") && (normalizedColor.length == 3 || normalizedColor.length == 6)) {
                    normalizedColor = "#$normalizedColor"
                }
                if (normalizedColor.length == 4) {
                    // "a1F" becomes "#a1F" and then "#aa11FF". A 4-character string that is not
                    // "#" plus three hex digits comes back unchanged.
                    normalizedColor = normalizedColor.replace("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])".toRegex(), "#$1$1$2$2$3$3")
                }
                return normalizedColor
            }
            return "#FFFFFF"
        }
    }
}
