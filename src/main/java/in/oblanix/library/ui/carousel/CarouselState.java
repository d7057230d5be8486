package in.oblanix.library.ui.carousel;

/** Where on the home carousel the stream being opened was: its position, reported with the watch event. */
public class CarouselState {

    public static String sourcePosition = "0";
}
