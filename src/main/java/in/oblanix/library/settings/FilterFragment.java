/*
 * Builds the filter picker shown inside FilterActivity or QrLoginActivity, and saves what the user
 * picks. onCreate works out from the host which filter set to edit. onCreateView installs a child
 * RowsSupportFragment and its row adapter. onActivityCreated fills that adapter with one row per
 * usable filter row, so it depends on onCreateView having run first. The choices live in the
 * shared filter field, which onPause writes back for "user_filter" and "genie_filter". Cancel
 * swaps in the copy taken at load time before finishing, so the onPause that follows saves that
 * copy instead.
 */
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

import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.tv.core.http.HttpGetTask;

import tv.app.core.R;
import tv.app.core.common.BaseFragment;
import tv.app.core.common.CustomRowPresenter;
import tv.app.core.common.RangeRow;
import tv.app.core.model.FilterItem;
import tv.app.core.model.FilterRow;
import tv.app.core.model.FilterSet;
import tv.app.core.presenter.FilterItemPresenter;
import tv.app.core.presenter.RangeItemPresenter;
import tv.app.core.ui.home.ContentGridFragment;
import tv.app.core.ui.home.ContentRowsFragment;

import in.oblanix.library.App;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.QrLoginActivity;

import tv.launcher.net.api.url.builder.ApiUrl;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class FilterFragment extends BaseFragment {
    /**
     * Only "user_filter" and "genie_filter" are loaded from and saved back through Utils. Any
     * other value, including null, gets a fresh "user_filter" set that onPause does not store.
     */
    public String filterKey;
    public FilterSet filter;
    /**
     * Copied in onActivityCreated before any rows are built. The Cancel button puts it back into
     * filter.
     */
    public FilterSet backupFilter;
    public Drawable filterSelectorDrawable;
    public RowsSupportFragment rowsFragment;
    /**
     * Replaced in onCreateView by an adapter with a class presenter selector, and rows are added
     * to that replacement. Anything added to this initial instance would not be shown.
     */
    public ArrayObjectAdapter adapter = new ArrayObjectAdapter();
    public ImageView backButton;
    public FilterActivity filterActivity;
    public QrLoginActivity qrLoginActivity;
    public Button applyButton, cancelButton;
    public LinearLayout buttonLayout;

    /**
     * Fragments re-created by the framework go through this public no-argument constructor, which
     * passes 0 and "Normal Filter" to BaseFragment.
     */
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set in onCreate(Bundle) when the host is a QrLoginActivity. It is read when the view is inflated
     * and in onResume(), so it only takes effect there if set before those run.
     */
    public boolean qrMode = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A chained choice on filterKey. "user_filter" and "genie_filter" take the stored sets
        // from Utils, and anything else gets a new set, so filter is null here only when a Utils
        // getter returned null.
        filter = Objects.equals(filterKey, "user_filter") ? Utils.getUserFilter() :
                Objects.equals(filterKey, "genie_filter") ? Utils.getGenieFilters() : new FilterSet("user_filter");
        if (filter == null) {
            filter = new FilterSet(filterKey);
            // Nothing chosen yet on this start: the rows come from the user's filter profile, as
            // onPause reads them back.
            try {
                String url = ApiUrl.build("/movies/update_user_profile.json?", App.context);
                // The request blocks on get() until the response arrives. Any failure is only
                // printed and leaves the new set as load found it, or empty if the request failed
                // before load ran.
                filter.load(new JSONObject(new HttpGetTask().execute(url).get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The copy is taken after loading but before the user touches anything, so Cancel returns
        // to exactly this state.
        backupFilter = filter.copy();
        for (FilterRow filterRow : filter.rows) {

            if (Objects.equals(filterRow.type, "CLICKABLE")) {

                // Rows keyed "devicetypeslist" are left off the screen. Rows whose type is neither
                // "CLICKABLE" nor "RANGE" are skipped as well.
                if (!filterRow.key.equals("devicetypeslist")) {
                    ArrayList<FilterItem> listRow1 = filterRow.items;

                    String listRow1HeaderTitle = filterRow.title;

                    ArrayObjectAdapter listRowAdapter1 = new ArrayObjectAdapter(new FilterItemPresenter(this, getContext()));


                    for (FilterItem item : listRow1) {
                        Log.i("FilterFragment", "setItems: items are " + item.name);
                        // Items whose name contains "Free" are left out of the row adapter, so
                        // they cannot be picked on this screen.
                        if (!item.name.contains("Free"))
                            listRowAdapter1.add(item);
                    }

                    HeaderItem header1 = new HeaderItem(listRow1HeaderTitle);
                    ListRow listRow = new ListRow(header1, listRowAdapter1);
                    adapter.add(listRow);


                }
            } else if (Objects.equals(filterRow.type, "RANGE")) {
                FilterItem rangeItem = filterRow.rangeItem;
                String rangeRowHeaderName = filterRow.title;

                ArrayObjectAdapter listRowAdapter1 = new ArrayObjectAdapter(new RangeItemPresenter(this, getContext()));
                // A range row holds a single item, its rangeItem, drawn by RangeItemPresenter.
                listRowAdapter1.add(rangeItem);


                HeaderItem header = new HeaderItem(rangeRowHeaderName);
                RangeRow rangeRow = new RangeRow(header, listRowAdapter1);
                // RangeRow is matched to its own presenter in onCreateView's selector, apart from
                // the ListRow presenter.
                adapter.add(rangeRow);

            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Objects.equals(filterKey, "user_filter")) {
            // Update UserFilters
            FilterSet currentFilter = filter;
            // The current selection is sent as the query string. The existing "?" in the path
            // means the query string is appended directly after it.
            String url = ApiUrl.build("/movies/update_user_profile.json?" + currentFilter.toQueryString(), App.context);
            JSONObject filterObj = null;
            try {
                // Waits on get() for the result. Any failure, including a response that is not
                // JSON, leaves filterObj null, so the current rows are kept as they are.
                String result = new HttpGetTask().execute(url).get();
                filterObj = new JSONObject(result);

            } catch (Exception e) {
                filterObj = null;
            }
            if (filterObj != null) {
                // Clearing first means the set ends up holding only what load takes from the
                // server's answer.
                currentFilter.rows.clear();
                currentFilter.load(filterObj);
            }
        } else if (Objects.equals(filterKey, "genie_filter")) {
            // The genie selection is saved twice: as a query string under the
            // "genie_user_filter_values" preference, and as a set through Utils below.
            String genieFilters = filter.toQueryString();
            Utils.updatePrefs(getContext(), "genie_user_filter_values", genieFilters);
        }
        // This runs after the branch above, so the user filter stored here is the one rebuilt from
        // the server response, or the current selection if the request failed.
        if (Objects.equals(filterKey, "user_filter")) {
            Utils.setUserFilter(filter);
        } else if (Objects.equals(filterKey, "genie_filter")) {
            Utils.setGenieFilters(filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateStepButtons is called on every resume while in QR mode, so the host's step buttons
        // follow the fragment each time it comes back.
        if (qrMode) qrLoginActivity.updateStepButtons(C0());
    }

    @Override
    public void onStart() {
        super.onStart();
        // rowsFragment is set in onCreateView. The null check skips the grid setup whenever the
        // child fragment's grid does not exist yet.
        VerticalGridView verticalGridView = rowsFragment.getVerticalGridView();
        if (verticalGridView != null) {
            verticalGridView.setVerticalSpacing(20);
            // Bottom padding of 500 dp is converted to pixels for the screen. For example, at a
            // density of 2.0 it becomes 1000 px, which lets the last rows scroll up past the
            // buttons.
            verticalGridView.setPadding(
                    verticalGridView.getPaddingLeft(),
                    verticalGridView.getPaddingTop(),
                    verticalGridView.getPaddingRight(),
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics()));
            verticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                }
            });
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        buttonLayout = view.findViewById(R.id.button_layout);
        applyButton = view.findViewById(R.id.apply_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        // When the fragment is re-created, the child RowsSupportFragment already exists in the
        // child manager. Looking it up first avoids adding a second one to the same dock.
        rowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.filter_rows_dock);
        if (rowsFragment == null) {
            rowsFragment = new RowsSupportFragment();
            rowsFragment.setExpand(true);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.filter_rows_dock, rowsFragment, null);
            fragmentTransaction.commit();
        }
        // The selector maps row classes to presenters, so rows added in onActivityCreated(Bundle) must be ListRow or
        // RangeRow instances to be rendered.
        RowPresenter presenterSelectorRowOne = new CustomRowPresenter(3, false, 20);
        // The selection highlight is turned off only for ListRow rows. The RangeRow presenter
        // keeps its default.
        presenterSelectorRowOne.setSelectEffectEnabled(false);
        CustomRowPresenter presenterSelectorRowTwo = new CustomRowPresenter(0, false, 20);
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(RangeRow.class, presenterSelectorRowTwo);
        presenterSelector.addClassPresenter(ListRow.class, presenterSelectorRowOne);
        ArrayObjectAdapter aa = new ArrayObjectAdapter(presenterSelector);
        // The field is repointed before any rows exist, so onActivityCreated adds to the adapter
        // the rows fragment actually displays.
        adapter = aa;
        rowsFragment.setAdapter(aa);
        backButton = view.findViewById(R.id.filter_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterActivity is null when the host is QrLoginActivity. In that mode this
                // button is also hidden further down.
                if (filterActivity != null)
                    filterActivity.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because this assignment happens before finish(), the onPause that follows
                // persists the backup and not the edited selection.
                filter = backupFilter;
                filterActivity.finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply only closes the activity and flags both content screens for refresh. The
                // filter itself is persisted in onPause(); "genie_filter" also sets "RESP_ME" here.
                filterActivity.finish();
                // The content screens' refreshNeeded flags are static, so they stay set until
                // those fragments read them.
                if (Objects.equals(filterKey, "genie_filter")) {
                    Utils.updatePrefs(getContext(), "RESP_ME", true);
                }
                ContentGridFragment.refreshNeeded = true;
                ContentRowsFragment.refreshNeeded = true;
            }
        });
        if (qrMode) {
            // QR mode embeds the picker in the login flow. It drops the background, hides the
            // Apply/Cancel bar and the back arrow, and uses its own heading.
            view.setBackground(null);
            ((TextView) view.findViewById(R.id.filter_heading)).setText("Choose your preferred Genres, Languages and OTT Apps");
            buttonLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            ((ConstraintLayout) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        }
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The host decides the mode. QrLoginActivity always edits "user_filter" in QR mode,
            // and any other host is cast to FilterActivity and supplies its filter_type.
            if (getActivity() instanceof QrLoginActivity) {
                qrLoginActivity = (QrLoginActivity) getActivity();
                filterKey = "user_filter";
                qrMode = true;
            } else {
                filterActivity = (FilterActivity) getActivity();
                filterKey = filterActivity.filterType;
            }
        } catch (Exception e) {
            // Report the exception to Crashlytics
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            FirebaseCrashlytics crashlytics = firebaseApp.get(FirebaseCrashlytics.class);
            if (crashlytics == null) {
                // If Crashlytics is not registered with the default FirebaseApp, the caught
                // exception is replaced by this NullPointerException and onCreate stops.
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.recordException(e);
        }
        filterSelectorDrawable = getContext().getDrawable(R.drawable.filter_selector);
    }

}
