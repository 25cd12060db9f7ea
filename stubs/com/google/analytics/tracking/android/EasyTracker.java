// Replaces com.google.analytics.tracking.android.EasyTracker (Google Analytics v3): plain stand-in.
// Sends nothing; screen starts, stops and events are dropped.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    /**
     * Drops the hit, unlike Google Analytics, which sends it.
     */
    public void send(Map<String, String> params) {
    }
}
