// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package exceptions;

public class VideoFetchException extends Exception {
    public VideoFetchException(String message) {
        super(message);
    }
}
