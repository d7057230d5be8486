package in.oblanix.library.sidepanel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.m.a.d_2;
import b.m.a.r;
import b.o.n.l;
import b.o.t.a1;
import b.o.t.d1;
import b.o.t.r0;
import b.o.t.s1;
import b.o.t.w0;

import tv.launcher.app.R;
import tv.launcher.app.grid.CustomListRowPresenter;
import tv.launcher.app.input.MtkLauncher;
import tv.launcher.app.input.TvMenuLauncher;
import tv.launcher.app.model.DrawerItem;
import tv.launcher.app.ui.presenter.InputSourcePresenter;
import tv.launcher.app.ui.presenter.ScreenTracker;

import in.oblanix.library.App;
import in.oblanix.library.Utils;

/**
 * Screen listing a fixed set of four TV inputs; the back icon closes it.
 */
public class InputSourceActivity extends d_2 {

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


        l rowsFragment = new l();

        s1 presenter = new CustomListRowPresenter(4,false);
        presenter.o = false;
        if (presenter.l != 2) {
            presenter.l = 2;
        }

        rowsFragment.a(presenter);
        rowsFragment.a(new InputSourceItemListener());

        InputSourcePresenter sourcePresenter = new InputSourcePresenter(App.appContext);
        b.o.t.b_2 adapter = new b.o.t.b_2(sourcePresenter);
        // The list is hard-coded, so adding an input means adding an entry here.
        adapter.a(new DrawerItem("HDMI 1",  "link input1","hdmi1"));
        adapter.a(new DrawerItem("HDMI 2",  "link input2","hdmi1"));
        adapter.a(new DrawerItem("Cable/Antenna",  "link input3","videonew1"));
        adapter.a(new DrawerItem("Video 1",  "link input4","tv1"));

        rowsFragment.G0 = adapter;
        rowsFragment.J0();

        r transaction = g().a();
        transaction.a(R.id.Grid_fragment, rowsFragment, "CustomHeadersFragment");
        transaction.a();

    }

    public final class InputSourceItemListener implements r0 {
        @Override
        public void a(w0.a_2 viewHolder, Object item, d1.b_2 rowViewHolder, Object row) {
            a1 clickedRow = (a1) row;


            if (item instanceof DrawerItem) {
                DrawerItem clickedItem = (DrawerItem) item;
                if (clickedItem.intent != null ) {

                    startActivity(clickedItem.intent);

                } else {

                    Context context = App.appContext;
                    // The launcher receives the item's label, not a package name.
                    String labelName = clickedItem.label;
                    try {

                        // com.toptech.tvmenu is checked first, so it wins when both packages are
                        // installed. When neither is installed, the click does nothing.
                        if (Utils.isPackageInstalled("com.toptech.tvmenu", context)) {
                            TvMenuLauncher launcher = new TvMenuLauncher(context);
                            launcher.launch(labelName);
                        } else if (Utils.isPackageInstalled("com.mediatek.wwtv.tvcenter", context)) {
                            MtkLauncher launcher = new MtkLauncher(context);
                            launcher.launch(labelName);
                        }

                    } catch (Exception e) {

                        // Any exception, including one from MtkLauncher, falls back to
                        // TvMenuLauncher. An exception from this fallback is not caught and leaves
                        // the click handler.
                        TvMenuLauncher launcher = new TvMenuLauncher(context);
                        launcher.launch(labelName);

                    }


                }


            }
        }
    }
}
