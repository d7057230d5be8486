package in.oblanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import b.i.f.c.j_2;
import b.o.t.h0;
import b.o.t.q0;

import tv.launcher.app.R;
import tv.launcher.app.base.BaseFragment;
import tv.launcher.app.cards.EpgPresenter;
import tv.launcher.app.loader.ChannelDataLoader;
import tv.launcher.app.model.ChannelData;
import tv.launcher.app.source.SourcePicker;

import java.util.Objects;

/**
 * Shows one channel: its logo, its name, an EPG row and a play banner. The data comes from
 * ChannelDataLoader, built from the host activity's CHANNEL_URL extra.
 */
public class ChannelFragment extends BaseFragment implements b.r.a.a_2.a_3<ChannelData> {

    public ProgressBar progressBar;
    public ImageView logoImage;
    public TextView channelNameView;
    public HorizontalGridView epgGrid;
    public TextView showNameView;
    public ImageView playImageBanner;
    public TextView playNowView;
    public ImageView backButton;
    public ChannelData channelData;
    public Typeface typeface;



    public ChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public void f0() {
        O = true;
    }

    @Override
    public void j0() {
        O = true;
        // Loader id 1 here must match the loader.a == 1 check in the finish callback.
        b.r.a.a_2.a(this).a(1, null, this);
    }

    @Override
    public void k0() {
        O = true;
    }

    @Override
    public void l0() {
        O = true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        progressBar = view.findViewById(R.id.fragmentt_loading_spinner);
        logoImage = view.findViewById(R.id.channel_logo);
        channelNameView = view.findViewById(R.id.channel_name);
        epgGrid = view.findViewById(R.id.epg_content);
        showNameView = view.findViewById(R.id.banner_show_name);
        playImageBanner = view.findViewById(R.id.play_image_banner);
        playNowView = view.findViewById(R.id.banner_play_now);
        backButton = view.findViewById(R.id.details_back_button);

        // These stay hidden until non-null data arrives, so a channel without data never offers a
        // play entry.
        playImageBanner.setVisibility(View.INVISIBLE);
        playNowView.setVisibility(View.INVISIBLE);

        // Made focusable so the D-pad can reach it; focus swaps its image between
        // episode_play_full and episode_play.
        playImageBanner.setFocusable(true);

        playImageBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view,boolean hasFocus) {
                playImageBanner.setImageDrawable(hasFocus ? b.i.f.a_2.c(n(), R.drawable.episode_play_full) : b.i.f.a_2.c(n(), R.drawable.episode_play));

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the fragment is detached, the click does nothing.
                if (g() != null)
                    g().onBackPressed();

            }
        });

        playImageBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              playChannel(ChannelFragment.this);
            }
        });

        return view;
    }

    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        typeface = j_2.b(n(),R.font.proxima_nova_regular);
    }

    @Override
    public b.r.b.b_2<ChannelData> a(int id, Bundle args) {
        // requireNonNull throws NullPointerException when n() is null; a missing CHANNEL_URL extra
        // is passed on as null.
        return new ChannelDataLoader(Objects.requireNonNull(n()),g().getIntent().getStringExtra("CHANNEL_URL"));
    }

    @Override
    public void a(b.r.b.b_2<ChannelData> loader, ChannelData data) {
        ImageView logo_url = logoImage;
        TextView name = channelNameView;
        // The name and logo come from intent extras, so they are shown even when data is null;
        // channel_bla_ph is the placeholder.
        name.setText(g().getIntent().getStringExtra("CHANNEL_NAME"));
        c.c.a.b_2.c(n()).f().a(g().getIntent().getStringExtra("CHANNEL_LOGO")).b((int) R.drawable.channel_bla_ph).a(c.c.a.p.o.k.a).a(logo_url);

        if (data != null) {
            channelData = data;

            // Each block has its own try, so a failing EPG setup does not stop the show title and
            // the play banner from appearing.
            try {


                final b.o.t.b_2 epgAdapter = new b.o.t.b_2(new EpgPresenter(n()){
                    @Override
                    public void onItemClick(Object item) {
                        super.onItemClick(item);
                        playChannel(ChannelFragment.this);
                    }

                });

                // The whole EPG list is inserted at index 0.
                epgAdapter.a(0, data.epgList);

                h0 epgRowAdapter = new h0();
                epgRowAdapter.a(epgAdapter);

                epgGrid.setAdapter(epgRowAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                showNameView.setText(data.program.getTitle());

            } catch (Exception e) {
                e.printStackTrace();
            }



            playImageBanner.setVisibility(View.VISIBLE);
            playNowView.setVisibility(View.VISIBLE);
            playNowView.requestFocus();

        } else {
            TextView showName = showNameView;
            // With null data the banner stays hidden and only this text is shown.
            showName.setText("No playability sources yet");
        }


        if (loader.a == 1) {
            b.r.a.a_2.a(this).a(1);
        }

        // The spinner is hidden in both branches.
        showProgress(false);

    }

    @Override
    public void a(b.r.b.b_2<ChannelData> loader) {

    }


    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        showProgress(true);

        // In leanback, -1 turns percentage alignment off, so the fixed lb_browse_padding_start
        // offset applies; 0 is WINDOW_ALIGN_NO_EDGE.
        epgGrid.setItemAlignmentOffsetPercent(-1);
        epgGrid.setWindowAlignmentOffset((int) A().getDimension(R.dimen.lb_browse_padding_start));
        epgGrid.setWindowAlignmentOffsetPercent(-1);
        epgGrid.setWindowAlignment(0);
        epgGrid.setOnChildViewHolderSelectedListener(new q0() {
            @Override
            public void a(RecyclerView recyclerView, RecyclerView.c0 viewHolder, int position, int subposition) {

                // Only the cell at position 0 is restyled: the timing is hidden, and now_playing
                // and the play button are shown in bold.
                if (position == 0) {
                    View v = viewHolder.k;
                    TextView text = v.findViewById(R.id.Timings);
                    TextView text2 = v.findViewById(R.id.now_playing);
                    TextView text4 = v.findViewById(R.id.showName);
                    ImageView playButton = v.findViewById(R.id.play_button_epg);
                    text.setVisibility(View.INVISIBLE);
                    text2.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    text4.setTypeface(typeface, Typeface.BOLD);
                    text2.setTypeface(typeface, Typeface.BOLD);


                }

            }
        });

        // Focus is cleared from the back button and the grid so that playNowView takes the initial
        // focus.
        backButton.clearFocus();
        epgGrid.clearFocus();
        playNowView.requestFocus();

    }


    /**
     * Does nothing when channelData is null. The first source plays directly only when its type is
     * one of the four listed. Otherwise, including when there are no sources, since hasSources()
     * is checked before get(0), SourcePicker offers every source.
     */
    public static void playChannel(ChannelFragment fragment) {

        if (fragment.channelData != null) {
            fragment.g().getSharedPreferences("SourcesPref", Context.MODE_PRIVATE);

            if (fragment.channelData.hasSources() && ( Objects.equals(fragment.channelData.sources.get(0).getType(), "14")
                || Objects.equals(fragment.channelData.sources.get(0).getType(), "58") || Objects.equals(fragment.channelData.sources.get(0).getType(), "88")  ||
                Objects.equals(fragment.channelData.sources.get(0).getType(), "72"))) {

                try {

                    String source_url = fragment.channelData.sources.get(0).getUrl();

                    if (source_url != null) {

                        // These are static fields read by the next PlayerActivity, so they must be
                        // set before startActivity.
                        PlayerActivity.useController = false;
                        PlayerActivity.firstLoad = true;
                        PlayerActivity.hlsEnabled = false;


                        Intent channel = new Intent(fragment.g(), PlayerActivity.class);
                        channel.putExtra("channel_id", fragment.channelData.id);
                        channel.putExtra("channel_url", source_url);
                        channel.putExtra("channel_name", fragment.channelData.name);
                        fragment.g().startActivity(channel);

                    } else {
                        // A matching source without a URL only shows a toast.
                        Toast.makeText(fragment.n(), "Unable to stream channel ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                SourcePicker.show(fragment.channelData.name, fragment.channelData.sources, fragment.n());

            }

        }

    }


}
