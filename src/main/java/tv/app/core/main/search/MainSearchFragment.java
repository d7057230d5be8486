package tv.app.core.main.search;

import androidx.fragment.app.Fragment;

import in.oblanix.library.search.SearchResultFragment;
import tv.app.core.R;

/** The search page of the home screen: it holds the keyboard and the result fragments. */
public class MainSearchFragment extends Fragment {

    public void search(String query) {
        SearchResultFragment results = (SearchResultFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_search_result);
        if (results != null) {
            results.setQuery(query);
        }
    }
}
