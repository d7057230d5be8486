/*
 * Keeps a three-state connected flag from connectivity broadcasts and reports it to each
 * registered listener after every broadcast and at registration. The flag starts null, so nothing
 * is reported until a broadcast sets it. A connected active network sets true and the
 * no-connectivity extra sets false. Any other broadcast keeps the previous value but still
 * notifies listeners again.
 */
package com.obvirix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * A BroadcastReceiver that tracks connectivity changes and notifies registered listeners.
 */
public class NetworkStateReceiver extends BroadcastReceiver
{
	/**
	 * A HashSet, so adding the same listener twice keeps one entry, though each add still notifies
	 * it.
	 */
	protected Set<NetworkStateReceiverListener> listeners = new HashSet<>();
	protected Boolean connected = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Broadcasts without extras are ignored and do not notify anyone.
		if(intent == null || intent.getExtras() == null)
			return;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = null;
		if(manager != null)
			activeNetwork = manager.getActiveNetworkInfo();

		if(activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED)
			connected = true;
		else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE))
			connected = false;

		notifyListeners();
	}

	private void notifyListeners()
	{
		for(NetworkStateReceiverListener listener : listeners)
			notifyListener(listener);
	}

	private void notifyListener(NetworkStateReceiverListener listener)
	{
		if(connected == null || listener == null)
			return;
		if(connected)
			listener.onNetworkConnected();
		else
			listener.onNetworkDisconnected();
	}

	public void addListener(NetworkStateReceiverListener listener)
	{
		listeners.add(listener);
		// A new listener hears the current state right away, unless no broadcast has set it yet.
		notifyListener(listener);
	}

	public void removeListener(NetworkStateReceiverListener listener)
	{
		listeners.remove(listener);
	}

	public interface NetworkStateReceiverListener
	{
		void onNetworkConnected();
		void onNetworkDisconnected();
	}
}
