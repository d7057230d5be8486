// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

/** size in sp; color as #RRGGBB or #AARRGGBB; fontName: a font resource of the app. */
public class Font {
    public final String fontName;
    public final float size;
    public final String color;

    public Font(String fontName, float size, String color) {
        this.fontName = fontName;
        this.size = size;
        this.color = color;
    }
}
