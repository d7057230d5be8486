/*
 * Navigation kind marker; it has one value, NAVIGATION.
 */
package navigation

enum class NavigationType {
    NAVIGATION
}
