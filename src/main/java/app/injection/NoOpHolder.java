/*
 * Declares a final class that has no members.
 */
package app.injection;

public final class NoOpHolder {
}
