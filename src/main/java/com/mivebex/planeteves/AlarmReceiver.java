package com.mivebex.planeteves;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Fires 21 minutes after a screen is left (scheduleAlarm of MainActivity and others) and posts a
 * reminder that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, Mainsplash.class);
		// The reminder starts the splash from outside any activity, which needs a new task.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Always id 1, so a new reminder replaces one that is still showing.
		showNotification(context, "New arrivals are waiting for you. Come back and have a look!", open, 1);
	}

	/**
	 * Posts an auto-cancelling notification titled with the app name; a tap starts target. Push
	 * messages, which the app shows again on opening, go through FinalPage.showNotification.
	 */
	static void showNotification(Context context, String message, Intent target, int id) {
		String title = context.getString(R.string.app_name);
		// id doubles as the request code, so each id keeps its own PendingIntent.
		// FLAG_UPDATE_CURRENT puts target's extras into an existing one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, target,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(title)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, mBuilder.build());
	}
}
