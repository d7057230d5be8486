package app.lib.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.lib.core.model.StreamItem;
import tv.app.core.R;

/** A page of search results: a title and one line per stream found. */
public class SearchMediaFragment extends Fragment {

    public String title = "";
    public ArrayList<StreamItem> items = new ArrayList<>();
    public boolean keepInBackStack;

    public static SearchMediaFragment newInstance(String title, ArrayList<StreamItem> items, boolean keepInBackStack) {
        SearchMediaFragment fragment = new SearchMediaFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("items", items);
        args.putBoolean("keepInBackStack", keepInBackStack);
        fragment.setArguments(args);
        return fragment;
    }

    /** Reads the page from its arguments, which a recreated fragment keeps. */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = requireArguments().getString("title");
        items = (ArrayList<StreamItem>) requireArguments().getSerializable("items");
        keepInBackStack = requireArguments().getBoolean("keepInBackStack");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_media, container, false);
        ((TextView) view.findViewById(R.id.search_media_title)).setText(title);
        LinearLayout list = view.findViewById(R.id.search_media_items);
        for (StreamItem item : items) {
            TextView line = (TextView) inflater.inflate(R.layout.item_search_media, list, false);
            line.setText(item.videoTitle + " \u00b7 " + item.streamerName + " \u00b7 " + item.viewCount);
            list.addView(line);
        }
        return view;
    }
}
