package tv.app.core.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

import java.util.ArrayList;

import app.lib.core.model.SearchSuggestion;
import in.oblanix.library.search.KeyboardFragment;
import in.oblanix.library.search.SearchResultFragment;

/** Shows the suggestions for the typed query as tags under the keyboard; a failed call hides them. */
public class SuggestionsResponseListener implements Response.Listener<JSONArray>, Response.ErrorListener {

    public final KeyboardFragment fragment;

    public SuggestionsResponseListener(KeyboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(JSONArray response) {
        ArrayList<SearchSuggestion> suggestions =
                (ArrayList<SearchSuggestion>) new SearchResultFragment.SuggestionParser().parse(response);
        if (fragment.tagContainer == null) return;
        fragment.tagContainer.setJiniTags(suggestions);
        int visibility = suggestions.isEmpty() ? View.GONE : View.VISIBLE;
        fragment.tagContainer.setVisibility(visibility);
        fragment.tagLayout.setVisibility(visibility);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.tagContainer == null) return;
        fragment.tagContainer.setVisibility(View.GONE);
        fragment.tagLayout.setVisibility(View.GONE);
    }
}
