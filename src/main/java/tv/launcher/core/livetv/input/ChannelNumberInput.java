package tv.launcher.core.livetv.input;

/**
 * Collects the digits typed on live TV into a channel number. A pause of more than two seconds
 * between digits starts a new number.
 */
public class ChannelNumberInput {

    public static final long TIMEOUT_MS = 2000;
    public static final StringBuilder digits = new StringBuilder();
    public static long lastInput;

    public static void prepareInput() {
        long now = System.currentTimeMillis();
        if (now - lastInput > TIMEOUT_MS) {
            digits.setLength(0);
        }
        lastInput = now;
    }

    public static void addDigit(String digit) {
        if (digits.length() < 4) {
            digits.append(digit);
        }
    }
}
