package android.net.http;

import org.apache.http.client.HttpClient;

/**
 * Test host stand-in for the platform's legacy AndroidHttpClient (org.apache.http.legacy), which
 * android-all lacks: Volley names it in a branch for API < 9 that never runs, but the JVM's verifier
 * loads it.
 */
public abstract class AndroidHttpClient implements HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("API < 9 only");
    }
}
