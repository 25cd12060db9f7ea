package com.mivebex.planeteves;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Push messages: a new registration id goes to the dashboard, and while notifications are
 * enabled (prefs "pushdialog"/"pushenabled") each message is kept for NotificationHub, broadcast
 * to MainActivity and shown by FinalPage.showNotification, whose tap opens the app with it.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The registration goes out with an empty email.
		ServerUtilities.register(context, "", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// Notifications are off unless "pushenabled" was set to true, so a device that never set
		// it gets nothing: the message is not stored, broadcast or shown.
		if (!context.getSharedPreferences("pushdialog", Context.MODE_PRIVATE).getBoolean("pushenabled", false)) {
			return;
		}
		// The message is stored before the broadcast, so it stays in "notificationHub" even if no
		// receiver is registered for the broadcast.
		new DatabaseHandlerForMenu(context).addfavClothing(1, message, null, null, null, null, null, null, "notificationHub");
		context.sendBroadcast(new Intent("com.mivebex.planeteves.DISPLAY_MESSAGE").putExtra("message", message));
		FinalPage.showNotification(message, context);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i("GCMIntentService", "error: " + errorId);
	}
}
