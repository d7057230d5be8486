package app.lib.core.ui;

/** Told which tag of a TagViewGroup was clicked (-1 for the end text). */
public interface TagClickHandler {
    void onTagClick(int index);
}
