// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import inapp.rating.style.InAppStyle;

/** A widget's component: its style and its content (text, or the URL of an image, gif or video). */
public class TextContent {
    public final InAppStyle style;
    public final String content;

    public TextContent(InAppStyle style, String content) {
        this.style = style;
        this.content = content;
    }
}
