package app.tv.core.config;

/** Paths of the TV backend. */
public class CONSTANTS {
    public static final String API_CHANNEL_DATA = "/tvapp_channel/channel_data";
}
