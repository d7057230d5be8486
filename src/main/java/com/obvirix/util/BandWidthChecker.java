/*
 * Estimates bandwidth by downloading a fixed image while the connection class library's sampler
 * runs, and keeps the latest quality its listener reports. check lets one measurement run at a
 * time on the io scheduler. onSampleComplete retries while the quality is still UNKNOWN, and once
 * it is known saves it with a timestamp in the application preferences. getConnectionQuality
 * combines the cellular network class, the live quality and that saved status while it is under
 * ten minutes old.
 */
package com.obvirix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.obvirix.ConnectionStatus;
import com.obvirix.LocoApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BandWidthChecker {

  /**
   * Created eagerly, so the constructor registers the listener when the class loads.
   */
  public static BandWidthChecker instance = new BandWidthChecker();

  private ConnectionQuality currentQuality = ConnectionQuality.UNKNOWN;
  int retryCount = 0;
  /**
   * Set inside the synchronized check but cleared on io-thread callbacks without the lock;
   * volatile makes those writes visible to the next check.
   */
  volatile boolean checking = false;
  private ConnectionChangedListener connectionListener = new ConnectionChangedListener();

  private ConnectionClassManager connectionClassManager = ConnectionClassManager.getInstance();

  private DeviceBandwidthSampler bandwidthSampler = DeviceBandwidthSampler.getInstance();

  private BandWidthChecker(){
    // Seeding from the manager gives getConnectionQuality a value before any sample. The
    // registration lets later changes overwrite currentQuality.
    this.currentQuality = connectionClassManager.getCurrentBandwidthQuality();
    connectionClassManager.register(connectionListener);
  }

  public static BandWidthChecker getInstance() {
    return instance;
  }

  public synchronized void check() {

    // Drops any call made while a measurement is in flight instead of queueing it.
    if (checking)
      return;
    else
      checking = true;

    // Success goes to onSampleComplete and any exception to onError, and both of them clear
    // checking. If they did not, every later check would return early.
    Observable.fromCallable(() -> measureDownload())
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe(aVoid -> onSampleComplete(aVoid), error -> onError(error));
  }

  private Void measureDownload() throws Exception {

    // Called before connecting; onSampleComplete makes the matching stopSampling() call after the body has
    // been read.
    this.bandwidthSampler.startSampling();
    URL url = new URL("http://static.quizapp.example/load/Nload.jpg");
    URLConnection urlConnection = url.openConnection();
    urlConnection.setUseCaches(false);
    urlConnection.connect();
    InputStream in = urlConnection.getInputStream();
    try {
      byte[] buffer = new byte[1024];
      // Reads and discards the body so the sampler sees the traffic. An IOException during the
      // read is swallowed and still counts as a completed sample, but a failure to connect reaches
      // onError.
      while (in.read(buffer) != -1) {}
    } catch (IOException e) {
    } finally {
      in.close();
    }

    return null;
  }

  private void onSampleComplete(Void sample) {
    bandwidthSampler.stopSampling();

    // checking must be cleared before the recursive check, or its guard would return. With
    // retryCount going 0 to 3 this allows four retries, so up to five downloads in all.
    if(currentQuality == ConnectionQuality.UNKNOWN && retryCount < 4){
      retryCount++;
      checking = false;
      check();
      return;
    } else if(currentQuality != ConnectionQuality.UNKNOWN){
      LogWrapper.logDebug(BandWidthChecker.class.getName(), currentQuality.toString());
      checking = false;
      // Saves the quality code with the current time; getConnectionQuality trusts it for ten
      // minutes.
      LocoApplication.getInstance()
          .getPreferences()
          .getConnection()
          .set(new ConnectionStatus(ConnectionStatus.qualityToCode(currentQuality), System.currentTimeMillis()));
      retryCount = 0;
    } else {
      // Still UNKNOWN after the retries: the counters are reset and nothing is saved.
      checking = false;
      retryCount = 0;
    }
  }

  private void onError(Throwable error) {
    // Stops the sampler that measureDownload started, since onSampleComplete will not run on this
    // path.
    bandwidthSampler.stopSampling();
    checking = false;
    retryCount = 0;
    error.printStackTrace();
  }

  // 4 = wifi, 3 = LTE, 2 = 3G-class, 1 = 2G-class, 0 = unknown
  private static int classifyNetwork(Context context){
    // Returns Wi-Fi only when the active network is a connected Wi-Fi network. Otherwise the
    // telephony network type decides, even if that radio is not the active network.
    NetworkInfo ni = getActiveNetworkInfo2(context);
    if (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI) {
      return 4;
    }
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    switch (tm.getNetworkType()) {
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return 1;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return 1;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return 1;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return 2;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return 2;
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return 1;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return 2;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return 2;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return 2;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return 2;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return 2;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return 2;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return 2;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return 1;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return 3;
      default:
        return 0;
    }
  }

  private static NetworkInfo getActiveNetworkInfo2(Context context) {

    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return cm.getActiveNetworkInfo();
    } catch (Exception ex) {
      // A failure here yields null, which classifyNetwork treats the same as "not on Wi-Fi".
      return null;
    }
  }

  public ConnectionQuality getConnectionQuality() {
    int bestKnownType = classifyNetwork(LocoApplication.getInstance());
    // Checks in a fixed order. A 2G-class radio returns POOR even when a measured quality is
    // better. Otherwise the live quality is used, then a saved status: one saved 9 minutes ago is
    // used, one saved 11 minutes ago is not, since the limit is 600000 ms. With neither, the
    // result is GOOD.
    if(bestKnownType == 1)
      return ConnectionQuality.POOR;
    else if(this.currentQuality != ConnectionQuality.UNKNOWN){
      return this.currentQuality;
    } else {
      ConnectionStatus status = LocoApplication.getInstance()
          .getPreferences()
          .getConnection()
          .get();

      if(status != null && (System.currentTimeMillis() - status.timestamp < 10 * 60 * 1000)) {
        return ConnectionStatus.codeToQuality(status.qualityCode);
      } else {
        return bestKnownType == 2 ? ConnectionQuality.GOOD : ConnectionQuality.GOOD;
      }
    }
  }

  /**
   * Any quality passed to onBandwidthStateChange(...) replaces currentQuality, which getConnectionQuality and
   * onSampleComplete read.
   */
  private class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

    @Override
    public void onBandwidthStateChange(ConnectionQuality quality) {
      currentQuality = quality;
    }
  }
}
