/*
 * Shows a two-column grid of apps that the caller passes in the app_list extra, and launches the
 * app the user clicks. onCreate sets up a back icon that finishes the activity. It then builds an
 * ArrayObjectAdapter over an AppDrawerPresenter and adds a VerticalGridSupportFragment bound to
 * that adapter. onStart fills the adapter from appList, so onCreate must have run first to create
 * appAdapter. Clicks go to AppLaunchListener, which prefers the item's own intent and otherwise
 * launches the item's package.
 */
package in.oblanix.library.sidepanel;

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
import tv.launcher.app.cards.AppDrawerPresenter;
import tv.launcher.app.grid.CustomListRowPresenter;
import tv.launcher.app.model.DrawerItem;
import tv.launcher.app.ui.presenter.ScreenTracker;

import in.oblanix.library.App;
import in.oblanix.library.Utils;

import java.util.ArrayList;

public class AppDrawerActivity extends FragmentActivity {

    /**
     * Created in onCreate and refilled in every onStart; the grid fragment reads its items from
     * it.
     */
    public ArrayObjectAdapter appAdapter;
    /** The apps that the drawer shows, as the caller hands them in its app_list extra. */
    public ArrayList appList;

    /**
     * The ScreenTracker is built with the application context and is not stored anywhere.
     */
    public AppDrawerActivity() {
        new ScreenTracker(App.appContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appdrawer);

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

        // If the extra is missing, this is null, and onStart then leaves the grid empty instead of
        // failing.
        ArrayList app_list = (ArrayList) getIntent().getSerializableExtra("app_list");
        appList = app_list;
        // Every grid cell is drawn by this presenter, which is given the activity and the "drawer"
        // argument.
        AppDrawerPresenter drawerPresenter = new AppDrawerPresenter(this,"drawer");
        appAdapter = new ArrayObjectAdapter(drawerPresenter);

        VerticalGridSupportFragment rowsFragment = new VerticalGridSupportFragment();
        rowsFragment.setOnItemViewClickedListener(new AppLaunchListener());

        // The column count is set to 2 after construction, whatever the constructor arguments set
        // up.
        VerticalGridPresenter presenter = new CustomListRowPresenter(3,false);
        presenter.setShadowEnabled(false);
        presenter.setNumberOfColumns(2);

        rowsFragment.setGridPresenter(presenter);
        rowsFragment.setAdapter(appAdapter);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The grid fragment goes into the Grid_fragment container under the tag CustomAppDrawer.
        transaction.add(R.id.Grid_fragment, rowsFragment, "CustomAppDrawer");
        transaction.commit();

    }

    /**
     * Handles only DrawerItem clicks and ignores anything else. An item with a non-null intent is
     * started as is. Otherwise its packageName goes to Utils.launchApp, and any exception is
     * printed, so a failed launch leaves the drawer open.
     */
    public final class AppLaunchListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            Row clickedRow = row;


            if (item instanceof DrawerItem) {
                DrawerItem clickedItem = (DrawerItem) item;
                if (clickedItem.intent != null ) {
                    startActivity(clickedItem.intent);
                }else {

                    try {
                        Utils.launchApp(AppDrawerActivity.this, clickedItem.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }


            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is cleared before refilling so that each return to the activity shows
        // appList once and adds no duplicate entries.
        appAdapter.clear();
        if (appList != null) {
            appAdapter.addAll(0, appList);
        }

    }

}
