// Replaces com.google.analytics.tracking.android.MapBuilder (Google Analytics v3): plain stand-in
// that only holds an event's values in a map for EasyTracker.send.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> mMap = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.mMap.put("category", category);
        builder.mMap.put("action", action);
        builder.mMap.put("label", label);
        builder.mMap.put("value", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mMap);
    }
}
