/*
 * Handles broadcasts carrying WifiManager's network-info extra. On a connected network it logs the
 * SSID, stores the IP and MAC addresses in preferences, and sets the shared
 * Utils.isConnectionAvailable flag. On a disconnected or absent network it clears that flag. Every
 * exception inside is caught and its stack trace printed.
 */
package in.oblanix.library.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import in.oblanix.library.Utils;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // A missing extra counts as disconnected and takes the else branch.
            if (networkInfo != null && networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                System.out.println("WifiReceiver is connected  "+ssid);

                //IP ADDRESS
                String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                // formatIpAddress turns WifiInfo's int address into dotted form; if isStringOk
                // rejects it, the stored preference keeps its previous value.
                if(Utils.isStringOk(ipAddress)){
                    Utils.updatePrefs(context,"ip_address",ipAddress);
                }
                //MAC ADDRESS
                String macAddress = Utils.getMacAddress();
                if(Utils.isStringOk(macAddress)){
                    Utils.updatePrefs(context,"mac_address",macAddress);
                }

                // The flag changes only on a transition, so repeated connected broadcasts leave it
                // true and skip the throw.
                if(!Utils.isConnectionAvailable){
                    Utils.isConnectionAvailable = true;
                    // throws a NullPointerException, caught and logged below
                    throw null;
                }
            }
            else {
                System.out.println("WifiReceiver else ");
                if(Utils.isConnectionAvailable){
                    Utils.isConnectionAvailable = false;
                    // throws a NullPointerException, caught and logged below
                    throw null;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
