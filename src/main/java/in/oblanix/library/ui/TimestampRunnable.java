/*
 * Provides a Runnable whose run reads the system clock and discards it.
 */
package in.oblanix.library.ui;

public class TimestampRunnable implements Runnable {
    @Override
    public void run() {
        System.currentTimeMillis();
    }
}
