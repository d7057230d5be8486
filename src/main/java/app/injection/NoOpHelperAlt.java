/*
 * Holds a static method whose body is empty, so calling it has no effect.
 */
package app.injection;

public final class NoOpHelperAlt {
    public static void doNothingAgain() {
    }
}
