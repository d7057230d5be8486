package app.lib.core.ui;

import org.json.JSONObject;

import java.util.ArrayList;

import app.lib.core.model.StreamItem;
import app.lib.core.network.request.ResultRequest;
import in.oblanix.library.search.SearchResultFragment;
import tv.app.core.R;

/** Shows the answer of a search in the result screen's media area. */
public class SearchResultCallback {

    public final SearchResultFragment fragment;

    public SearchResultCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public void onResult(JSONObject response) {
        ArrayList<StreamItem> items = (ArrayList<StreamItem>) fragment.new ResultListener().parse(response);
        show(items.isEmpty() ? "No results for: " + fragment.query : "Results for: " + fragment.query, items);
    }

    public void onError(ResultRequest request) {
        show("Search failed, try again", new ArrayList<>());
    }

    public void show(String title, ArrayList<StreamItem> items) {
        if (!fragment.isAdded() || fragment.isStateSaved()) return;
        fragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.container_search_res_media, SearchMediaFragment.newInstance(title, items, false))
                .commit();
    }
}
