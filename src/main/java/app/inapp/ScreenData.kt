/*
 * Holds a screen's name and orientation for the same-screen comparison.
 */
package app.inapp

internal class ScreenData(val screenName: String?, val screenOrientation: Int)
