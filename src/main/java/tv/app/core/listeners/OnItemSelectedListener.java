package tv.app.core.listeners;

/** Told when an item of a list is chosen. */
public interface OnItemSelectedListener {
    void onItemSelected(Object item);
}
