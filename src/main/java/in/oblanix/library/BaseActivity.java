package in.oblanix.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the TV library's screens: it keeps the screen's name and tells the screen, through
 * {@link #updateWifiState(boolean)}, when the network comes or goes while it is started.
 */
public class BaseActivity extends FragmentActivity {

    public String screenName = "";
    public ConnectivityManager.NetworkCallback networkCallback;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Called on the main thread when the network state changes; screens that show it override this. */
    public void updateWifiState(boolean connected) {
    }

    @Override
    public void onStart() {
        super.onStart();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                runOnUiThread(() -> updateWifiState(true));
            }

            @Override
            public void onLost(Network network) {
                runOnUiThread(() -> updateWifiState(isNetworkConnected()));
            }
        };
        manager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.unregisterNetworkCallback(networkCallback);
    }

    /** Called while the screen's content loads (true) and when it is done (false). */
    public void onLoadingChanged(boolean loading) {
    }
}
