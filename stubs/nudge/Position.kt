// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package nudge

/** Screen slot of a non-intrusive campaign (nudge); ANY asks for every slot. */
enum class Position {
    TOP,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    ANY,
}
