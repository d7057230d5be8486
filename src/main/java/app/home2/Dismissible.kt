/*
 * Declares a single close operation for objects that can be dismissed.
 */
package app.home2

interface Dismissible {
    fun close()
}
