/*
 * Shows one channel's detail screen: its logo and name, the current show title, a horizontal EPG
 * row, and a play banner. onResume starts loader 1, a ChannelDataLoader fed the CHANNEL_URL extra.
 * onLoadFinished fills the views from the host activity's intent extras and from the loaded
 * ChannelData, which it keeps in channelData. The play banner and every EPG item click go through
 * the static playChannel. That method returns at once while channelData is null, then either opens
 * PlayerActivity with the first source or hands all sources to SourcePicker.
 */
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.lib.core.ui.BaseFragment;

import tv.launcher.app.R;
import tv.launcher.app.cards.EpgPresenter;
import tv.launcher.app.loader.ChannelDataLoader;
import tv.launcher.app.model.ChannelData;
import tv.launcher.app.source.SourcePicker;

import java.util.Objects;

public class ChannelFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ChannelData> {

    public ProgressBar progressBar;
    public ImageView logoImage;
    public TextView channelNameView;
    public HorizontalGridView epgGrid;
    public TextView showNameView;
    public ImageView playImageBanner;
    public TextView playNowView;
    public ImageView backButton;
    /**
     * Null until a load delivers data, and playChannel does nothing while it is null.
     */
    public ChannelData channelData;
    /**
     * Loaded in onCreate and used to bold the first EPG entry when it is selected.
     */
    public Typeface typeface;



    public ChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loader id 1 here must match the loader.getId() == 1 check in the finish callback.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        progressBar = view.findViewById(R.id.fragmentt_loading_spinner);
        logoImage = view.findViewById(R.id.channel_logo);
        channelNameView = view.findViewById(R.id.channel_name);
        epgGrid = view.findViewById(R.id.epg_content);
        showNameView = view.findViewById(R.id.banner_show_name);
        playImageBanner = view.findViewById(R.id.play_image_banner);
        playNowView = view.findViewById(R.id.banner_play_now);
        backButton = view.findViewById(R.id.details_back_button);

        // Both play controls stay hidden until onLoadFinished receives non-null data.
        playImageBanner.setVisibility(View.INVISIBLE);
        playNowView.setVisibility(View.INVISIBLE);

        // Focusable so the D-pad can reach the image, which lets the focus listener below swap
        // between the full and outline play icons.
        playImageBanner.setFocusable(true);

        playImageBanner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view,boolean hasFocus) {
                playImageBanner.setImageDrawable(hasFocus ? ContextCompat.getDrawable(getContext(), R.drawable.episode_play_full) : ContextCompat.getDrawable(getContext(), R.drawable.episode_play));

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() can be null once the fragment is detached, so the back press is
                // skipped then.
                if (getActivity() != null)
                    getActivity().onBackPressed();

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

    /**
     * Safe to call before onCreateView, because it skips the change while progressBar is still
     * null.
     */
    public void showProgress(boolean shouldShow) {
        if (progressBar != null) {
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = ResourcesCompat.getFont(getContext(),R.font.proxima_nova_regular);
    }

    @Override
    public Loader<ChannelData> onCreateLoader(int id, Bundle args) {
        // requireNonNull throws NullPointerException when getContext() is null; a missing CHANNEL_URL extra
        // is passed on as null.
        return new ChannelDataLoader(Objects.requireNonNull(getContext()),getActivity().getIntent().getStringExtra("CHANNEL_URL"));
    }

    /**
     * The name and logo come from intent extras, so they appear even when data is null. Glide
     * shows the placeholder until the logo URL loads, or in its place if it never does.
     */
    @Override
    public void onLoadFinished(Loader<ChannelData> loader, ChannelData data) {
        ImageView logo_url = logoImage;
        TextView name = channelNameView;
        name.setText(getActivity().getIntent().getStringExtra("CHANNEL_NAME"));
        Glide.with(getContext()).asDrawable().load(getActivity().getIntent().getStringExtra("CHANNEL_LOGO")).placeholder(R.drawable.channel_bla_ph).diskCacheStrategy(DiskCacheStrategy.ALL).into(logo_url);

        if (data != null) {
            channelData = data;

            try {


                // Every EPG item click plays the same channel through playChannel, after the
                // presenter's own click handling.
                final ArrayObjectAdapter epgAdapter = new ArrayObjectAdapter(new EpgPresenter(getContext()){
                    @Override
                    public void onItemClick(Object item) {
                        super.onItemClick(item);
                        playChannel(ChannelFragment.this);
                    }

                });

                // The epgList is inserted at index 0 of a fresh adapter, and ItemBridgeAdapter
                // bridges it to the HorizontalGridView.
                epgAdapter.addAll(0, data.epgList);

                ItemBridgeAdapter epgRowAdapter = new ItemBridgeAdapter();
                epgRowAdapter.setAdapter(epgAdapter);

                epgGrid.setAdapter(epgRowAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // This has its own try block, so a missing program or title still lets the play banner
            // be shown below.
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
            showName.setText("No playability sources yet");
        }


        // Destroying the loader makes the next onResume's initLoader(1) create a new loader and
        // fetch again, instead of re-delivering this result.
        if (loader.getId() == 1) {
            LoaderManager.getInstance(this).destroyLoader(1);
        }

        showProgress(false);

    }

    @Override
    public void onLoaderReset(Loader<ChannelData> loader) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress(true);

        // With both percent alignments disabled (-1) and no edge alignment (0), the selected EPG
        // item is held at a fixed pixel offset equal to lb_browse_padding_start.
        epgGrid.setItemAlignmentOffsetPercent(-1);
        epgGrid.setWindowAlignmentOffset((int) getResources().getDimension(R.dimen.lb_browse_padding_start));
        epgGrid.setWindowAlignmentOffsetPercent(-1);
        epgGrid.setWindowAlignment(0);
        epgGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position, int subposition) {

                // Only the first entry gets the now-playing look when it is selected: its timings
                // are hidden, the now-playing label and play button are shown, and its texts are
                // bolded. Selecting any other position changes nothing.
                if (position == 0) {
                    View v = viewHolder.itemView;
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

        // Initial focus goes to the play-now text rather than the back button or the EPG row.
        backButton.clearFocus();
        epgGrid.clearFocus();
        playNowView.requestFocus();

    }


    /**
     * Static and handed the fragment, so it can be called from the banner listener and from the
     * EPG presenter subclass alike. The first source is played directly only when its type is one
     * of the four listed codes. For example, a first source of type "58" with a URL opens
     * PlayerActivity. A type outside the list opens SourcePicker with the full source list
     * instead.
     */
    public static void playChannel(ChannelFragment fragment) {

        if (fragment.channelData != null) {
            fragment.getActivity().getSharedPreferences("SourcesPref", Context.MODE_PRIVATE);

            // hasSources() is tested first, and the && short-circuits, so sources.get(0) is
            // reached only when it returns true.
            if (fragment.channelData.hasSources() && ( Objects.equals(fragment.channelData.sources.get(0).getType(), "14")
                || Objects.equals(fragment.channelData.sources.get(0).getType(), "58") || Objects.equals(fragment.channelData.sources.get(0).getType(), "88")  ||
                Objects.equals(fragment.channelData.sources.get(0).getType(), "72"))) {

                try {

                    String source_url = fragment.channelData.sources.get(0).getUrl();

                    if (source_url != null) {

                        // These static PlayerActivity flags are set before the intent is sent, so
                        // the player reads them on start.
                        PlayerActivity.useController = false;
                        PlayerActivity.firstLoad = true;
                        PlayerActivity.hlsEnabled = false;


                        Intent channel = new Intent(fragment.getActivity(), PlayerActivity.class);
                        channel.putExtra("channel_id", fragment.channelData.id);
                        channel.putExtra("channel_url", source_url);
                        channel.putExtra("channel_name", fragment.channelData.name);
                        channel.putExtra("content_type", "live");
                        fragment.getActivity().startActivity(channel);

                    } else {
                        // A matching source type with a null URL shows this toast and does not
                        // fall back to SourcePicker.
                        Toast.makeText(fragment.getContext(), "Unable to stream channel ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                SourcePicker.show(fragment.channelData.name, fragment.channelData.sources, fragment.getContext());

            }

        }

    }


}
