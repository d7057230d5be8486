package tv.app.core.ui;

import in.oblanix.library.search.KeyboardFragment;
import in.oblanix.library.search.SearchActivity;

/** Searches on the search screen each time the keyboard's query changes. */
public class SearchQueryListener implements KeyboardFragment.QueryListener {

    public final SearchActivity activity;

    public SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryChanged(String keyword) {
        activity.performSearch(keyword);
    }
}
