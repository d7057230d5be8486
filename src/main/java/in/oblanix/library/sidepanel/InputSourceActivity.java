/*
 * Shows a fixed two-column grid of four TV input sources and switches to the one the user clicks.
 * onCreate sets up a back icon that finishes the activity. It then adds a
 * VerticalGridSupportFragment whose adapter holds hard-coded DrawerItems drawn by
 * InputSourcePresenter. Clicks go to InputSourceItemListener. If an item has its own intent, that
 * intent is started. Otherwise the item's label goes to one of two launchers, chosen by which
 * system TV package is installed.
 */
package in.oblanix.library.sidepanel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;

import tv.launcher.app.R;
import tv.launcher.app.grid.CustomListRowPresenter;
import tv.launcher.app.input.MtkLauncher;
import tv.launcher.app.input.TvMenuLauncher;
import tv.launcher.app.model.DrawerItem;
import tv.launcher.app.ui.presenter.InputSourcePresenter;
import tv.launcher.app.ui.presenter.ScreenTracker;

import in.oblanix.library.App;
import in.oblanix.library.Utils;

public class InputSourceActivity extends FragmentActivity {

    /**
     * The constructor only builds a ScreenTracker with the application context and keeps no
     * reference to it.
     */
    public InputSourceActivity() {
        new ScreenTracker(App.appContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputsources);


        final ImageView back_arrow = findViewById(R.id.backicon);
        back_arrow.bringToFront();
        back_arrow.setFocusable(true);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        back_arrow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });


        VerticalGridSupportFragment rowsFragment = new VerticalGridSupportFragment();

        // The column count is set to 2 just after construction, whatever the constructor arguments
        // set up.
        VerticalGridPresenter presenter = new CustomListRowPresenter(4,false);
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(2);

        rowsFragment.setGridPresenter(presenter);
        rowsFragment.setOnItemViewClickedListener(new InputSourceItemListener());

        // The presenter gets the application context rather than the activity.
        InputSourcePresenter sourcePresenter = new InputSourcePresenter(App.appContext);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(sourcePresenter);
        // The first argument becomes the item label, and the launcher receives that label
        // verbatim, for example "HDMI 1". Changing a label therefore changes what gets launched.
        adapter.add(new DrawerItem("HDMI 1",  "link input1","hdmi1"));
        adapter.add(new DrawerItem("HDMI 2",  "link input2","hdmi1"));
        adapter.add(new DrawerItem("Cable/Antenna",  "link input3","videonew1"));
        adapter.add(new DrawerItem("Video 1",  "link input4","tv1"));

        rowsFragment.setAdapter(adapter);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.Grid_fragment, rowsFragment, "CustomHeadersFragment");
        transaction.commit();

    }

    /**
     * For an item without an intent, the tvmenu package is checked first and the mediatek one
     * second. If neither is installed, the click does nothing. An exception from a check or a
     * launch falls through to TvMenuLauncher.
     */
    public final class InputSourceItemListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            Row clickedRow = row;


            if (item instanceof DrawerItem) {
                DrawerItem clickedItem = (DrawerItem) item;
                if (clickedItem.intent != null ) {

                    startActivity(clickedItem.intent);

                } else {

                    Context context = App.appContext;
                    // The label, not the link or icon arguments, is the value used to pick the
                    // input.
                    String labelName = clickedItem.label;
                    try {

                        if (Utils.isPackageInstalled("com.toptech.tvmenu", context)) {
                            TvMenuLauncher launcher = new TvMenuLauncher(context);
                            launcher.launch(labelName);
                        } else if (Utils.isPackageInstalled("com.mediatek.wwtv.tvcenter", context)) {
                            MtkLauncher launcher = new MtkLauncher(context);
                            launcher.launch(labelName);
                        }

                    } catch (Exception e) {

                        // This fallback runs outside any try block, so an exception it throws
                        // propagates out of onItemClicked.
                        TvMenuLauncher launcher = new TvMenuLauncher(context);
                        launcher.launch(labelName);

                    }


                }


            }
        }
    }
}
