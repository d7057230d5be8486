package app.tv.core.model;

/** One score of a title (rating, critics, award...): its title, value and the image beside it. */
public class ScoreItem {

    public String title;
    public String value;
    public String image;

    public ScoreItem(String title, String value, String image) {
        this.title = title;
        this.value = value;
        this.image = image;
    }
}
