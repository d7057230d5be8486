/*
 * Three kinds of landing target: deep link, rich landing or screen name.
 */
package navigation

enum class LandingType {
    DEEP_LINK,
    RICH_LANDING,
    SCREEN_NAME
}
