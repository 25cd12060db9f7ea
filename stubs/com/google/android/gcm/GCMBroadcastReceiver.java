// Replaces com.google.android.gcm.GCMBroadcastReceiver (Google Cloud Messaging client): plain stand-in.
// Starts the app's <package>.GCMIntentService with the received intent.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Takes no wake lock, unlike GCM's receiver.
        context.startService(GCMRegistrar.toIntentService(context, intent));
    }
}
