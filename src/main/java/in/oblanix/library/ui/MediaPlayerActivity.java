/*
 * Plays the stream URL from the "channel_url" extra with an ExoPlayer whose track selector caps
 * video bitrate. A popup menu lets the user restart playback under a different cap. onCreate
 * builds a player only when the URL contains "m3u8", starting at the 150 kbit/s cap. Otherwise it
 * shows a toast, and playerView stays null, so later menu choices leave playback untouched. Each
 * menu choice builds a new track selector and a new player after releasing the old one. Back, the
 * menu path and onDestroy all go through releasePlayer.
 */
package in.oblanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import tv.app.core.R;

public class MediaPlayerActivity extends FragmentActivity{
    public StyledPlayerView playerView;
    /**
     * Null until onCreate builds a player for an m3u8 URL, and null again after each releasePlayer
     * call.
     */
    public SimpleExoPlayer player;
    public Context activity;

    public ImageView qualityButton;
    /**
     * Reset to empty when reading the intent throws.
     */
    public String channel = "";

    public void onBackPressed() {

        // The player is released before finish, and navigation is then handed to NavigationHelper.
        releasePlayer();
        finish();
        NavigationHelper.goBack();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.exoplayer_view);
        activity = this;
        qualityButton = findViewById(R.id.exo_quality);
        qualityButton.setFocusable(true);

        try {
            Intent intent = this.getIntent();
             channel = intent.getStringExtra("channel_url") ;
             intent.getStringExtra("channel_name");
             intent.getStringExtra("channel_id");
        } catch (Exception e) {
            channel = "";
        }

        qualityButton.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(activity, qualityButton);
            popupMenu.getMenuInflater().inflate(R.menu.quality_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                int id = menuItem.getItemId();
                // The cap belongs to a new selector on each choice, which is why the player itself
                // is rebuilt below instead of being reconfigured.
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());
                DefaultTrackSelector.ParametersBuilder builder;
                if (id == R.id.high) {
                    Toast.makeText(activity, "High", Toast.LENGTH_SHORT).show();
                     builder = trackSelector.buildUponParameters();
                    // Each option sets its own maximum video bitrate: 2119999999 bit/s, 7000 kbit/s or 150 kbit/s.
                    builder.setMaxVideoBitrate(2119999999);
                    trackSelector.setParameters(builder);

                } else if (id == R.id.medium) {
                    Toast.makeText(activity, "MED", Toast.LENGTH_SHORT).show();
                    builder = trackSelector.buildUponParameters();
                    builder.setMaxVideoBitrate(7000 * 1000);
                    trackSelector.setParameters(builder);

                } else if (id == R.id.low) {
                    Toast.makeText(activity, "LOW", Toast.LENGTH_SHORT).show();
                    builder = trackSelector.buildUponParameters();
                    builder.setMaxVideoBitrate(150 * 1000);
                    trackSelector.setParameters(builder);
                }
                // On the non-m3u8 path playerView was never assigned. In that case the chosen cap
                // is built but discarded, and no player is touched.
                if (playerView == null) {
                    return true;
                }
                player.stop();

                // The old player is stopped and released before the field gets the new instance,
                // so player never points at a released player once this block ends.
                releasePlayer();

                SimpleExoPlayer.Builder builder1 = new SimpleExoPlayer.Builder(this);
                builder1.setTrackSelector(trackSelector);
                player = builder1.build();

                playerView.setPlayer(player);
                // The same channel URL is set and prepared again, so playback starts over on the
                // new player rather than resuming.
                Uri uri2 = Uri.parse(channel);
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.setUri(uri2);
                MediaItem build = itemBuilder.build();

                player.setMediaItem(build);
                player.prepare();
                player.play();
                qualityButton.clearFocus();
                return true;
            });
            popupMenu.show();
        });

        // The check is a plain substring test, so for example ".../live.m3u8?token=x" matches.
        if (channel.contains("m3u8")) {
            Log.i("TAG", "onCreate: " + channel);


            DefaultTrackSelector trackSelector = new DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, new AdaptiveTrackSelection.Factory());


            DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
            // 150 * 1000 = 150000 bit/s, the same cap as the LOW menu choice.
            builder.setMaxVideoBitrate(150 * 1000);
            trackSelector.setParameters(builder);

            playerView = findViewById(R.id.styled_player_view);
            SimpleExoPlayer.Builder builder1 = new SimpleExoPlayer.Builder(this);
            builder1.setTrackSelector(trackSelector);
            player = builder1.build();

            try {
                Uri mediaUri = Uri.parse(channel);
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.setUri(mediaUri);
                MediaItem mediaItem = itemBuilder.build();

                playerView.setPlayer(player);

                player.setMediaItem(mediaItem);
                player.prepare();
                player.play();
            } catch (Exception e) {
                // A failure here is only logged. The player built above stays assigned, so
                // releasePlayer can still free it.
                Log.e("TAG", "Error initializing player", e);
            }
        } else {
            Toast.makeText(activity, "YOUTUBE", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The field is nulled after release, so after the first call, later calls from back, the menu
     * or onDestroy do nothing.
     */
    public void releasePlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

}
