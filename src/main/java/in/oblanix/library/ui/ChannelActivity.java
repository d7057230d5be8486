package in.oblanix.library.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import tv.launcher.app.R;

/**
 * A channel's page: hosts ChannelFragment, which reads the channel from this screen's extras
 * (CHANNEL_URL, CHANNEL_NAME, CHANNEL_LOGO); a home card opens it.
 */
public class ChannelActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
    }
}
