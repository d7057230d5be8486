/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package app.injection;

public final class ActivityComponentMarker {}
