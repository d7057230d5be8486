package tv.app.core.model;

/** A movie or show card: its title, poster, details page and the action that opens it. */
public class MovieItem {

    public String title = "";
    public String imageUrl = "";
    public String detailsUrl = "";
    public String action = "";
}
