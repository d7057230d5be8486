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

import b.o.t.a1;
import b.o.t.b_2;
import b.o.t.d1;
import b.o.t.h1;
import b.o.t.q0;
import b.o.t.r0;
import b.o.t.w0;
import b.r.a.a_2;

import tv.launcher.app.R;
import tv.launcher.app.adapter.MovieAdapter;
import tv.launcher.app.base.BaseFragment;
import tv.launcher.app.cards.GenieItemPresenter;
import tv.launcher.app.loader.GenieLoader;
import tv.launcher.app.model.MovieItem;

import in.oblanix.library.GenieTagActivityNew;
import in.oblanix.library.MainActivity;
import in.oblanix.library.Utils;
import in.oblanix.library.settings.FilterActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Horizontal carousel of MovieItems loaded page by page through GenieLoader; loadedIds holds every
 * id fetched so far and is passed to each loader.
 */
public class GenieFragmentNew extends BaseFragment implements a_2.a_3<ArrayList<MovieItem>> {

    public ProgressBar progressBar;

    public MainActivity mainActivity;
    public HorizontalGridView gridView;
    public b_2 adapter;
    public final ArrayList<String> loadedIds = new ArrayList<>();
    public static String userFilterValues;
    public boolean fromTagActivity;
    public static boolean filterChanged;
    public GenieTagActivityNew tagActivity;
    /**
     * A click opens MovieActivity with invoked_type 2 and the clicked item.
     */
    public final MovieAdapter movieAdapter = new MovieAdapter(new r0() {
        @Override
        public void a(w0.a_2 viewHolder, Object item, d1.b_2 rowViewHolder, Object row) {
            a1 clickedRow = (a1) row;
            MovieItem clickedItem = (MovieItem) item;
            Intent playerIntent = new Intent(g(), MovieActivity.class);
            playerIntent.putExtra("invoked_type", 2);
            playerIntent.putExtra("movie_display_item", clickedItem);
            g().startActivity(playerIntent);
        }
    });
    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // When hosted by GenieTagActivityNew, the first load may use its tagName or castId.
        if (g() instanceof GenieTagActivityNew) {
            fromTagActivity = true;
            tagActivity = (GenieTagActivityNew) g();
        }

        // The stored filter is reset to "NONE" each time this runs, so a filter chosen earlier
        // does not survive recreating the fragment.
        Utils.updatePrefs(n(), "genie_user_filter_values", "NONE");
        userFilterValues = Utils.getPrefs(n(), "genie_user_filter_values", "NONE");

        if (g() != null && g() instanceof MainActivity) {
            mainActivity = (MainActivity) g();
        }

        adapter = new b_2();
        movieAdapter.a(adapter);
        movieAdapter.f = new h1(new GenieItemPresenter(this));
        movieAdapter.a.b();


    }

    @Override
    public void f0() {
        O = true;
    }

    @Override
    public void j0() {
        O = true;

        // Loads only while the adapter is empty, so returning to the screen keeps the existing
        // items.
        if (adapter == null || adapter.b() <= 0) {
            a_2.a(this).a(1, null, this);
        }
    }

    @Override
    public void k0() {
        O = true;
        // filterChanged is static and is set when the filter screen opens. The list reloads only
        // if the stored value differs from the one it was built with.
        if (filterChanged) {
            filterChanged = false;
            String newFilters = Utils.getPrefs(n(), "genie_user_filter_values", "NONE");
            if (!newFilters.equals(userFilterValues)) {
                userFilterValues = newFilters;
                adapter.c();
                a_2.a(this).a(1, null, this);
            }
        }
    }

    @Override
    public void l0() {
        O = true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genie_new, container, false);
        progressBar = view.findViewById(R.id.fragmentt_loading_spinner);
        ImageView filterIcon = view.findViewById(R.id.filter_icon);
        filterIcon.setFocusable(true);
        filterIcon.setOnClickListener(v -> {
            Intent filterIntent = new Intent(n(), FilterActivity.class);
            filterIntent.putExtra("filter_type", "genie_filter");
            // The flag is set before leaving, so k0() checks the prefs on return.
            filterChanged = true;
            a(filterIntent);
        });

        gridView = view.findViewById(R.id.slider_grid_view);
        gridView.setInitialPrefetchItemCount(5);
        gridView.setSaveChildrenLimitNumber(5);
        // In leanback, 2 is SAVE_LIMITED_CHILD, and it works with the limit of 5 set above.
        gridView.setSaveChildrenPolicy(2);
        gridView.setAdapter(movieAdapter);
        gridView.setWindowAlignment(0);
        gridView.setWindowAlignmentOffsetPercent(50F);
        gridView.setItemSpacing(100);
        gridView.setWindowAlignmentOffsetPercent(50F);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHasOverlappingRendering(true);
        gridView.requestFocus();


        gridView.setOnChildViewHolderSelectedListener(new q0() {
            @Override
            public void a(RecyclerView parent, RecyclerView.c0 viewHolder, int position, int subposition) {


                // Loader 2 is requested when the selection is within 5 of the end. For example,
                // with 20 items, position 15 triggers it (20 - 15 = 5) but position 14 does not.
                if (adapter.b() > 0 && adapter.b() - position <= 5) {
                    a_2.a(GenieFragmentNew.this).a(2, null, GenieFragmentNew.this);
                }

            }
        });


        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        showProgress(true);

    }

    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public b.r.b.b_2<ArrayList<MovieItem>> a(int id, Bundle args) {
        // tagName takes precedence over castId. Each is cleared once read, so later loads, such as
        // paging, use the plain GenieLoader.
        if (fromTagActivity) {
            if (Utils.isStringOk(GenieTagActivityNew.tagName)) {
                String tag = GenieTagActivityNew.tagName;
                GenieTagActivityNew.tagName = "";
                return new GenieLoader(Objects.requireNonNull(n()), loadedIds, tag, "movie_tags");

            } else if (Utils.isStringOk(GenieTagActivityNew.castId)) {
                String tag = GenieTagActivityNew.castId;
                GenieTagActivityNew.castId = "";
                return new GenieLoader(Objects.requireNonNull(n()), loadedIds, tag, "cast_ids");

            }
        }


        return new GenieLoader(Objects.requireNonNull(n()), loadedIds);
    }

    @Override
    public void a(b.r.b.b_2<ArrayList<MovieItem>> loader, ArrayList<MovieItem> data) {

        // drop the oldest items once the list has grown long
        if (adapter != null && adapter.b() >= 20) {
            // Trimming starts at 20 items and drops up to 18. For example, 20 shown plus 10 new
            // leaves 2 + 10 = 12. loadedIds is never trimmed, so dropped ids still reach later
            // loaders.
            int count = Math.min(18, adapter.d.size());
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    adapter.d.remove(0);
                }
                adapter.c(0, count);
            }
        }
        for (MovieItem item : data) {
            loadedIds.add(item.id);
            adapter.a(item);
        }

        // Ids 1 and 2 match the ones requested in j0(), k0() and the selection listener.
        if (loader.a == 1) {
            a_2.a(this).a(1);
        }
        if (loader.a == 2) {
            a_2.a(this).a(2);
        }
        showProgress(false);

        // mainActivity is set only when MainActivity is the host.
        if (mainActivity != null)
            mainActivity.showLoaderDelayed();

    }

    @Override
    public void a(b.r.b.b_2 loader) {

    }
}
