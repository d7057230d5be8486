package app.tv.core.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import app.tv.core.R;

/**
 * Base of a title's details screen (layout fragment_details): poster, title, info line and
 * synopsis, the trailer, the watch options grid, the facts, and the rows below them.
 */
public class BaseDetailsFragment extends Fragment {

    public ObjectAdapter rowsAdapter;
    public View contentView, progressView, trailerView, factsContainer;
    public ImageView posterView;
    public TextView titleView, descriptionView, synopsisView, seeMoreView;
    public Button trailerButton;
    public VerticalGridView playPricesGrid, rowsGrid;
    public HorizontalGridView factsGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, container, false);
        contentView = v.findViewById(R.id.details_content);
        progressView = v.findViewById(R.id.details_progress);
        posterView = v.findViewById(R.id.details_poster);
        titleView = v.findViewById(R.id.details_title);
        descriptionView = v.findViewById(R.id.details_description);
        synopsisView = v.findViewById(R.id.details_synopsis);
        seeMoreView = v.findViewById(R.id.details_see_more);
        trailerView = v.findViewById(R.id.details_trailer);
        trailerButton = v.findViewById(R.id.details_trailer_button);
        playPricesGrid = v.findViewById(R.id.details_play_prices);
        factsContainer = v.findViewById(R.id.details_facts_container);
        factsGrid = v.findViewById(R.id.details_facts_grid);
        rowsGrid = v.findViewById(R.id.details_rows);
        if (rowsAdapter != null) {
            rowsGrid.setAdapter(new ItemBridgeAdapter(rowsAdapter));
        }
        return v;
    }

    /** The rows under the details; set before or after the view exists. */
    public void setAdapter(ObjectAdapter adapter) {
        rowsAdapter = adapter;
        if (rowsGrid != null) {
            rowsGrid.setAdapter(new ItemBridgeAdapter(adapter));
        }
    }

    public void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public ImageView getPosterView() {
        return posterView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getSynopsisView() {
        return synopsisView;
    }

    public TextView getSeeMoreView() {
        return seeMoreView;
    }

    public View getTrailerView() {
        return trailerView;
    }

    public Button getTrailerButton() {
        return trailerButton;
    }

    public VerticalGridView getPlayPricesGrid() {
        return playPricesGrid;
    }

    public View getFactsContainer() {
        return factsContainer;
    }

    public HorizontalGridView getFactsGrid() {
        return factsGrid;
    }
}
