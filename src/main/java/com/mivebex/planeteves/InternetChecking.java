/*
 * Asks the system connectivity service whether a connected active network exists; no network, or
 * any exception during the lookup, counts as offline.
 */
package com.mivebex.planeteves;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetChecking
{
	/** True when the active network is connected; never throws. */
	public static boolean isInternetAvailable(Context context)
	{
		try
		{
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
