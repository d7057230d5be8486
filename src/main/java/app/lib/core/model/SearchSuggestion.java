package app.lib.core.model;

/** A search suggestion as a tag: its text. */
public class SearchSuggestion {

    public String text;

    public SearchSuggestion(String text) {
        this.text = text;
    }
}
