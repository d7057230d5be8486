package app.tv.ui;

/** The header selected last on the browse screen. */
public class HeaderState {

    public static int selectedPosition = 0;
}
