// Stand-in for the attribution SDK's invite-link builder (the served SDK can't run on the JVM): the link is built
// here from the given parameters, with no link server.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.CreateOneLinkHttpTask;

public class LinkGenerator {
    private final Uri.Builder link;

    LinkGenerator(String base) {
        link = Uri.parse(base).buildUpon();
    }

    public LinkGenerator setChannel(String channel) {
        return addParameter("af_channel", channel);
    }

    public LinkGenerator setReferrerUID(String uid) {
        return addParameter("af_referrer_uid", uid);
    }

    public LinkGenerator setReferrerName(String name) {
        return addParameter("af_referrer_name", name);
    }

    public LinkGenerator setReferrerImageURL(String url) {
        return addParameter("af_referrer_image_url", url);
    }

    public LinkGenerator addParameter(String key, String value) {
        if (value != null) link.appendQueryParameter(key, value);
        return this;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        listener.onResponse(link.build().toString());
    }
}
