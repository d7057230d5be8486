package tv.app.core.listener;

/** Told when a card of a grid is clicked. */
public interface ItemClickListener {
    void onItemClicked(Object item);
}
