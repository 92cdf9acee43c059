/*
 * Funnels every event call into onEventValue, which hands it to EventTracker; the shorter
 * overloads pass value 0 and supply a map.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import common.EventTracker;

public class Analytics {

    public static void onEvent(Context context, String eventId) {
        onEventValue(context, eventId, new HashMap<String, String>(), 0);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> map = new HashMap<>();
        // The label is stored under the event id itself as key, so the tracker gets a one-entry
        // map.
        map.put(eventId, label);
        onEventValue(context, eventId, map, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        onEventValue(context, eventId, map, 0);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        EventTracker.onEventValue(context, eventId, map, value);
    }
}
