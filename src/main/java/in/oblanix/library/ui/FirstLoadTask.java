package in.oblanix.library.ui;

import android.view.View;

/** Run a while after the player's first setup in the process: takes away the blurred cover. */
public class FirstLoadTask implements Runnable {

    @Override
    public void run() {
        if (PlayerActivity.blurImageLayout != null) {
            PlayerActivity.blurImageLayout.setVisibility(View.GONE);
        }
    }
}
