package analytics

/** The shape a picked image is cut to; a RECTANGLE image keeps its own sides. */
enum class CropShape {
    SQUARE,
    RECTANGLE
}
