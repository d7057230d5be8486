package in.oblanix.library.ui;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Collections;

/**
 * Data sources of a stream whose playback answer came with extra info: the entries, joined by ";",
 * go with every request of the stream as its cookie.
 */
public class PlaybackDataSourceFactory {

    public final String extraInfo;

    public PlaybackDataSourceFactory(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public DataSource.Factory create(Context context) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();
        if (extraInfo != null && !extraInfo.isEmpty()) {
            http.setDefaultRequestProperties(Collections.singletonMap("Cookie", extraInfo));
        }
        return new DefaultDataSourceFactory(context, http);
    }
}
