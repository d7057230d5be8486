package app.tv.core.model;

import org.json.JSONObject;

/** A critic's review of a title: who wrote it, where, and the text. */
public class ReviewItem {

    public final String author;
    public final String source;
    public final String text;

    public ReviewItem(JSONObject item) {
        author = item.optString("author");
        source = item.optString("source");
        text = item.optString("text");
    }

    @Override
    public String toString() {
        return author + ": " + text;
    }
}
