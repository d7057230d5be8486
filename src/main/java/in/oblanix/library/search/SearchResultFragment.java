/*
 * Runs a text search against a remote API and hands the pending results to a child media fragment.
 * setQuery stores the text and calls runSearch. An empty query hides the suggestion tag views;
 * otherwise runSearch sets the title and, for two or more characters, builds a URL with
 * buildSearchUrl. It then queues a request whose listeners report back through a
 * SearchResultCallback holding this fragment, and calls showResults. initViews must bind the tag
 * views before an empty query arrives, since that path uses them without null checks.
 * ResultListener turns a JSON object of results into StreamItem objects, and SuggestionParser
 * turns a JSON array into at most ten suggestions.
 */
package in.oblanix.library.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import tv.app.core.R;
import app.lib.core.model.SearchSuggestion;
import app.lib.core.model.StreamItem;
import app.lib.core.network.ApiErrorListener;
import app.lib.core.network.ApiRequest;
import app.lib.core.network.ApiResponseListener;
import app.lib.core.network.parser.ResponseParser;
import app.lib.core.network.request.ResultRequest;
import app.lib.core.ui.BaseFragment;
import app.lib.core.ui.SearchMediaFragment;
import app.lib.core.ui.SearchResultCallback;

import in.oblanix.library.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment {
    /**
     * Bound by initViews from the inflated layout; setTitle and showResults check these for null,
     * runSearch does not.
     */
    public LinearLayout tagLayout;
    public TagViewGroup tagContainer;
    public TextView resultTitle;
    public String query;
    //this variable stores the api path for search
    public String searchPath="";

    @Override
    public void runSearch() {
        // Null or empty text hides both tag views and returns, so no request is queued and the
        // results container is left as it is.
        if (TextUtils.isEmpty(query)) {
            //User has cleared the entered text.
            tagContainer.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            onEmptyQuery();
            return;
        }
        setTitle(query);
        // A single character only updates the title; a request is built from two characters up, so
        // "a" shows "a" as the title but searches nothing.
        if (query != null && query.length() > 1) {

            // The content type comes from a static field of KeyboardFragment, so it is whatever
            // was last stored there rather than a value passed to this method.
            String url = buildSearchUrl(query,KeyboardFragment.searchType);

            // One callback is shared by the success and error listeners, so both outcomes route
            // back to this fragment.
            SearchResultCallback callback = new SearchResultCallback(this);
            Context context = getContext();
            ResultRequest resultRequest = new ResultRequest(url);

            Request<?> jsonObjectRequest = new ApiRequest(0,
                    resultRequest.url,
                    null,
                    new ApiResponseListener(callback, context),
                    new ApiErrorListener(callback, resultRequest),
                    context);

            // 10000 ms first timeout and one retry; under Volley's policy the timeout grows by the
            // 1.0 multiplier, so the retry waits 20000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
            // The tag lets the queue cancel this request, with any others sharing the same prefix
            // and suffix, through RequestQueue.cancelAll(tag).
            jsonObjectRequest.setTag(getRequestTagPrefix() + "loco_Search");
            requestQueue.add(jsonObjectRequest);
            // The child fragment is swapped in at once, before any response, with an empty item
            // list and a lower-cased title, e.g. "Searching for: cricket" for "Cricket".
            showResults("Searching for: " + query.toLowerCase(), true);
        }
    }

    /**
     * Empty and final, so subclasses cannot hook in and the empty-query path does nothing beyond
     * hiding the tag views.
     */
    public final void onEmptyQuery() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    /**
     * A searchPath that fails Utils.isStringOk falls back to the default path; any path must
     * already carry a "?" part, since the query is appended with "&". Example: "Free Fire" with
     * type "GAME" ends in "?limit=16&query=free%20fire&recipe_uid=SEARCH_game_TV".
     */
    public String buildSearchUrl(String searchQ, String type){
        String searchPath = this.searchPath;
        if (!Utils.isStringOk(searchPath))
            searchPath = "/v2/search/?limit=16";
        return "https://ivory.getloconow.com"+ searchPath +"&query=" + Uri.encode(searchQ.toLowerCase()) +
                "&recipe_uid=SEARCH_" + type.toLowerCase() + "_TV";
    }

    @Override
    public void initViews(View rootView) {
        // Shows the default rank text until setTitle replaces it with the query.
        resultTitle = (TextView) rootView.findViewById(R.id.result_title);
        resultTitle.setText(R.string.search_rank);
        tagContainer = (TagViewGroup) rootView.findViewById(R.id.tag_container);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.tag_layout);
    }

    /**
     * Every call starts a new search, even when the text is unchanged.
     */
    public void setQuery(String query) {
        this.query = query;
        runSearch();
    }
  

    /**
     * Posted to the UI thread so callers may be on any thread; requireActivity throws when the
     * fragment is detached, and the null check covers calls before initViews.
     */
    public void setTitle(final String title) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultTitle != null) {
                    resultTitle.setText(title);
                }
            }
        });
    }


    /**
     * The tag views are hidden on the UI thread while the transaction is built and committed on
     * the calling thread. Each call replaces whatever child sits in the results container;
     * keepInBackStack is only handed to the new SearchMediaFragment.
     */
    public void showResults(String title, boolean keepInBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(tagContainer!=null)tagContainer.setVisibility(View.GONE);
                if(tagLayout!=null)tagLayout.setVisibility(View.GONE);
            }
        });
        ft.replace(R.id.container_search_res_media,
                SearchMediaFragment.newInstance(title, new ArrayList<StreamItem>(), keepInBackStack), null);
        ft.commit();
    }

    /**
     * Inner so it can reach the fragment; each results entry supplies one StreamItem from the
     * first element of its content array. A missing object anywhere on that path throws inside the
     * outer try, and the whole result becomes an empty list rather than the items parsed so far.
     */
    public class ResultListener extends ResponseParser {

        @Override
        public Object parse(Object response) {
            JSONObject jsonData = (JSONObject) response;
            // A missing "results" key yields null, whose length call throws and lands in the
            // catch, giving an empty list.
            JSONArray results = jsonData.optJSONArray("results");
            ArrayList<StreamItem> filteredResults;
            try {
                filteredResults = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONArray jsonArray = results.optJSONObject(i).optJSONArray("content");
                    JSONObject data = jsonArray.getJSONObject(0);
                    JSONObject data1 =  data.optJSONObject("component");
                    String component1 = data1.optString("component_uid","");
                    JSONObject analytics = data1.optJSONObject("analytics");
                    String ingredient_name = analytics.optString("ingredient_name","");

                    JSONObject streamData = data1.optJSONObject("data");
                    String streamId = streamData.optJSONObject("stream_uid").optString("data","");
                    String videoTitle = streamData.optJSONObject("stream_title").optString("data");
                    String released_year = data1.optString("year","");
                    String language =  data1.optString("language","");
                    String streamPlaybackUrl = streamData.optJSONObject("playback_url").optString("playback");
                    String thumbnail = streamData.optJSONObject("thumbnail").optString("data");
                    String fullMoviePhoto = data1.optString("fullMoviePhoto","");
                    String content_type = data1.optString("content_type","");
                    StreamItem streamObject = new StreamItem(streamId, videoTitle, released_year, language, streamPlaybackUrl, thumbnail, fullMoviePhoto, content_type);
                    String streamer = streamData.optJSONObject("streamer_image").optString("data","");
                    String streamer_name = streamData.optJSONObject("streamer_name").optString("data","");

                    long pastTime = streamData.optJSONObject("uploaded_time").optLong("data",0);
                    // A missing uploaded_time is read as 0 before being turned into display text.
                    String time = Utils.getLocoTime(pastTime);
                    String tag =  streamData.optJSONArray("stream_tags").optJSONObject(0).optString("data","");
                    // Without a view_count key the item shows "Live" in place of a count.
                    String views = streamData.has("view_count")?streamData.optJSONObject("view_count").optString("data",""):"Live";
                    streamObject.streamerImage = streamer;
                    streamObject.streamerName = streamer_name;
                    streamObject.uploadedTime = time;
                    streamObject.streamTag = tag;
                    streamObject.viewCount = views;
                    streamObject.ingredientName = ingredient_name;
                    streamObject.sectionTitle = analytics.optString("section_title","");
                    streamObject.sectionIndex  = analytics.optString("section_index","");
                    // is_live is kept as text; a missing key gives "false".
                    String isLive = streamData.has("is_live")?streamData.optString("is_live","false").toString():"false";
                    streamObject.isLive = isLive;
                    streamObject.subHeadline = data.optString("sub_headline_string","");
                    try {
                        // Keeps only the text before the first comma, so "Action, Drama" becomes
                        // "Action"; text without a comma stays whole.
                        if (streamObject.subHeadline.split(",").length > 1) {
                            streamObject.subHeadline = streamObject.subHeadline.split(",")[0];
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    String typeOfObjectData = data.optString("type_of_object","");
                    if (typeOfObjectData.length()>0){
                        streamObject.objectType = Integer.parseInt(typeOfObjectData);
                    }else {
                        streamObject.objectType = -1;
                    }
                    // The type ends as 6 when is_live reads "true" in any letter case and 7
                    // otherwise, whatever type_of_object held.
                    streamObject.objectType = isLive.equalsIgnoreCase("true") ? 6 : 7;
                    if(streamObject.objectType == 1){
                        StringBuilder finalDescription = new StringBuilder();
                        finalDescription.append(streamObject.primaryInfo);
                        if (streamObject.primaryInfo.length()>0) {
                            finalDescription.append(" \u00b7 ").append(streamObject.secondaryInfo);
                        }
                        if(streamObject.secondaryInfo.length() > 0 || streamObject.primaryInfo.length() > 0) {
                            finalDescription.append(" \u00b7 ").append(streamObject.tertiaryInfo);
                        }
                        streamObject.description = finalDescription.toString();
                    }
                    filteredResults.add(streamObject);
                }
            } catch (Exception e) {
                filteredResults = new ArrayList<>();
            }
            return filteredResults;
        }
    }

    /**
     * Static, needing no fragment; expects the response to be a JSON array of strings.
     */
    public static class SuggestionParser extends ResponseParser {


        @Override
        public Object parse(Object o) {
            JSONArray response = (JSONArray) o;
            ArrayList<SearchSuggestion> searches = new ArrayList<>();
            try {
                // Stops at ten entries or the end of the array, whichever comes first; a
                // JSONException keeps the suggestions read before it.
                for (int i = 0; i < 10 && i < response.length(); i++){
                    searches.add(new SearchSuggestion((String) response.get(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return searches;
        }
    }

}
