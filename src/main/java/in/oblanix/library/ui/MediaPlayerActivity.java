package in.oblanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import b.m.a.d_2;

import c.e.a.b.a2;
import c.e.a.b.l2;
import c.e.a.b.m4.e_2;
import c.e.a.b.n2;
import c.e.a.b.n4.p;
import c.e.a.b.n4.r;
import c.e.a.b.y2;
import c.e.b.b.v0;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import tv.app.core.R;

import java.util.List;

public class MediaPlayerActivity extends d_2{
    public StyledPlayerView playerView;
    public l2 player;
    public Context activity;

    public ImageView qualityButton;
    public String channel = "";

    /**
     * The player is released before finish() so playback stops before leaving.
     */
    public void onBackPressed() {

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

        // Only channel_url is kept; the name and id extras are read and dropped.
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
                // Each pick builds a fresh selector, so earlier quality choices never carry over.
                // An id matching no option leaves its defaults.
                r trackSelector = new r(r.d_2.A0, new p.b_2(), null);
                r.d_2.a_2 builder;
                if (id == R.id.high) {
                    Toast.makeText(activity, "High", Toast.LENGTH_SHORT).show();
                     builder = trackSelector.c();
                    // Each option writes its own value into builder.d: 2119999999, 7000 or 150.
                    builder.d = 2119999999;
                    trackSelector.a(builder);

                } else if (id == R.id.medium) {
                    Toast.makeText(activity, "MED", Toast.LENGTH_SHORT).show();
                    builder = trackSelector.c();
                    builder.d = 7000;
                    trackSelector.a(builder);

                } else if (id == R.id.low) {
                    Toast.makeText(activity, "LOW", Toast.LENGTH_SHORT).show();
                    builder = trackSelector.c();
                    builder.d = 150;
                    trackSelector.a(builder);
                }
                ((n2) player).S();
                ((n2) player).S();
                ((n2) player).A.a(((n2) player).E(), 1);
                ((n2) player).a(false, null);
                ((n2) player).i0 = new e_2((List) v0.o, ((n2) player).q0.r);

                // The selector can only be given to a new player at build time, so the old player
                // is released and a new one built around it.
                releasePlayer();

                l2.c_2 builder1 = new l2.c_2(this);
                builder1.a(trackSelector);
                player = builder1.a();

                playerView.setPlayer(player);
                // The same channel URI is reloaded, so the stream restarts on the new player.
                Uri uri2 = Uri.parse(channel);
                y2.c_2 itemBuilder = new y2.c_2();
                itemBuilder.b = uri2;
                y2 build = itemBuilder.a();

                ((a2) player).a(build);
                ((n2) player).N();
                ((a2) player).j();
                // Focus is cleared once the new player is set up.
                qualityButton.clearFocus();
                return true;
            });
            popupMenu.show();
        });

        // Only URLs containing "m3u8" get a player; anything else just shows a toast, and
        // playerView is never assigned.
        if (channel.contains("m3u8")) {
            Log.i("TAG", "onCreate: " + channel);


            r trackSelector = new r(r.d_2.A0, new p.b_2(), null);


            r.d_2.a_2 builder = trackSelector.c();
            // Starts with the same value as the Low option.
            builder.d = 150;
            trackSelector.a(builder);

            playerView = findViewById(R.id.styled_player_view);
            l2.c_2 builder1 = new l2.c_2(this);
            builder1.a(trackSelector);
            player = builder1.a();

            try {
                Uri mediaUri = Uri.parse(channel);
                y2.c_2 itemBuilder = new y2.c_2();
                itemBuilder.b = mediaUri;
                y2 mediaItem = itemBuilder.a();

                playerView.setPlayer(player);

                ((a2) player).a(mediaItem);
                ((n2) player).N();
                ((a2) player).j();
            } catch (Exception e) {
                Log.e("TAG", "Error initializing player", e);
            }
        } else {
            Toast.makeText(activity, "YOUTUBE", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Nulling the field after release makes repeat calls do nothing.
     */
    public void releasePlayer() {
        if (this.player != null) {
            ((n2) this.player).O();
            this.player = null;
        }
    }

}
