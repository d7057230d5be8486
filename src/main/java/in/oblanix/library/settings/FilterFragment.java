package in.oblanix.library.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import b.m.a.r;
import b.o.n.k;
import b.o.t.b0;
import b.o.t.b_2;
import b.o.t.d1;
import b.o.t.j0;
import b.o.t.q0;

import c.e.c.g_2;
import c.e.c.l.i_2;

import tv.app.core.R;
import tv.app.core.common.BaseFragment;
import tv.app.core.common.CustomRowPresenter;
import tv.app.core.common.RangeRow;
import tv.app.core.model.FilterItem;
import tv.app.core.model.FilterRow;
import tv.app.core.model.FilterSet;
import tv.app.core.net.FetchTask;
import tv.app.core.presenter.FilterItemPresenter;
import tv.app.core.presenter.RangeItemPresenter;
import tv.app.core.ui.home.ContentGridFragment;
import tv.app.core.ui.home.ContentRowsFragment;

import in.oblanix.library.App;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.QrLoginActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Edits one FilterSet chosen by filterKey, either "user_filter" or "genie_filter", hosted by
 * FilterActivity or, in qrMode, by QrLoginActivity.
 */
public class FilterFragment extends BaseFragment {
    public String filterKey;
    public FilterSet filter;
    public FilterSet backupFilter;
    public Drawable filterSelectorDrawable;
    public k rowsFragment;
    public b_2 adapter = new b_2();
    public ImageView backButton;
    public FilterActivity filterActivity;
    public QrLoginActivity qrLoginActivity;
    public Button applyButton, cancelButton;
    public LinearLayout buttonLayout;

    public FilterFragment() {
        super(0, "Normal Filter");
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    public FilterFragment(int a, String fromPage) {
        super(a, fromPage);
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }


    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

    }

    @Override
    public void X() {
        O = true;
    }

    /**
     * Set in b(Bundle) when the host is a QrLoginActivity. It is read when the view is inflated
     * and in j0(), so it only takes effect there if set before those run.
     */
    public boolean qrMode = false;

    @Override
    public void a(Bundle savedInstanceState) {
        O = true;

        // Any other key, including null, gets a fresh "user_filter" set. A null result from Utils
        // falls back to an empty set named by filterKey.
        filter = Objects.equals(filterKey, "user_filter") ? Utils.getUserFilter() :
                Objects.equals(filterKey, "genie_filter") ? Utils.getGenieFilters() : new FilterSet("user_filter");
        if (filter == null) {
            filter = new FilterSet(filterKey);
        }
        backupFilter = filter;
        for (FilterRow filterRow : backupFilter.rows) {

            // Only CLICKABLE and RANGE rows are shown; other row types are skipped, and the
            // "devicetypeslist" row is never shown.
            if (Objects.equals(filterRow.type, "CLICKABLE")) {

                if (!filterRow.key.equals("devicetypeslist")) {
                    ArrayList<FilterItem> listRow1 = filterRow.items;

                    String listRow1HeaderTitle = filterRow.title;

                    b_2 listRowAdapter1 = new b_2(new FilterItemPresenter(this, n()));


                    for (FilterItem item : listRow1) {
                        Log.i("FilterFragment", "setItems: items are " + item.name);
                        // Items whose name contains "Free" are left out. The row and its header
                        // are still added even if every item is dropped.
                        if (!item.name.contains("Free"))
                            listRowAdapter1.a(item);
                    }

                    b0 header1 = new b0(listRow1HeaderTitle);
                    j0 listRow = new j0(header1, listRowAdapter1);
                    // Rows go into whatever adapter holds at this moment. The field is replaced
                    // when the view is inflated, and only that replacement is the one rowsFragment
                    // displays.
                    adapter.a(listRow);


                }
            } else if (Objects.equals(filterRow.type, "RANGE")) {
                FilterItem rangeItem = filterRow.rangeItem;
                String rangeRowHeaderName = filterRow.title;

                b_2 listRowAdapter1 = new b_2(new RangeItemPresenter(this, n()));
                // A RANGE row holds exactly one range item. RangeRow gets its own presenter in the
                // selector built when the view is inflated.
                listRowAdapter1.a(rangeItem);


                b0 header = new b0(rangeRowHeaderName);
                RangeRow rangeRow = new RangeRow(header, listRowAdapter1);
                adapter.a(rangeRow);

            }
        }
    }

    @Override
    public void a0() {
        O = true;
    }

    @Override
    public void f0() {
        O = true;
        // For "user_filter" the current selection is sent to the server as a query string, and the
        // set is rebuilt from the response.
        if (Objects.equals(filterKey, "user_filter")) {
            // Update UserFilters
            FilterSet currentFilter = filter;
            String url = c.e.a.c.c.k.b_2.a("/movies/update_user_profile.json?" + currentFilter.toQueryString(), App.context);
            JSONObject filterObj = null;
            try {
                // Waits on get() for the result. Any failure, including a response that is not
                // JSON, leaves an empty JSONObject, so the rows are cleared and load reads no
                // data.
                String result = (String) new FetchTask().execute(url).get();
                filterObj = new JSONObject(result);

            } catch (Exception e) {
                filterObj = new JSONObject();
            }
            // Rows are cleared first, so afterwards the set holds only what load reads from the
            // response.
            currentFilter.rows.clear();
            currentFilter.load(filterObj);
        } else if (Objects.equals(filterKey, "genie_filter")) {
            // The genie filter is only stored locally as a query string under
            // "genie_user_filter_values"; no request is made.
            String genieFilters = filter.toQueryString();
            Utils.updatePrefs(n(), "genie_user_filter_values", genieFilters);
        }
        // This runs after the branch above, so the user filter stored here is the one rebuilt from
        // the server response.
        if (Objects.equals(filterKey, "user_filter")) {
            Utils.setUserFilter(filter);
        } else if (Objects.equals(filterKey, "genie_filter")) {
            Utils.setGenieFilters(filter);
        }
    }

    @Override
    public void j0() {
        O = true;
        if (qrMode) qrLoginActivity.updateStepButtons(C0());
    }

    @Override
    public void k0() {
        O = true;
        b.o.t.f_2 verticalGridView = rowsFragment.i0;
        if (verticalGridView != null) {
            // Bottom padding of 500dp is converted to pixels for this display, e.g. 1000 px at a
            // density of 2.0.
            verticalGridView.setVerticalSpacing(20);
            verticalGridView.setPadding(
                    verticalGridView.getPaddingLeft(),
                    verticalGridView.getPaddingTop(),
                    verticalGridView.getPaddingRight(),
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 500, A().getDisplayMetrics()));
            verticalGridView.setOnChildViewHolderSelectedListener(new q0() {
                @Override
                public void a(RecyclerView parent, RecyclerView.c0 child, int position, int subposition) {
                }
            });
        }


    }

    @Override
    public void l0() {
        O = true;
        System.gc();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        buttonLayout = view.findViewById(R.id.button_layout);
        applyButton = view.findViewById(R.id.apply_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        // The rows fragment already in filter_rows_dock is reused, and a new one is added only
        // when none is there, so two are never stacked in the dock.
        rowsFragment = (k) m().a(R.id.filter_rows_dock);
        if (rowsFragment == null) {
            rowsFragment = new k();
            rowsFragment.g(true);
            r fragmentTransaction = m().a();
            fragmentTransaction.a(R.id.filter_rows_dock, rowsFragment, null);
            fragmentTransaction.a();
        }
        // The selector maps row classes to presenters, so rows added in a(Bundle) must be j0 or
        // RangeRow instances to be rendered.
        d1 presenterSelectorRowOne = new CustomRowPresenter(3, false, 20);
        presenterSelectorRowOne.m = false;
        CustomRowPresenter presenterSelectorRowTwo = new CustomRowPresenter(0, false, 20);
        b.o.t.i_2 presenterSelector = new b.o.t.i_2();
        presenterSelector.a(RangeRow.class, presenterSelectorRowTwo);
        presenterSelector.a(j0.class, presenterSelectorRowOne);
        b_2 aa = new b_2(presenterSelector);
        adapter = aa;
        rowsFragment.a(aa);
        backButton = view.findViewById(R.id.filter_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterActivity != null)
                    filterActivity.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter = backupFilter;
                filterActivity.finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply only closes the activity and flags both content screens for refresh. The
                // filter itself is persisted in f0(); "genie_filter" also sets "RESP_ME" here.
                filterActivity.finish();
                if (Objects.equals(filterKey, "genie_filter")) {
                    Utils.updatePrefs(n(), "RESP_ME", true);
                }
                ContentGridFragment.refreshNeeded = true;
                ContentRowsFragment.refreshNeeded = true;
            }
        });
        // In qrMode the apply/cancel row and the back button are hidden. FOCUS_AFTER_DESCENDANTS
        // lets the layout take focus only when no child takes it.
        if (qrMode) {
            view.setBackground(null);
            ((TextView) view.findViewById(R.id.filter_heading)).setText("Choose your preferred Genres, Languages and OTT Apps");
            buttonLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            ((ConstraintLayout) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        }
        return view;
    }


    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        try {
            // A QrLoginActivity host always edits "user_filter". Any other host is cast to
            // FilterActivity and supplies the key from its intent. A failed cast is reported, not
            // rethrown, which leaves filterKey null and falls back to the default set.
            if (g() instanceof QrLoginActivity) {
                qrLoginActivity = (QrLoginActivity) g();
                filterKey = "user_filter";
                qrMode = true;
            } else {
                filterActivity = (FilterActivity) g();
                filterKey = filterActivity.filterType;
            }
        } catch (Exception e) {
            // Report the exception to Crashlytics
            g_2 firebaseApp = g_2.f();
            firebaseApp.a();
            i_2 crashlytics = firebaseApp.d.a(i_2.class);
            // A missing reporting component is raised as an exception instead of letting the
            // original error go unreported.
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.a.f.a(Thread.currentThread(), e);
        }
        filterSelectorDrawable = n().getDrawable(R.drawable.filter_selector);
    }

}
