/*
 * Shows an endlessly extended horizontal row of movies from GenieLoader, with a filter button and
 * tap-to-open details. The first batch is loaded with loader id 1, either from onResume when the
 * adapter is empty or from onStart after the filter string changes. Scrolling to within five items
 * of the end loads more with id 2. onLoadFinished trims old items, appends new ones, and records
 * every fetched id in loadedIds for later loaders. Inside GenieTagActivityNew, the first loader is
 * built from the activity's static tag or cast id, which is then cleared, so later loads fall back
 * to the plain loader.
 */
package in.oblanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.lib.core.ui.BaseFragment;
import app.tv.core.model.MovieItem;

import tv.launcher.app.R;
import tv.launcher.app.adapter.MovieAdapter;
import tv.launcher.app.cards.GenieItemPresenter;
import tv.launcher.app.loader.GenieLoader;

import in.oblanix.library.GenieTagActivityNew;
import in.oblanix.library.MainActivity;
import in.oblanix.library.Utils;
import in.oblanix.library.settings.FilterActivity;

import java.util.ArrayList;
import java.util.Objects;

public class GenieFragmentNew extends BaseFragment implements LoaderManager.LoaderCallbacks<ArrayList<MovieItem>> {

    public ProgressBar progressBar;

    public MainActivity mainActivity;
    public HorizontalGridView gridView;
    public ArrayObjectAdapter adapter;
    /**
     * Only ever grows; every GenieLoader receives it, including ids trimmed from the adapter.
     */
    public final ArrayList<String> loadedIds = new ArrayList<>();
    /**
     * Static, so it is shared across instances. onStart compares it against the saved preference
     * to decide whether to reload.
     */
    public static String userFilterValues;
    public boolean fromTagActivity;
    /**
     * Static flag set just before FilterActivity opens; onStart resets it on return.
     */
    public static boolean filterChanged;
    public GenieTagActivityNew tagActivity;
    /**
     * Casts every clicked item to MovieItem and opens MovieActivity with invoked_type 2 and that
     * item.
     */
    public final MovieAdapter movieAdapter = new MovieAdapter(new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            Row clickedRow = row;
            MovieItem clickedItem = (MovieItem) item;
            Intent playerIntent = new Intent(getActivity(), MovieActivity.class);
            playerIntent.putExtra("invoked_type", 2);
            playerIntent.putExtra("movie_display_item", clickedItem);
            getActivity().startActivity(playerIntent);
        }
    });
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof GenieTagActivityNew) {
            fromTagActivity = true;
            tagActivity = (GenieTagActivityNew) getActivity();
        }

        // Writes NONE under the filter key and reads the key back as the baseline, so a later
        // filter change shows up as a difference in onStart.
        Utils.updatePrefs(getContext(), "genie_user_filter_values", "NONE");
        userFilterValues = Utils.getPrefs(getContext(), "genie_user_filter_values", "NONE");

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        // movieAdapter bridges this initially empty list to the grid, with GenieItemPresenter
        // drawing every item.
        adapter = new ArrayObjectAdapter();
        movieAdapter.setAdapter(adapter);
        movieAdapter.setPresenter(new SinglePresenterSelector(new GenieItemPresenter(this)));
        movieAdapter.notifyDataSetChanged();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while the list is empty, so coming back to a filled fragment keeps its items
        // and position.
        if (adapter == null || adapter.size() <= 0) {
            LoaderManager.getInstance(this).initLoader(1, null, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is consumed whether or not anything changed. A reload happens only when the
        // stored filter string differs, and then the list is cleared first.
        if (filterChanged) {
            filterChanged = false;
            String newFilters = Utils.getPrefs(getContext(), "genie_user_filter_values", "NONE");
            if (!newFilters.equals(userFilterValues)) {
                userFilterValues = newFilters;
                adapter.clear();
                LoaderManager.getInstance(this).initLoader(1, null, this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genie_new, container, false);
        progressBar = view.findViewById(R.id.fragmentt_loading_spinner);
        ImageView filterIcon = view.findViewById(R.id.filter_icon);
        filterIcon.setFocusable(true);
        filterIcon.setOnClickListener(v -> {
            Intent filterIntent = new Intent(getContext(), FilterActivity.class);
            filterIntent.putExtra("filter_type", "genie_filter");
            // The flag is set before leaving, so onStart() checks the prefs on return.
            filterChanged = true;
            startActivity(filterIntent);
        });

        gridView = view.findViewById(R.id.slider_grid_view);
        // Up to five child views have their state saved (policy 2 is the limited mode). With no
        // edge alignment and a 50% window offset, the selected movie stays centred.
        gridView.setInitialPrefetchItemCount(5);
        gridView.setSaveChildrenLimitNumber(5);
        gridView.setSaveChildrenPolicy(2);
        gridView.setAdapter(movieAdapter);
        gridView.setWindowAlignment(0);
        gridView.setWindowAlignmentOffsetPercent(50F);
        gridView.setItemSpacing(100);
        gridView.setWindowAlignmentOffsetPercent(50F);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHasOverlappingRendering(true);
        gridView.requestFocus();


        gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, int subposition) {


                // For example, with 20 items, selecting position 15 gives 20 - 15 = 5 and requests
                // more. Since initLoader reuses an existing id 2 loader, repeated selections do
                // not start extra loads until onLoadFinished destroys it.
                if (adapter.size() > 0 && adapter.size() - position <= 5) {
                    LoaderManager.getInstance(GenieFragmentNew.this).initLoader(2, null, GenieFragmentNew.this);
                }

            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress(true);

    }

    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The tag is preferred over the cast id. Each is reset to an empty string once used, so paging
     * loads and later reloads get the unfiltered GenieLoader.
     */
    @Override
    public Loader<ArrayList<MovieItem>> onCreateLoader(int id, Bundle args) {
        if (fromTagActivity) {
            if (Utils.isStringOk(GenieTagActivityNew.tagName)) {
                String tag = GenieTagActivityNew.tagName;
                GenieTagActivityNew.tagName = "";
                return new GenieLoader(Objects.requireNonNull(getContext()), loadedIds, tag, "movie_tags");

            } else if (Utils.isStringOk(GenieTagActivityNew.castId)) {
                String tag = GenieTagActivityNew.castId;
                GenieTagActivityNew.castId = "";
                return new GenieLoader(Objects.requireNonNull(getContext()), loadedIds, tag, "cast_ids");

            }
        }


        return new GenieLoader(Objects.requireNonNull(getContext()), loadedIds);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<MovieItem>> loader, ArrayList<MovieItem> data) {

        // drop the oldest items once the list has grown long
        if (adapter != null && adapter.size() >= 20) {
            // Trimming starts at 20 items and drops up to 18 of those before the selected one. For
            // example, 20 shown with position 18 selected plus 10 new leaves 2 + 10 = 12. loadedIds
            // is never trimmed, so dropped ids still reach later loaders.
            int count = Math.min(18, gridView != null ? gridView.getSelectedPosition() : adapter.size());
            // count can be 0 when the first item is selected, and then nothing is removed.
            if (count > 0) {
                adapter.removeItems(0, count);
            }
        }
        // Each id is recorded as its item is added, so the next loader knows the full set already
        // fetched.
        for (MovieItem item : data) {
            loadedIds.add(item.id);
            adapter.add(item);
        }

        // Ids 1 and 2 match the ones requested in onResume(), onStart() and the selection listener.
        if (loader.getId() == 1) {
            LoaderManager.getInstance(this).destroyLoader(1);
        }
        if (loader.getId() == 2) {
            LoaderManager.getInstance(this).destroyLoader(2);
        }
        showProgress(false);

        // Set only when the host is MainActivity; in GenieTagActivityNew this step is skipped.
        if (mainActivity != null)
            mainActivity.showLoaderDelayed();

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<MovieItem>> loader) {

    }
}
