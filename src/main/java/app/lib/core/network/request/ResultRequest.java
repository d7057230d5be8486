package app.lib.core.network.request;

/** A request for a page of results: its URL. */
public class ResultRequest {

    public final String url;

    public ResultRequest(String url) {
        this.url = url;
    }
}
