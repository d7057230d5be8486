package app.tv.core.details;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import in.oblanix.library.ui.MediaPlayerActivity;
import in.oblanix.library.widgets.MovieDetailsFragment;

/** Plays the shown title's trailer in the player. */
public class TrailerClickListener implements View.OnClickListener {

    public final MovieDetailsFragment fragment;
    public final Button button;

    public TrailerClickListener(MovieDetailsFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), MediaPlayerActivity.class)
                .putExtra("channel_url", fragment.movie.trailer)
                .putExtra("channel_name", fragment.movie.title);
        fragment.startActivity(intent);
    }
}
