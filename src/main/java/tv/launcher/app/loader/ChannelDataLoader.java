package tv.launcher.app.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import org.json.JSONObject;

import app.tv.core.http.HttpGetTask;
import tv.launcher.app.model.ChannelData;
import tv.launcher.net.api.url.builder.ApiUrl;

/** Loads a channel's page from its URL on the backend; null when the URL is missing or the call fails. */
public class ChannelDataLoader extends AsyncTaskLoader<ChannelData> {

    public final String url;

    public ChannelDataLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ChannelData loadInBackground() {
        if (url == null) return null;
        try {
            String body = new HttpGetTask().doInBackground(ApiUrl.build(url, getContext()));
            return body == null ? null : new ChannelData(new JSONObject(body));
        } catch (Exception e) {
            return null;
        }
    }
}
